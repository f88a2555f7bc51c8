/*
 * Holds one read-only map in the companion object, read as ThemeNames.nameMap without creating an
 * instance.
 */
package themes

/**
 * Theme names a project may have been saved under, each mapped to the name its theme is
 * registered under now; ThemeTypeConverter reads a stored name that matches no theme through it.
 * No renamed theme is known in this version, so the map is empty and such a name reads as NONE.
 */
class ThemeNames {
    companion object {
        val nameMap: Map<String, String> = emptyMap()
    }
}
