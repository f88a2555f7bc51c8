/*
 * Bottom sheet that lists apps able to receive a share and sends the chosen audio file to the one
 * the user picks. setAudio stores the file path, onCreate queries matching activities with the
 * current MIME type and fills a four-column grid, and the adapter calls back with a package and
 * activity name. shareToComponent then builds an intent aimed at that component, wraps it in a
 * chooser and closes the sheet. setAudio and setMimeType have to run before the sheet is first
 * created, because the query happens in onCreate.
 */
package com.prisario.videoeditor.view.dialog;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prisario.videoeditor.adapter.AudioShareAdapter;
import com.prisario.videoeditor.entity.OutPutAudio;
import com.prisario.videoeditor.utils.MediaUriParser;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

/**
 * 音频分享的底部弹窗
 *
 */
public class ShareAudioDialog extends BottomSheetDialog implements
        AudioShareAdapter.ShareTargetListener {
    private final Context context;

    private AudioShareAdapter adapter;

    private List<OutPutAudio> audioList;
    private final ArrayList<String> sharePaths;

    /**
     * This value is used for both the target query and the outgoing intent until setMimeType
     * replaces it.
     */
    private String mimeType = "image/*";

    public ShareAudioDialog(@NonNull AppCompatActivity activity) {
        super(activity);
        context = activity;
        sharePaths = new ArrayList<>();
    }

    /**
     * Each path becomes a Uri through MediaUriParser; a null or empty list gives an empty list.
     */
    private ArrayList<Uri> toUriList(List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (paths == null || paths.size() == 0) {
            return uris;
        }
        for (String path : paths) {
            uris.add(MediaUriParser.getUri(context, path));
        }
        return uris;
    }


    @SuppressLint("WrongConstant")
    private List<ResolveInfo> queryShareTargets() {
        Intent intent = new Intent();
        // Exactly one path selects ACTION_SEND, while zero or several select ACTION_SEND_MULTIPLE,
        // so before setAudio the query asks for multi-file targets.
        int size = sharePaths != null ? sharePaths.size() : 0;
        intent.setType(mimeType);
        if (size == 1) {
            intent.setAction(Intent.ACTION_SEND);
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    @Override
    public void onTargetSelected(String packageName, String activityName) {
        shareToComponent(packageName, activityName);
    }

    @Override
    public void onMoreSelected() {
        refreshAdapter();
    }


    /**
     * This replaces any earlier audio, so both lists hold exactly one entry afterwards.
     */
    public void setAudio(OutPutAudio audio) {
        if (audioList == null) {
            audioList = new ArrayList<>();
        }else{
            audioList.clear();
        }
        audioList.add(audio);
        sharePaths.clear();
        sharePaths.add(audio.getPath());

    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void shareToComponent(String packageName, String activityName) {
        Intent intent = new Intent();
        intent.setType(mimeType);
        intent.setComponent(new ComponentName(packageName, activityName));
        // With one entry the stream extra is a single Uri, otherwise an ArrayList of Uris; if
        // setAudio was never called, no action or stream is set.
        if (audioList != null) {
            if (audioList.size() == 1) {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, MediaUriParser.getUri(context, sharePaths.get(0)));
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_STREAM, toUriList(sharePaths));
            }
        }
        // The read and write grants let the receiving app open the shared Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享"));
        dismiss();
    }

    /**
     * adapter exists only after onCreate, so this must not be called before the sheet is created.
     */
    public void refreshAdapter() {
        adapter.setShowMore(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(
                android.R.color.transparent);
        RecyclerView shareCv = findViewById(R.id.share_cv);
        shareCv.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new AudioShareAdapter(context);
        adapter.addResolveInfos(queryShareTargets());
        shareCv.setAdapter(adapter);
        adapter.setShareListener(this);
    }
}
