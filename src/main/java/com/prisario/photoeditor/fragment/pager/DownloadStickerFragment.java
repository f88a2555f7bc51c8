/*
 * Shows the stickers of one downloadable group in a four-column grid and lets the user download
 * them. newInstance stores the group in the arguments, and initViews reads it back to build the
 * remote URL list and the local path list before calling refreshState. refreshState asks
 * StickerResourcePaths for the group's state and chooses the button's visibility and which list
 * the adapter shows. startDownload reports progress to the button and, when it is shown, to the
 * dialog, and every onDownloadEnd calls refreshState again. Tapping a sticker before the download
 * opens ShopDetailsActivity for request 38, whose result also calls refreshState; after the
 * download, a tap posts a StickerPickedEvent.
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

import config.ResourceUrlConfig;

import java.util.ArrayList;
import java.util.List;

import helper.StickerDataHelper;

import download.DownloadListener;

import toast.ToastUtils;
import util.NetworkUtils;

import media.moviestudio.video.maker.R;
import resources.ids.LayoutIds;
import resources.ids.StringIds;

import config.AppConfig;

import event.StickerPickedEvent;

public class DownloadStickerFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ButtonProgressView downloadButton;

    private ResourceBean.GroupBean group;
    private String stickerDir;
    /**
     * Final list that is cleared and refilled in initViews, one entry per group item in list
     * order; it is the list shown while the stickers are not yet local.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * Shown by the adapter only when refreshState gets state 3.
     */
    private List<String> localPaths;
    /**
     * Written only by refreshState and read by the sticker click listener to choose between
     * opening the shop screen and posting the pick event.
     */
    private boolean downloaded;
    private DownloadStickerAdapter adapter;
    /**
     * Null unless AppConfig.showDownloadDialog was set when the button was clicked, so every use
     * checks it for null and visibility first.
     */
    private DialogResourceDownload downloadDialog;

    /**
     * initViews reads the group back under the same "key_group_bean" key, so the fragment has to
     * be built through this method for getArguments to hold the group.
     */
    public static DownloadStickerFragment newInstance(ResourceBean.GroupBean bean) {
        DownloadStickerFragment downloadStickerFragment = new DownloadStickerFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_group_bean", bean);
        downloadStickerFragment.setArguments(args);
        return downloadStickerFragment;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_download_sticker;
    }

    @Override
    protected void initViews(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Returning true consumes any touch that the child views leave unhandled, so it does not
        // fall through to views behind the fragment.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 获取列表数据
        group = getArguments().getParcelable("key_group_bean");
        // The same directory is passed to fetchWithMapping and downloadListToFixed, so the state
        // check and the download refer to the same files.
        stickerDir = StickerResourcePaths.ROOT_PATH + "/Sticker/" + group.getGroup_name();

        // 准备网络地址列表数据
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean itemBean : group.getDataList()) {
            // Each remote address is the configured base URL with the item's relative path
            // appended.
            urls.add(ResourceUrlConfig.BASE_URL + itemBean.getUrl());
        }

        // 准备本地地址列表数据
        localPaths = StickerDataHelper.getLocalPaths(group.getDataList(), group.getGroup_name(), 1);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        downloadButton = (ButtonProgressView) contentView.findViewById(R.id.download_button);
        downloadButton.setOnClickListener(this);

        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DownloadStickerAdapter(activity, new DownloadStickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String url) {
                // Before the download, any open dialog is dismissed and the shop screen is started
                // with request code 38, which onActivityResult matches.
                if (!downloaded) {
                    if (downloadDialog != null) {
                        downloadDialog.dismissAllowingStateLoss();
                        downloadDialog = null;
                    }
                    ShopDetailsActivity.start(DownloadStickerFragment.this, 1, group, 38);
                    return;
                }
                // 切换贴图
                AppBus.getInstance().post(new StickerPickedEvent(2, url));
            }
        });
        recyclerView.setAdapter(adapter);

        // Has to run after the adapter is created, because every branch of refreshState calls
        // adapter.setData.
        refreshState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code refreshes, because the state is read again from StickerResourcePaths and
        // not from the returned intent.
        if (requestCode == 38) {
            refreshState();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only in button state 0, the state that refreshState's default branch
        // sets.
        if (downloadButton.getState() == 0) {
            // 检查网络是否有效
            if (!NetworkUtils.isConnected(activity)) {
                // Returns before any dialog or download is created, so a failed network check
                // leaves the fragment unchanged.
                ToastUtils.showMessageFor(activity, StringIds.network_unavailable, 500);
                return;
            }
            // 下载
            if (AppConfig.showDownloadDialog) {
                downloadDialog = DialogResourceDownload.newInstance(group);
                downloadDialog.show(activity.getSupportFragmentManager(), downloadDialog.getTag());
            }
            // The download starts whether or not the dialog was shown.
            startDownload();
        }
    }

    public void refreshState() {
        // Only the value 3 is named by the code; the other branches below are chosen just by the
        // number returned.
        int state = StickerResourcePaths.fetchWithMapping(group.getGroup_name(), stickerDir, urls);
        // 3 表示已全部下载
        downloaded = state == 3;
        switch (state) {
            // State 2 shows the remote URLs and starts a download at once, without a click.
            case 2:
                downloadButton.setVisibility(View.VISIBLE);
                adapter.setData(urls, downloaded);
                startDownload();
                break;
            // State 1 keeps the button visible and resets its progress to 0.
            case 1:
                downloadButton.setVisibility(View.VISIBLE);
                adapter.setData(urls, downloaded);
                downloadButton.setProgress(0f);
                break;
            // State 3 hides the button and switches the grid from remote URLs to local paths.
            case 3:
                downloadButton.setVisibility(View.GONE);
                adapter.setData(localPaths, downloaded);
                break;
            // Any other value puts the button in state 0 so that the next click starts a download.
            default:
                downloadButton.setVisibility(View.VISIBLE);
                adapter.setData(urls, downloaded);
                downloadButton.setState(0);
                break;
        }
    }

    public void startDownload() {
        downloadButton.setProgress(0);
        String resName = group.getGroup_name();
        // The library receives a new ArrayList copy, not the urls field itself.
        ArrayList<String> downloadUrls = new ArrayList<>(urls);
        StickerResourcePaths.downloadListToFixed(resName, downloadUrls, stickerDir, 0L, new DownloadListener() {
            @Override
            public void onDownloadProgress(String url, long progress, long total) {
                // The cast to float comes before the division so it is not an integer division;
                // 512 of 2048 bytes gives 25.0.
                downloadButton.setProgress((float) progress / total * 100);
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.onDownloadProgress(url, progress, total);
                }
            }

            @Override
            public void onDownloadStart(String url) {
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.onDownloadStart(url);
                }
            }

            @Override
            public void onDownloadEnd(String url, int destination) {
                // Each finished download re-reads the state, which can switch the grid to local
                // paths or, in state 2, start startDownload again.
                refreshState();
                // Destination 2 opens the update dialog and 1 shows the failure toast; other
                // values show neither.
                if (destination == 2) {
                    StickerResourcePaths.showUpdateDialog(activity);
                } else if (destination == 1) {
                    ToastUtils.showMessageFor(activity, StringIds.download_failed, 500);
                }
                if (downloadDialog != null && downloadDialog.isVisible()) {
                    downloadDialog.onDownloadEnd(url, destination);
                }
            }
        });
    }

}
