package com.prisario.mediasdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.playControl.MediaConfig;

import java.util.List;

/**
 * Stand-in for the media engine's single-video GL texture preview (trim, crop, video to MP3). Like
 * MediaPreviewView, which it extends, it holds the items and MediaConfig, keeps the position and
 * plays on the main looper with the same callbacks, drawing a plain frame. It also follows a
 * lifecycle (pausing with it, released at its end) and tells the preview's frame size.
 */
public class VideoGLTextureView extends MediaPreviewView {

    public interface MediaPreviewCallback extends MediaPreviewView.MediaPreviewCallback {
        default void onPreviewSizeChanged(int width, int height) {}
    }

    private MediaPreviewView.MediaPreviewCallback previewCallback;
    private int restoredPosition;

    public VideoGLTextureView(Context context) {
        super(context);
    }

    public VideoGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindLifecycle(Lifecycle lifecycle) {
        if (lifecycle == null) return;
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onPause(LifecycleOwner owner) {
                pause();
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                release();
            }
        });
    }

    public void setLifecycle(Lifecycle lifecycle) {
        bindLifecycle(lifecycle);
    }

    public void load(List<? extends MediaItem> items, MediaConfig config) {
        setMediaData(items, config);
    }

    public void setDataSource(List<? extends MediaItem> items, MediaConfig config) {
        setMediaData(items, config);
    }

    @Override
    public void setMediaPreviewCallback(MediaPreviewView.MediaPreviewCallback callback) {
        previewCallback = callback;
        super.setMediaPreviewCallback(callback);
    }

    public void setRatio(RatioType ratio, int width, int height) {
        changeRatio(ratio);
        if (width > 0 && height > 0) sizeChanged(width, height);
    }

    /** The frame is shown at the clip's own shape (as displayed), fitted in the view: that size is told. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MediaItem item = getCurrentMediaItem();
        if (item != null && item.getWidth() > 0 && item.getHeight() > 0 && w > 0 && h > 0) {
            float shape = item.getRotation() % 180 != 0 ? (float) item.getHeight() / item.getWidth() : (float) item.getWidth() / item.getHeight();
            if (w > h * shape) w = Math.round(h * shape); else h = Math.round(w / shape);
        }
        sizeChanged(w, h);
    }

    private void sizeChanged(int w, int h) {
        if (previewCallback instanceof MediaPreviewCallback) ((MediaPreviewCallback) previewCallback).onPreviewSizeChanged(w, h);
    }

    /** The end of a drag: the preview settles at position once that frame is decoded (next loop turn). */
    public void finishSeekTo(int position) {
        new Handler(Looper.getMainLooper()).post(() -> seekTo(position));
    }

    public void setPlayPosition(int position) {
        seekTo(position);
    }

    /** Back to position, stopped. */
    public void resetTo(int position) {
        pausePlayback();
        seekTo(position);
    }

    /** Like the texture view it stands in for, the seek lands once the view is laid out (its surface is ready). */
    public void restorePosition(int position) {
        restoredPosition = position;
        post(() -> seekTo(position));
    }

    /** After an export is cancelled: the preview comes back where it was. */
    public void recover() {
        seekTo(getCurPosition());
    }
}
