/*
 * Base for RecyclerView adapters whose rows are BaseViewHolder instances tied to an
 * AppCompatActivity. Subclasses supply a layout id and a holder factory per view type. This class
 * inflates the layout into the parent and sends payload rebinds to the holder's updateState
 * instead of doing a full bind.
 */
package com.prisario.videoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected AppCompatActivity activity;

    public abstract int getLayoutId(int viewType);

    public abstract BaseViewHolder createViewHolder(View itemView, int viewType);

    public BaseAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind, which reaches the subclass's two-argument
        // onBindViewHolder through the superclass. Any payload at all, whatever its value, only
        // refreshes state for that position.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateState(position);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(activity).inflate(getLayoutId(viewType), parent, false), viewType);
    }
}
