/*
 * Describes an animation: dimensions, frame and loop counts, per-frame durations, byte size.
 */
package app.animation2;

public interface AnimationInfo {

    int getWidth();

    int getHeight();

    int getFrameCount();

    int getLoopCount();

    int getFrameDuration(int frameNumber);

    int getSizeInBytes();

}
