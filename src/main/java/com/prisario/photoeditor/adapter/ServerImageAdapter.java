/*
 * Backs a RecyclerView whose first two cells are a fixed header and a banner, followed by one cell
 * per entry of the image list read from ServerImageCache; entries whose isLine() is true show as
 * dividers. Image cells ask StickerResourcePaths.fetchToFile for a state, register with
 * DownloadManager as listeners, start a download on click, and unzip the archive when a download
 * ends with state 0. Selection is drawn by putting one shared stroke drawable in a cell's
 * FrameLayout foreground. ItemCallback supplies the selection and preview data and receives
 * clicks. refreshCheckState redraws only selection and state, without reloading thumbnails.
 */
package com.prisario.photoeditor.adapter;

import app.filecache.StickerResourcePaths;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.videoeditor.model.download.DownloadProgressView;

import java.util.List;

import downloader.DownloadSession;
import helper.ImageLoader;
import helper.ServerImageCache;
import download.DownloadListener;
import download.DownloadManager;
import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.videoeditor.utils.ZipUtils;
import com.prisario.videoeditor.utils.DensityUtils;
import util.NetworkUtils;
import ro.Scheduler;
import toast.ToastUtils;
import media.moviestudio.video.maker.R;
import resources.ids.LayoutIds;
import resources.ids.StringIds;
import app.resources.ViewIds;

public class ServerImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AppCompatActivity activity;
    private List<ServerImage> images;
    /**
     * One drawable (2dp stroke, 8dp corners) shared by every selected cell of all three clickable
     * kinds; it is only ever set as a foreground, never changed after construction.
     */
    private GradientDrawable selectedDrawable;

    private ItemCallback callback;

    public ServerImageAdapter(AppCompatActivity activity, ItemCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Read once here. Item count and the image index (position - 2) are both derived from this
        // list.
        this.images = ServerImageCache.getInstance().getImages();
        this.selectedDrawable = new GradientDrawable();
        int radius = DensityUtils.dpToPx(activity, 8.0F);
        selectedDrawable.setStroke(DensityUtils.dpToPx(activity, 2.0F), ContextCompat.getColor(activity, R.color.selected_stroke));
        selectedDrawable.setCornerRadius(radius);
    }

    public void refreshCheckState() {
        // The "check" payload routes every cell through the payload overload of onBindViewHolder,
        // which updates selection and download state but does not rebind images.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public int getItemCount() {
        // Two fixed leading cells, so 5 images give 7 items and image i sits at position i + 2.
        return images.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type numbers 0 header, 1 banner, 2 divider, 3 image must stay in step with
        // onCreateViewHolder and both bind overloads, which cast the holder by these values.
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (images.get(position - 2).isLine()) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 2 binds nothing because a divider's look is fully set when it is created.
        if (getItemViewType(position) == 0) {
            ((ServerImageAdapter.HeaderViewHolder2) holder).bindItem(position);
        } else if (getItemViewType(position) == 1) {
            ((ServerImageAdapter.BannerViewHolder) holder).bindItem(position);
        } else if (getItemViewType(position) == 2) {
        } else {
            ((ServerImageAdapter.ServerImageViewHolder) holder).bindItem(position);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list falls back to the superclass, which calls the two-argument bind
        // for a full rebind; any payload takes the light path below.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (getItemViewType(position) == 0) {
                ((ServerImageAdapter.HeaderViewHolder2) holder).updateSelection();
            } else if (getItemViewType(position) == 1) {
                ((ServerImageAdapter.BannerViewHolder) holder).updateSelection();
            } else if (getItemViewType(position) == 2) {
            } else {
                ((ServerImageAdapter.ServerImageViewHolder) holder).refreshState();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ServerImageAdapter.HeaderViewHolder2(LayoutInflater.from(activity).inflate(LayoutIds.serverImageHeader, parent, false));
        } else if (viewType == 1) {
            return new ServerImageAdapter.BannerViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.serverImageBanner, parent, false));
        } else if (viewType == 2) {
            return new ServerImageAdapter.DividerViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.serverImageDivider, parent, false));
        } else {
            return new ServerImageAdapter.ServerImageViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.serverImageItem, parent, false));
        }
    }

    /**
     * Recycled holders stay registered as download listeners, so each callback checks that its
     * path is the one of the image bound now.
     */
    class ServerImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView thumbView;
        private DownloadProgressView progressView;
        private ServerImage image;

        public ServerImageViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(ViewIds.thumbImage);
            progressView = itemView.findViewById(ViewIds.downloadProgress);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onDownloadProgress(String downloadPath, long currentSize, long totalSize) {
            if (image != null && image.getDownloadPath() != null && image.getDownloadPath().equals(downloadPath)) {
                progressView.setState(2);
                // Fraction of bytes received, e.g. 512 of 2048 gives 0.25.
                progressView.setProgress(((float) currentSize) / totalSize);
            }
        }

        @Override
        public void onDownloadStart(String downloadPath) {
            if (image != null && image.getDownloadPath() != null && image.getDownloadPath().equals(downloadPath)) {
                progressView.setState(2);
                progressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadEnd(final String downloadPath, int newState) {
            if (image != null && image.getDownloadPath() != null && image.getDownloadPath().equals(downloadPath)) {
                // Only newState 0 goes on to unzip; 2 resets the progress view and shows the
                // update dialog, and any other value just resets it.
                if (newState == 2) {
                    progressView.setState(0);
                    StickerResourcePaths.showUpdateDialog(activity);
                } else if (newState == 0) {
                    progressView.setState(3);
                    // Unzipping is asynchronous; the click is reported only if DownloadSession
                    // still lists the path as active, and it is posted through Scheduler rather
                    // than run in the unzip callback.
                    ZipUtils.unzipAsync(image.getSavePath(), image.getUnzipPath(), new ZipUtils.UnzipCallback() {
                        @Override
                        public void onUnzipped() {
                            if (DownloadSession.getInstance().isActive(downloadPath)) {
                                Scheduler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The adapter position is read when the runnable runs, not
                                        // when the download ended.
                                        callback.onItemClick(getAdapterPosition(), image);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    progressView.setState(0);
                }
            }
        }

        public void bindItem(int position) {
            image = images.get(position - 2);
            // In state 3 the thumbnail comes from the "thumb" file in the unzip folder; if that
            // folder is missing the remote thumbnail is shown and cleanUnzipped is called with the
            // archive and folder paths.
            int state = StickerResourcePaths.fetchToFile(image.getDownloadPath(), image.getSavePath());
            if (state == 3) {
                if (FileUtils.exists(image.getUnzipPath())) {
                    ImageLoader.loadLocal(activity, image.getUnzipPath().concat("/thumb"), thumbView, 5);
                } else {
                    ImageLoader.loadUrl(activity, image.getThumb(), thumbView, 5);
                    ZipUtils.cleanUnzipped(image.getSavePath(), image.getUnzipPath());
                }
            } else {
                ImageLoader.loadUrl(activity, image.getThumb(), thumbView, 5);
            }
            // Sets progress state, listener registration and selection foreground, the same work
            // the "check" payload triggers.
            refreshState();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // States 1 and 2 ignore the click; state 0 starts a download; any other state reports
            // the item only once isUnzipped confirms the archive is extracted.
            int state = StickerResourcePaths.fetchToFile(image.getDownloadPath(), image.getSavePath());
            if (state == 2 || state == 1) {
                return;
            }
            if (state == 0) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // Set to 1 before the download call so the cell reacts at once, before
                    // onDownloadStart moves it to 2.
                    progressView.setState(1);
                    // This holder is the listener, so progress and end callbacks come back through
                    // the filtered methods above.
                    StickerResourcePaths.downloadToFixed(image.getDownloadPath(), image.getSavePath(), true, this);
                } else {
                    // Without a network only a toast is shown and the state is left unchanged.
                    ToastUtils.showToast(activity, StringIds.networkUnavailable, 500);
                }
                return;
            }
            if (!ZipUtils.isUnzipped(image.getSavePath(), image.getUnzipPath())) {
                return;
            }
            callback.onItemClick(position, image);
        }

        public void refreshState() {
            int state = StickerResourcePaths.fetchToFile(image.getDownloadPath(), image.getSavePath());
            // The fetch state is passed straight to the view; in state 3 the view is also hidden.
            progressView.setState(state);
            // Runs on every bind and every "check" refresh, so the holder is registered for
            // whichever path it shows now.
            DownloadManager.addListener(image.getDownloadPath(), this);
            if (state == 3) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.VISIBLE);
            }
            // Selection is equality with the callback's current image; the cast requires the item
            // layout's root to be a FrameLayout.
            if (image.equals(callback.getCurrentImage())) {
                ((FrameLayout) itemView).setForeground(selectedDrawable);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }
    }

    /**
     * Divider background is built once per holder: white at alpha 50 of 255, with corners rounded
     * by 1dp.
     */
    class DividerViewHolder extends RecyclerView.ViewHolder {
        private View divider;

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(ViewIds.dividerLine);
            GradientDrawable dividerDrawable = new GradientDrawable();
            int height = DensityUtils.dpToPx(activity, 1.0F);
            dividerDrawable.setColor(ColorUtils.setAlphaComponent(Color.WHITE, 50));
            dividerDrawable.setCornerRadius(height);
            divider.setBackground(dividerDrawable);
        }
    }

    /**
     * Shows the callback's preview image under a dark mask; a click reports position 1 with a null
     * image.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView coverView;
        private ImageView previewView;
        private GradientDrawable maskDrawable;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(ViewIds.thumbImage);
            previewView = itemView.findViewById(ViewIds.overlayImage);
            itemView.setOnClickListener(this);
            GradientDrawable coverDrawable = new GradientDrawable();
            coverDrawable.setColor(ContextCompat.getColor(activity, R.color.item_background));
            coverDrawable.setCornerRadius(DensityUtils.dpToPx(activity, 5.0F));
            coverView.setBackground(coverDrawable);

            maskDrawable = new GradientDrawable();
            // Black at alpha 200 of 255, placed on the overlay view only while a preview path
            // exists.
            maskDrawable.setColor(ColorUtils.setAlphaComponent(Color.BLACK, 200));
            maskDrawable.setCornerRadius(DensityUtils.dpToPx(activity, 5.0F));
        }

        public void bindItem(int position) {
            updateSelection();
        }

        public void updateSelection() {
            String previewPath = callback.getPreviewPath();
            // A null or empty path clears both the cover and the mask, leaving the 5dp rounded
            // background set in the constructor.
            if (TextUtils.isEmpty(previewPath)) {
                coverView.setImageDrawable(null);
                previewView.setBackground(null);
            } else {
                ImageLoader.loadLocal(activity, callback.getPreviewPath(), coverView, 5);
                previewView.setBackground(maskDrawable);
            }
            // Banner selection comes from isSelected(), separate from the image cells'
            // getCurrentImage() check.
            if (callback.isSelected()) {
                ((FrameLayout) itemView).setForeground(selectedDrawable);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }

        @Override
        public void onClick(View v) {
            // A null image is how the callback tells header and banner clicks from image clicks.
            callback.onItemClick(getAdapterPosition(), null);
        }
    }

    /**
     * Header cell: its highlight follows isCheckMode(), and a click reports position 0 with a null
     * image.
     */
    class HeaderViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        public HeaderViewHolder2(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ViewIds.overlayImage);
            itemView.setOnClickListener(this);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ContextCompat.getColor(activity, R.color.item_background));
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(activity, 5.0F));
            imageView.setBackground(gradientDrawable);
        }

        public void bindItem(int position) {
            updateSelection();
        }

        public void updateSelection() {
            if (callback.isCheckMode()) {
                ((FrameLayout) itemView).setForeground(selectedDrawable);
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            callback.onItemClick(position, null);
        }
    }

    /**
     * Every method here is read again on each bind and each "check" refresh, so the host should
     * change its answers before calling refreshCheckState.
     */
    public interface ItemCallback {
        void onItemClick(int position, ServerImage image);

        ServerImage getCurrentImage();

        boolean isCheckMode();

        boolean isSelected();

        String getPreviewPath();
    }
}
