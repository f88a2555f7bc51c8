/*
 * Lists background groups in a RecyclerView: first a fixed set of built-in entries chosen in the
 * constructor, then the remote resource groups passed to updateGroups. Each entry is a BgGroup,
 * and its resources index decides how it is drawn. Negative indexes are built-in icons or colour
 * swatches. Any other index is a remote group that shows a thumbnail and download progress. The
 * host's GroupSelectListener receives taps and also reports the current selection and colour,
 * which refreshState reads to draw the border. refreshChecked triggers a payload rebind that
 * redraws only selection and download state, without reloading thumbnails.
 */
package com.prisario.photoeditor.adapter;

import app.filecache.StickerResourcePaths;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.videoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.view.ColorButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.ResourceUrlConfig;

import com.prisario.videoeditor.utils.GroupNameUtils;
import helper.ImageLoader;

import download.DownloadListener;
import download.DownloadManager;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.StringUtils;

import media.moviestudio.video.maker.R;
import app.resources.DrawableIds;
import app.resources.ViewIds;
import app.resources.ResourceIdsFirst;
import app.resources.ResourceIds;

import manager.EditorManager;

import model.BgGroupConfig;

public class BgAdapter extends RecyclerView.Adapter<BgAdapter.GroupViewHolder> {

    private BaseActivity activity;
    private GroupSelectListener listener;
    /**
     * Everything shown, in adapter order: a copy of groups followed by one entry per remote group.
     * updateGroups rebuilds it.
     */
    private final List<BgGroup> items = new ArrayList<>();
    /**
     * Built-in entries, created once in the constructor. Their count is the adapter position where
     * remote groups begin in items.
     */
    private final List<BgGroup> groups = new ArrayList<>();
    /**
     * Rounded filled background that refreshState puts behind entries -1, -3 and -4. A single
     * instance is shared by every holder.
     */
    private GradientDrawable backgroundDrawable;
    /**
     * Stroke-only outline used as the container foreground of the selected entry. A single
     * instance is shared by every holder.
     */
    private GradientDrawable selectedDrawable;
    /**
     * 5dp converted to pixels once, for both shared drawables.
     */
    private int cornerRadius;

    /**
     * fromMain picks between two sets of built-ins. Example: fromMain false, an activity that is
     * not MultiFitActivity, and configs of types 0 and 2 give groups -2, -5, -6, -7, -9, so
     * getDefaultCount returns 5. A config of any other type adds nothing.
     */
    public BgAdapter(BaseActivity activity, GroupSelectListener listener, boolean fromMain) {
        this.activity = activity;
        this.listener = listener;
        cornerRadius = DensityUtils.dp2px(activity, 5.0F);
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(ContextCompat.getColor(this.activity, R.color.icon_background));
        backgroundDrawable.setCornerRadius(cornerRadius);
        selectedDrawable = new GradientDrawable();
        selectedDrawable.setStroke(DensityUtils.dp2px(this.activity, 2.0F), ContextCompat.getColor(this.activity, R.color.selected_border));
        selectedDrawable.setCornerRadius(cornerRadius);
        if (fromMain) {
            // The main set is -1, added only when the extra group is enabled, followed by -4.
            if (EditorManager.getInstance().getConfig().isExtraGroupEnabled()) {
                groups.add(new BgGroup(-1, DrawableIds.extraGroupIcon, ResourceIds.extraGroupName));
            }
            groups.add(new BgGroup(-4, DrawableIds.defaultGroupIcon, ResourceIds.defaultGroupName));
        } else {
            // MultiFitActivity gets no custom-colour (-2) entry. Its list starts with the white
            // swatch.
            if (!(this.activity instanceof MultiFitActivity)) {
                groups.add(new BgGroup(-2, 0, ResourceIds.customColorName));
            }
            groups.add(new BgGroup(-5, 0, ResourceIds.whiteColorName));
            groups.add(new BgGroup(-6, 0, ResourceIds.blackColorName));
            // Configured background groups, grouped by type 0, 1 and 2
            for (BgGroupConfig config : EditorManager.getInstance().getConfig().getBgGroupConfigs()) {
                if (config.getType() == 0) {
                    groups.add(new BgGroup(-7, config.getIconId(), config.getNameId()));
                } else if (config.getType() == 1) {
                    groups.add(new BgGroup(-8, config.getIconId(), config.getNameId()));
                } else if (config.getType() == 2) {
                    groups.add(new BgGroup(-9, config.getIconId(), config.getNameId()));
                }
            }
        }
        // Until updateGroups runs, only the built-in entries are shown.
        items.addAll(groups);
    }

    /**
     * Number of built-in entries. Positions at or above this value hold remote groups.
     */
    public int getDefaultCount() {
        return groups.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Passes a non-empty payload to every row, so onBindViewHolder routes to refreshState and no
     * thumbnail is reloaded.
     */
    public void refreshChecked() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * A rebind that carries a payload refreshes only selection and download state. An empty
     * payload list falls through to the base implementation, which calls the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshState(position);
        }
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(activity).inflate(ResourceIdsFirst.bgGroupItem, parent, false));
    }

    /**
     * Also listens for downloads, registered by group name in refreshState. Each callback compares
     * that name with the bound group's name, so a recycled holder ignores events for a group it no
     * longer shows.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView icon;
        private ColorButton colorButton;
        private FrameLayout container;
        private TextView nameText;
        private DownloadProgressView progressView;
        /**
         * Entry currently bound. bind sets it, and the click, refresh and download callbacks read
         * it.
         */
        private BgGroup group;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.itemContainer);
            icon = itemView.findViewById(ViewIds.itemIcon);
            colorButton = itemView.findViewById(ViewIds.colorButton);
            nameText = itemView.findViewById(ViewIds.itemName);
            progressView = itemView.findViewById(ViewIds.downloadProgress);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onDownloadProgress(String groupName, long progress, long max) {
            // Built-in entries have no group bean and are skipped. Progress becomes a fraction:
            // 300 of 1200 gives 0.25.
            if (group.getGroupBean() != null && StringUtils.isSameString(group.getGroupBean().getGroup_name(), groupName)) {
                progressView.setState(2);
                progressView.setProgress((float) progress / max);
            }
        }

        @Override
        public void onDownloadStart(String groupName) {
            // A start shows the same view state used while progressing, with progress reset to 0.
            if (group.getGroupBean() != null && StringUtils.isSameString(group.getGroupBean().getGroup_name(), groupName)) {
                progressView.setState(2);
                progressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadEnd(String groupName, int state) {
            // End state 2 resets the view to state 0 and opens the update dialog. State 0 switches
            // the view to state 3, and any other value resets it to state 0.
            if (group.getGroupBean() != null && StringUtils.isSameString(group.getGroupBean().getGroup_name(), groupName)) {
                if (state == 2) {
                    progressView.setState(0);
                    StickerResourcePaths.showUpdateDialog(activity);
                } else if (state == 0) {
                    progressView.setState(3);
                } else {
                    progressView.setState(0);
                }
            }
        }

        /**
         * Draws by resources index. -1, -3 and -4 show a local drawable that refreshState later
         * tints. -2, -5 and -6 hide the icon and show a colour swatch. -7 to -9 load the
         * configured icon through ImageLoader. Every other index is a remote group. bind ends with
         * refreshState so the overlays match the new entry.
         */
        public void bind(int position) {
            group = items.get(position);
            if (group.getResourcesIndex() == -1) {
                nameText.setText(group.getNameId());
                icon.setVisibility(View.VISIBLE);
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(activity, icon);
                icon.setImageResource(group.getIconId());
                colorButton.setVisibility(View.GONE);
            } else if (group.getResourcesIndex() == -2) {
                nameText.setText(group.getNameId());
                icon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                // The custom-colour swatch starts at colour 0. refreshState fills it with the
                // listener's colour while this entry is selected.
                colorButton.setStyle(1);
                colorButton.setRectangleRadius(DensityUtils.dp2px(activity, 5.0F));
                colorButton.setColor(0, false);
            } else if (group.getResourcesIndex() == -3) {
                nameText.setText(group.getNameId());
                icon.setVisibility(View.VISIBLE);
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(activity, icon);
                icon.setImageResource(group.getIconId());
                colorButton.setVisibility(View.GONE);
            } else if (group.getResourcesIndex() == -4) {
                nameText.setText(group.getNameId());
                icon.setVisibility(View.VISIBLE);
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(activity, icon);
                icon.setImageResource(group.getIconId());
                colorButton.setVisibility(View.GONE);
            } else if (group.getResourcesIndex() == -5) {
                nameText.setText(group.getNameId());
                icon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                colorButton.setStyle(3);
                colorButton.setRectangleRadius(DensityUtils.dp2px(activity, 5.0F));
                colorButton.setColor(Color.WHITE, false);
            } else if (group.getResourcesIndex() == -6) {
                nameText.setText(group.getNameId());
                icon.setVisibility(View.GONE);
                colorButton.setVisibility(View.VISIBLE);
                colorButton.setStyle(3);
                colorButton.setRectangleRadius(DensityUtils.dp2px(activity, 5.0F));
                colorButton.setColor(Color.BLACK, false);
            } else if (group.getResourcesIndex() == -7) {
                nameText.setText(group.getNameId());
                icon.setVisibility(View.VISIBLE);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadResource(activity, group.getIconId(), icon, 5);
                colorButton.setVisibility(View.GONE);
            } else if (group.getResourcesIndex() == -8) {
                nameText.setText(group.getNameId());
                icon.setVisibility(View.VISIBLE);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadResource(activity, group.getIconId(), icon, 5);
                colorButton.setVisibility(View.GONE);
            } else if (group.getResourcesIndex() == -9) {
                nameText.setText(group.getNameId());
                icon.setVisibility(View.VISIBLE);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadResource(activity, group.getIconId(), icon, 5);
                colorButton.setVisibility(View.GONE);
            } else {
                // A remote group takes its label from the group name and its thumbnail from the
                // group's background URL.
                nameText.setText(GroupNameUtils.getDisplayName(activity, group.getGroupBean().getGroup_name()));
                icon.setVisibility(View.VISIBLE);
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The cache file is named by the hash code of the relative URL, so the same URL
                // always maps to the same file. A negative hash simply adds a leading minus to the
                // name.
                String fileName = ResourceUrlConfig.groupThumbPath + group.getGroupBean().getGroup_bg_url().hashCode();
                // A cached thumbnail is loaded from disk with no network request.
                if (new File(fileName).exists()) {
                    ImageLoader.loadFile(activity, fileName, icon, 5);
                } else {
                    // Show the remote thumbnail and cache it locally for next time
                    ImageLoader.loadUrl(activity, ResourceUrlConfig.baseUrl + group.getGroupBean().getGroup_bg_url(), icon, 5);
                    StickerResourcePaths.downloadToFixed(ResourceUrlConfig.baseUrl + group.getGroupBean().getGroup_bg_url(), fileName, true, null);
                }
                colorButton.setVisibility(View.GONE);
            }
            refreshState(position);
        }

        public void refreshState(int position) {
            // The -2 swatch shows the listener's selected colour only while -2 is the selected
            // index. Otherwise it is cleared back to 0.
            if (group.getResourcesIndex() == -2) {
                if (listener.getSelectedIndex() == group.getResourcesIndex()) {
                    colorButton.setColor(listener.getSelectedColor(), true);
                } else {
                    colorButton.setColor(0, false);
                }
            } else if (group.getResourcesIndex() == -1 || group.getResourcesIndex() == -3 || group.getResourcesIndex() == -4) {
                container.setBackground(backgroundDrawable);
                icon.setColorFilter(Color.WHITE);
            } else {
                container.setBackground(null);
                icon.setColorFilter(null);
            }
            // Built-in entries have nothing to download and never show progress.
            if (group.getResourcesIndex() < 0) {
                progressView.setVisibility(View.GONE);
            } else {
                // Builds the group's local folder and the full URL of every item, then asks
                // StickerResourcePaths for the group's current state. onClick repeats the same
                // lookup.
                String url = ResourceUrlConfig.downloadDir + group.getGroupBean().getGroup_name();
                List<String> downloadUrl = new ArrayList<>();
                for (ResourceBean.GroupBean.DataListBean bean : group.getGroupBean().getDataList()) {
                    downloadUrl.add(ResourceUrlConfig.baseUrl + bean.getUrl());
                }
                int downloadState = StickerResourcePaths.fetchWithMapping(group.getGroupBean().getGroup_name(), url, downloadUrl);
                progressView.setState(downloadState);
                // Registers this holder for the group's download callbacks, which the onDownload
                // methods above handle.
                DownloadManager.addListener(group.getGroupBean().getGroup_name(), this);
                // State 3 hides the progress view. Any other state keeps it visible, drawn in that
                // state.
                if (downloadState == 3) {
                    progressView.setVisibility(View.GONE);
                } else {
                    progressView.setVisibility(View.VISIBLE);
                }
            }
            // Selection is matched on resources index, not on adapter position.
            container.setForeground(listener.getSelectedIndex() == group.getResourcesIndex() ? selectedDrawable : null);
        }

        @Override
        public void onClick(View v) {
            if (group.getResourcesIndex() < 0) {
                listener.onGroupSelected(group);
                return;
            }
            String url = ResourceUrlConfig.downloadDir + group.getGroupBean().getGroup_name();
            List<String> downloadUrl = new ArrayList<>();
            for (ResourceBean.GroupBean.DataListBean bean : group.getGroupBean().getDataList()) {
                downloadUrl.add(ResourceUrlConfig.baseUrl + bean.getUrl());
            }
            int downloadState = StickerResourcePaths.fetchWithMapping(group.getGroupBean().getGroup_name(), url, downloadUrl);
            if (downloadState == 2 || downloadState == 1) {
                return;
            } else if (downloadState == 0) {
                listener.onGroupDownload(group.getGroupBean());
                return;
            }
            listener.onGroupSelected(group);
        }
    }

    /**
     * Implemented by the host. It receives selections and download requests, and reports the
     * selected resources index and the colour shown on the custom-colour entry.
     */
    public interface GroupSelectListener {
        void onGroupSelected(BgGroup group);

        void onGroupDownload(ResourceBean.GroupBean groupBean);

        int getSelectedIndex();

        int getSelectedColor();
    }

    /**
     * Replaces the remote entries and keeps the built-ins first. Each remote group is built with
     * its index in newData, so three groups get 0, 1, 2 at positions getDefaultCount() through
     * getDefaultCount()+2. Null leaves only the built-ins.
     */
    public void updateGroups(List<ResourceBean.GroupBean> newData) {
        items.clear();
        items.addAll(groups);
        if (newData != null) {
            for (int i = 0; i < newData.size(); i++) {
                ResourceBean.GroupBean groupBean = newData.get(i);
                items.add(new BgGroup(i, groupBean));
            }
        }
        // Rebinds everything, because both the row count and the row content may change.
        notifyDataSetChanged();
    }
}
