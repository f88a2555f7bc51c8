/*
 * Chooses which file the player reads for a clip: the reversed copy, else the trimmed copy, else
 * the source. It also keeps per-clip editor state: one thumbnail slot per second of the final
 * length, crop texture values and a speed file. The thumbnail array is built lazily and resized on
 * every read. A clone drops the array so the copy builds its own.
 */
package com.prisario.mediasdk.module.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Arrays;

/** A video clip. Its edits (trim, reverse or crop) are new files that it plays in place of the source. */
public class VideoMediaItem extends MediaItem {

    /**
     * Created lazily by getThumbnails; clone sets it back to null.
     */
    private Bitmap[] thumbnails;
    private float[] cropTexture;
    /** The trim file is a temporary part made by the multi-trim screen, deleted after merging. */
    private boolean multiTrimFlag;
    private String speedPath;

    public VideoMediaItem() {
        super(MediaType.VIDEO);
    }

    /**
     * The file to play: the source when fromSrc is set, else the latest edit, a reversed or cropped
     * copy before a trimmed one, or the source when the clip has no edit.
     */
    public String getFinalPath(boolean fromSrc) {
        // A reversed file wins over a trimmed one even when both exist. TextUtils.isEmpty treats
        // null and "" alike, so an empty path counts as absent.
        if (!fromSrc) {
            if (!TextUtils.isEmpty(getReversePath())) return getReversePath();
            if (!TextUtils.isEmpty(getTrimPath())) return getTrimPath();
        }
        return getPath();
    }

    public String getFinalPath() {
        return getFinalPath(false);
    }

    /** Marks the trim file as a temporary multi-trim part. */
    public void setmutiTrimPath(String path) {
        setTrimPath(path);
        multiTrimFlag = true;
    }

    public boolean isMultiTrimFlag() {
        return multiTrimFlag;
    }

    /** The player's volume, 0..1 for 0..100 percent. */
    public float getPlayVolume() {
        return getVolume() / 100f;
    }

    /**
     * One cached frame per second of the clip on the timeline; slots are empty until a frame is
     * read, and the array follows the clip's final duration when it changes.
     */
    public Bitmap[] getThumbnails() {
        // Rounds up so a trailing part second still gets a slot: 4500 ms gives ceil(4.5) = 5
        // slots, and 0 ms gives an empty array.
        int count = (int) Math.ceil(getFinalDuration() / 1000.0);
        if (thumbnails == null) {
            thumbnails = new Bitmap[count];
        } else if (thumbnails.length != count) {
            // copyOf keeps frames already read up to the new length: shrinking drops the tail, and
            // growing adds null slots to fill later.
            thumbnails = Arrays.copyOf(thumbnails, count);
        }
        return thumbnails;
    }

    public float[] getCropTexture() {
        return cropTexture;
    }

    public void setCropTexture(float[] cropTexture) {
        this.cropTexture = cropTexture;
    }

    public String getSpeedPath() {
        return speedPath;
    }

    public void setSpeedPath(String speedPath) {
        this.speedPath = speedPath;
    }

    @Override
    public VideoMediaItem clone() {
        VideoMediaItem copy = (VideoMediaItem) super.clone();
        // The copy starts with no array, so its first getThumbnails call builds one sized for its
        // own duration.
        copy.thumbnails = null;
        return copy;
    }
}
