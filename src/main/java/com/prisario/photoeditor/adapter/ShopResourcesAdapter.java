/*
 * Lists downloadable resource groups in the shop, one row per group. The type chosen at
 * construction picks the subtitle string and the download folder: 0 for backgrounds, 1 or 2 for
 * stickers. Each row builds the full URL list of its group, asks
 * StickerResourcePaths.fetchWithMapping for a state keyed by group name, sets the download button
 * from it and may register as a DownloadListener. Row clicks open ShopDetailsActivity; button
 * clicks open it or ask ShopActivity to download the group, depending on the button state.
 */
package com.prisario.photoeditor.adapter;

import app.filecache.StickerResourcePaths;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.videoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.view.NewTagView;

import java.util.ArrayList;
import java.util.List;

import download.DownloadManager;
import config.ResourceUrlConfig;
import helper.ImageLoader;
import com.prisario.videoeditor.utils.GroupNameUtils;

import download.DownloadListener;

import resources.ids.LayoutIds;
import resources.ids.StringIds;
import app.resources.ViewIds;

public class ShopResourcesAdapter extends RecyclerView.Adapter<ShopResourcesAdapter.GroupViewHolder> {
    private ShopActivity activity;
    private Fragment fragment;
    private List<ResourceBean.GroupBean> groups;
    /**
     * Types other than 0, 1 and 2 leave the subtitle null and downloadDir unchanged in bindItem.
     */
    private int type;

    public ShopResourcesAdapter(ShopActivity activity, Fragment fragment, int type) {
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
    }

    public void refreshCheckState() {
        // The "check" payload makes every bound row run only refreshState.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        // No rows until setGroups is called with a non-null list.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Any payload reruns only refreshState, keeping the title, subtitle and cover already
            // shown.
            holder.refreshState();
        }
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.shopResourceGroup, parent, false));
    }

    public void setGroups(List<ResourceBean.GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private NewTagView newTag;
        private ImageView coverView;
        private TextView titleView;
        private TextView subtitleView;
        private ButtonProgressView downloadButton;
        private ResourceBean.GroupBean group;
        /**
         * Set in bindItem and read by refreshState, so bindItem has to run before the first
         * refresh.
         */
        private String downloadDir;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            newTag = itemView.findViewById(ViewIds.newTag);
            coverView = itemView.findViewById(ViewIds.groupCover);
            titleView = itemView.findViewById(ViewIds.groupTitle);
            subtitleView = itemView.findViewById(ViewIds.groupSubtitle);
            downloadButton = itemView.findViewById(ViewIds.downloadButton);
            itemView.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
        }

        @Override
        public void onDownloadProgress(String downloadPath, long currentSize, long totalSize) {
        }

        @Override
        public void onDownloadStart(String downloadPath) {
        }

        @Override
        public void onDownloadEnd(final String group, int newState) {
            // Callbacks for a group other than the one this holder now shows are ignored.
            if (GroupViewHolder.this.group == null
                    || !group.equals(GroupViewHolder.this.group.getGroup_name())) {
                return;
            }
            // newState 2 and 1 both put the button to 0; 0 puts it to 2 and hides the new tag;
            // other values change nothing.
            if (newState == 2) {
                downloadButton.setState(0);
            } else if (newState == 1) {
                downloadButton.setState(0);
            } else if (newState == 0) {
                downloadButton.setState(2);
                newTag.setVisibility(View.GONE);
            }
        }

        public void bindItem(int position) {
            group = groups.get(position);
            String subTitle = null;
            // The folder is DOWNLOAD_DIR + "/Background/" or "/Sticker/" + the group name, e.g.
            // ".../Sticker/cats" for a sticker group named cats.
            if (type == 0) {
                subTitle = String.format(activity.getString(StringIds.backgroundCount),
                        group.getDataList().size());
                downloadDir = ResourceUrlConfig.DOWNLOAD_DIR + "/" + "Background/" +
                        group.getGroup_name();
            }else if (type == 1 || type == 2){
                subTitle = String.format(activity.getString(StringIds.stickerCount),
                        group.getDataList().size());
                downloadDir = ResourceUrlConfig.DOWNLOAD_DIR + "/" + "Sticker/" +
                        group.getGroup_name();
            }
            titleView.setText(GroupNameUtils.getDisplayName(activity, group.getGroup_name()));
            subtitleView.setText(subTitle);
            // The cover URL is BASE_URL followed by the group's preview path.
            ImageLoader.loadRemote(activity, ResourceUrlConfig.BASE_URL
                    + group.getPreview_bg_url(), coverView);
            refreshState();
        }

        public void refreshState() {
            List<String> urls = new ArrayList<>();
            // Every item URL is BASE_URL plus the item's relative url, rebuilt on each refresh.
            for (ResourceBean.GroupBean.DataListBean dataListBean : group.getDataList()) {
                urls.add(ResourceUrlConfig.BASE_URL + dataListBean.getUrl());
            }
            int state = StickerResourcePaths.fetchWithMapping(group.getGroup_name(), downloadDir, urls);
            // The listener is registered only in states 2 and 0, so onDownloadEnd can update this
            // row; state 3 sets the button to 2, and every other state sets it to 0.
            if (state == 2 || state == 0) {
                DownloadManager.addListener(group.getGroup_name(), this);
                downloadButton.setState(0);
            } else if (state == 3) {
                downloadButton.setState(2);
            } else {
                downloadButton.setState(0);
            }
            // 30 * 24 * 3600 * 1000L is 2,592,000,000, computed as long because of the 1000L; the
            // tag shows for groups whose upload time is within that many milliseconds of now and
            // whose state is not 3.
            newTag.setVisibility(System.currentTimeMillis() - group.getUploadTime()
                    < 30 * 24 * 3600 * 1000L && state != 3
                    ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.downloadButton) {
                // A button in state 0 opens the details screen like a row click, state 2 asks the
                // activity to download the group, and any other state does nothing.
                if (downloadButton.getState() == 0) {
                    ShopDetailsActivity.start(fragment, type, group, 37);
                } else if (downloadButton.getState() == 2) {
                    String groupName = group.getGroup_name();
                    activity.onDownloadGroup(type, groupName);
                }
            } else {
                ShopDetailsActivity.start(fragment, type, group, 37);
            }
        }
    }
}
