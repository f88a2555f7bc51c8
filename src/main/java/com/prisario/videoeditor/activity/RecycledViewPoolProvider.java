/*
 * Declares one accessor that supplies a RecyclerView.RecycledViewPool to whoever implements it.
 */
package com.prisario.videoeditor.activity;

import androidx.recyclerview.widget.RecyclerView;

public interface RecycledViewPoolProvider {
    RecyclerView.RecycledViewPool getRecycledViewPool();
}
