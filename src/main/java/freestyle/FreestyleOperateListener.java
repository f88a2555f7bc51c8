/*
 * Callbacks from the collage canvas to its screen: taps, the start and end of a gesture, and photo
 * selection and release.
 */
package freestyle;

/**
 * What the collage canvas tells its screen about the user's touches.
 */
public interface FreestyleOperateListener {
    /** A touch that hit no photo. */
    void onBlankTap();

    /** A finger went down on a photo. */
    void onGestureBegin();

    /** The finger that moved a photo was lifted. */
    void onGestureEnd();

    void onPhotoSelected(FreestyleItem item);

    void onPhotoReleased(FreestyleItem item);
}
