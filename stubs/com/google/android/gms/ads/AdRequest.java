// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt: no ad is ever
// requested or shown; every load reports "no fill" through the callbacks the code passes.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
