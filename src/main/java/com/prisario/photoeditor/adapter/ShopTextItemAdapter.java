/*
 * Lists downloadable fonts in the shop, each row with a thumbnail and a download button whose
 * state decides what a tap does. Binding asks StickerResourcePaths.fetchToFile for the download
 * status, picks a local preview or a remote thumbnail, and sets the button through updateState. A
 * row whose download is running registers its holder with DownloadManager, and each callback is
 * matched against the bound font's download path before it touches the row. A tap on a
 * not-yet-downloaded row starts the download. A tap on a finished row hands the unzipped font to
 * ShopActivity.
 */
package com.prisario.photoeditor.adapter;

import config.AppConfig;
import app.filecache.StickerResourcePaths;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogFontDownload;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.videoeditor.model.download.ButtonProgressView;

import com.prisario.mediasdk.common.utils.CollectionUtils;
import util.NetworkUtils;
import toast.ToastUtils;


import config.ResourceUrlConfig;

import helper.ImageLoader;

import java.util.List;

import download.DownloadListener;
import download.DownloadManager;

import resources.ids.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import com.prisario.mediasdk.common.utils.FileUtils;
import util.LocaleUtils;
import com.prisario.videoeditor.utils.ZipUtils;

public class ShopTextItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied; getItemCount goes through CollectionUtils.size, so a list
     * that was never set also reaches it.
     */
    private List<FontEntity> fonts;
    /**
     * Shared by all rows and set only when AppConfig.showDownloadDialog is on; each tap that shows
     * a dialog replaces the reference.
     */
    private DialogFontDownload downloadDialog;

    public ShopTextItemAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Redraws every row, so a caller that later changes this same list must call this again or
     * notify the adapter.
     */
    public void setFonts(List<FontEntity> fonts) {
        this.fonts = fonts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(fonts);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only FontViewHolder instances.
        FontViewHolder viewHolder = (FontViewHolder) holder;
        viewHolder.bind(fonts.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FontViewHolder(activity, inflater.inflate(LayoutIds.shopTextItem, parent, false));
    }

    private class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private final BaseActivity activity;
        private ImageView thumbView;
        private ButtonProgressView progressView;
        private FontEntity entity;

        public FontViewHolder(BaseActivity activity, @NonNull View itemView) {
            super(itemView);
            this.activity = activity;
            thumbView = itemView.findViewById(ViewIds.itemThumb);
            // FIT_START in left-to-right locales and FIT_END in right-to-left ones keep the
            // thumbnail on the leading edge of the row.
            thumbView.setScaleType(LocaleUtils.isRtl() ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
            progressView = itemView.findViewById(ViewIds.downloadButton);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onDownloadProgress(String url, long progress, long total) {
            // Holders are reused for other fonts, so callbacks whose url is not this font's
            // download path are ignored. Progress becomes a percentage: 512 of 2048 bytes gives
            // 25.
            if (entity != null && entity.getDownloadPath() != null && entity.getDownloadPath().equals(url)) {
                progressView.setProgress(progress / (float) total * 100);
            }
        }

        @Override
        public void onDownloadStart(String url) {
            if (entity != null && entity.getDownloadPath() != null && entity.getDownloadPath().equals(url)) {
                progressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadEnd(String url, int status) {
            // Status 2 resets the button and shows the update dialog, status 0 unzips the saved
            // archive, and any other value shows the failure toast and resets the button.
            if (entity != null && entity.getDownloadPath() != null && entity.getDownloadPath().equals(url)) {
                if (status == 2) {
                    progressView.setState(0);
                    StickerResourcePaths.showUpdateDialog(activity);
                } else if (status == 0) {
                    // download finished, extract the font archive
                    ZipUtils.unzip(entity.getSavePath(), entity.getUnzipPath());
                } else {
                    ToastUtils.show(activity, ResourceIds.downloadFailed, 500);
                    progressView.setState(0);
                }
            }
        }

        public void bind(FontEntity entity) {
            this.entity = entity;
            // A font with no download path counts as status 0 without querying
            // StickerResourcePaths.
            int downloadStatus = entity.getDownloadPath() == null ? 0 : StickerResourcePaths.fetchToFile(entity.getDownloadPath(), entity.getSavePath());
            // Status 3 means downloaded, per the codes listed in updateState.
            if (downloadStatus == 3) {
                if (FileUtils.exists(entity.getUnzipPath())) {
                    ImageLoader.loadFile(activity, entity.getUnzipPath().concat("/preview"), thumbView);
                } else {
                    // The archive is saved but not yet extracted, so the remote thumbnail is shown
                    // and the archive is unzipped now; a later bind then finds the folder and its
                    // preview file.
                    ImageLoader.loadUrl(activity, ResourceUrlConfig.baseUrl + entity.getThumbPath(), thumbView);
                    ZipUtils.unzip(entity.getSavePath(), entity.getUnzipPath());
                }
            } else {
                ImageLoader.loadUrl(activity, ResourceUrlConfig.baseUrl + entity.getThumbPath(), thumbView);
            }
            updateState();
        }

        /**
         * Queries the status again and maps it to the button: 0 resets it, 1 shows zero progress,
         * 3 marks it finished, and 2 attaches this holder to the running download so progress
         * reaches the bar.
         */
        public void updateState() {
            int downloadStatus = StickerResourcePaths.fetchToFile(entity.getDownloadPath(), entity.getSavePath());
            // 0: not downloaded, 1: waiting, 2: downloading, 3: downloaded
            switch (downloadStatus) {
                case 0:
                    progressView.setState(0);
                    break;
                case 1:
                    progressView.setProgress(0);
                    break;
                case 3:
                    progressView.setState(2);
                    break;
                case 2:
                    DownloadManager.addListener(entity.getDownloadPath(), this);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // State 0 is what updateState sets for a font that is not downloaded.
            if (progressView.getState() == 0) {
                if (!NetworkUtils.isConnected(activity)) {
                    ToastUtils.show(activity, ResourceIds.networkUnavailable, 500);
                    return;
                }
                // The dialog is optional; the download below starts whether it is shown or not.
                if (AppConfig.showDownloadDialog) {
                    downloadDialog = DialogFontDownload.newInstance(entity);
                    downloadDialog.show(activity.getSupportFragmentManager(), downloadDialog.getTag());
                }
                progressView.setProgress(0);
                // This holder is passed as the listener, so the progress, start and end callbacks
                // above drive its button.
                StickerResourcePaths.downloadToFixed(entity.getDownloadPath(), entity.getSavePath(), true, this);
            } else if (progressView.getState() == 2) {
                if (ZipUtils.isUnzipped(entity.getSavePath(), entity.getUnzipPath())) {
                    ((ShopActivity) activity).useFont(entity);
                } else {
                    // The archive is not yet unzipped, so the button goes back to state 0 and the
                    // next tap downloads it again.
                    progressView.setState(0);
                }
            }
        }
    }
}
