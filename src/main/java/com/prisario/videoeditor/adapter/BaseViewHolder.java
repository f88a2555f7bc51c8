/*
 * Abstract holder for BaseAdapter rows that keeps the activity passed in by the adapter's factory;
 * subclasses fill views in bindItem and refresh per-position state in updateState, which
 * BaseAdapter calls on payload rebinds.
 */
package com.prisario.videoeditor.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected AppCompatActivity activity;

    public BaseViewHolder(@NonNull View itemView, AppCompatActivity activity) {
        super(itemView);
        this.activity = activity;
    }

    public abstract void bindItem(int position, Object item);

    public abstract void updateState(int position);
}
