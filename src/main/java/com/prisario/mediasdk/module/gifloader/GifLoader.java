/*
 * Decodes a GIF through the native gifloader library into ARGB_8888 bitmaps, each paired with its
 * cumulative display time. loadFrames opens a native handle and stores it in gifHandle, then reads
 * the width, height and frame count, and calls updateFrame once per frame. Any -1 result returns
 * an empty list.
 */
package com.prisario.mediasdk.module.gifloader;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import action.ActionItem;

public class GifLoader {

    static {
        // The native methods below cannot be called until this library loads, which happens at
        // class initialization.
        System.loadLibrary("gifloader");
    }

    private long gifHandle; // 当前加载的gif
    // 加载gif文件
    public native long nativeLoadGif(String gifPath);

    // 获取宽
    public native int getWidth(long gifHandle);
    // 获取高
    public native int getHeight(long gifHandle);
    // 获取帧数
    public native int getGifCount(long gifHandle);
    // 更新数据
    public native int updateFrame(long gifHandle, Bitmap bitmap);


    /**
     * 加载gif、将所有帧加载到actionItem中
     */
    public List<ActionItem> loadFrames(String gifPath) {
        gifHandle = nativeLoadGif(gifPath);
        if (gifHandle == -1) {
            return Collections.emptyList(); // gif加载失败
        }
        int width = getWidth(gifHandle);
        if (width == -1) {
            return Collections.emptyList(); // 宽获取失败
        }
        int height = getHeight(gifHandle);
        if (height == -1) {
            return Collections.emptyList(); // 高获取失败
        }
        int gifCount = getGifCount(gifHandle);
        if (gifCount == -1) {
            return Collections.emptyList(); // 帧数获取失败
        }
        List<ActionItem> actionItems = new ArrayList<>();
        // Running total: frame delays of 100, 100 and 50 give times 100, 200 and 250.
        int updateTime = 0;
        for (int i = 0; i < gifCount; i++) {
            // A new bitmap per frame, since each ActionItem keeps its own.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // 更新此次帧的位图、返回本帧延时时间
            int waitTime = updateFrame(gifHandle, bitmap);
            // 叠加延时
            updateTime = updateTime + waitTime;
            actionItems.add(new ActionItem(updateTime, bitmap));
        }
        return actionItems;
    }

}
