/*
 * Lists recently used music saved under the "save_local_recent_music" preference, filters it by a
 * search keyword, and posts a SelectMusicEvent when a row is tapped. onViewReady builds the list
 * and calls load(). onResult then takes the list returned by loadInBackground and hands it to the
 * adapter, which keeps the full list and a filtered copy rebuilt on every item or keyword change.
 * The empty view is removed while loading and set again in onResult. A separate row toggles the
 * videos' original audio by posting OriginalAudioEvent. The tip text shown in that row is also
 * what onClick reads to decide which value to send.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.SelectMusicEvent;
import com.prisario.videoeditor.Event.OriginalAudioEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentMusicRecentBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.utils.AppBarLayoutNoEmptyScrollBehavior;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.FormatIndex;
import com.prisario.videoeditor.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

public class RecentMusicFragment extends ViewBindingFragment<FragmentMusicRecentBinding> implements
        EditMusicFragment.SearchInterface, View.OnClickListener {

    private RecentMusicAdapter adapter;


    /**
     * isOpen false shows the volume-on icon with the "recover" tip, and true shows volume-off with
     * the "remove" tip. onClick compares against that tip text, so this also sets what the next
     * tap posts.
     */
    public void updateVoiceIcon(boolean isOpen) {
        if (!isOpen) {
            getBinding().ivCloseMusic.setImageResource(R.drawable.vector_volume_on);
            getBinding().tvCloseTip.setText(getString(R.string.recover_voice_close));
        } else {
            getBinding().ivCloseMusic.setImageResource(R.drawable.vector_volume_off);
            getBinding().tvCloseTip.setText(getString(R.string.remove_voice_close));
        }
    }

    @Override
    protected Object loadInBackground() {
        // Detaches the empty view so the empty message does not show before any items are set.
        // onResult reattaches it.
        getBinding().recyclerview.setEmptyView(null);
        List<MediaEntity> list = SharedPreferencesUtil.getDataList("save_local_recent_music", MediaEntity.class);
        ArrayList<MediaEntity> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MediaEntity m = list.get(i);
            // Null entries and entries whose file no longer exists are dropped, e.g. three saved
            // tracks with one deleted file give two rows.
            if (m != null && new File(m.path).exists()) {
                newList.add(m);
            }
        }
        return newList;
    }

    @Override
    public void search(String keyword) {
        // Calls made before onViewReady creates the adapter are ignored.
        if (adapter != null) {
            adapter.setKeyword(keyword);
        }
    }

    @Override
    protected void onViewReady(View layoutView, LayoutInflater inflate, Bundle savedInstanceState) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) getBinding().appBarLayout.getLayoutParams();
        layoutParams.setBehavior(new AppBarLayoutNoEmptyScrollBehavior(getBinding().appBarLayout, getBinding().recyclerview));
        getBinding().llCloseOriginalAudio.setOnClickListener(this);
        getBinding().emptyView.setText(R.string.recent_music_empty);
        getBinding().recyclerview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        getBinding().recyclerview.setLayoutManager(linearLayoutManager);
        adapter = new RecentMusicAdapter();
        getBinding().recyclerview.setAdapter(adapter);
        load();
        // The audio toggle row is only made visible when checkExistVideo is true. Otherwise it
        // keeps the layout's own visibility.
        if (MediaDataRepository.INSTANCE.checkExistVideo()) {
            getBinding().llCloseOriginalAudio.setVisibility(View.VISIBLE);
        }
        // Same icon and tip choice as updateVoiceIcon(checkNotSilenceVoice()).
        if (MediaDataRepository.INSTANCE.checkNotSilenceVoice()) {
            getBinding().ivCloseMusic.setImageResource(R.drawable.vector_volume_off);
            getBinding().tvCloseTip.setText(getString(R.string.remove_voice_close));
        } else {
            getBinding().ivCloseMusic.setImageResource(R.drawable.vector_volume_on);
            getBinding().tvCloseTip.setText(getString(R.string.recover_voice_close));
        }
    }

    @Override
    protected void onResult(Object result) {
        // Expects the list built by loadInBackground. Setting the items also applies the current
        // keyword.
        adapter.setItems((List<MediaEntity>) result);
        getBinding().recyclerview.setEmptyView(getBinding().emptyView);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_close_orginal_audio) {
            // The tip currently showing "recover" posts false, and any other tip text posts true.
            if (getBinding().tvCloseTip.getText().toString().equals(getString(R.string.recover_voice_close))) {
                AppBus.getInstance().post(new OriginalAudioEvent(false));
            } else {
                AppBus.getInstance().post(new OriginalAudioEvent(true));
            }
        }
    }

    @NonNull
    @Override
    public FragmentMusicRecentBinding createBinding(@NonNull LayoutInflater inflater) {
        return FragmentMusicRecentBinding.inflate(inflater);
    }

    private class RecentMusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MediaEntity entity;
        private TextView titleView;
        private TextView durationView;

        public RecentMusicViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_music_name);
            durationView = itemView.findViewById(R.id.tv_music_duration);
            itemView.findViewById(R.id.iv_copy_right).setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        public void bind(MediaEntity entity) {
            this.entity = entity;
            // Highlights the current adapter keyword inside the title, using the theme color.
            titleView.setText(FormatIndex.highlight(entity.title, adapter.keyword, ContextCompat.getColor(getBaseActivity(), R.color.activity_theme)));
            long duration = entity.duration;
            // 60 * 60 * 1000 = 3,600,000 ms. Tracks of an hour or longer use a pattern with hours,
            // and shorter ones show minutes and seconds only.
            if (duration >= 60 * 60 * 1000L) {
                durationView.setText(TimeUtils.formatTime(duration, "HH:mm:ss"));
            } else {
                durationView.setText(TimeUtils.formatTime(duration, "mm:ss"));
            }
        }

        @Override
        public void onClick(View view) {
            // Posts the entity from the most recent bind, so a recycled row sends whatever it
            // currently shows.
            AppBus.getInstance().post(new SelectMusicEvent(entity));
        }
    }

    private class RecentMusicAdapter extends RecyclerView.Adapter<RecentMusicViewHolder> {
        /**
         * items is the full list from setItems, and filteredItems is what the rows show.
         * filteredItems is rebuilt only by applyFilter.
         */
        private List<MediaEntity> items;
        private List<MediaEntity> filteredItems = new ArrayList<>();
        private String keyword = "";
        /**
         * Initialised when the adapter is constructed, so the base activity must already be
         * available at that point.
         */
        private LayoutInflater inflater = getBaseActivity().getLayoutInflater();

        /**
         * An empty keyword copies all items and sets the recent-empty message. Otherwise it keeps
         * titles that contain the keyword ignoring case, e.g. "rock" matches "Soft Rock Mix", and
         * switches the empty message to not found. Titles that ListUtils.isEmpty rejects are
         * skipped.
         */
        public void applyFilter() {
            filteredItems.clear();
            // Before setItems is called, items is null and the list stays empty.
            if (items != null) {
                if (TextUtils.isEmpty(keyword)) {
                    getBinding().emptyView.setText(R.string.recent_music_empty);
                    filteredItems.addAll(items);
                } else {
                    getBinding().emptyView.setText(R.string.search_not_found);
                    for (MediaEntity entity : items) {
                        if (!ListUtils.isEmpty(entity.title) && entity.title.toLowerCase().contains(keyword.toLowerCase())) {
                            filteredItems.add(entity);
                        }
                    }
                }
            }
            // A full refresh, since filtering can add or remove any row.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecentMusicViewHolder holder, int position) {
            holder.bind(filteredItems.get(position));
        }

        @NonNull
        @Override
        public RecentMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecentMusicViewHolder(inflater.inflate(R.layout.item_music, parent, false));
        }

        @Override
        public int getItemCount() {
            return filteredItems == null ? 0 : filteredItems.size();
        }

        public void setItems(List<MediaEntity> items) {
            this.items = items;
            applyFilter();
        }

        public void setKeyword(String keyword) {
            // The same keyword again causes no rebuild.
            if (!this.keyword.equals(keyword)) {
                this.keyword = keyword;
                applyFilter();
            }
        }
    }
}
