// Stand-in for part of the maker's ad library (the c4 ad agents), which is not rebuilt: the listener an ad slot tells
// about its load result and its showing.
package c4;

public interface AdListener2 {
    void onAdLoadResult(boolean loaded);

    void onAdUsed();

    void onAdOpened();

    void onAdClosed();
}
