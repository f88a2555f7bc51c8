/*
 * Carries the inputs of one pre-treatment job as read-only values filled in by the nested Builder;
 * the private constructor leaves the Builder as the only way to make one. Fields a caller never
 * sets keep Java defaults: a null ratio, path and custom path, 0 for the numbers and false for
 * video, so background type 0 is what an unset builder requests.
 */
package com.prisario.mediasdk.module.entity;

/**
 * What the photo pre-treatment needs to draw clip number index onto the canvas: the picture and
 * its rotation, the canvas ratio, and the background (type, colour, blur level or custom picture)
 * as in {@link BGInfo}.
 */
public class PreTreatmentParams {

    private RatioType ratio;
    private String path;
    private int rotation;
    private int index;
    private String customPath;
    private int backgroundType;
    private int colorValue;
    private int blurLevel;
    private boolean video;

    private PreTreatmentParams() {
    }

    public RatioType getRatio() {
        return ratio;
    }

    public String getPath() {
        return path;
    }

    public int getRotation() {
        return rotation;
    }

    public int getIndex() {
        return index;
    }

    public String getCustomPath() {
        return customPath;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public int getColorValue() {
        return colorValue;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public boolean isVideo() {
        return video;
    }

    public static class Builder {

        /**
         * One instance per builder, filled in place by each setter.
         */
        private final PreTreatmentParams params = new PreTreatmentParams();

        public Builder setRatio(RatioType ratio) {
            params.ratio = ratio;
            return this;
        }

        public Builder setPath(String path) {
            params.path = path;
            return this;
        }

        public Builder setRotation(int rotation) {
            params.rotation = rotation;
            return this;
        }

        public Builder setIndex(int index) {
            params.index = index;
            return this;
        }

        public Builder setCustomPath(String customPath) {
            params.customPath = customPath;
            return this;
        }

        public Builder setBackgroundType(int backgroundType) {
            params.backgroundType = backgroundType;
            return this;
        }

        public Builder setColorValue(int colorValue) {
            params.colorValue = colorValue;
            return this;
        }

        public Builder setBlurLevel(int blurLevel) {
            params.blurLevel = blurLevel;
            return this;
        }

        public Builder setVideo(boolean video) {
            params.video = video;
            return this;
        }

        public PreTreatmentParams build() {
            // Returns the same object each time without copying or checking, so setters called
            // after build still change the params already handed out; use a new Builder for each
            // job.
            return params;
        }
    }
}
