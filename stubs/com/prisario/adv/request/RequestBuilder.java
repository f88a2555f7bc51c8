// Stand-in for the maker's ad library (com.prisario.adv), which is not rebuilt: its containers stay empty
// and report that no ad came, so every screen and flow that waits on an ad goes on.
package com.prisario.adv.request;

import java.util.Collections;
import java.util.Map;

/** The ad slots configured and whether a request may go out: none are, and none may. */
public final class RequestBuilder {

    private RequestBuilder() {
    }

    public static AdmobIdGroup findGroup(String id) {
        return getIdGroups().get(id);
    }

    public static Map<String, AdmobIdGroup> getIdGroups() {
        return Collections.emptyMap();
    }

    public static boolean isTypeAllowed(int type, String placement) {
        return false;
    }

    public static boolean isRequestAllowed(String provider, String placement) {
        return false;
    }

    public static boolean isRequestAllowedByCount(String provider, String placement, int count) {
        return false;
    }
}
