// Stand-in for the maker's ad library (com.prisario.adv), which is not rebuilt: its containers stay empty
// and report that no ad came, so every screen and flow that waits on an ad goes on.
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAdView;

/** The slot a native ad would be inflated in: it stays empty and tells its listener so. */
public class NativeAdsContainer extends FrameLayout {

    private String groupName;
    private int inflateLayoutId;
    private boolean autoControl;

    public NativeAdsContainer(Context context) {
        super(context);
    }

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setInflateLayoutId(int layoutId) {
        this.inflateLayoutId = layoutId;
    }

    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Asks for an ad: none comes, the slot stays empty. */
    public void loadAd() {
    }

    /** Lets go of the slot's ad view, if any. */
    public void destroy() {
        removeAllViews();
    }

    /** The listener hears at once that the slot holds no ad view. */
    public void setOnNativeViewChangedListener(OnNativeViewChangedListener listener) {
        if (listener != null) {
            listener.onNativeViewChanged(null);
        }
    }

    /** The slot stays empty: the listener hears at once that it has no height. */
    public void setOnViewSizeChangeListener(ads.OnViewSizeChangeListener listener) {
        if (listener != null) {
            listener.onViewSizeChanged(getWidth(), 0);
        }
    }

    public interface OnNativeViewChangedListener {
        void onNativeViewChanged(@Nullable NativeAdView nativeAdView);
    }
}
