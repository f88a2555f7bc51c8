/*
 * Collects user feedback and sends it as an email with attachments through a system chooser. The
 * caller sets the app details with the chained setters, adds picked image Uris to the live list
 * from getImages, and forwards activity results to onPickResult and isEmailResult. pickImages
 * launches a picker; onPickResult resolves the chosen image on the background executor and hands a
 * shareable Uri to the callback through Scheduler. send validates the fields, then sendEmail runs
 * on the executor to build the body, dump recent log lines to a file and collect the attachments,
 * and it posts the chooser launch back through Scheduler. The sending flag, set in send and
 * cleared in startChooser, blocks a second send while one is in progress.
 */
package com.prisario.videoeditor.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.moviestudio.video.maker.R;

import ro.Scheduler;
import util.ValueProvider;
import util.DeviceUtils;
import common.FileUtil;
import util.Logger;
import toast.ToastUtils;
import common.VersionUtils;
import common.PackageUtils;
import com.prisario.videoeditor.utils.ClickUtils;

import executor.ExecutorHolder;

import picker.UriResolver;

public class FeedbackManager {
    private static final String TAG = "FeedbackManager";
    /**
     * Passed to logcat's -n option, so the log attachment holds at most the last 200 lines of this
     * process.
     */
    private static final int TOTAL_LOG_LINES = 200;
    /**
     * validate rejects more than this many user images: 6 passes, 7 fails.
     */
    private static final int MAX_IMAGE_COUNT = 6;
    /**
     * The two request codes tell onPickResult and isEmailResult which returning activity result
     * belongs to them.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 12309;
    private static final int EMAIL_REQUEST_CODE = 12310;
    
    private final Activity activity;
    private final List<Uri> images;
    private final List<String> categories;
    
    private boolean sending;
    private String appName;
    private String appVersion;
    private String feedbackEmail;
    private String feedbackContent;
    private String fileProviderAuthority;
    private String otherInfo;
    
    public FeedbackManager(Activity activity) {
        this.activity = activity;
        categories = new ArrayList<>();
        images = new ArrayList<>();
    }
    
    /**
     * Writes the log to a fixed path under the app root, so each send overwrites the previous
     * capture. -d dumps the buffer and exits, and --pid keeps only this process's lines. If exec
     * fails, the error is logged and the Uri of the file is still returned.
     */
    private Uri createLogAttachment() {
        String path = FileUtil.getRootPath() + "log/recent_app.log";
        FileUtil.createFile(path, true);
        try {
            int pid = android.os.Process.myPid();
            Runtime.getRuntime().exec("logcat -d -n " + TOTAL_LOG_LINES 
                    + " --pid=" + pid + " -f " + path);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return toUri(new File(path));
    }
    
    /**
     * Checks the fields in a fixed order and shows a toast for the first problem it finds, so only
     * one message appears per attempt.
     */
    private boolean validate() {
        if (feedbackEmail == null) {
            ToastUtils.showText(activity, "Error : Feedback email is null");
            return false;
        } else if (appName == null) {
            ToastUtils.showText(activity, "Error : App name is null");
            return false;
        } else if (appVersion == null) {
            ToastUtils.showText(activity, "Error : App version is null");
            return false;
        } else if (feedbackContent == null) {
            ToastUtils.showText(activity, "Error : Feedback content is null");
            return false;
        } else if (fileProviderAuthority == null) {
            ToastUtils.showText(activity, "Error : FileProviderAuthority content is null");
            return false;
        } else if (images.size() > MAX_IMAGE_COUNT) {
            ToastUtils.showText(activity, "Error : Feedback images is too many");
            return false;
        }
        return true;
    }
    
    /**
     * Example result: the typed text, three blank lines, then "System info(version 2.1, model X,
     * android v13, screen 1080x2400_sw411dp, memory 2 GB/8 GB, language eng)". getISO3Language
     * gives the three-letter code.
     */
    private String buildBody() {
        StringBuilder sb = new StringBuilder();
        int[] screenSize = DeviceUtils.getScreenSize(activity, true, false);
        int smallestWidth = activity.getResources().getConfiguration().smallestScreenWidthDp;
        long availableMemory = FileUtil.getAvailableMemory(activity);
        long totalMemory = FileUtil.getTotalMemory(activity);
        sb.append(feedbackContent);
        sb.append("\n\n\n\n");
        sb.append("System info(");
        sb.append("version ").append(appVersion).append(", ");
        sb.append("model ").append(Build.MODEL).append(", ");
        sb.append("android v").append(Build.VERSION.RELEASE).append(", ");
        sb.append("screen ").append(screenSize[0]).append("x")
                .append(screenSize[1]).append("_sw")
                .append(smallestWidth).append("dp").append(", ");
        sb.append("memory ").append(Formatter.formatFileSize(activity, availableMemory))
                .append("/").append(Formatter.formatFileSize(activity, totalMemory)).append(", ");
        sb.append("language ").append(Locale.getDefault().getISO3Language());
        if (otherInfo != null) {
            sb.append(", other ").append(otherInfo);
        }
        sb.append(")");
        
        // Each category is followed by a comma, and the last one is removed: ["Bug","UI"] becomes
        // "Category : Bug,UI".
        if (!categories.isEmpty()) {
            sb.append("\n\n");
            sb.append("Category : ");
            for (String category : categories) {
                sb.append(category).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
    
    private ArrayList<Uri> collectAttachments() {
        // Copies the user's list so that adding the log Uri does not change what getImages
        // returns; the log comes last.
        ArrayList<Uri> result = new ArrayList<>(images);
        Uri logUri = createLogAttachment();
        if (logUri != null) {
            result.add(logUri);
        }
        return result;
    }
    
    private Uri toUri(File file) {
        if (VersionUtils.isAtLeastN()) {
            return FileProvider.getUriForFile(activity, fileProviderAuthority, file);
        }
        return Uri.fromFile(file);
    }
    
    private static void notifyUri(ValueProvider.Callback callback, Uri uri) {
        callback.onResult(uri);
    }
    
    /**
     * Runs on the executor thread. If resolving fails, the callback is never called, so the caller
     * gets no result for that pick.
     */
    private void resolveImage(Intent data, ValueProvider.Callback valueProvider) {
        UriResolver.Result resolve = UriResolver.resolve(activity, data, null);
        if (resolve.isSuccess()) {
            Uri uri = toUri(new File(resolve.getPath()));
            Scheduler.getInstance().post(() -> notifyUri(valueProvider, uri));
        }
    }
    
    private void startChooser(Intent intent) {
        // Cleared just before launching, so a later send is accepted again.
        sending = false;
        Intent target = Intent.createChooser(intent, "Send Email");
        activity.startActivityForResult(target, EMAIL_REQUEST_CODE);
    }
    
    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The message/rfc822 type offers only email-capable apps, and ACTION_SEND_MULTIPLE lets
        // EXTRA_STREAM carry a list of attachments.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedbackEmail});
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, buildBody());
        
        // When this mail app package is installed, the intent goes straight to it; otherwise every
        // matching app is offered in the chooser.
        if (PackageUtils.isInstalled(activity, "com.google.android.gm")) {
            intent.setPackage("com.google.android.gm");
        }
        
        ArrayList<Uri> attachments = collectAttachments();
        if (!attachments.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        }
        // Lets the receiving app read the content Uris produced by toUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Scheduler.getInstance().post(() -> startChooser(intent));
    }
    
    @NonNull
    public List<Uri> getImages() {
        return images;
    }
    
    @NonNull
    public List<String> getCategories() {
        return categories;
    }
    
    public boolean onPickResult(int requestCode, int resultCode, Intent data,
                                @NonNull ValueProvider.Callback<Uri> valueProvider) {
        // Returns true for the pick request even when it was cancelled, so the caller knows the
        // result was handled; it does nothing further on cancel.
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            ExecutorHolder.getExecutor().execute(() -> resolveImage(data, valueProvider));
        }
        return true;
    }
    
    public boolean isEmailResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is compared; the result code is not used.
        return requestCode == EMAIL_REQUEST_CODE;
    }
    
    public void pickImages() {
        // Try the system photo picker first, then fall back to the older pick intents.
        boolean success = false;
        // ACTION_PICK_IMAGES needs API 30 with SDK extension level 2 or higher. Each later intent
        // is tried only if the previous one threw, for example when no app handles it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R 
                && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
            try {
                final Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");
                activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
                success = true;
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        if (!success) {
            try {
                final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
                success = true;
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        if (!success) {
            try {
                final Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                activity.startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
                success = true;
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        if (!success) {
            ToastUtils.showResource(activity, R.string.failed);
        }
    }
    
    public void send() {
        if (sending) {
            return;
        }
        // The fast-click check comes first, so a rapid repeat tap returns without running validate
        // or showing its toasts.
        if (!ClickUtils.isFastClick() && validate()) {
            sending = true;
            ExecutorHolder.getExecutor().execute(this::sendEmail);
        }
    }
    
    /**
     * Each setter returns this so the configuration can be chained; validate requires all five
     * values to be set before send goes ahead.
     */
    public FeedbackManager setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }
    
    public FeedbackManager setAppName(String name) {
        this.appName = name;
        return this;
    }
    
    public FeedbackManager setAppVersion(String version) {
        this.appVersion = version;
        return this;
    }
    
    public FeedbackManager setFeedbackContent(String content) {
        this.feedbackContent = content;
        return this;
    }
    
    public FeedbackManager setFeedbackEmail(String email) {
        this.feedbackEmail = email;
        return this;
    }
    
}
