/*
 * Fills the repository's opening and ending credits from the slideshow theme's PAG files on the IO
 * dispatcher, suspending the caller until both files are loaded, unless an opening credit is
 * already set.
 */
package com.prisario.videoeditor.entity

import com.prisario.mediasdk.module.entity.MediaItemOpenCredit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke
import org.libpag.PAGFile

internal suspend fun CoroutineScope.loadSlideCredits(slideEntity: SlideshowEntity){
    // Credits are loaded only once
    if (MediaDataRepository.openCredit == null) {
        Dispatchers.IO {
            // If the theme has no credit type, both credits stay null, so the next call tries
            // again.
            slideEntity.getThemeEnum().mOpenCreditsType?.let { openCreditsType ->
                MediaDataRepository.openCredit = MediaItemOpenCredit(
                    PAGFile.Load(openCreditsType.openSavePath), openCreditsType.openDuration
                )
                // The guard checks only openCredit, so endCredit is set only together with it.
                MediaDataRepository.endCredit = MediaItemOpenCredit(
                    PAGFile.Load(openCreditsType.endSavePath), openCreditsType.endDuration
                )
            }
        }
    }
}
