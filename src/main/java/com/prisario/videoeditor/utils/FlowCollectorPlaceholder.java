/*
 * Declares an empty final generic class that implements f_2 and adds no members.
 */
package com.prisario.videoeditor.utils;

import kotlinx.coroutines.flow.f_2;

public final class FlowCollectorPlaceholder<T> implements f_2 {
}
