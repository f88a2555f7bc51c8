/*
 * Calls a view offers for showing progress, a state value and its visibility.
 */
package app.filecache;

public interface ProgressView {
    void setVisibility(int visibility);
    void setProgress(float progress);
    void setState(int state);
    float getProgress();
}
