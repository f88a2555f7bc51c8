// Stand-in for part of the maker's ad library (the c4 ad agents), which is not rebuilt: an AdListener2 that ignores every event
// its subclass doesn't override.
package c4;

public abstract class AdListenerAdapter implements AdListener2 {
    @Override
    public void onAdLoadResult(boolean loaded) {
    }

    @Override
    public void onAdUsed() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }
}
