/*
 * Holds every setting a preview or an export needs and carries them between screens as a
 * Parcelable. Builder fills a private instance, and build() fixes the canvas width and height from
 * getSize(false), so the ratio and resolution must be set before build(). getRatio takes the
 * aspect from the ratio type, then the custom size, then the adapter size, then the canvas size.
 * getSize turns that ratio and the resolution's side into an even output size. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: enums go as
 * ordinals, particles by name and the border by id.
 */
package com.prisario.mediasdk.module.playControl;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.mediasdk.module.entity.BGInfo;
import com.prisario.mediasdk.module.entity.FrameType;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.ResolutionType;
import com.prisario.mediasdk.module.opengl.InnerBorder;
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;

/**
 * The settings a preview or an export runs with: canvas ratio, export resolution, frame rate and
 * bitrate level, total duration, music fade, background, particles and border, and where playback
 * starts. Built with
 * {@link Builder}; screens pass it on in intents and bundles.
 */
public class MediaConfig implements Parcelable {

    /**
     * These defaults hold for a Builder-made config until a setter replaces them; the Parcel
     * constructor overwrites every one of them.
     */
    private RatioType ratioType = RatioType.NONE;
    private ResolutionType resolutionType = ResolutionType._720p_;
    private FrameType frameType = FrameType._25F;
    private int bitrateType = 1;
    private int duration;
    private String projectId;
    private boolean musicFade;
    private BGInfo bgInfo = new BGInfo();
    private GlobalParticles globalParticles = GlobalParticles.NONE;
    private InnerBorder innerBorder = InnerBorder.getDefault();
    /** Canvas size in pixels; build() derives it from the ratio and the resolution. */
    private int width;
    private int height;
    /** Size given for a custom ratio. */
    private int customWidth;
    private int customHeight;
    /** Size of the media a NONE ratio adapts to. */
    private int adapterWidth;
    private int adapterHeight;
    private boolean useOriginal;
    private boolean preview;
    private boolean singleClip;
    private boolean autoPlay;
    private boolean fromEditor;
    private boolean fullScreen;
    private boolean exporting;
    private int mode;
    private int seekPosition;
    private int currentIndex;

    private MediaConfig() {
    }

    /** Width / height of the canvas: the ratio's own, else the custom size, else the adapted media's. */
    public float getRatio() {
        // A null ratio type, or one whose value is not above zero, falls through to the sizes
        // below; e.g. with no ratio value and custom 0x0, an adapter size of 1080x1920 gives
        // 0.5625.
        if (ratioType != null && ratioType.value > 0f) return ratioType.value;
        if (customWidth > 0 && customHeight > 0) return (float) customWidth / customHeight;
        if (adapterWidth > 0 && adapterHeight > 0) return (float) adapterWidth / adapterHeight;
        // Reached only when neither the ratio type nor a custom or adapter size gives a ratio; 1,
        // a square, is the last resort.
        if (width > 0 && height > 0) return (float) width / height;
        return 1f;
    }

    public boolean isLandscape() {
        // A square canvas, ratio exactly 1, counts as not landscape, which matches isFixedWidth.
        return getRatio() > 1f;
    }

    /** Whether the export width is the resolution's side (portrait and square canvases). */
    public boolean isFixedWidth() {
        return getRatio() <= 1f;
    }

    /**
     * The output size {width, height}: the canvas size when asked for and set, else the export
     * size, whose short side is the resolution's and whose long side follows the ratio, rounded up
     * to even for the encoder.
     */
    public int[] getSize(boolean canvas) {
        // Once width and height are set, as build() always does, canvas=true returns them
        // unchanged even if the ratio or resolution changed afterwards; canvas=false always
        // recomputes.
        if (canvas && width > 0 && height > 0) return new int[]{width, height};
        float ratio = getRatio();
        int side = resolutionType.getWidth();
        // The long side is side times the ratio when it is above 1, else times its inverse; e.g.
        // if the resolution's width is 720, ratio 0.5 gives 720 * 2 = 1440 and returns {720,
        // 1440}, ratio 2 returns {1440, 720}, and ratio 1 returns {720, 720}.
        int other = (int) Math.ceil(side * (ratio > 1f ? ratio : 1f / ratio));
        // An odd length goes up by one, e.g. 1081 becomes 1082; only the computed side is
        // adjusted, and the resolution's own side is used as it is.
        if (other % 2 == 1) other++;
        return isFixedWidth() ? new int[]{side, other} : new int[]{other, side};
    }

    public RatioType getRatioType() {
        return ratioType;
    }

    public void setRatioType(RatioType ratioType) {
        this.ratioType = ratioType;
    }

    public ResolutionType getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(ResolutionType resolutionType) {
        this.resolutionType = resolutionType;
    }

    public FrameType getFrameType() {
        return frameType;
    }

    public void setFrameType(FrameType frameType) {
        this.frameType = frameType;
    }

    public int getBitrateType() {
        return bitrateType;
    }

    public void setBitrateType(int bitrateType) {
        this.bitrateType = bitrateType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getProjectId() {
        return projectId;
    }

    public boolean isMusicFade() {
        return musicFade;
    }

    public BGInfo getBgInfo() {
        return bgInfo;
    }

    public void setBgInfo(BGInfo bgInfo) {
        this.bgInfo = bgInfo;
    }

    public GlobalParticles getGlobalParticles() {
        return globalParticles;
    }

    public void setGlobalParticles(GlobalParticles globalParticles) {
        this.globalParticles = globalParticles;
    }

    public InnerBorder getInnerBorder() {
        return innerBorder;
    }

    public void setInnerBorder(InnerBorder innerBorder) {
        this.innerBorder = innerBorder;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCustomWidth() {
        return customWidth;
    }

    public int getCustomHeight() {
        return customHeight;
    }

    public void setCustomSize(int customWidth, int customHeight) {
        this.customWidth = customWidth;
        this.customHeight = customHeight;
    }

    public void setAdapterSize(int adapterWidth, int adapterHeight) {
        this.adapterWidth = adapterWidth;
        this.adapterHeight = adapterHeight;
    }

    public boolean isUseOriginal() {
        return useOriginal;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isSingleClip() {
        return singleClip;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isFromEditor() {
        return fromEditor;
    }

    public void setFromEditor(boolean fromEditor) {
        this.fromEditor = fromEditor;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isExporting() {
        return exporting;
    }

    public void setExporting(boolean exporting) {
        this.exporting = exporting;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Where playback starts, in milliseconds of the timeline. */
    public int getSeekPosition() {
        return seekPosition;
    }

    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    /** The clip the preview was on when the config was handed over. */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public static class Builder {

        /**
         * Each Builder owns one config, and build() returns that same instance, so Builder calls
         * made after build() still change it.
         */
        private final MediaConfig config = new MediaConfig();

        public Builder setRatioType(RatioType ratioType) {
            config.ratioType = ratioType;
            return this;
        }

        public Builder setResolution(ResolutionType resolutionType) {
            config.resolutionType = resolutionType;
            return this;
        }

        public Builder setFrameRate(FrameType frameType) {
            config.frameType = frameType;
            return this;
        }

        public Builder setDuration(int duration) {
            config.duration = duration;
            return this;
        }

        public Builder setProjectId(String projectId) {
            config.projectId = projectId;
            return this;
        }

        public Builder setMusicFade(boolean musicFade) {
            config.musicFade = musicFade;
            return this;
        }

        public Builder setBgInfo(BGInfo bgInfo) {
            config.bgInfo = bgInfo;
            return this;
        }

        /** Plays the clips' source files instead of their edits. */
        public Builder setShowOrigin(boolean showOrigin) {
            config.useOriginal = showOrigin;
            return this;
        }

        public Builder setPreview(boolean preview) {
            config.preview = preview;
            return this;
        }

        public Builder setSingleClip(boolean singleClip) {
            config.singleClip = singleClip;
            return this;
        }

        /** The config, its canvas sized for export at the chosen ratio and resolution. */
        public MediaConfig build() {
            // The canvas size is computed here, so setRatioType and setResolution must come before
            // build(); later setters on the config do not resize it.
            int[] size = config.getSize(false);
            config.width = size[0];
            config.height = size[1];
            return config;
        }
    }

    protected MediaConfig(Parcel in) {
        int ratio = in.readInt();
        // -1 marks a null ratio type written by writeToParcel; every other value is an ordinal, so
        // the enum order must be the same at both ends.
        ratioType = ratio < 0 ? null : RatioType.values()[ratio];
        resolutionType = ResolutionType.values()[in.readInt()];
        frameType = FrameType.values()[in.readInt()];
        bitrateType = in.readInt();
        duration = in.readInt();
        projectId = in.readString();
        musicFade = in.readInt() != 0;
        bgInfo = (BGInfo) in.readSerializable();
        String particles = in.readString();
        // A name that is no longer registered falls back to NONE; a null name restores null.
        globalParticles = particles == null ? null
                : GlobalParticles.getParticleMap().getOrDefault(particles, GlobalParticles.NONE);
        // An unknown border id falls back to the default border.
        innerBorder = InnerBorder.load().getOrDefault(in.readInt(), InnerBorder.getDefault());
        width = in.readInt();
        height = in.readInt();
        customWidth = in.readInt();
        customHeight = in.readInt();
        adapterWidth = in.readInt();
        adapterHeight = in.readInt();
        useOriginal = in.readInt() != 0;
        preview = in.readInt() != 0;
        singleClip = in.readInt() != 0;
        autoPlay = in.readInt() != 0;
        fromEditor = in.readInt() != 0;
        fullScreen = in.readInt() != 0;
        exporting = in.readInt() != 0;
        mode = in.readInt();
        seekPosition = in.readInt();
        currentIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has a matching read at the same position in the Parcel constructor; a
        // new field has to be added to both at the same place.
        dest.writeInt(ratioType == null ? -1 : ratioType.ordinal());
        dest.writeInt(resolutionType.ordinal());
        dest.writeInt(frameType.ordinal());
        dest.writeInt(bitrateType);
        dest.writeInt(duration);
        dest.writeString(projectId);
        dest.writeInt(musicFade ? 1 : 0);
        dest.writeSerializable(bgInfo);
        // Particles and borders are registered by name and id, so only those travel.
        dest.writeString(globalParticles == null ? null : globalParticles.getName());
        // A null border is written as the default's id, so it always comes back as the default,
        // never as null.
        dest.writeInt(innerBorder == null ? InnerBorder.getDefault().getId() : innerBorder.getId());
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(customWidth);
        dest.writeInt(customHeight);
        dest.writeInt(adapterWidth);
        dest.writeInt(adapterHeight);
        dest.writeInt(useOriginal ? 1 : 0);
        dest.writeInt(preview ? 1 : 0);
        dest.writeInt(singleClip ? 1 : 0);
        dest.writeInt(autoPlay ? 1 : 0);
        dest.writeInt(fromEditor ? 1 : 0);
        dest.writeInt(fullScreen ? 1 : 0);
        dest.writeInt(exporting ? 1 : 0);
        dest.writeInt(mode);
        dest.writeInt(seekPosition);
        dest.writeInt(currentIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this CREATOR field to rebuild a MediaConfig from a Parcel, through the
     * protected constructor.
     */
    public static final Creator<MediaConfig> CREATOR = new Creator<MediaConfig>() {
        @Override
        public MediaConfig createFromParcel(Parcel in) {
            return new MediaConfig(in);
        }

        @Override
        public MediaConfig[] newArray(int size) {
            return new MediaConfig[size];
        }
    };
}
