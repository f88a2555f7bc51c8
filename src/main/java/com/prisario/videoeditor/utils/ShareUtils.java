/*
 * Starts share intents: plain text goes through a system chooser, and a file goes to one named
 * app. For a file, the method searches the activities that accept ACTION_SEND for the given type.
 * If the package has none, a dialog offers to open its store page instead. Otherwise the file is
 * exposed through a FileProvider content URI and sent to that exact activity.
 */
package com.prisario.videoeditor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.view.dialog.CommonDialogMiddle;

import java.io.File;
import java.util.List;

import media.moviestudio.video.maker.R;

public class ShareUtils {

    /**
     * 分享文本
     *
     * @param text 待分享文本
     */
    public static void shareText(Context context, String text) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(textIntent, context.getString(R.string.share_to)));
    }

    public static void shareFileToPackage(final Activity activity, String type, final String packageName, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        PackageManager pm = MyApplication.Companion.getInstance().getPackageManager();
        // Flag 0 asks for every matching activity. The first one whose package equals packageName
        // wins, so a package with several share targets always gets its first listed one.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        ResolveInfo resolveInfo = null;
        for (ResolveInfo info : resInfo) {
            Log.e("ShareUtils", info.activityInfo.packageName + "---" + info.activityInfo.name);
            if (packageName.equals(info.activityInfo.packageName)) {
                resolveInfo = info;
                break;
            }
        }
        // No match covers both an absent package and a package that accepts no shares of this
        // type. In that case the method shows the dialog and returns without sending anything.
        if (resolveInfo == null) {
            CommonDialogMiddle commonDialogMiddle = SimpleDialogs.newCommonDialogMiddle(activity);
            commonDialogMiddle.setMessage(activity.getString(R.string.redirect_market));
            commonDialogMiddle.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            commonDialogMiddle.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.install), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no app handles market links, the exception is logged and the dialog is
                    // closed instead of the app crashing.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("ShareUtils", "No activity handles " + uri, e);
                        dialog.dismiss();
                    }
                }
            });
            commonDialogMiddle.show();
            return;
        }
        File f = new File(filePath);
        // The authority is this app's package name plus .fileProvider and must equal a declared
        // provider. The file must also lie under that provider's configured paths, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(MyApplication.Companion.getInstance(), MyApplication.Companion.getInstance().getPackageName() + ".fileProvider", f);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Targets the matched activity by package and class name, so the intent is explicit rather
        // than resolved by type.
        shareIntent.setClassName(packageName, resolveInfo.activityInfo.name);
        activity.startActivity(Intent.createChooser(shareIntent, "share to"));
    }

}
