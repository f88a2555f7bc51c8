/*
 * Builds its screen in code from the group that start passes. onCreate fixes the group's folder
 * and the full URL of each picture. refreshState asks StickerResourcePaths for the download state
 * of those URLs and that folder and sets the button from it. download hands the same name, URLs
 * and folder to StickerResourcePaths and refreshes the button at once and again, on the UI thread,
 * when the download ends.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.videoeditor.utils.GroupNameUtils;

import java.util.ArrayList;
import java.util.List;

import app.filecache.StickerResourcePaths;
import config.ResourceUrlConfig;
import download.DownloadListener;
import download.DownloadManager;
import media.moviestudio.video.maker.R;

/**
 * One shop group (type 0 backgrounds, 1 and 2 stickers): its name, how many pictures it holds and
 * a button that downloads them into the folder the group's pages read. Opened for a result; the
 * opener reads the download state again on return.
 */
public class ShopDetailsActivity extends AppCompatActivity {

    /**
     * onCreate reads the type and the group back under these keys.
     */
    private static final String KEY_TYPE = "key_resource_type";
    private static final String KEY_GROUP = "key_group_bean";

    private ResourceBean.GroupBean group;
    private String groupDir;
    private final List<String> urls = new ArrayList<>();
    private Button downloadButton;

    public static void start(Fragment fragment, int type, ResourceBean.GroupBean group, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), ShopDetailsActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_GROUP, (Parcelable) group);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = getIntent().getParcelableExtra(KEY_GROUP);
        // Without a group there is nothing to show, so the screen closes.
        if (group == null) {
            finish();
            return;
        }
        // A missing type defaults to 1; only type 0 goes to the Background folder and every other
        // type to Sticker, e.g. type 2 with group "x" gives DOWNLOAD_DIR + "/Sticker/x".
        int type = getIntent().getIntExtra(KEY_TYPE, 1);
        groupDir = ResourceUrlConfig.DOWNLOAD_DIR + (type == 0 ? "/Background/" : "/Sticker/") + group.getGroup_name();
        for (ResourceBean.GroupBean.DataListBean bean : group.getDataList()) {
            // Each entry's relative url is joined to BASE_URL, and the list keeps the order of the
            // group's data list.
            urls.add(ResourceUrlConfig.BASE_URL + bean.getUrl());
        }
        TextView title = new TextView(this);
        title.setPadding(24, 24, 24, 24);
        title.setText(GroupNameUtils.getDisplayName(this, group.getGroup_name()) + "\n"
                + getString(type == 0 ? R.string.background_count : R.string.sticker_count, urls.size()));
        downloadButton = new Button(this);
        downloadButton.setOnClickListener(v -> download());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(downloadButton);
        setContentView(root);
        // The result is RESULT_OK however the screen is left, so the opener always reads the state
        // again.
        setResult(RESULT_OK);
        refreshState();
    }

    private void refreshState() {
        int state = StickerResourcePaths.fetchWithMapping(group.getGroup_name(), groupDir, urls);
        // The button can be tapped only while nothing is downloaded or in progress; the downloaded
        // and downloading states both disable it.
        downloadButton.setEnabled(state == DownloadManager.STATE_NONE);
        downloadButton.setText(state == DownloadManager.STATE_DOWNLOADED ? R.string.download_success : state == DownloadManager.STATE_NONE ? R.string.download : R.string.downloading);
    }

    private void download() {
        // A copy of the list is passed, so the download does not see later changes to urls.
        StickerResourcePaths.downloadListToFixed(group.getGroup_name(), new ArrayList<>(urls), groupDir, 0L, new DownloadListener() {
            @Override
            public void onDownloadEnd(String tag, int result) {
                // The button update is posted to the UI thread, since the listener is not assumed
                // to run there.
                runOnUiThread(() -> {
                    refreshState();
                    if (result == DownloadManager.RESULT_FAILED) {
                        // This is set after refreshState so the failure text replaces whatever
                        // label the state gave.
                        downloadButton.setText(R.string.download_failed);
                    }
                });
            }
        });
        // Refreshes right away so the button reflects the download that was just started.
        refreshState();
    }
}
