/*
 * Plain holder of crop size limits; the constructor turns the window minimum of 42 into view
 * pixels, e.g. 84 at density 2.
 */
package com.prisario.videoeditor.view.crop;

/** Size limits of the crop window (view pixels) and of the cropped result (image pixels). */
public class CropImageOptions {
    public float minCropWindowWidth;
    public float minCropWindowHeight;
    public int minCropResultWidth = 40;
    public int minCropResultHeight = 40;
    public int maxCropResultWidth = 99999;
    public int maxCropResultHeight = 99999;

    public CropImageOptions(float density) {
        minCropWindowWidth = 42 * density;
        minCropWindowHeight = 42 * density;
    }
}
