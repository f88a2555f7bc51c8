// Stand-in for the maker's ad library (com.prisario.adv), which is not rebuilt: its containers stay empty
// and report that no ad came, so every screen and flow that waits on an ad goes on.
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The banner slot at the bottom of a screen: no banner is ever placed in it. */
public class BannerAdsContainer extends FrameLayout {

    private String groupName;
    private boolean autoControl;

    public BannerAdsContainer(Context context) {
        super(context);
    }

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A disabled slot takes no room; an enabled one stays empty, as no ad fills it. */
    public void setAdEnable(boolean enable) {
        setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
    }

    /** The slot's ad agent let its ad go: drop whatever it had placed. */
    public void release() {
        removeAllViews();
    }
}
