/*
 * Models one ad slot as a numbered state machine and reports its changes to listeners. Callers
 * build an agent with create or createForId, call load, then show or showInActivity. Subclasses
 * start the request in loadAd, display the ad in showAd and free SDK objects in releaseAd. SDK
 * callbacks reach adListener, which forwards them to the notify methods, and each of those only
 * moves state forward. A close triggers onReleaseRequested, which by default releases the agent
 * and clears its listeners.
 */
package c4;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import util.Logger;

public abstract class AdAgent {

    /**
     * 广告位初始状态, 还没加载过广告
     */
    public static int STATE_NONE = 0;
    /**
     * 广告位广告正在加载
     */
    public static int STATE_LOADING = 1;
    /**
     * 广告位广告已经加载完成
     */
    public static int STATE_LOADED = 2;
    /**
     * 广告位加载失败
     */
    public static int STATE_FAILED = 3;
    /**
     * 广告已被选中展示
     */
    public static int STATE_USED = 4;

    /**
     * States are compared numerically, so the notify methods depend on this order from 0 to 7.
     */
    public static int STATE_OPENED = 5;
    /**
     * 广告已关闭
     */
    public static int STATE_CLOSED = 6;

    /**
     * 广告Agent已经释放
     */
    public static int STATE_RELEASED = 7;
    /**
     * Shared by all agents; ids count up from 0 in creation order.
     */
    private static int adAgentLoadCount = 0;
    private final Context context;
    private final String groupName;
    private final String admobId;
    private final List<AdListener2> listeners;
    private final int id;
    private int priority;
    /**
     * Uptime in ms when load began; isExpired uses it to time out a pending load.
     */
    private long lastLoadTime;
    /**
     * Uptime of the latest notifyLoaded call, whether it reported success or failure.
     */
    private long lastLoadedTime;
    private int state;

    /**
     * The shown subclasses forward their own load and full-screen callbacks here, so all of them
     * reach the notify methods.
     */
    protected final AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            notifyClosed();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            if (Logger.debug) {
                Log.v("AdvManager", AdAgent.this + "加载失败: " + loadAdError);
            }
            notifyLoaded(false);
        }

        @Override
        public void onAdLoaded() {
            notifyLoaded(true);
        }

        @Override
        public void onAdOpened() {
            notifyOpened();
        }
    };

    protected AdAgent(Context context, String groupName, String admobId) {
        this.context = context;
        this.groupName = groupName;
        this.admobId = admobId;
        listeners = new ArrayList<>();
        id = adAgentLoadCount++;
    }

    /**
     * @param admobIdGroup configuration for the AdAgent.
     * @param ad           an optional loaded Ad.
     **/
    public static AdAgent create(@NonNull Context context, @NonNull AdmobIdGroup admobIdGroup,
                                 @Nullable Object ad) {
        // Types 4 and 8 both yield a TypedAdAgent that keeps the type; any type not listed returns
        // null.
        String adId = admobIdGroup.getId();
        AdAgent adAgent = null;
        int type = admobIdGroup.getType();
        switch (type) {
            case 1:
                adAgent = new BannerAdAgent(context, admobIdGroup.getName(), adId);
                break;
            case 2:
                adAgent = new InterstitialAdAgent(context, admobIdGroup.getName(), adId);
                break;
            case 3:
                adAgent = new NativeAdAgent(context, admobIdGroup.getName(), adId);
                break;
            case 4:
            case 8:
                adAgent = new TypedAdAgent(context, admobIdGroup.getName(), type, adId);
                break;
            case 5:
                adAgent = new RewardedInterstitialAdAgent(context, admobIdGroup.getName(), adId);
                break;
            case 6:
                adAgent = new AppOpenAdAgent(context, admobIdGroup.getName(), adId);
                break;
            case 7:
                adAgent = new SplashAdAgent(context, admobIdGroup.getName(), adId);
                break;
        }
        // A supplied ad goes through setAd, and the shown subclasses then mark themselves loaded
        // without load() being called.
        if (null != adAgent && ad != null) {
            adAgent.setAd(ad);
        }
        return adAgent;
    }

    /**
     * create AdAgent by id.
     */
    @Nullable
    public static AdAgent createForId(@NonNull Context context, @NonNull String id, @Nullable Object ad) {
        // Returns null when no group matches the id.
        AdmobIdGroup admobIdGroup = RequestBuilder.findGroup(id);
        if (admobIdGroup == null) {
            if (Logger.debug) {
                Log.e("AdvManager", "没有找到" + id + "对应的id");
            }
            return null;
        }
        return create(context, admobIdGroup, ad);
    }

    protected abstract boolean showAd(@Nullable Activity activity);

    /**
     * Skips duplicates and replays the current state to a new listener: LOADED gives
     * onAdLoadResult(true), FAILED gives false, and USED, OPENED and CLOSED give their own
     * callback. NONE, LOADING and RELEASED give nothing. A null is stored but never called.
     */
    public void addListener(AdListener2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (null != listener) {
                if (getState() == AdAgent.STATE_LOADED) {
                    listener.onAdLoadResult(true);
                } else if (getState() == AdAgent.STATE_FAILED) {
                    listener.onAdLoadResult(false);
                } else if (getState() == AdAgent.STATE_USED) {
                    listener.onAdUsed();
                } else if (getState() == AdAgent.STATE_OPENED) {
                    listener.onAdOpened();
                } else if (getState() == AdAgent.STATE_CLOSED) {
                    listener.onAdClosed();
                }
            }
        }
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    public Context getContext() {
        return context;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getId() {
        return this.id;
    }

    public int getPriority() {
        return priority;
    }

    public int getState() {
        return this.state;
    }

    public abstract int getType();

    /**
     * Acts only from STATE_NONE, so repeat calls do nothing once loading has begun.
     */
    public final void load() {
        if (Logger.debug) {
            Log.v("AdvManager", "load:" + this);
        }
        if (getState() == STATE_NONE) {
            this.lastLoadTime = SystemClock.elapsedRealtime();
            // Set before loadAd, so a callback delivered during loadAd finds LOADING and is kept
            // rather than overwritten afterwards.
            setState(STATE_LOADING);
            loadAd(admobId);
        }
    }

    /***
     * If {@link #getState()} is {@link #STATE_NONE} method {@link #load()} will call this method.
     */
    protected abstract void loadAd(String admobId);

    protected void notifyClosed() {
        if (Logger.debug) {
            Log.v("AdvManager", toString() + " notifyClosed");
        }
        // Listeners hear onAdClosed before onReleaseRequested, because the default release clears
        // them.
        if (getState() < AdAgent.STATE_CLOSED) {
            setState(AdAgent.STATE_CLOSED);
            for (AdListener2 listener : this.listeners) {
                if (null != listener) {
                    listener.onAdClosed();
                }
            }
            onReleaseRequested();
        }
    }

    /**
     * Only the first result while state is below LOADED changes state; later calls still notify,
     * but with false. Example: with state USED (4), notifyLoaded(true) leaves state at 4 and each
     * listener gets onAdLoadResult(false).
     */
    protected void notifyLoaded(boolean loaded) {
        this.lastLoadedTime = SystemClock.elapsedRealtime();
        if (getState() < AdAgent.STATE_LOADED) {
            setState(loaded ? AdAgent.STATE_LOADED : AdAgent.STATE_FAILED);
            if (Logger.debug) {
                Log.v("AdvManager", toString() + " notifyLoaded succeed:" + loaded);
            }
        } else {
            loaded = false;
        }
        for (AdListener2 listener : this.listeners) {
            if (null != listener) {
                listener.onAdLoadResult(loaded);
            }
        }
    }

    /**
     * If the SDK reports opening before showInActivity calls notifyUsed, state is already 5 and
     * notifyUsed then does nothing.
     */
    protected void notifyOpened() {
        if (Logger.debug) {
            Log.v("AdvManager", toString() + " notifyOpened");
        }
        if (getState() < AdAgent.STATE_OPENED) {
            setState(AdAgent.STATE_OPENED);
            for (AdListener2 listener : this.listeners) {
                if (null != listener) {
                    listener.onAdOpened();
                }
            }
        }
    }

    protected void notifyUsed() {
        if (Logger.debug) {
            Log.v("AdvManager", toString() + " notifyUsed");
        }
        if (getState() < AdAgent.STATE_USED) {
            setState(AdAgent.STATE_USED);
            for (AdListener2 listener : this.listeners) {
                if (null != listener) {
                    listener.onAdUsed();
                }
            }
        }
    }

    protected void onReleaseRequested() {
        release();
    }

    /**
     * After the first call the state is RELEASED and repeat calls skip the body; listeners are
     * cleared before releaseAd frees the SDK objects.
     */
    public final void release() {
        if (Logger.debug) {
            Log.v("AdvManager", this + " release");
        }
        if (getState() < AdAgent.STATE_RELEASED) {
            setState(AdAgent.STATE_RELEASED);
            clearListeners();
            releaseAd();
        }
    }

    protected abstract void releaseAd();

    public void removeListener(AdListener2 listener) {
        this.listeners.remove(listener);
    }

    @Override
    public String toString() {
        return "BaseAd{" +
                "mGroupName='" + groupName + '\'' +
                ", mAdmobId='" + admobId + '\'' +
                ", mState=" + state +
                ", mId=" + id +
                '}';
    }

    /**
     * A loaded ad lasts 3600000 ms and a pending load 60000 ms; NONE never expires and every other
     * state counts as expired. Example: loaded at uptime 1000000 and checked at 4700000 gives
     * 3700000 > 3600000, so true.
     */
    public boolean isExpired() {
        if (this.state == STATE_LOADED) {
            return SystemClock.elapsedRealtime() - this.lastLoadedTime > 3600000L;
        } else if (this.state == STATE_LOADING) {
            return SystemClock.elapsedRealtime() - this.lastLoadTime > 60000L;
        } else return this.state != STATE_NONE;
    }

    public void setAd(Object ad) {
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Writes any value, bypassing the forward-only checks of the notify methods.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Passes a null activity, so only a showAd that needs no activity can display.
     */
    public final void show() {
        showInActivity(null);
    }

    public final void showInActivity(Activity activity) {
        if (Logger.debug) {
            Log.v("AdvManager", this + " show");
        }
        // Acts only when loaded and unused; notifyUsed runs only if showAd reports a display.
        if (getState() == AdAgent.STATE_LOADED) {
            if (showAd(activity)) {
                notifyUsed();
            }
        }
    }

}
