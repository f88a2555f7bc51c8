package pag.source

import java.util.Arrays
import org.libpag.PAGFile
import config.AppConfig
import pag.cache.PagFileCache

class PagFileSource : PagFileCache() {
    /**
     * Each read loads the file again and returns a fixed-size single-element list.
     */
    override var pagFiles: MutableList<PAGFile>?
        get() = Arrays.asList(loadPagFile())
        set(value) {
            // Assigning replaces the contents of the given list with one freshly loaded file
            // instead of storing it.
            value?.clear()
            value?.add(loadPagFile())
        }

    /**
     * The path is resolved against AppConfig.resourceDir at every call.
     */
    fun loadPagFile(): PAGFile = PAGFile.Load(AppConfig.resourceDir + "/916.pag")
}
