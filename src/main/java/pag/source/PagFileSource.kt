package pag.source

import java.util.Arrays
import org.libpag.PAGFile
import config.AppConfig
import pag.cache.PagFileCache

class PagFileSource : PagFileCache() {
    /**
     * Until a list is assigned, each read loads the file again and returns a fixed-size single-element list.
     */
    override var pagFiles: MutableList<PAGFile>? = null
        get() = field ?: Arrays.asList(loadPagFile())
        set(value) {
            // Assigning stores the given list as it is.
            field = value
        }

    /**
     * The path is resolved against AppConfig.resourceDir at every call.
     */
    fun loadPagFile(): PAGFile = PAGFile.Load(AppConfig.resourceDir + "/916.pag")
}
