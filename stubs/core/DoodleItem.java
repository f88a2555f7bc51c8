package core;

/**
 * Stand-in for the Doodle drawing library's doodle interface (renamed in this tree; no registry
 * here serves the library): what its listener gets to set up, the pen size.
 */
public interface DoodleItem {
    /**
     * Only the pen size: the library's doodle interface also sets pen, colour and shape and undoes
     * and saves.
     */
    void setSize(float size);
}
