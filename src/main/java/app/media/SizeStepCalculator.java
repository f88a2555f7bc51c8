/*
 * Maps a size to a step that grows in bands; for example, 45000 gives 300 and 200000 gives 1000.
 */
package app.media;

public class SizeStepCalculator {
    public static int getStep(int size) {
        if (size < 30000) {
            return 100;
        }
        if (size < 60000) {
            return 300;
        }
        if (size < 120000) {
            return 600;
        }
        return 1000;
    }
}
