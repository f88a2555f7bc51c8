/*
 * Wraps native FFmpeg routines that merge audio and trim video, and loads both native libraries on
 * first use. The public methods store the caller's callback in one shared field. They then run the
 * native call on the IO dispatcher from GlobalScope and report finish through that field. progress
 * and error forward to the same field. With only one field, a task started before the previous one
 * ends takes over that task's later reports. ondestroy stops further reports.
 */
package com.prisario.mediasdk.module.ffmpeg

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FFmpegMediaTool {
    var callback: Callback? = null

    init {
        System.loadLibrary("ffmpeg")
        System.loadLibrary("ffmpeg-util")
    }

    fun cancelTask() {
        cancelNative()
    }

    private external fun cancelNative()

    /**
     * 音频合并
     * outPath 输出路径
     * inputPaths 输入列表
     */
    external fun audioMurgeNative(
        outPath: String,
        inputPaths: Array<String>,
        start: Int,
        end: Int,
        call: Callback
    )

    /**
     * 音频合并
     * outPath 输出路径
     * inputPaths 输入列表
     */
    fun audioMurge(
        outPath: String,
        inputPaths: Array<String>,
        start: Int,
        end: Int,
        call: Callback
    ) {
        // An inverted range is rejected at once through the given callback, leaving the stored one
        // and any running task untouched.
        if (start > end) {
            call.error("start > end")
            return
        }

        this.callback = call
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                audioMurgeNative(outPath,inputPaths,start,end,call)
            }
            // withContext waits for the native call to return, and the field is read only then, so
            // nothing is reported if ondestroy ran meanwhile.
            this@FFmpegMediaTool.callback?.finish()
        }

    }

    /**
     * 截取
     * inputPath 输入路径
     * outPath 输出路径
     * start 开始时间
     * end 结束时间
     */
    external fun videoTrimNative(
        inputPath: String,
        outPath: String,
        start: Int,
        end: Int
    )

    /**
     * 截取
     * inputPath 输入路径
     * outPath 输出路径
     * start 开始时间
     * end 结束时间
     */
    fun videoTrim(
        inputPath: String,
        outPath: String,
        start: Int,
        end: Int,
        call: Callback
    ) {
        this.callback = call
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                videoTrimNative(inputPath, outPath,start,end)
            }
            this@FFmpegMediaTool.callback?.finish()
        }

    }

    fun ondestroy(){
        callback = null
    }

    interface Callback{
        //报错
        fun error(msg:String)
        //进度
        fun progress(progress:Int)
        //完成
        fun finish()
    }


    /**
     * Forwards to whichever callback is stored now; does nothing once it is null.
     */
    fun progress(i:Int){
        callback?.progress(i)
    }

    /**
     * Always reports the fixed message "fail".
     */
    fun error(){
        callback?.error("fail")
    }
}
