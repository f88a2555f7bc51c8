package source;

import java.util.List;

import org.libpag.PAGFile;

/**
 * Stand-in for the PAG renderer's transition source (PAG can't run here): a source names the PAG
 * files a transition plays; nothing plays them here.
 */
public abstract class BasePagSource {
    public abstract List<PAGFile> getPagFiles();
}
