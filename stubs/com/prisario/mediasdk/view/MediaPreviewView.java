package com.prisario.mediasdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.ResolutionType;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.module.playControl.PlayCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the media engine's GL preview of a project (themes, transitions, filters, stickers
 * and doodles drawn with OpenGL ES, videos decoded with MediaCodec). Here it is a plain View: it
 * holds the items, doodles, widget bitmaps, audio and MediaConfig handed to it, keeps the play
 * position, and "plays" by advancing the position on the main looper every frame, calling back
 * the preview callbacks (start, progress, index changes, finish) and its PlayCallback. It draws the
 * current photo's bitmap fitted in the view, or a solid colour for a video clip.
 * Callers reach one action under several names (pause/pausePlay/pausePlayback, seekTo/seekPreview,
 * ...); each name is here.
 */
public class MediaPreviewView extends View {
    static final int FRAME_MS = 40;

    /** Every playback event the preview reports; implementers override the names they use. */
    public interface MediaPreviewCallback {
        default void onPrepared() {}
        default void onPreviewReady() {}
        default void onPlayReady() {}
        default void onMediaPreviewLayout() {}
        default void mediaPreviewLayout() {}
        default void start() {}
        default void resume() {}
        default void progress(int position) {}
        default void onPlaybackProgress(int position) {}
        default void onPreviewTick(int position) {}
        default void pause() {}
        default void onPlayPaused() {}
        default void onPaused() {}
        default void onPlayPause() {}
        default void stop() {}
        default void onPlayStop() {}
        default void onFinish() {}
    }

    public interface PreviewListener extends MediaPreviewCallback {}

    public interface OnPreviewListener extends MediaPreviewCallback {}

    public interface Callback extends MediaPreviewCallback {}

    /** The trim screens' engine: the preview also hands it seeks. */
    public interface PlaybackEngine extends MediaPreviewCallback {
        default void updateProgress(int position) {}
    }

    public interface MediaPreviewChangeCallback {
        default void onMediaChanged(int position) {}
        default void onIndexChanged(int index) {}
    }

    public interface FrameCallback {
        void onFrame(Bitmap bitmap);
    }

    public interface OnLoadListener {
        default void onStart() {}
        void finish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final PlayCallback playCallback = new PreviewPlaybackListener(this);
    private List<MediaItem> items = new ArrayList<>();
    private List<?> doodles = new ArrayList<>();
    private List<Bitmap> widgets = new ArrayList<>();
    private List<AudioMediaItem> audios = new ArrayList<>();
    private List<AudioMediaItem> records = new ArrayList<>();
    private AudioMediaItem singleAudio;
    private MediaConfig mediaConfig;
    private MediaPreviewCallback callback;
    private MediaPreviewChangeCallback changeCallback;
    private FrameCallback frameCallback;
    private int position;
    private int index = -1;
    private int selectedIndex;
    private int selectedDoodle = -1;
    private boolean playing;
    private boolean reachedEnd;
    private boolean started;
    private boolean seeked;
    private boolean murging;
    private boolean themeChanging;
    private boolean landscape;
    private float videoVolume = 100f;
    private float savedVolume = 100f;
    private boolean audioFading;
    private float videoSpeed = 1f;
    private float zoomScale = 1f;
    private int rotation;
    private boolean mirrored;
    private Object particles;
    private String bitmapPath;
    private Bitmap bitmap;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            int total = getTotalTime();
            position = Math.min(position + FRAME_MS, total);
            playCallback.seekTo(position);
            onPosition();
            if (position >= total) {
                playing = false;
                reachedEnd = true;
                playCallback.onStop();
            } else {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public MediaPreviewView(Context context) {
        super(context);
    }

    public MediaPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ---- data ----

    public void setDataSource(List<? extends MediaItem> items, List<?> doodles, MediaConfig config) {
        setItems(items);
        setDoodle(doodles);
        if (config != null) mediaConfig = config;
        prepared();
    }

    public void setDataSource(List<? extends MediaItem> items, List<? extends Bitmap> widgets, List<? extends AudioMediaItem> audios, OnLoadListener listener) {
        updateThemeData(items, widgets, audios, listener);
    }

    public void setData(List<? extends MediaItem> items, List<?> doodles, MediaConfig config) {
        setDataSource(items, doodles, config);
    }

    public void setMediaData(List<? extends MediaItem> items, List<?> doodles, MediaConfig config) {
        setDataSource(items, doodles, config);
    }

    public void setMediaData(List<? extends MediaItem> items, MediaConfig config) {
        setDataSource(items, null, config);
    }

    public void setDataList(List<? extends MediaItem> items) {
        setItems(items);
        onPosition();
    }

    public void setMediaList(List<? extends MediaItem> items) {
        setDataList(items);
    }

    public void updateMediaList(List<? extends MediaItem> items) {
        setDataList(items);
    }

    public void updateData(List<? extends MediaItem> items) {
        setDataList(items);
    }

    public void updateItem(int index) {
        bitmapPath = null;
        invalidate();
    }

    /** A theme switch: the new items and widgets replace the old, then the listener hears it is done. */
    public void updateThemeData(List<? extends MediaItem> items, List<? extends Bitmap> widgets, List<? extends AudioMediaItem> audios, OnLoadListener listener) {
        if (listener != null) listener.onStart();
        setItems(items);
        setWidgetDataSource(widgets);
        setAudioMaps(audios, records);
        themeChanging = false;
        onPosition();
        if (listener != null) listener.finish();
    }

    @SuppressWarnings("unchecked")
    private void setItems(List<? extends MediaItem> items) {
        // The engine plays the list it is handed, so a clip the editor adds or copies counts at once.
        this.items = items == null ? new ArrayList<>() : (List<MediaItem>) items;
        position = Math.min(position, getTotalTime());
        bitmapPath = null;
    }

    public void setWidgetDataSource(List<? extends Bitmap> widgets) {
        this.widgets = widgets == null ? new ArrayList<>() : new ArrayList<>(widgets);
        invalidate();
    }

    public void setDoodle(List<?> doodles) {
        this.doodles = doodles == null ? new ArrayList<>() : new ArrayList<>(doodles);
        invalidate();
    }

    public void setDoodles(List<?> doodles, boolean refresh) {
        setDoodle(doodles);
    }

    public void selectDoodle(int index) {
        selectedDoodle = index;
        invalidate();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setAudioMaps(List<? extends AudioMediaItem> audios, List<? extends AudioMediaItem> records) {
        this.audios = audios == null ? new ArrayList<>() : new ArrayList<>(audios);
        this.records = records == null ? new ArrayList<>() : new ArrayList<>(records);
    }

    public void setAudioList(List<? extends AudioMediaItem> audios, List<? extends AudioMediaItem> records) {
        setAudioMaps(audios, records);
    }

    public void setAudioData(List<? extends AudioMediaItem> audios, List<? extends AudioMediaItem> records) {
        setAudioMaps(audios, records);
    }

    public void setAudioSource(List<? extends AudioMediaItem> audios, List<? extends AudioMediaItem> records) {
        setAudioMaps(audios, records);
    }

    public void setRecordList(List<? extends AudioMediaItem> records) {
        setAudioMaps(audios, records);
    }

    public void updateRecordList(List<? extends AudioMediaItem> records) {
        setAudioMaps(audios, records);
    }

    public void updateAudioList(List<? extends AudioMediaItem> audios) {
        setAudioMaps(audios, records);
    }

    public AudioMediaItem getSingleAudio() {
        return singleAudio;
    }

    public void setSingleAudio(AudioMediaItem audio) {
        singleAudio = audio;
    }

    /** The music playing at the position: the single track, else the one whose interval holds it. */
    public AudioMediaItem getCurrentAudio() {
        return singleAudio != null ? singleAudio : audioAt(audios);
    }

    public AudioMediaItem getCurrenRecordAudio() {
        return audioAt(records);
    }

    private AudioMediaItem audioAt(List<AudioMediaItem> list) {
        for (AudioMediaItem a : list) {
            if (a.getDurationInterval() == null) continue;
            if (position >= a.getDurationInterval().getStartDuration() && position < a.getDurationInterval().getEndDuration()) return a;
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /** Volumes are percentages (100 keeps the source), as the export reads them from the items. */
    public void setMusicVolume(float volume) {
        AudioMediaItem audio = getCurrentAudio();
        if (audio != null) audio.setVolume(volume);
    }

    public void setRecordVolume(float volume) {
        for (AudioMediaItem record : records) record.setVolume(volume);
    }

    public void setAudioFadingPlay(boolean fading) {
        audioFading = fading;
    }

    /** Audio follows the preview position; there is no audio player here to move. */
    public void syncAudio(int position) {
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    /** The volume of every video clip, which the export reads from the items. */
    public void setVideoVolume(float volume) {
        if (volume != 0f) savedVolume = volume;
        videoVolume = volume;
        for (MediaItem item : items) if (item instanceof VideoMediaItem) item.setVolume(volume);
    }

    public void restoreVideoVolume() {
        setVideoVolume(savedVolume);
    }

    // ---- settings ----

    public MediaConfig getMediaConfig() {
        if (mediaConfig == null) mediaConfig = new MediaConfig.Builder().build();
        // The config handed to the exporter spans the project.
        mediaConfig.setDuration(getTotalTime());
        return mediaConfig;
    }

    public void setMediaConfig(MediaConfig config) {
        mediaConfig = config;
    }

    public void changeRatio(RatioType ratio) {
        getMediaConfig().setRatioType(ratio);
        requestLayout();
        invalidate();
    }

    public void setRatio(RatioType ratio) {
        changeRatio(ratio);
    }

    public void setResolutionType(ResolutionType type) {
        getMediaConfig().setResolutionType(type);
    }

    public void setBackgroundInfo(Object info, boolean refresh) {
        invalidate();
    }

    public void setZoomScale(float scale, boolean animate) {
        zoomScale = scale;
        invalidate();
    }

    public void setTransition(int index, Object transition) {
    }

    public void setVideoScale(float scale, float offsetX, float offsetY, int width, int height) {
        zoomScale = scale;
        invalidate();
    }

    public void setVideoSpeed(float speed) {
        videoSpeed = speed;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        requestLayout();
    }

    public void mirror() {
        mirrored = !mirrored;
        invalidate();
    }

    public void rotate() {
        rotation = (rotation + 90) % 360;
        invalidate();
    }

    public boolean isThemeChanging() {
        return themeChanging;
    }

    public void setThemeChanging(boolean changing) {
        themeChanging = changing;
    }

    public boolean isMurging() {
        return murging;
    }

    /** While exporting, the preview does not play. */
    public void setMurging(boolean murging) {
        this.murging = murging;
        if (murging) pause();
    }

    /** Transitions show between two clips. */
    public boolean isTransitionSupported() {
        return items.size() > 1;
    }

    /** Whether the first clip is the project's own, not an opening credit. */
    public boolean hasOriginal() {
        return !items.isEmpty();
    }

    public void previewFilterProgress(int progress, boolean refresh, boolean all) {
        invalidate();
    }

    public void applyFilterProgress(int progress, boolean refresh, boolean all) {
        previewFilterProgress(progress, refresh, all);
    }

    // ---- playback ----

    public void play() {
        if (items.isEmpty() || murging) return;
        if (position >= getTotalTime()) position = 0;
        if (!playing) playCallback.onPlay();
    }

    public void start() { play(); }

    public void startPlay() { play(); }

    public void startPreview() { play(); }

    public void resume() { play(); }

    public void resumePlay() { play(); }

    public void resumePlayback() { play(); }

    /** PlayCallback onPlay (through PreviewPlaybackListener): the clock starts. */
    public void startPlayback() {
        if (playing) return;
        playing = true;
        started = true;
        handler.postDelayed(tick, FRAME_MS);
        if (callback != null) {
            if (position > 0) callback.resume();
            callback.start();
        }
    }

    public void pause() {
        if (playing) playCallback.onPause();
    }

    public void pausePlay() { pause(); }

    public void stopPreview() { pause(); }

    /** PlayCallback onPause: the clock stops where it is. */
    public void pausePlayback() {
        boolean was = playing;
        playing = false;
        handler.removeCallbacks(tick);
        if (was && callback != null) {
            callback.pause();
            callback.onPlayPaused();
            callback.onPlayPause();
        }
    }

    public void stop() {
        pausePlayback();
        playCallback.onStop();
    }

    public void stopPlay() { stop(); }

    /** PlayCallback onStop: a stop, or the end of the project (then onFinish too). */
    public void stopPlayback() {
        playing = false;
        handler.removeCallbacks(tick);
        if (callback != null) {
            callback.stop();
            callback.onPlayStop();
        }
        if (reachedEnd) {
            reachedEnd = false;
            if (callback != null) callback.onFinish();
        }
    }

    public void onPlayFinished() {
        position = getTotalTime();
        reachedEnd = true;
        stopPlayback();
    }

    public void togglePlay() {
        if (playing) pause(); else play();
    }

    public void playOrPause() { togglePlay(); }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isStarted() {
        return started;
    }

    public void reset() {
        pausePlayback();
        seekTo(0);
    }

    public void resetPlay() { reset(); }

    public void resetProgress() { reset(); }

    public void resetToStart() { reset(); }

    public void seekToStart() { seekTo(0); }

    public void reloadPreview(boolean play) {
        bitmapPath = null;
        onPosition();
        if (play) play();
    }

    public void release() {
        pausePlayback();
        handler.removeCallbacksAndMessages(null);
        bitmap = null;
        bitmapPath = null;
    }

    public void destroy() { release(); }

    public void destroyPlayer() { release(); }

    // ---- position ----

    public void seekTo(int time) {
        position = Math.max(0, Math.min(time, getTotalTime()));
        seeked = true;
        playCallback.seekTo(position);
        onPosition();
    }

    /** A time within the clip at index. */
    public void seekTo(int index, int time) {
        seekTo(startOf(index) + time);
    }

    public void seekPreview(int time) { seekTo(time); }

    public void previewSeek(int time) { seekTo(time); }

    public void previewAt(int time) { seekTo(time); }

    public void seekToPosition(int time) { seekTo(time); }

    public void seekToClip(int index) { seekTo(startOf(index)); }

    public void seekToIndex(int index) { seekToClip(index); }

    public void seekToItem(int index) { seekToClip(index); }

    public void selectVideo(int index) { seekToClip(index); }

    public void refreshVideo(int index) {
        bitmapPath = null;
        seekToClip(index);
    }

    public boolean hasSeeked() {
        return seeked;
    }

    public int getCurPosition() {
        return position;
    }

    public int getVideoCurPosition() {
        return position - startOf(Math.max(index, 0));
    }

    public int currentTime() {
        return position;
    }

    public int getTotalTime() {
        int total = 0;
        for (MediaItem item : items) total += durationOf(item);
        return total;
    }

    public int computeTotalTime() {
        return getTotalTime();
    }

    /** The shortest clip, which bounds a transition's length. */
    public int getMinItemDuration() {
        int min = Integer.MAX_VALUE;
        for (MediaItem item : items) min = Math.min(min, durationOf(item));
        return items.isEmpty() ? 0 : min;
    }

    public MediaItem getCurrentMediaItem() {
        int i = indexAt(position);
        return i < 0 ? null : items.get(i);
    }

    public int getCurIndex() {
        return Math.max(indexAt(position), 0);
    }

    public PlaybackEngine getPlaybackEngine() {
        return callback instanceof PlaybackEngine ? (PlaybackEngine) callback : null;
    }

    private static int durationOf(MediaItem item) {
        long d = item.getFinalDuration();
        return (int) d;
    }

    private int startOf(int index) {
        int t = 0;
        for (int i = 0; i < index && i < items.size(); i++) t += durationOf(items.get(i));
        return t;
    }

    private int indexAt(int time) {
        int t = 0;
        for (int i = 0; i < items.size(); i++) {
            t += durationOf(items.get(i));
            if (time < t) return i;
        }
        return items.size() - 1;
    }

    private void prepared() {
        position = Math.min(position, getTotalTime());
        onPosition();
        if (callback != null) {
            callback.onPrepared();
            callback.onPreviewReady();
            callback.onPlayReady();
            callback.onMediaPreviewLayout();
            callback.mediaPreviewLayout();
        }
    }

    /** Tells the position to the callbacks and redraws the frame there. */
    private void onPosition() {
        int i = indexAt(position);
        if (i != index) {
            index = i;
            if (changeCallback != null && i >= 0) {
                changeCallback.onMediaChanged(i);
                changeCallback.onIndexChanged(i);
            }
        }
        if (callback != null) {
            callback.progress(position);
            callback.onPlaybackProgress(position);
            callback.onPreviewTick(position);
        }
        invalidate();
        if (frameCallback != null) deliverFrame();
    }

    // ---- rendering ----

    public void setMediaPreviewCallback(MediaPreviewCallback callback) {
        this.callback = callback;
    }

    public void setMediaPreviewChangeCallback(MediaPreviewChangeCallback callback) {
        changeCallback = callback;
    }

    public void setFrameCallback(FrameCallback callback) {
        frameCallback = callback;
    }

    public void requestRender() {
        invalidate();
        if (frameCallback != null) deliverFrame();
    }

    public void requestRenderFrame() { requestRender(); }

    /** There is no GL thread: the work runs on the main thread. */
    public void runOnGlThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void runOnGLThread(Runnable runnable) { runOnGlThread(runnable); }

    public void queueRenderEvent(Runnable runnable) { runOnGlThread(runnable); }

    /** There is no GL thread: the event runs on the main thread. */
    public void queueEvent(Runnable runnable) { runOnGlThread(runnable); }

    /** The particle effect over the preview (global particles, their effect, their PAG layer): kept, not drawn. */
    public void setParticles(Object particles, Object effect, Object pagParticle) {
        this.particles = particles;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        invalidate();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        invalidate();
    }

    private void deliverFrame() {
        int w = getWidth() > 0 ? getWidth() : 320;
        int h = getHeight() > 0 ? getHeight() : 320;
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawFrame(new Canvas(frame), w, h);
        frameCallback.onFrame(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas, getWidth(), getHeight());
    }

    /** The current photo fitted in w x h on black, or a dark grey frame for a video clip. */
    void drawFrame(Canvas canvas, int w, int h) {
        MediaItem item = getCurrentMediaItem();
        if (item == null) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        if (item instanceof VideoMediaItem) {
            canvas.drawColor(Color.DKGRAY);
            return;
        }
        canvas.drawColor(Color.BLACK);
        Bitmap b = bitmapOf(item.getPath());
        if (b == null || b.getWidth() == 0 || b.getHeight() == 0) return;
        float s = Math.min(w / (float) b.getWidth(), h / (float) b.getHeight()) * zoomScale;
        float bw = b.getWidth() * s;
        float bh = b.getHeight() * s;
        canvas.save();
        canvas.rotate(rotation, w / 2f, h / 2f);
        if (mirrored) canvas.scale(-1f, 1f, w / 2f, h / 2f);
        canvas.drawBitmap(b, new Rect(0, 0, b.getWidth(), b.getHeight()), new RectF((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2), paint);
        canvas.restore();
    }

    private Bitmap bitmapOf(String path) {
        if (path == null) return null;
        if (path.equals(bitmapPath)) return bitmap;
        bitmapPath = path;
        bitmap = null;
        try {
            byte[] data = Files.readAllBytes(new File(path).toPath());
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 1280);
            o.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, o);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }
}
