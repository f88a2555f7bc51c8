/*
 * Runs one config load on an executor and delivers ConfigResults through the options' callback,
 * either posted via Scheduler or run on the worker thread. Each flow first settles a version value
 * and then loads the config it describes. SdcardTask delivers local data (the sdcard copy when it
 * is newer and allowed, else the assets) and may then start OnlineTask to fetch a newer remote
 * config, which delivers a second result. OnlyOnlineTask, chosen for background options, reports
 * only an online update. All runnables share cancelSignal, which is checked between steps and
 * passed into downloads.
 */
package onlineconfig;

import android.util.Log;

import androidx.annotation.NonNull;

import com.prisario.config.ConfigException;

import util.CancelSignal;
import util.ExceptionUtils;
import util.Logger;
import ro.Scheduler;
import executor.ExecutorHolder;

public class ConfigLoadTask<A, B> {
    private final ConfigOptions<A, B> options;
    /**
     * Shared by every runnable of this task. Once set, it stops further steps and suppresses the
     * callback.
     */
    private final CancelSignal cancelSignal;

    public ConfigLoadTask(@NonNull ConfigOptions<A, B> options) {
        this.options = options;
        this.cancelSignal = new CancelSignal();
    }

    /**
     * Removal from the manager happens before the cancel check, so a cancelled task is still
     * unregistered. With postToMain the work is queued on Scheduler; otherwise it runs on the
     * current worker thread.
     */
    private void postResult(@NonNull final ConfigResult<B> finalResult, final boolean removeOnFinish) {
        Runnable complete = new Runnable() {
            @Override
            public void run() {
                if (removeOnFinish) {
                    OnlineConfigManager.getInstance().removeTask(options.getId());
                }
                if (!cancelSignal.isCancelled()) {
                    ConfigCallback<B> callback = options.getCallback();
                    if (callback != null) {
                        callback.onLoaded(finalResult);
                    }
                }
            }
        };
        if (options.isPostToMain()) {
            Scheduler.getInstance().post(complete);
        } else {
            complete.run();
        }
    }

    /**
     * Only the first call has any effect: it flips the signal and nulls the callback in options,
     * so a result posted later reaches no one.
     */
    public void cancel() {
        if (!cancelSignal.isCancelled()) {
            cancelSignal.cancel();
            options.clearCallback();
        }
    }

    /**
     * Background options run only the online check. Otherwise the local load runs first on the
     * regular executor.
     */
    public void start() {
        if (options.isBackground()) {
            ExecutorHolder.getBackgroundExecutor().execute(new OnlyOnlineTask());
        } else {
            ExecutorHolder.getExecutor().execute(new SdcardTask());
        }
    }

    /**
     * Delivers a config only when the online version is strictly newer than the best local version
     * and passes the limit check; it never delivers local data. The local baseline is the asset
     * version, replaced by the sdcard version when that one is newer and within limits.
     */
    private final class OnlyOnlineTask implements Runnable {
        @Override
        public void run() {
            ConfigResult<B> finalResult = new ConfigResult<>();
            finalResult.setLoadType(2);
            try {
                // Returning inside try still runs finally, so even a task cancelled here posts a
                // result (suppressed by the cancel check) and is removed from the manager.
                if (cancelSignal.isCancelled()) return;
                //从assets版本
                A versionFromAsset = options.getVersionSource().loadFromAssets();
                if (versionFromAsset == null) {
                    finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                    finalResult.setError(new ConfigException("OnlyOnlineTask No version found from assets!"));
                    return;
                }
                //检查限制
                int limit = options.getVersionOperator().checkLimit(options.getId(), versionFromAsset, false);
                // Any non-zero limit on the asset version ends the task as a limited failure.
                if (limit != 0) {
                    finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                    finalResult.setError(new ConfigException("OnlyOnlineTask current version is Limited -- assets!"));
                    finalResult.setLimited(true);
                    return;
                }

                //从sdcard获取版本
                A versionFromSdcard = options.getVersionSource().loadFromSdcard();

                //比较版本
                if (versionFromSdcard != null &&
                        options.getVersionOperator().compareVersion(versionFromSdcard, versionFromAsset) > 0) {
                    //检查限制
                    limit = options.getVersionOperator().checkLimit(options.getId(), versionFromSdcard, true);
                    if (limit != 0) {
                        finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                        finalResult.setError(new ConfigException("OnlyOnlineTask current version is Limited -- sdcard!"));
                        finalResult.setLimited(true);
                        return;
                    }
                    // Later comparisons use the newest local version that is allowed.
                    versionFromAsset = versionFromSdcard;
                }

                //从online获取版本
                A versionFromOnline = options.getVersionSource().loadFromOnline(cancelSignal, true);
                if (versionFromOnline == null) {
                    finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                    finalResult.setError(new ConfigException("OnlyOnlineTask Online version load failed!"));
                    return;
                }
                if (cancelSignal.isCancelled()) return;
                //比较版本
                if (options.getVersionOperator().compareVersion(versionFromOnline, versionFromAsset) <= 0) {
                    finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                    finalResult.setError(new ConfigException("OnlyOnlineTask online version is less than local!"));
                    return;
                }

                //检查限制
                limit = options.getVersionOperator().checkLimit(options.getId(), versionFromOnline, true);
                if (limit != 0) {
                    // The check time is recorded even when the version is refused, while the temp
                    // version file stays uncommitted.
                    options.getVersionOperator().saveLastCheckTime(options.getId(), System.currentTimeMillis());
                    finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                    finalResult.setError(new ConfigException("OnlyOnlineTask current version is Limited!"));
                    finalResult.setLimited(true);
                    return;
                }

                //从online获取配置
                B b = options.getConfigSource().loadFromOnline(cancelSignal, false);
                if (b != null) {
                    options.getVersionOperator().saveLastCheckTime(options.getId(), System.currentTimeMillis());
                    // The new version is committed only after its config has arrived, which keeps
                    // the local version and config in step.
                    options.getVersionSource().commitTempFile();

                    finalResult.setState(ConfigResult.STATE_LOAD_SUCCESS);
                    finalResult.setConfig(b);
                    return;
                }

                finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                finalResult.setError(new ConfigException("OnlyOnlineTask Online config load failed!"));
            } catch (Exception e) {
                finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                finalResult.setError(new ConfigException(ExceptionUtils.toMessage(e)));
            } finally {
                postResult(finalResult, true);
            }
        }
    }

    /**
     * Started by SdcardTask after local data was delivered. It compares the online version with
     * lastVersion, the version of the config just served. changed is true when that config came
     * from the sdcard.
     */
    private final class OnlineTask implements Runnable {
        private final boolean changed;
        private final A lastVersion;

        public OnlineTask(@NonNull boolean changed, A lVersion) {
            this.changed = changed;
            this.lastVersion = lVersion;
        }

        @Override
        public void run() {
            ConfigResult<B> finalResult = new ConfigResult<>();
            finalResult.setLoadType(2);
            try {
                if (cancelSignal.isCancelled()) return;
                //从online获取版本
                A versionFromOnline = options.getVersionSource().loadFromOnline(cancelSignal, true);
                if (versionFromOnline == null) {
                    finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                    finalResult.setError(new ConfigException("OnlineTask Online version load failed!"));
                    return;
                }
                if (cancelSignal.isCancelled()) return;
                if (Logger.debug) {
                    Log.e("OnlineConfigHelper", "OnlineTask lastVersion :" + lastVersion);
                    Log.e("OnlineConfigHelper", "OnlineTask versionFromOnline :" + versionFromOnline);
                }
                //比较版本
                if (options.getVersionOperator().compareVersion(versionFromOnline, lastVersion) <= 0) {
                    options.getVersionOperator().saveLastCheckTime(options.getId(), System.currentTimeMillis());
                    options.getVersionSource().commitTempFile();
                    finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                    finalResult.setError(new ConfigException("OnlineTask Online version is not changed!"));
                    return;
                }

                //检查限制
                int limit = options.getVersionOperator().checkLimit(options.getId(), versionFromOnline, true);
                if (Logger.debug) {
                    Log.e("OnlineConfigHelper", "OnlineTask limit :" + limit);
                }
                if (limit != 0) {
                    options.getVersionOperator().saveLastCheckTime(options.getId(), System.currentTimeMillis());
                    finalResult.setLimited(true);
                    //利用asset的config
                    if (limit == 1 && changed) {
                        B config = options.getConfigSource().loadFromAssets();
                        if (config == null) {
                            finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                            finalResult.setError(new ConfigException("No data found from assets!"));
                            return;
                        }
                        // Marks the data as coming from assets, even though this runnable started
                        // out as an online load.
                        finalResult.setLoadType(0);
                        finalResult.setState(ConfigResult.STATE_LOAD_SUCCESS);
                        finalResult.setConfig(config);
                        return;
                    }
                    finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                    finalResult.setError(new ConfigException("OnlineTask Online app version is limited!"));
                    return;
                }

                //从online获取配置
                B b = options.getConfigSource().loadFromOnline(cancelSignal, false);
                if (b != null) {
                    options.getVersionOperator().saveLastCheckTime(options.getId(), System.currentTimeMillis());
                    options.getVersionSource().commitTempFile();

                    finalResult.setState(ConfigResult.STATE_LOAD_SUCCESS);
                    finalResult.setConfig(b);
                    return;
                }

                finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                finalResult.setError(new ConfigException("OnlineTask Online config load failed!"));
            } catch (Exception e) {
                finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                finalResult.setError(new ConfigException(ExceptionUtils.toMessage(e)));
            } finally {
                // This runnable always removes the task, because SdcardTask left that job to it.
                postResult(finalResult, true);
            }
        }
    }

    /**
     * Delivers local data first. That is the sdcard config when the sdcard version is newer than
     * the asset version and its limit is 0 or 2, and the asset config otherwise. It then starts
     * OnlineTask unless a non-zero local limit, keepLocal or the operator's acceptance check rules
     * that out.
     */
    private final class SdcardTask implements Runnable {
        @Override
        public void run() {
            ConfigResult<B> finalResult = new ConfigResult<>();
            boolean removeOnFinish = true;
            try {
                //从assets版本
                A assetVersion = options.getVersionSource().loadFromAssets();
                if (assetVersion == null) {
                    finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                    finalResult.setError(new ConfigException("No version found from assets!"));
                    return;
                }

                //如果local都没有达到过最小limit
                boolean shouldRequestOnline = true;
                // Any non-zero limit on a local version turns off the online step.
                int limit = options.getVersionOperator().checkLimit(options.getId(), assetVersion, false);
                if (Logger.debug) {
                    Log.e("OnlineConfigHelper", "SdcardTask assets limit :" + limit);
                }
                if (limit != 0) {
                    shouldRequestOnline = false;
                    finalResult.setLimited(false);
                }

                //从sdcard获取版本
                A sdcardVersion = options.getVersionSource().loadFromSdcard();
                // Tracks the version of whichever config ends up delivered; it starts as the asset
                // version.
                A lastVersion = assetVersion;

                if (sdcardVersion != null && options.getVersionOperator().compareVersion(sdcardVersion, assetVersion) > 0) {
                    //检查限制
                    limit = options.getVersionOperator().checkLimit(options.getId(), sdcardVersion, true);
                    if (Logger.debug) {
                        Log.e("OnlineConfigHelper", "SdcardTask sdcard limit :" + limit);
                    }
                    if (limit != 0) {
                        //no need online request
                        shouldRequestOnline = false;
                        finalResult.setLimited(false);
                    }
                    // A limit of 2 still allows the sdcard config but, like any non-zero limit,
                    // blocks the online request. Other non-zero values fall back to assets; for
                    // example, a limit of 1 on a newer sdcard version serves the assets and stays
                    // offline.
                    if (limit == 2 || limit == 0) {
                        //从sdcard获取配置
                        B config = options.getConfigSource().loadFromSdcard();
                        if (config != null) {
                            finalResult.setLoadType(1);
                            finalResult.setState(ConfigResult.STATE_LOAD_SUCCESS);
                            finalResult.setConfig(config);
                            lastVersion = sdcardVersion;
                        }
                    }
                }
                // Also reached when the sdcard version is acceptable but its config failed to
                // load; this relies on state defaulting to fail.
                if (finalResult.getState() != ConfigResult.STATE_LOAD_SUCCESS) {
                    //从assets获取配置
                    B config = options.getConfigSource().loadFromAssets();
                    if (config == null) {
                        finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                        finalResult.setError(new ConfigException("No data found from assets!"));
                        return;
                    }
                    finalResult.setLoadType(0);
                    finalResult.setState(ConfigResult.STATE_LOAD_SUCCESS);
                    finalResult.setConfig(config);
                }

                // The local result is still posted in finally when returning here.
                if (!shouldRequestOnline || options.isKeepLocal()) {
                    return;
                }

                boolean requestOnlineVersion = true;
                //判断是否需要请求get and compare
                if (sdcardVersion != null) {
                    // With no sdcard version the online check always runs. Otherwise the operator
                    // decides based on the sdcard version.
                    requestOnlineVersion = options.getVersionOperator().isVersionAcceptable(options.getId(), sdcardVersion);
                }
                if (Logger.debug) {
                    Log.e("OnlineConfigHelper", "requestOnlineVersion :" + requestOnlineVersion);
                }
                if (!requestOnlineVersion) return;
                //在线任务启动后由其移除任务
                removeOnFinish = false;
                ExecutorHolder.getBackgroundExecutor()
                        .execute(new OnlineTask(sdcardVersion == lastVersion, lastVersion));
            } catch (Exception e) {
                finalResult.setState(ConfigResult.STATE_LOAD_FAIL);
                finalResult.setError(new ConfigException(ExceptionUtils.toMessage(e)));
            } finally {
                postResult(finalResult, removeOnFinish);
            }
        }
    }
}
