// Stand-in for the maker's ad library (com.prisario.adv), which is not rebuilt: its containers stay empty
// and report that no ad came, so every screen and flow that waits on an ad goes on.
package com.prisario.adv.request;

/** One ad slot: its name, ad type and unit id. */
public class AdmobIdGroup {

    private final String name;
    private final int type;
    private final String id;

    public AdmobIdGroup(String name, int type, String id) {
        this.name = name;
        this.type = type;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
