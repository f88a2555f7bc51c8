/*
 * Builds an exit-screen item that pairs a gift entry (icon, title, description) with an optional
 * native ad. The view is inflated once through BaseItem, and each getView call then re-applies
 * orientation to the gift container and, if one was added, to the ad layout. Tapping the gift
 * container passes the gift to AppWallManager.openGift.
 */
package app.appwall.ui;

import ads.AdManager;
import app.resources.ResourceIds;
import media.moviestudio.video.maker.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisario.adv.dialog.layout.AdmobNativeLayout;
import com.prisario.appwall.GiftEntity;

import app.appwall.AppWallManager;

import helper.ImageLoader;

import com.prisario.videoeditor.view.ViewUtils;

public class GiftAdItem extends BaseItem implements View.OnClickListener {

    private final GiftEntity gift;
    /**
     * Stays null when no native ad view was created, which getView checks before applying
     * orientation.
     */
    private AdmobNativeLayout nativeAdLayout;
    private ViewGroup giftContainer;
    private String placementId;

    public GiftAdItem(Context context, String placementId, @NonNull GiftEntity gift) {
        super(context);
        this.placementId = placementId;
        this.gift = gift;
    }

    @Override
    public View getView(boolean landscape) {
        // Later calls return the cached view, so orientation for the two parts is handled by the
        // checks below.
        View view = super.getView(landscape);
        if (nativeAdLayout != null) {
            ViewUtils.applyOrientation(nativeAdLayout, landscape);
        }
        if (giftContainer != null) {
            ViewUtils.applyOrientation(giftContainer, landscape);
        }
        return view;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, boolean landscape) {
        View view = layoutInflater.inflate(R.layout.exit_gift_ad_item, null);
        giftContainer = view.findViewById(ResourceIds.giftContainer);
        // Only the gift container gets this listener, and onClick ignores which view was tapped.
        giftContainer.setOnClickListener(this);
        ImageView icon = giftContainer.findViewById(ResourceIds.giftIcon);
        TextView name = giftContainer.findViewById(ResourceIds.giftName);
        TextView describe = giftContainer.findViewById(ResourceIds.giftDescription);
        ImageLoader.load(icon, gift.getIconPath());
        name.setText(gift.getTitle());
        describe.setText(gift.getDescription());

        // Uses the same placement, ad name and layout as ExitAdItem; a null result leaves
        // nativeAdLayout null and the ad container empty.
        View nativeAdView = AdManager.getInstance().createNativeAdView(placementId, "exit_native_ad", R.layout.exit_native_ad);
        if (nativeAdView != null) {
            nativeAdLayout = nativeAdView.findViewById(ResourceIds.adLayout);
            ((FrameLayout) view.findViewById(ResourceIds.adContainer)).addView(nativeAdView, new FrameLayout.LayoutParams(-1, -2));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGift(gift);
    }

}
