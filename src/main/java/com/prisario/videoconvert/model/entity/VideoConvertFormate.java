/*
 * Holds the target container format, resolution and frame rate chosen for a video conversion. Each
 * single-argument constructor fills one of the three choices and leaves the other two null, so
 * callers set the rest through setters. The nested enums pair each choice with the value shown to
 * the user and, for resolution and frame rate, a number; ORIGINAL in both carries -1 in place of a
 * real number.
 */
package com.prisario.videoconvert.model.entity;

/**
 * 转换的视频格式
 */
public class VideoConvertFormate {

    private EncodeType encodeType;
    private FrameType frameType;
    private ResolutionType resolutionType;

    /**
     * Holds the same rates as the non-ORIGINAL FrameType values, in the same order, so the two
     * must be changed together.
     */
    public static final int[] FRAME_RATES = {24, 25, 30, 60};

    public VideoConvertFormate() {
    }

    public VideoConvertFormate(EncodeType encodeType) {
        this.encodeType = encodeType;
    }

    public VideoConvertFormate(ResolutionType resolutionType) {
        this.resolutionType = resolutionType;
    }

    public VideoConvertFormate(FrameType frameType) {
        this.frameType = frameType;
    }

    public EncodeType getEncodeType() {
        return encodeType;
    }

    public FrameType getFrameType() {
        return frameType;
    }

    public ResolutionType getResolutionType() {
        return resolutionType;
    }

    public void setEncodeType(EncodeType encodeType) {
        this.encodeType = encodeType;
    }

    public void setFrameType(FrameType frameType) {
        this.frameType = frameType;
    }

    public void setResolutionType(ResolutionType resolutionType) {
        this.resolutionType = resolutionType;
    }

    public enum EncodeType {
        /**
         * Java identifiers cannot start with a digit, so the constant is _3GP while its label
         * stays "3GP".
         */
        MP4("MP4"),MKV("MKV"),WMV("WMV"),FLV("FLV"),AVI("AVI"),MOV("MOV"),_3GP("3GP"),M4V("M4V");
        String formate;

        EncodeType(String formate) {
            this.formate = formate;
        }

        public String getFormate() {
            return formate;
        }
    }

    public enum ResolutionType {
        /**
         * The number is a width, and ORIGINAL's -1 sets it apart from every real size; the label
         * is what getName returns for display.
         */
        ORIGINAL(-1,"Original"),_480(480,"480P"),_720(720,"720P"),_1080(1080,"1080P"),_2K_4K(2048,"2K/4K");
        int width;
        String  name;

        ResolutionType(int width,String name) {
            this.width = width;
            this.name = name;
        }

        public String getName(){
            return name;
        }

        public int getWidth(){
            return width;
        }
    }

    public enum FrameType {
        ORIGINAL(-1),LOW(24),MIDDLE(25),STANDARD(30),HIGH(60);

        int frame;

        FrameType(int frame) {
            this.frame = frame;
        }

        public int getFrame() {
            return frame;
        }

        public String getFrameName(){
            // ORIGINAL yields "-1" here, so a caller that shows this text needs its own label for
            // that case.
            return String.valueOf(frame);
        }
    }
}
