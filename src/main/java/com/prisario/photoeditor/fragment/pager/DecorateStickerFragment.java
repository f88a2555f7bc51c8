/*
 * Shows one downloadable sticker group, passed in through the fragment arguments. Remote URLs are
 * built from the group's entries, and a parallel list of local paths comes from StickerDataHelper.
 * refreshState asks StickerResourcePaths for the group's state, then picks which list the grid
 * shows and how the progress button looks. State 3 counts as downloaded, and state 2 starts a
 * download at once. Download callbacks update the button and, if it is showing, the download
 * dialog; the end callback runs refreshState again. Tapping a sticker before download opens
 * ShopDetailsActivity, and its result triggers refreshState.
 */
package com.prisario.photoeditor.fragment.pager;

import app.filecache.StickerResourcePaths;
import com.prisario.videoeditor.Event.AppBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.videoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;

import config.AppConfig;

import config.ResourceUrlConfig;

import event.StickerPickedEvent;

import java.util.ArrayList;
import java.util.List;

import helper.StickerDataHelper;

import download.DownloadListener;

import util.NetworkUtils;
import toast.ToastUtils;

import resources.ids.LayoutIds;
import media.moviestudio.video.maker.R;
import resources.ids.StringIds;

public class DecorateStickerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * initViews reads the group back under "key_group_bean", so the fragment must be built here or
     * it has no group.
     */
    public static DecorateStickerFragment newInstance(ResourceBean.GroupBean group) {
        DecorateStickerFragment fragment = new DecorateStickerFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_group_bean", group);
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView recyclerView;
    private ButtonProgressView progressButton;
    private DownloadStickerAdapter adapter;
    private DialogResourceDownload downloadDialog;
    private ResourceBean.GroupBean group;
    /**
     * Set only by refreshState, true when the state was 3; decides what a sticker tap does.
     */
    private boolean downloaded;
    /**
     * ROOT_PATH + "/Sticker/" + group name; both state checks and downloads use this directory.
     */
    private String groupDir;
    /**
     * Final and reused; cleared before filling so a recreated view does not add the URLs twice.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * Shown in the grid only when the group is downloaded.
     */
    private List<String> localPaths;

    @Override
    protected int getLayoutId() {
        return LayoutIds.FRAGMENT_DECORATE_STICKER;
    }

    @Override
    protected void initViews(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        group = getArguments().getParcelable("key_group_bean");
        group = getArguments().getParcelable("key_group_bean");
        groupDir = StickerResourcePaths.ROOT_PATH + "/Sticker/" + group.getGroup_name();
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataBean : group.getDataList()) {
            // Each URL is the base URL plus the entry's relative URL, in the group's list order.
            urls.add(ResourceUrlConfig.baseUrl + dataBean.getUrl());
        }
        localPaths = StickerDataHelper.getLocalPaths(group.getDataList(),
                group.getGroup_name(), 1);
        recyclerView = contentView.findViewById(R.id.decorate_sticker_list);
        progressButton = contentView.findViewById(R.id.download_button);
        progressButton.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DownloadStickerAdapter(activity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                // The path is taken from whichever list refreshState last gave the adapter.
                if (downloaded) {
                    AppBus.getInstance().post(new StickerPickedEvent(2, path));
                } else {
                    if (downloadDialog != null) {
                        // dismissAllowingStateLoss does not throw if the activity state is already
                        // saved. The field is cleared so download callbacks stop forwarding to it.
                        downloadDialog.dismissAllowingStateLoss();
                        downloadDialog = null;
                    }
                    // Started from this fragment, so the result comes back to onActivityResult
                    // with request code 38.
                    ShopDetailsActivity.start(DecorateStickerFragment.this, 2,
                            group, 38);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rechecks the group on return, so the grid and button show its current state.
        if (requestCode == 38) {
            refreshState();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored unless the button is in state 0.
        if (progressButton.getState() == 0) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.show(activity, StringIds.NO_NETWORK, 500);
                return;
            }
            // The progress dialog depends on AppConfig.showDownloadDialog, but the download starts
            // either way.
            if (AppConfig.showDownloadDialog) {
                downloadDialog = DialogResourceDownload.newInstance(group);
                downloadDialog.show(activity.getSupportFragmentManager(), downloadDialog.getTag());
            }
            startDownload();
        }
    }

    public void refreshState() {
        // The grid shows remote URLs in every state except 3, which shows local files and hides
        // the button.
        int state = StickerResourcePaths.fetchWithMapping(group.getGroup_name(), groupDir, urls);
        downloaded = state == 3;
        switch (state) {
            case 1:
                progressButton.setVisibility(View.VISIBLE);
                adapter.setData(urls, downloaded);
                progressButton.setProgress(0);
                break;
            case 2:
                progressButton.setVisibility(View.VISIBLE);
                adapter.setData(urls, downloaded);
                // Also runs when refreshState is called from onDownloadEnd, so a state still at 2
                // then starts another download.
                startDownload();
                break;
            case 3:
                progressButton.setVisibility(View.GONE);
                adapter.setData(localPaths, downloaded);
                break;
            default:
                progressButton.setVisibility(View.VISIBLE);
                adapter.setData(urls, downloaded);
                progressButton.setState(0);
                break;
        }
    }

    public void startDownload() {
        progressButton.setProgress(0);
        // Copies the field's URLs so the downloader gets its own list.
        ArrayList<String> urls = new ArrayList<>(this.urls);
        StickerResourcePaths.downloadListToFixed(group.getGroup_name(), urls, groupDir, 0L, new DownloadListener() {
            @Override
            public void onDownloadProgress(String tag, long current, long count) {
                // Percent of items done: 3 of 12 gives 25.0.
                progressButton.setProgress((float) current / count * 100);
                // Forwarded only if the dialog exists and is visible. It is null when
                // AppConfig.showDownloadDialog is false or after a sticker tap dismissed it.
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.onDownloadProgress(tag, current, count);
                }
            }

            @Override
            public void onDownloadStart(String tag) {
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.onDownloadStart(tag);
                }
            }

            @Override
            public void onDownloadEnd(String tag, int code) {
                // Refreshes first, so the button and grid are updated before any dialog or toast.
                // Code 2 shows the update dialog, code 1 a failure toast, and any other code
                // neither.
                refreshState();
                if (code == 2) {
                    StickerResourcePaths.showUpdateDialog(activity);
                } else if (code == 1) {
                    ToastUtils.show(activity, StringIds.DOWNLOAD_FAILED, 500);
                }
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.onDownloadEnd(tag, code);
                }
            }
        });
    }
}
