/*
 * Callback interface with one method that receives an integer progress value.
 */
package listener;

public interface ProgressListener {
    public void onProgress(int progress);
}
