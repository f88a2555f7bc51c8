/*
 * An empty final class in the fragment package that declares no members.
 */
package com.prisario.videoeditor.fragment;

public final class FragmentConstants {
}
