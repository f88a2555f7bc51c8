package org.libpag;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for libpag's PAGDecoder (PAG is a native renderer that can't load here): it gives the
 * composition's frames at the asked frame rate and scale, as many as its duration holds. Their
 * pixels can't be rendered without libpag: each frame is one colour taken from the file's bytes.
 */
public class PAGDecoder {
    private final PAGComposition composition;
    private final int frames;
    private final int width;
    private final int height;

    private PAGDecoder(PAGComposition composition, float frameRate, float scale) {
        this.composition = composition;
        // maxFrameRate is used as the frame rate outright, whereas libpag caps it at the file's
        // own rate: here a 2 s file asked at 60 always gives 120 frames.
        frames = Math.max(1, (int) (composition.duration() / 1_000_000f * frameRate));
        width = Math.max(1, (int) (composition.width() * scale));
        height = Math.max(1, (int) (composition.height() * scale));
    }

    public static PAGDecoder Make(PAGComposition composition, float maxFrameRate, float scale) {
        return composition == null ? null : new PAGDecoder(composition, maxFrameRate, scale);
    }

    public int numFrames() {
        return frames;
    }

    public Bitmap frameAtIndex(int index) {
        if (index < 0 || index >= frames) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int color = Color.GRAY;
        if (composition instanceof PAGFile) {
            byte[] d = ((PAGFile) composition).data;
            int o = (int) ((long) index * 3 % Math.max(1, d.length - 2));
            color = Color.rgb(d[o] & 0xff, d[Math.min(o + 1, d.length - 1)] & 0xff, d[Math.min(o + 2, d.length - 1)] & 0xff);
        }
        bitmap.eraseColor(color);
        return bitmap;
    }

    public void release() {
    }
}
