/*
 * Shows an exit-screen item whose layout may hold a native ad view, and re-applies orientation to
 * that ad each time the cached view is requested.
 */
package app.appwall.ui;

import ads.AdManager;
import app.resources.ResourceIds;
import media.moviestudio.video.maker.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.videoeditor.view.ViewUtils;

public class ExitAdItem extends BaseItem {

    private String placementId;
    private View adView;

    public ExitAdItem(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public View getView(boolean landscape) {
        // The base call builds the view only once, so later orientation changes are applied below
        // rather than in createView.
        View view = super.getView(landscape);
        if (adView != null) {
            ViewUtils.applyOrientation(adView, landscape);
        }
        return view;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, boolean landscape) {
        View view = layoutInflater.inflate(R.layout.exit_ad_item, null);
        View nativeAdView = AdManager.getInstance().createNativeAdView(placementId, "exit_native_ad", R.layout.exit_native_ad);
        // A null result leaves the ad container empty and adView null, so getView skips
        // orientation for it.
        if (nativeAdView != null) {
            adView = nativeAdView.findViewById(ResourceIds.adLayout);
            ((FrameLayout) view.findViewById(ResourceIds.adContainer)).addView(nativeAdView, new FrameLayout.LayoutParams(-1, -2));
        }
        return view;
    }
}
