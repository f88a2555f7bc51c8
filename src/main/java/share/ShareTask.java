/*
 * Base of the runnable share jobs; it holds the output folder, set through setOutputPath, that
 * subclasses write into.
 */
package share;

/**
 * A picture to be written for sharing; the folder it goes to is set before it is submitted.
 */
public abstract class ShareTask implements Runnable {
    protected String outputPath;

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }
}
