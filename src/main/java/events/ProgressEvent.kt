package events

/** Where the convert player stands, in milliseconds; posted on the app bus as it plays or seeks. */
class ProgressEvent(val position: Int)
