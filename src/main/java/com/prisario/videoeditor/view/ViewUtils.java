package com.prisario.videoeditor.view;

/**
 * Final with no members; it holds nothing.
 */
public final class ViewUtils {
}
