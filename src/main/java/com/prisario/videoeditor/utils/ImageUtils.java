/*
 * Loads images into ImageViews through Glide and builds asset URLs for group thumbnails. Both
 * loaders return without starting a request when ActivityUtils.INSTANCE.isAvailable reports true
 * for the given context.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import media.moviestudio.video.maker.R;

public class ImageUtils {

    public static String groupImageUrl(int type, int index) {
        String typeName = type == 0 ? "background" : "sticker";
        return "file:///android_asset/group/" + typeName + "/" + typeName + "_group_" + index + ".webp";
    }


    public static void loadImage(Context context, String uri, final ImageView view) {
        if (ActivityUtils.INSTANCE.isAvailable(context)) {
            return;
        }
        // Disk caching is off, so each call fetches the uri again, and R.mipmap.image_error is
        // shown if the load fails.
        Glide.with(context).load(uri).error(R.mipmap.image_error).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(view);
    }

    public static void loadImageWithTag(Context context, String uri, @DrawableRes int drawableId, final ImageView imageView, final int tagId, final int tagValue) {
        if (ActivityUtils.INSTANCE.isAvailable(context)) {
            return;
        }
        // The uri is trimmed first, dontAnimate drops the fade-in, and the caller's drawable
        // serves as the error image.
        Glide.with(context).load(uri.trim()).error(drawableId).dontAnimate().listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves Glide to show the error drawable as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The view must carry an Integer tag under tagId, or unboxing throws. The drawable
                // is set only while that tag still equals tagValue, so a view retagged for another
                // item during the load does not get this item's image.
                int mediaId = ((Integer) imageView.getTag(tagId)).intValue();
                if (tagValue == mediaId) {
                    imageView.setImageDrawable(resource);
                }
                return false;
            }
        }).into(imageView);
    }
}
