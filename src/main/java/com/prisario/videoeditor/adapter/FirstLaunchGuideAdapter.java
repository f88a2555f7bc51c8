/*
 * Pages a first-launch guide built from three pairs of a summary string and an image, each shown
 * by GuidePageViewHolder. getItemViewType returns 1 only for position 2, and only when exactly
 * four items exist. That type gets its own layout and a LastGuideViewHolder, while type 0 uses the
 * regular page layout. addLastGuide grows the list from three to four items once, appending a copy
 * of the third pair. The start button on a regular page casts the hosting activity to
 * FirstLaunchGuideActivity and calls finishGuide.
 */
package com.prisario.videoeditor.adapter;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.videoeditor.activity.FirstLaunchGuideActivity;
import com.prisario.videoeditor.view.RoundRectIndicatorView;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

import common.WindowUtils;

public class FirstLaunchGuideAdapter extends BaseAdapter {

    /**
     * In each Pair, first is a string resource for the summary and second is a drawable resource
     * for the image.
     */
    private final List<Pair<Integer, Integer>> guides = new ArrayList<>();

    public FirstLaunchGuideAdapter(AppCompatActivity activity) {
        super(activity);
        guides.add(new Pair<>(R.string.guide_summary_01, R.drawable.first_launch_guide_01));
        guides.add(new Pair<>(R.string.guide_summary_02, R.drawable.first_launch_guide_02));
        guides.add(new Pair<>(R.string.guide_summary_03, R.drawable.first_launch_guide_03));
    }

    @Override
    public int getLayoutId(int viewType) {
        // Type 1 comes only from getItemViewType, for the special page that exists after
        // addLastGuide.
        if (viewType == 1) {
            return R.layout.item_first_launch_guide_2;
        }
        return R.layout.item_first_launch_guide_1;
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        if (viewType == 1) {
            return new LastGuideViewHolder(view, activity);
        }
        return new GuidePageViewHolder(view, activity);
    }

    public void addLastGuide() {
        // The count check makes this a one-time step: a second call sees four items and does
        // nothing.
        if (getItemCount() == 3) {
            guides.add(new Pair<>(R.string.guide_summary_03, R.drawable.first_launch_guide_03));
            notifyItemInserted(2);
        }
    }

    @Override
    public int getItemCount() {
        return guides.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with four items, positions 0, 1 and 3 are type 0 and position 2 is type 1. With
        // three items, every position is type 0.
        if (getItemCount() == 4 && position == 2) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Passes the Pair as an Object. GuidePageViewHolder casts it back, and LastGuideViewHolder
        // ignores it.
        holder.bindItem(position, guides.get(position));
    }

    class GuidePageViewHolder extends BaseViewHolder {
        private final TextView summary;
        private final ImageView image;
        private final RoundRectIndicatorView indicator;
        private final TextView startButton;
        private final NativeAdsContainer adsContainer;
        private Pair<Integer, Integer> currentGuide;


        public GuidePageViewHolder(@NonNull View itemView, AppCompatActivity activity) {
            super(itemView, activity);
            WindowUtils.applyStatusBarHeight(itemView.findViewById(R.id.statusBar));
            summary = itemView.findViewById(R.id.guide_summary);
            image = itemView.findViewById(R.id.guide_image);
            indicator = itemView.findViewById(R.id.pager_indicator);
            // Unselected dots get a fixed ARGB value, and the selected dot uses colorPrimary from
            // the activity's resources.
            indicator.setDefaultColor(0x4D000000);
            indicator.setSelectColor(ResourcesCompat.getColor(this.activity.getResources(), R.color.colorPrimary, null));
            indicator.setCount(3);
            startButton = itemView.findViewById(R.id.start_btn);
            // Looking up start_btn on startButton returns that same view when the ids match, and
            // the finish action is then registered on it.
            startButton.findViewById(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FirstLaunchGuideActivity) GuidePageViewHolder.this.activity).finishGuide();
                }
            });
            adsContainer = itemView.findViewById(R.id.native_ads_container);
            adsContainer.setOnNativeViewChangedListener(new NativeAdsContainer.OnNativeViewChangedListener() {
                @Override
                public void onNativeViewChanged(@Nullable NativeAdView nativeAdView) {
                }
            });
        }

        @Override
        public void bindItem(int position, Object item) {
            // Unchecked cast. onBindViewHolder passes only entries from guides, and those are all
            // Pair<Integer, Integer>.
            currentGuide = (Pair<Integer, Integer>) item;
            summary.setText(currentGuide.first);
            image.setImageResource(currentGuide.second);
            // Pages 0 and 1 show "next" and any later page shows "start". updateState repeats the
            // same choice, so the label stays right when only the state is refreshed.
            if (position == 0) {
                startButton.setText(R.string.next);
            } else if (position == 1) {
                startButton.setText(R.string.next);
            } else {
                startButton.setText(R.string.start);
            }
            updateState(position);
        }

        @Override
        public void updateState(int position) {
            indicator.setCount(3);
            // Clamps the dot index to 2, so a page at position 3 still highlights the last of the
            // three dots. Example: position 3 gives dot 2, and position 1 gives dot 1.
            if (position >= 2) {
                indicator.setCurrentPosition(2);
            } else {
                indicator.setCurrentPosition(position);
            }
            if (position == 0) {
                startButton.setText(R.string.next);
            } else if (position == 1) {
                startButton.setText(R.string.next);
            } else {
                startButton.setText(R.string.start);
            }
        }
    }

    class LastGuideViewHolder extends BaseViewHolder implements View.OnClickListener {

        public LastGuideViewHolder(@NonNull View itemView, AppCompatActivity activity) {
            super(itemView, activity);
            WindowUtils.applyStatusBarHeight(itemView.findViewById(R.id.statusBar));
        }

        @Override
        public void bindItem(int position, Object item) {

        }

        @Override
        public void updateState(int position) {

        }

        @Override
        public void onClick(View v) {
            // Finishes only once the list holds four entries, which happens after addLastGuide has
            // run.
            if (guides.size() >= 4) {
                ((FirstLaunchGuideActivity) activity).finishGuide();
            }
        }
    }
}
