/*
 * Exposes a single PAG file loaded from the resource path, with all other behaviour inherited from
 * the base source.
 */
package app.pag.transition;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.libpag.PAGFile;

import config.AppConfig;

public final class Pag916Source extends source.BasePagSource {

    @Override
    public List<PAGFile> getPagFiles() {
        return CollectionsKt.listOf(PAGFile.Load(AppConfig.resourcePath + "/916.pag"));
    }
}
