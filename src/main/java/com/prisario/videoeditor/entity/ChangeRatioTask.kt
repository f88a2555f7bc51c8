/*
 * Rebuilds per-item canvas content after a ratio change. Each non-video item in
 * MediaDataRepository.dataOperate gets an async job that redraws its bitmap with the current ratio
 * and background settings. While those jobs run, the calling coroutine assigns dynamic effect
 * frame lists by group position. Bitmap jobs are awaited last.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.PreTreatmentParams
import com.prisario.mediasdk.module.entity.RatioType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import config.AppConfig
import action.ActionItem

//重新处理画布下的特效
internal suspend fun changeRatioTask(ratioType: RatioType, scope: CoroutineScope): List<Unit>{

    // Holds one job per image item; video items add nothing, so the list may be empty.
    val taskList = ArrayList<Deferred<Unit>>()
    //图片预处理
    for (index in 0 until MediaDataRepository.dataOperate!!.size){
        if (!MediaDataRepository.dataOperate!![index]!!.isVideo) taskList.add(
            scope.async {
                MediaDataRepository.dataOperate!![index]!!.bitmap = MediaDataRepository.preTreatment!!.createBitmap(
                    PreTreatmentParams.Builder().setRatio(AppConfig.currentRatio)
                        .setPath(MediaDataRepository.dataOperate!![index]!!.path)
                        .setRotation(MediaDataRepository.dataOperate!![index]!!.rotation)
                        .setIndex(index).setCustomPath(MediaDataRepository.currentBackgroundInfo!!.customPath)
                        .setBackgroundType(MediaDataRepository.currentBackgroundInfo!!.backgrondType)
                        .setColorValue(
                            MediaDataRepository.currentBackgroundInfo!!.colorValue
                        )
                        .setBlurLevel(
                            MediaDataRepository.currentBackgroundInfo!!.blurLevel
                        )
                        .setVideo(MediaDataRepository.dataOperate!![index]!!.isVideo)
                        .build()
                )
            }
        )
    }
    //gif特效预处理
    MediaDataRepository.preTreatment!!.getDynamicEffectKeys(ratioType)?.also { effectPos ->
        MediaDataRepository.preTrementGif()
        for (index in 0 until MediaDataRepository.dataOperate!!.size){
            // The group position is index modulo getGroupSize(); e.g. with group size 3 and 2 key
            // lists, index 5 maps to 2 and is skipped.
            if(index % MediaDataRepository.preTreatment!!.getGroupSize() >= effectPos.size) continue
            val posList = effectPos[index % MediaDataRepository.preTreatment!!.getGroupSize()]!!
            if (posList.isEmpty()) continue
            val dynamicBitmap = ArrayList<java.util.ArrayList<ActionItem>>(posList.size)
            // Only positions that have frames in dynamicMimaps are kept, each as a new ArrayList,
            // so posMax must not be null.
            posList.forEach { posMax ->
                if (MediaDataRepository.dynamicMimaps!![posMax!!] != null){
                    dynamicBitmap.add(ArrayList(MediaDataRepository.dynamicMimaps!![posMax]!!))
                }
            }
            // Items skipped above keep their previous dynamicMitmaps.
            MediaDataRepository.dataOperate!![index]!!.dynamicMitmaps = dynamicBitmap
        }
    }

    // Suspends until every bitmap job finishes; a failure in any job is rethrown here.
    return taskList.awaitAll()
}
