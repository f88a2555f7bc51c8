package events;

/**
 * A touch on a progress control of the convert screens; FragmentPlay subscribes to it, nothing in
 * the app posts it.
 */
public class TouchProgressEvent {
}
