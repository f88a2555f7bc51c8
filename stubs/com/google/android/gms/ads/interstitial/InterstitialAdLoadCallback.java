// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt: no ad is ever
// requested or shown; every load reports "no fill" through the callbacks the code passes.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
