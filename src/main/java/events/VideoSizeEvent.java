/*
 * Immutable width and height, fixed at construction. Dividing one by the other gives the preview's
 * ratio, so 1920 by 1080 gives 16:9.
 */
package events;

/**
 * Posted by the convert screens' player once it knows the video's size, so the preview is laid out
 * at the video's ratio.
 */
public class VideoSizeEvent {
    private final int width;
    private final int height;

    public VideoSizeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
