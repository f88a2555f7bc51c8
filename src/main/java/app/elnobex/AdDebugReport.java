/*
 * Builds two text reports for ad debugging from the ad manager, the app wall, two properties files
 * and the package meta-data. getConfigCheckReport lists mismatched values in pop.properties and
 * pop_game.properties and any difference between a freshly built AdConfig and the live one.
 * getDebugInfo writes titled sections covering versions, app wall settings, init parameters, the
 * last recorded show arguments and ad ids. Every section writer appends to one StringBuilder that
 * the caller passes in, and the order of calls decides the section order. The only state kept
 * between calls is the three argument holders, which setAdArgs fills and getDebugInfo reads.
 */
package app.elnobex;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adargs.EnterAdArgs;
import adargs.ExitAdArgs;
import adargs.InnerJumpAdArgs;

import adcore.AdConfig;
import adcore.AdManager;
import adcore.StringRes2;

import app.ads.shower.AdShower;
import app.ads.shower.DefaultAdShower;
import app.ads.shower.EnterAdShower;
import app.ads.shower.ExitAdShower;

import app.appwall.AppWallConfig;
import app.appwall.AppWallManager;
import app.appwall.GiftInfo;

import common.AppContext;
import common.Logger;
import common.NumberParser;

import popconfig.PopConfigLoader;

public class AdDebugReport {
    /**
     * Created lazily by getInstance. The argument holders live on this single object, so setAdArgs
     * and getDebugInfo share data only through it.
     */
    private static AdDebugReport instance;

    /**
     * Holds the last arguments setAdArgs recorded for each shower kind. Each stays null until a
     * matching show is recorded with debug logging on, and a later record replaces an earlier one.
     */
    private EnterAdArgs enterAdArgs;
    private InnerJumpAdArgs innerJumpAdArgs;
    private ExitAdArgs exitAdArgs;

    private void appendPropertiesErrors(Context context, StringBuilder stringBuilder) {
        // Each check below compares one loaded value with an expected constant using
        // NumberParser.isEqual. On a mismatch it appends a line of the form file:message followed
        // by a newline.
        GiftInfo popConfig = PopConfigLoader.load(context, "pop.properties");
        GiftInfo popGameConfig = PopConfigLoader.load(context, "pop_game.properties");
        if (!NumberParser.isEqual("https://api.example/", popConfig.getPackageName())) {
            stringBuilder.append("pop.properties");
            stringBuilder.append(":");
            stringBuilder.append("BASE_URL错误");
            stringBuilder.append("\n");
        }
        if (!NumberParser.isEqual("https://cdn.example/", popConfig.getDownloadUrl())) {
            stringBuilder.append("pop.properties");
            stringBuilder.append(":");
            stringBuilder.append("SECOND_BASE_URL错误错误");
            stringBuilder.append("\n");
        }
        if (!NumberParser.isEqual("https://files.example/", popConfig.getName())) {
            stringBuilder.append("pop.properties");
            stringBuilder.append(":");
            stringBuilder.append("THIRD_BASE_URL错误");
            stringBuilder.append("\n");
        }

        // The game file must carry the same three base addresses as the app file, plus its own
        // fixed list file name.
        if (!NumberParser.isEqual("https://api.example/", popGameConfig.getPackageName())) {
            stringBuilder.append("pop_game.properties");
            stringBuilder.append(":");
            stringBuilder.append("BASE_URL错误");
            stringBuilder.append("\n");
        }
        if (!NumberParser.isEqual("https://cdn.example/", popGameConfig.getDownloadUrl())) {
            stringBuilder.append("pop_game.properties");
            stringBuilder.append(":");
            stringBuilder.append("SECOND_BASE_URL错误错误");
            stringBuilder.append("\n");
        }
        if (!NumberParser.isEqual("https://files.example/", popGameConfig.getName())) {
            stringBuilder.append("pop_game.properties");
            stringBuilder.append(":");
            stringBuilder.append("THIRD_BASE_URL错误");
            stringBuilder.append("\n");
        }
        if (!NumberParser.isEqual("giftListGame.xml", popGameConfig.getIconUrl())) {
            stringBuilder.append("pop_game.properties");
            stringBuilder.append(":");
            stringBuilder.append("LIST_FILE_NAME错误");
            stringBuilder.append("\n");
        }

        // The game file's campaign source must be the app's source with game appended, so an app
        // source of abc requires abcgame. The campaign itself must match exactly.
        if (!NumberParser.isEqual(popConfig.getUtmSource() + "game", popGameConfig.getUtmSource())) {
            stringBuilder.append("pop.properties");
            stringBuilder.append(":");
            stringBuilder.append("CAMPAIGN_SOURCE错误");
            stringBuilder.append("\n");
        }
        if (!NumberParser.isEqual(popConfig.getUtmCampaign(), popGameConfig.getUtmCampaign())) {
            stringBuilder.append("pop.properties");
            stringBuilder.append(":");
            stringBuilder.append("CAMPAIGN_MEDIUM错误");
            stringBuilder.append("\n");
        }

        // These checks only test the giftAd prefix, so any file name that starts with it passes.
        if (!popConfig.getIconUrl().startsWith("giftAd")) {
            stringBuilder.append("pop.properties");
            stringBuilder.append(":");
            stringBuilder.append("LIST_FILE_NAME 必须使用giftAdXxx.xml");
        }
        if (!popConfig.getBannerUrl().startsWith("giftAd")) {
            stringBuilder.append("pop_game.properties");
            stringBuilder.append(":");
            stringBuilder.append("SECOND_FILE_NAME 必须使用giftAdXxx.xml");
        }
        if (!popConfig.getDescription().startsWith("giftAd")) {
            stringBuilder.append("pop_game.properties");
            stringBuilder.append(":");
            stringBuilder.append("THIRD_FILE_NAME 必须使用giftAdXxx.xml");
        }
        // A blank line is added only when something was written, so a clean result leaves nothing
        // here. The test reads the whole builder length, which counts only this method's output
        // when it runs first, as it does in getConfigCheckReport.
        if (stringBuilder.length() != 0) {
            stringBuilder.append("\n");
        }
    }

    /**
     * Writes a heading, then each recorded enter argument on its own indented line, or a
     * not-yet-called placeholder when none has been recorded. The section ends with a blank line,
     * and the exit and in-app jump writers below use the same layout.
     */
    private void appendEnterArgs(Context context, StringBuilder stringBuilder) {
        stringBuilder.append("进入广告运行参数");
        if (enterAdArgs != null) {
            for (String args : enterAdArgs.getArgs()) {
                stringBuilder.append("\n  ");
                stringBuilder.append(args);
            }
        } else {
            stringBuilder.append("\n  ");
            stringBuilder.append("尚未调用");
        }
        stringBuilder.append("\n\n");
    }

    private void appendExitArgs(Context context, StringBuilder stringBuilder) {
        stringBuilder.append("退出广告运行参数");
        if (exitAdArgs != null) {
            for (String args : exitAdArgs.getArgs()) {
                stringBuilder.append("\n  ");
                stringBuilder.append(args);
            }
        } else {
            stringBuilder.append("\n  ");
            stringBuilder.append("尚未调用");
        }
        stringBuilder.append("\n\n");
    }

    private void appendInnerJumpArgs(Context context, StringBuilder stringBuilder) {
        stringBuilder.append("应用内跳转广告运行参数");
        if (innerJumpAdArgs != null) {
            for (String args : innerJumpAdArgs.getArgs()) {
                stringBuilder.append("\n  ");
                stringBuilder.append(args);
            }
        } else {
            stringBuilder.append("\n  ");
            stringBuilder.append("尚未调用");
        }
        stringBuilder.append("\n\n");
    }

    private void appendAdIds(Context context, StringBuilder stringBuilder) {
        stringBuilder.append("广告Id");
        // The app id comes first, then one key:id line per group, in the map's own iteration
        // order.
        Map<String, AdmobIdGroup> adIDGroup = RequestBuilder.getIdGroups();
        stringBuilder.append("\n").append(" appId: ").append(context.getString(StringRes2.appId));
        for (Map.Entry<String, AdmobIdGroup> entry : adIDGroup.entrySet()) {
            stringBuilder.append("\n  ");
            stringBuilder.append(entry.getKey());
            stringBuilder.append(":");
            stringBuilder.append(entry.getValue().getId());
        }
        stringBuilder.append("\n\n");
    }

    private void appendInitParams(Context context, StringBuilder stringBuilder) {
        // Before initialisation there is no config to read, so a restart notice is written
        // instead, with no heading and no trailing blank line.
        if (!AdManager.getInstance().isInitialized()) {
            stringBuilder.append("应用重启，请退出重试!");
            return;
        }
        AdConfig adCfg = AdManager.getInstance().getConfig();
        stringBuilder.append("广告初始化参数");
        for (String conf : adCfg.getSwitches()) {
            // Switch entries are relabelled by ad type. The type_fs_ branch is tested first so
            // that first-launch entries get the first-launch labels. Replacement works on
            // substrings inside the entry, and entries with any other prefix are printed
            // unchanged.
            if (conf.startsWith("type_fs_")) {
                conf = conf.replace("type_fs_4", "所有原生广告(首次启动)");
                conf = conf.replace("type_fs_1", "所有Banner广告(首次启动)");
                conf = conf.replace("type_fs_2", "所有插页广告(首次启动)");
                conf = conf.replace("type_fs_5", "所有视频激励广告(首次启动)");
                conf = conf.replace("type_fs_6", "所有开屏广告(首次启动)");
                conf = conf.replace("type_fs_8", "所有列表原生广告(首次启动)");
            } else if (conf.startsWith("type_")) {
                conf = conf.replace("type_4", "所有原生广告");
                conf = conf.replace("type_1", "所有Banner广告");
                conf = conf.replace("type_2", "所有插页广告");
                conf = conf.replace("type_5", "所有视频激励广告");
                conf = conf.replace("type_6", "所有开屏广告");
                conf = conf.replace("type_8", "所有列表原生广告");
            }
            stringBuilder.append("\n  ").append("开关:").append(conf);
        }
        // The remaining lists are printed as they are, one indented line per entry, each tagged
        // with its category.
        for (String conf : adCfg.getPreloads()) {
            stringBuilder.append("\n  ").append("预加载:").append(conf);
        }
        for (String conf : adCfg.getSplashes()) {
            stringBuilder.append("\n  ").append("开屏:").append(conf);
        }
        for (String conf : adCfg.getOnlineEnabled()) {
            stringBuilder.append("\n  ").append("线上开启:").append(conf);
        }
        for (String conf : adCfg.getFeedbacks()) {
            stringBuilder.append("\n  ").append("反馈:").append(conf);
        }
        for (String conf : adCfg.getOthers()) {
            stringBuilder.append("\n  ").append("其他:").append(conf);
        }
        stringBuilder.append("\n\n");
    }

    private void appendAppWallInfo(Context context, StringBuilder stringBuilder) {
        // The enable flag comes from the app wall manager. The file names and campaign values are
        // read straight from the two properties files.
        AppWallConfig config = AppWallManager.getInstance().getConfig();
        stringBuilder.append("AppWall初始化参数");
        stringBuilder.append("\n  ").append("enable:").append(config.isEnabled());
        GiftInfo popConfig = PopConfigLoader.load(context, "pop.properties");
        GiftInfo popGameConfig = PopConfigLoader.load(context, "pop_game.properties");
        stringBuilder.append("\n  ").append("app config file:").append(popConfig.getIconUrl());
        stringBuilder.append("\n  ").append("app config campaign source:").append(popConfig.getUtmSource());
        stringBuilder.append("\n  ").append("app config campaign:").append(popConfig.getUtmCampaign());
        stringBuilder.append("\n  ").append("game config file:").append(popGameConfig.getIconUrl());
        stringBuilder.append("\n\n");
    }


    private void appendAdVersion(Context context, StringBuilder stringBuilder) {
        stringBuilder.append("广告版本");
        // The base ad version goes first, and the fb and pangle versions are added on the same
        // line only when the manifest meta-data declares them.
        stringBuilder.append("\n  ").append(context.getString(StringRes2.adVersion));
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // When the manifest has no meta-data, metaData is null and getString throws. The catch
            // below logs that, or any other lookup failure, and leaves only the base version.
            Bundle bundle = info.applicationInfo.metaData;
            String fbVersion = bundle.getString("com.prisario.ads.fb.version");
            if (fbVersion != null) {
                stringBuilder.append(" & fb:").append(fbVersion);
            }
            String pangleVersion = bundle.getString("com.prisario.ads.pangle.version");
            if (pangleVersion != null) {
                stringBuilder.append(" & pangle:").append(pangleVersion);
            }
        } catch (Exception e) {
            Logger.error("AdvTest", e);
        }
        // The blank line is added whether or not the lookup failed.
        stringBuilder.append("\n\n");
    }

    public static AdDebugReport getInstance() {
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both passed the outer test from each creating an instance.
        if (instance == null) {
            synchronized (AdDebugReport.class) {
                if (instance == null) {
                    instance = new AdDebugReport();
                }
            }
        }
        return instance;
    }

    private void appendAdParamDiff(Context context, StringBuilder stringBuilder) {
        // A new AdConfig stands for the defaults. Only the switch and other lists are compared
        // with the live config, and nothing at all is written when they match.
        AdConfig defaultConfig = new AdConfig();
        AdConfig currentConfig = AdManager.getInstance().getConfig();
        List<String> diffList = new ArrayList<>();
        diffLists(defaultConfig.getSwitches(), currentConfig.getSwitches(), diffList);
        diffLists(defaultConfig.getOthers(), currentConfig.getOthers(), diffList);
        if (!diffList.isEmpty()) {
            stringBuilder.append("广告配置差异参数:");
            for (String args : diffList) {
                stringBuilder.append("\n  ");
                stringBuilder.append(args);
            }
        }
    }

    // Collects the entries present in only one of the two lists.
    private void diffLists(List<String> oldList, List<String> newList, List<String> reportList) {
        // If either list is null, nothing is added. Both directions are scanned, so old [a, b] and
        // new [b, c] add a and then c. An entry repeated in one list and absent from the other is
        // added once for each occurrence.
        if (oldList == null || newList == null) {
            return;
        }
        for (String start : oldList) {
            if (!newList.contains(start)) {
                reportList.add(start);
            }
        }
        for (String start : newList) {
            if (!oldList.contains(start)) {
                reportList.add(start);
            }
        }
    }

    public String getConfigCheckReport() {
        // Returns an empty string when every properties check passes and the configs do not
        // differ.
        StringBuilder stringBuilder = new StringBuilder();
        Application context = AppContext.getInstance().getApplication();
        appendPropertiesErrors(context, stringBuilder);
        appendAdParamDiff(context, stringBuilder);
        return stringBuilder.toString();
    }

    @NonNull
    public String getDebugInfo() {
        // Sections appear in this call order, and each ends with a blank line except the init
        // block when the ad manager is not initialised.
        StringBuilder stringBuilder = new StringBuilder();
        Application context = AppContext.getInstance().getApplication();
        appendAdVersion(context, stringBuilder);
        appendAppWallInfo(context, stringBuilder);
        appendInitParams(context, stringBuilder);
        appendEnterArgs(context, stringBuilder);
        appendInnerJumpArgs(context, stringBuilder);
        appendExitArgs(context, stringBuilder);
        appendAdIds(context, stringBuilder);
        return stringBuilder.toString();
    }

    public void setAdArgs(String params, @NonNull AdShower adShower) {
        // Arguments are recorded only while debug logging is on; otherwise the holders keep their
        // earlier values, or null if never set. The first matching shower type wins, and any other
        // AdShower subtype is ignored.
        if (Logger.debugEnabled) {
            if (adShower instanceof EnterAdShower) {
                enterAdArgs = new EnterAdArgs(params, (EnterAdShower) adShower);
            } else if (adShower instanceof ExitAdShower) {
                exitAdArgs = new ExitAdArgs(params, (ExitAdShower) adShower);
            } else if (adShower instanceof DefaultAdShower) {
                innerJumpAdArgs = new InnerJumpAdArgs(params, (DefaultAdShower) adShower);
            }
        }
    }
}
