/*
 * Shows sticker files in a RecyclerView and chooses a viewer by file name. Paths ending in ".pag"
 * go to a PAGImageView that plays the file. Other paths go to an ImageView, loaded through Fresco
 * when EditorMenuConfig's trim flag is on and through Glide otherwise. setPaths feeds the list and
 * redraws everything, while the refreshPayload payload re-runs each holder's bindSticker on its
 * stored path without a full bind. The click listener and the ImageControllerFactory are copied
 * into holders when they are created, so both setters need to be called before rows are first laid
 * out.
 */
package com.prisario.videoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.ImageControllerFactory;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.prisario.videoeditor.model.EditorMenuConfig;

import java.io.File;
import java.util.List;

import media.moviestudio.video.maker.R;

import org.libpag.PAGImageView;

import config.FeatureConfig;
import com.facebook.drawee.interfaces.DraweeController;

public class StickerDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This payload makes the partial bind re-run bindSticker on the holder's stored path.
     */
    public static String refreshPayload = "refresh_render";
    public final boolean frescoEnabled = FeatureConfig.INSTANCE.isLowMemoryDevice();
    private List<String> paths;
    private ImageControllerFactory factory;
    private Context context;
    private OnStickerClickListener stickerClickListener;

    public StickerDownloadAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A missing or empty list skips all binding, including the fall-through to the full bind.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        if (payloads.contains(refreshPayload)) {
            if (holder instanceof MyPagStickerViewHolder) {
                ((MyPagStickerViewHolder) holder).refresh();
            }
            if (holder instanceof MyStickerViewHolder) {
                ((MyStickerViewHolder) holder).refresh();
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Skip binding once the hosting activity has been destroyed
        if(context instanceof Activity && ((Activity)context).isDestroyed()){
            return;
        }
        // Any holder that is not a MyStickerViewHolder is cast to MyPagStickerViewHolder, since
        // onCreateViewHolder makes only these two types.
        if (holder instanceof MyStickerViewHolder) {
            ((MyStickerViewHolder) holder).bindSticker(paths.get(position));
        } else {
            ((MyPagStickerViewHolder) holder).bindSticker(paths.get(position));
        }
    }

    /**
     * Replaces the list and redraws every row. Passing null empties the list, because getItemCount
     * maps null to zero.
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    /**
     * Only holders created after this call receive the factory. The same holds for the click
     * listener.
     */
    public void setFactory(ImageControllerFactory factory) {
        this.factory = factory;
    }

    public void setStickerClickListener(OnStickerClickListener stickerClickListener) {
        this.stickerClickListener = stickerClickListener;
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    /**
     * Type 0 is a PAG file, recognised only by the lowercase ".pag" suffix. Everything else,
     * including ".PAG", is type 1.
     */
    @Override
    public int getItemViewType(int position) {
            return paths.get(position).endsWith(".pag") ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).
                    inflate(R.layout.item_pag_sticker_layout, parent, false);
            MyPagStickerViewHolder holder = new MyPagStickerViewHolder(view);
            holder.clickListener = stickerClickListener;
            holder.factory = factory;
            return holder;
        } else {
            View view = LayoutInflater.from(context).
                    inflate(R.layout.item_sticker_layout, parent, false);
            MyStickerViewHolder holder = new MyStickerViewHolder(view);
            holder.clickListener = stickerClickListener;
            holder.factory = factory;
            return holder;
        }
    }

    /**
     * With the trim flag on, a recycled still-image row drops its Fresco controller before the
     * holder is reused.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (EditorMenuConfig.INSTANCE.isTrimEnabled())
            if (holder instanceof MyStickerViewHolder) {
                MyStickerViewHolder myStickerViewHolder = (MyStickerViewHolder) holder;
                ((SimpleDraweeView) myStickerViewHolder.stickerImage).setController(null);
                myStickerViewHolder.draweeController = null;
            }
    }


    public interface OnStickerClickListener {
        void onStickerClick(String path);
    }

    public static class MyPagStickerViewHolder extends RecyclerView.ViewHolder {
        PAGImageView pagImage;
        private OnStickerClickListener clickListener;
        private ImageControllerFactory factory;
        private String stickerPath;

        public MyPagStickerViewHolder(@NonNull View itemView) {
            super(itemView);
            pagImage = itemView.findViewById(R.id.sticker_img);
            pagImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onStickerClick(stickerPath);
                    }
                }
            });
        }


        /**
         * Replays the last bound path for refreshPayload, which restarts playback.
         */
        protected void refresh() {
            bindSticker(stickerPath);
        }

        protected void bindSticker(String path) {
            this.stickerPath = path;
            pagImage.setPath(path);
            pagImage.setRepeatCount(-1);
            pagImage.play();
        }
    }

    public static class MyStickerViewHolder extends RecyclerView.ViewHolder {
        ImageView stickerImage;
        DraweeController draweeController = null;
        private OnStickerClickListener clickListener;
        private ImageControllerFactory factory;
        private String stickerPath;

        public MyStickerViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.sticker_img);
            stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onStickerClick(stickerPath);
                    }
                }
            });
        }


        protected void refresh() {
            bindSticker(stickerPath);
        }

        /**
         * With the trim flag on, stickerImage must be a SimpleDraweeView, factory must be set, and
         * the path must contain '/', because a -1 from lastIndexOf makes substring throw. Only the
         * part after the last '/' is percent-encoded, so "/data/stickers/my sticker.png" becomes
         * "/data/stickers/my%20sticker.png" while the separators stay.
         */
        protected void bindSticker(String path) {
            this.stickerPath = path;
            if (EditorMenuConfig.INSTANCE.isTrimEnabled()) {
                String currentPath = stickerPath;
                int index = currentPath.lastIndexOf("/");
                String encodedPath = currentPath.substring(0, index) + "/" + Uri.encode(currentPath.substring(index + 1));
                // Absolute file paths become file URIs, and anything else is parsed as a URI
                // string carrying its own scheme.
                Uri uri=encodedPath.startsWith(File.separator)?Uri.fromFile(new File(encodedPath)):Uri.parse(encodedPath);
                // Passing the old controller lets Fresco reuse it for the new request instead of
                // building a fresh one on each bind.
                draweeController = factory.newControllerBuilder().setOldController(((SimpleDraweeView)stickerImage).getController()).
                        setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).
                                setImageDecodeOptions(factory.getImageOptions()).
                                build()).build();
                ((SimpleDraweeView) stickerImage).setController(draweeController);
            } else
                Glide.with(stickerImage).load(path).into(stickerImage);

        }
    }



}
