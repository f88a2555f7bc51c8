/*
 * A final class whose body declares no members.
 */
package com.prisario.videoeditor.utils;

public final class SpareUtils {
}
