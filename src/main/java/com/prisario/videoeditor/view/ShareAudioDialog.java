/*
 * Shows a full-screen bottom sheet grid of apps that can receive audio, and sends the chosen files
 * to the app the user taps. onCreate asks the package manager for activities that accept a send
 * intent of mimeType, gives them to an AudioShareAdapter and registers this dialog as its
 * listener. A tap comes back through onTargetSelected into shareTo, which builds an explicit
 * intent for that component, attaches URIs built from selectedPaths and closes the dialog.
 * onMoreSelected only turns off the adapter's more mode.
 */
package com.prisario.videoeditor.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prisario.videoeditor.adapter.AudioShareAdapter;
import com.prisario.videoeditor.entity.OutPutAudio;
import com.prisario.videoeditor.utils.MediaUriParser;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

public class ShareAudioDialog extends BottomSheetDialog implements AudioShareAdapter.ShareTargetListener {

    private Context context;
    private List<OutPutAudio> audioList;
    /**
     * Paths to share, each turned into a URI through MediaUriParser; when targets are queried,
     * exactly one path selects ACTION_SEND, while none or several select ACTION_SEND_MULTIPLE.
     */
    private ArrayList<String> selectedPaths;
    private AudioShareAdapter adapter;
    /**
     * Used both to query targets and on the outgoing intent, so the listed apps match the type
     * that is sent.
     */
    private String mimeType;

    protected ShareAudioDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onTargetSelected(String packageName, String className) {
        shareTo(packageName, className);
    }

    @Override
    public void onMoreSelected() {
        exitSelectMode();
    }

    public void shareTo(String packageName, String className) {
        Intent intent = new Intent();
        // set mime type
        intent.setType(mimeType);
        //指定包名和component
        ComponentName componentName = new ComponentName(packageName, className);
        // An explicit component delivers the intent to the tapped activity instead of letting the
        // system resolve one.
        intent.setComponent(componentName);
        //set  extra
        if (null != audioList) {
            if (audioList.size() == 1) {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, MediaUriParser.getUri(context, selectedPaths.get(0)));
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                // With several files, EXTRA_STREAM holds a list of URIs in the same order as
                // selectedPaths.
                intent.putExtra(Intent.EXTRA_STREAM, buildUris(selectedPaths));
            }
        }
        // Grants the receiving app access to the content URIs it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享"));
        // The dialog closes as soon as the chooser has been launched.
        dismiss();
    }

    /**
     * build uris
     */
    private ArrayList<Uri> buildUris(List<String> filePaths) {
        ArrayList<Uri> uris = new ArrayList<>();
        // Null or empty input yields an empty list, never null.
        if(null == filePaths || filePaths.size() == 0)
            return uris;
        for (String path : filePaths)
            uris.add(MediaUriParser.getUri(context, path));
        return uris;
    }



    @SuppressLint("WrongConstant")
    private List<ResolveInfo> queryShareTargets() {
        Intent intent = new Intent();
        int actionType;
        if (selectedPaths != null) {
            actionType = selectedPaths.size();
        } else {
            actionType = 0;
        }
        intent.setType(mimeType);
        if (actionType == 1) {
            intent.setAction(Intent.ACTION_SEND);
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        return resolveInfos;
    }

    /**
     * adapter is created in onCreate, so this must not run before the dialog has been shown.
     */
    public void exitSelectMode() {
        adapter.setShowMore(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_layout);
        // -1 is MATCH_PARENT for both width and height, so the sheet window fills the screen.
        getWindow().setLayout(-1, -1);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        RecyclerView recyclerView = findViewById(R.id.share_cv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new AudioShareAdapter(context);
        // Targets are queried only once, here, so mimeType and selectedPaths must already hold
        // their values when the dialog is first shown.
        adapter.addResolveInfos(queryShareTargets());
        recyclerView.setAdapter(adapter);
        adapter.setShareListener(this);
    }

}
