// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt: no ad is ever
// requested or shown; every load reports "no fill" through the callbacks the code passes.
package com.google.android.gms.ads;

public final class ResponseInfo {

    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
