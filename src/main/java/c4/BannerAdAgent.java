/*
 * Shows an adaptive or fixed-size banner inside a ViewGroup supplied through setContainer. Each
 * load builds a new AdView wired to adListener and to revenue reporting. When the load succeeds
 * and a container is set, the view is added at once; on failure the view is destroyed. The
 * activity passed to show is ignored.
 */
package c4;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.prisario.adv.BannerAdsContainer;

import ads.analytics.AdAnalyticsHelper;

import i4.AdConfigManager;

import ads2.AppContext;
import util.Logger;

public class BannerAdAgent extends AdAgent {

    protected ViewGroup container;
    private final int adWidth;
    private AdView adView;

    protected BannerAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
        // The width is read once, preferring the current activity's configuration over the given
        // context's.
        Context context2 = AppContext.getInstance().getCurrentActivity();
        if (context2 == null) {
            context2 = context;
        }
        this.adWidth = context2.getResources().getConfiguration().screenWidthDp;
    }

    private void reportPaidEvent(AdView adView, AdValue value) {
        com.google.android.gms.ads.ResponseInfo info = adView.getResponseInfo();
        if (info != null) {
            AdAnalyticsHelper.getInstance().onPaidEvent(getType(), value, info);
        }
    }

    private void setPaidListener(@NonNull AdView adView) {
        adView.setOnPaidEventListener(value -> reportPaidEvent(adView, value));
    }

    @Override
    protected boolean showAd(@Nullable Activity activity) {
        // Refuses when the view is already attached, so a second show cannot move it between
        // parents.
        if (this.container == null || this.adView == null || this.adView.getParent() != null) {
            return false;
        }
        this.container.removeAllViews();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        this.container.addView(this.adView, new LinearLayout.LayoutParams(-1, -2));
        return true;
    }

    /**
     * Size type 1 gives the fixed standard banner; any other value gives an anchored adaptive size
     * for adWidth in the current orientation.
     */
    protected AdSize createAdSize() {
        return AdConfigManager.getBannerConfig().getBannerSizeType() == 1 ? AdSize.BANNER : AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    public int getAdWidth() {
        return this.adWidth;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    protected void loadAd(String admobId) {
        adView = new AdView(getContext());
        adView.setAdSize(createAdSize());
        adView.setAdUnitId(admobId);
        adView.setAdListener(adListener);
        setPaidListener(adView);
        adView.loadAd(AdConfigManager.buildAdRequest());
        if (Logger.debug) {
            Log.v("BannerAdAgent", "loadAdByOrder :" + this.toString());
        }
    }

    /**
     * The base call does not change this method's own loaded value, but show() still does nothing
     * unless the base left state at LOADED. Any failure, whatever the state, detaches and destroys
     * the view.
     */
    @Override
    protected void notifyLoaded(boolean loaded) {
        super.notifyLoaded(loaded);
        if (loaded) {
            if (this.container != null) {
                show();
                return;
            }
            return;
        }
        releaseAd();
    }

    /**
     * Replaces the default release: a close hands cleanup to the container's own release when it
     * is a BannerAdsContainer, and otherwise does nothing.
     */
    @Override
    protected void onReleaseRequested() {
        ViewGroup viewGroup = this.container;
        if (viewGroup instanceof BannerAdsContainer) {
            ((BannerAdsContainer) viewGroup).release();
        }
    }

    @Override
    protected void releaseAd() {
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
        if (this.adView != null) {
            // The listener is detached before destroy, so the destroyed view no longer calls into
            // the agent.
            this.adView.setAdListener(null);
            this.adView.destroy();
            this.adView = null;
        }
    }

    @Override
    public String toString() {
        return super.toString() + " mAdWidth: " + this.adWidth;
    }
}
