/*
 * Shows the media sets held by the MediaSdkHolder singleton in a vertical RecyclerView and posts a
 * MediaSetSelectedEvent on AppBus when a row is tapped. The themeTag argument is stored by
 * newInstance and read back in handleArguments. When it is true the list comes from getSets(1),
 * otherwise from getSets(0), and refreshMediaSets reloads from the same source later.
 * handleArguments must run before initViews, because the adapter is built around the list it
 * fills. refreshMediaSets does nothing until initViews has created that adapter.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.MediaSetSelectedEvent;
import com.prisario.videoeditor.model.MediaSdkHolder;

import butterknife.BindView;

import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.common.utils.CollectionUtils;
import com.prisario.videoeditor.adapter.AllMediaRecyclerAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaSet;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

public class AllMediaFragment extends BaseFragment {
    @BindView(R.id.fragment_recycler)
    RecyclerView mFragmentRecycler;
    @BindView(R.id.no_data_tip)
    TextView mNoDataTip;

    /**
     * refreshMediaSets replaces this list with a new one rather than changing it in place, so
     * clicks and the adapter both see the latest list.
     */
    private List<MediaSet> mediaSets;
    private AllMediaRecyclerAdapter adapter;
    /**
     * Guards against a reentrant refresh; it is set and cleared within one call, so it only blocks
     * a refresh started from inside another.
     */
    private boolean refreshing;
    private boolean themeTag;

    /**
     * Puts themeTag in the arguments under the "themetag" key, which handleArguments reads back;
     * arguments survive the fragment being re-created.
     */
    public static AllMediaFragment newInstance(boolean themeTag) {
        AllMediaFragment allMediaFragment = new AllMediaFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("themetag", themeTag);
        allMediaFragment.setArguments(arguments);
        return allMediaFragment;
    }

    @Override
    protected void handleArguments(Bundle savedInstanceState) {
        themeTag = getArguments().getBoolean("themetag");
        mediaSets = new ArrayList<>();
        mediaSets.addAll(themeTag ? MediaSdkHolder.getInstance().getSets(1) : MediaSdkHolder.getInstance().getSets(0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_media;
    }


    protected Object getEmptyState() {
        return null;
    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFragmentRecycler.setLayoutManager(layoutManager);
        adapter = new AllMediaRecyclerAdapter(getContext(), mediaSets);
        adapter.setOnItemClickListener(new AllMediaRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the field at click time, so after a refresh the position indexes the same
                // new list the adapter was given.
                MediaSet mediaSet = mediaSets.get(position);
                AppBus.getInstance().post(new MediaSetSelectedEvent(mediaSet));
            }
        });
        if (mFragmentRecycler != null) {
            mFragmentRecycler.setAdapter(adapter);
        }
        // The tip is shown when getSets(0) is null or empty, and only a later refreshMediaSets
        // that brings a non-empty list hides it.
        if (MediaSdkHolder.getInstance().getSets(0) == null || MediaSdkHolder.getInstance().getSets(0).isEmpty()) {
            mNoDataTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResult(Object data) {
        super.onResult(data);
    }

    public void refreshMediaSets(boolean force) {
        if (adapter == null) {
            return;
        }
        if (refreshing) {
            return;
        }
        refreshing = true;
        mediaSets = new ArrayList<>();
        mediaSets.addAll(themeTag ? MediaSdkHolder.getInstance().getSets(1) : MediaSdkHolder.getInstance().getSets(0));
        LogUtils.e("mMediaSets", "AllMediaFragment:"+mediaSets.size()+","+(mFragmentRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)+","+
                (!mFragmentRecycler.isComputingLayout())+",force"+force);
        // Applies the update if any one condition holds: scroll is idle, no layout pass is
        // running, or force is set. For example, while scrolling outside a layout pass it still
        // applies; it is skipped only when the list is mid-layout, not idle, and force is false.
        if (mFragmentRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !mFragmentRecycler.isComputingLayout()||force) {
            // getActivity() is null once the fragment is detached; the resulting exception is
            // caught and printed, so the refresh is dropped instead of crashing.
            try {
                getActivity().runOnUiThread(() -> {
                    adapter.setMediaSets(mediaSets);
                    // Setting the adapter again makes RecyclerView drop its current row views and
                    // bind every row afresh from the new list.
                    mFragmentRecycler.setAdapter(adapter);
                    if (!CollectionUtils.isEmpty(mediaSets)) {
                        mNoDataTip.setVisibility(View.GONE);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        refreshing = false;
    }


}
