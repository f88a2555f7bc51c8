/*
 * Extension functions that let download and list code handle a GlobalParticles like any other
 * resource. Each one reads the effect's fields and returns a value.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import config.ResourceUrlConfig

/**
 * Where a particle effect's files are: an effect of the app is local; an online one is one PAG
 * file downloaded from downPath to savePath, its icon at onlineIconPath (else under the resource
 * base at onlineIconOffset). Lists pair by index, as the downloader takes them.
 */
fun GlobalParticles.isLocal(): Boolean = !isOnline

fun GlobalParticles.getDownloadTag(): String = "particle" + index

/**
 * If neither icon field is set, the result is BASE_URL alone.
 */
fun GlobalParticles.getPreview(): String =
    onlineIconPath ?: (ResourceUrlConfig.BASE_URL + (onlineIconOffset ?: ""))

/**
 * Each list holds zero or one entry: a null field gives an empty list.
 */
fun GlobalParticles.getSavePaths(): List<String> = listOfNotNull(savePath)

fun GlobalParticles.getUrls(): List<String> = listOfNotNull(downPath)
