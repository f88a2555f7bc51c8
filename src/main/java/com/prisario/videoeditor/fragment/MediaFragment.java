/*
 * Sets up the media list as a four-column grid once the fragment's view is ready. A
 * SectionedSpanSizeLookup, built from the adapter and grid manager fields, is attached to the grid
 * so each position can be given its own span width. When the host is a SelectClipActivity, that
 * activity is told before the lookup and adapter are attached to the list.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.adapter.MediaRecyclerAdapter;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentMediaLayoutBinding;
import com.prisario.videoeditor.view.selection.SectionedSpanSizeLookup;

public class MediaFragment extends ViewBindingFragment<FragmentMediaLayoutBinding> {
    private GridLayoutManager layoutManager;
    private MediaRecyclerAdapter adapter;
    /** The list MediaFragment_ViewBinding binds. */
    RecyclerView mMediaRecycler;

    @Override
    protected void onViewReady(View view, LayoutInflater inflate, Bundle bundle) {
        // Four spans per row, so an item whose lookup span size is 4 takes a whole row and one of
        // size 1 takes a quarter.
        layoutManager = new GridLayoutManager(getContext(), 4);
        // Hosts other than SelectClipActivity get no callback. The grid is still configured the
        // same way.
        if (getActivity() instanceof SelectClipActivity) {
            ((SelectClipActivity) getActivity()).onMediaFragmentCreated();
        }
        // The lookup keeps references to the adapter and grid manager fields as they are at this
        // point.
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(adapter, layoutManager);
        layoutManager.setSpanSizeLookup(lookup);
        getBinding().mediaRecycler.setLayoutManager(layoutManager);
        getBinding().mediaRecycler.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @NonNull
    @Override
    public FragmentMediaLayoutBinding createBinding(@NonNull LayoutInflater inflater) {
        // Inflated without a parent view.
        return FragmentMediaLayoutBinding.inflate(inflater);
    }
}
