/*
 * Shows a five-column grid of bubble backgrounds for the current text sticker and applies the
 * tapped one. Construction inflates the layout and hands a loader to LifecycleTaskRunner, bound to
 * a fragment lifecycle or else the activity's. The loader parses a bundled JSON asset into
 * TextConfig entries, and onBubbleConfigsLoaded stores them and fills the adapter's drawable and
 * preview id arrays. selectedDrawableId is shared by the item, the adapter and every holder to
 * decide which cell is framed. Clicks and refresh both update it, then rebind only the highlight
 * through the "check" payload.
 */
package com.prisario.videoeditor.view.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.TextConfig;
import com.prisario.videoeditor.utils.GsonHolder;
import com.prisario.videoeditor.utils.LifecycleTaskRunner;
import com.prisario.videoeditor.utils.MaterialResources;
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration;
import com.prisario.videoeditor.view.sticker.StickerController;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.TextSticker;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import media.moviestudio.video.maker.R;

import kotlin.jvm.functions.Function0;

import com.prisario.videoeditor.utils.DensityUtils;
import util.StreamUtils;

public class TextBubblePagerItem extends BasePagerItem {

    private StickerController stickerHost;
    private StickerView stickerView;
    private List<TextConfig> bubbleConfigs;
    private BubbleAdapter bubbleAdapter;
    /**
     * Drawable id of the framed cell, compared with each holder's drawableId; it stays 0 until a
     * current sticker has been read.
     */
    private int selectedDrawableId;

    public TextBubblePagerItem(BaseActivity activity, StickerController stickerHost,
                               StickerView stickerView) {
        super(activity);
        this.stickerHost = stickerHost;
        this.stickerView = stickerView;
        // initViews must run first, because initSelection calls notifyChecksChanged on the
        // bubbleAdapter that initViews creates.
        initViews();
        initSelection();
    }

    /**
     * With no current text sticker, the previous selection is kept and no rebind happens.
     */
    private void initSelection() {
        if (stickerView.getCurrentTextSticker() != null) {
            selectedDrawableId = stickerView.getCurrentTextSticker().getDrawableId();
            bubbleAdapter.notifyChecksChanged();
        }
    }

    private void initViews() {
        rootView = activity.getLayoutInflater().inflate(R.layout.sticker_text_bubble_pager_item, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.sticker_bg_recycler_view);
        // The 4dp gap is converted to pixels before it is given to the item decoration.
        int p = DensityUtils.dpToPx(activity, 4.0F);
        recyclerView.addItemDecoration(new LinearItemDecoration(p, true, true));
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        bubbleAdapter = new BubbleAdapter();
        recyclerView.setAdapter(bubbleAdapter);
        Fragment fragment = null;
        // findFragment throws IllegalStateException when no fragment owns the view; the exception
        // is swallowed and the activity lifecycle is used instead.
        try {
            fragment = FragmentManager.findFragment(rootView);
        } catch (IllegalStateException ignored) {
        }
        Lifecycle lifecycle = fragment == null ? activity.getLifecycle() : fragment.getLifecycle();
        // The loader's list is passed to onBubbleConfigsLoaded; a failed asset read yields an
        // empty list instead of an exception.
        LifecycleTaskRunner.instance.runTask(lifecycle, new Function0<List<TextConfig>>() {
            @Override
            public List<TextConfig> invoke() {
                String jsonStr;
                try {
                    jsonStr = StreamUtils.readText(activity.getResources().getAssets().open("vm_textSticker/bubble_config.json"));
                } catch (IOException e) {
                    e.printStackTrace();
                    return Collections.emptyList();
                }
                // The anonymous TypeToken subclass keeps the generic List<TextConfig> type, so
                // Gson builds TextConfig objects rather than maps.
                return GsonHolder.INSTANCE.getGson().fromJson(jsonStr, new TypeToken<List<TextConfig>>() {
                }.getType());
            }
        }, configs -> onBubbleConfigsLoaded(configs));
    }

    /**
     * The item count comes from the stickerBackgrounds array, not from the config list. bind reads
     * bubbleConfigs and previewIds at the same position, so both must be at least that long. It
     * returns Unit to match the Kotlin callback type.
     */
    private Unit onBubbleConfigsLoaded(List<TextConfig> bubbleConfigs) {
        this.bubbleConfigs = bubbleConfigs;
        bubbleAdapter.setDrawableIds(MaterialResources.stickerBackgrounds());
        bubbleAdapter.setPreviewIds(MaterialResources.defaultStickerBackgrounds());
        bubbleAdapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }

    @Override
    public void attach(ViewGroup parent) {
        super.attach(parent);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void refresh() {
        initSelection();
    }

    /**
     * Runs the edit synchronously, then invalidates the sticker view so the change is drawn.
     */
    public void runStickerUpdate(final TextSticker sticker, Runnable task) {
        task.run();
        stickerView.invalidate();
    }

    private class BubbleAdapter extends RecyclerView.Adapter<BubbleHolder> {

        /**
         * The arrays start empty, so getItemCount is 0 and bind never reads bubbleConfigs before
         * the configs arrive.
         */
        private int[] drawableIds = new int[]{};
        private int[] previewIds = new int[]{};

        public void setDrawableIds(int[] drawableIds) {
            this.drawableIds = drawableIds;
        }

        public void setPreviewIds(int[] previewIds) {
            this.previewIds = previewIds;
        }

        /**
         * The "check" payload makes onBindViewHolder refresh only the highlight instead of
         * rebinding icon and color.
         */
        private void notifyChecksChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return drawableIds.length;
        }

        @Override
        public void onBindViewHolder(@NonNull BubbleHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull BubbleHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload, super forwards to the two-argument onBindViewHolder, which does a
            // full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection();
            }
        }

        @NonNull
        @Override
        public BubbleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BubbleHolder(LayoutInflater.from(activity).inflate(R.layout.text_sticker_bg_item, parent, false));
        }

    }

    private class BubbleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Background drawable this cell applies to the sticker, taken from drawableIds at bind
         * time.
         */
        @DrawableRes
        private int drawableId;
        private ImageView icon;
        /**
         * One GradientDrawable per holder with 4dp rounded corners; bind recolors it for each
         * position.
         */
        private final GradientDrawable background;
        private TextConfig config;

        public BubbleHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sticker_bg_icon);
            itemView.setOnClickListener(this);
            background = new GradientDrawable();
            background.setCornerRadius(DensityUtils.dpToPx(activity, 4.0F));
        }

        @Override
        public void onClick(View v) {
            // The click does nothing when there is no current text sticker or when the sticker
            // already uses this cell's drawable.
            if (stickerView.getCurrentTextSticker() != null) {
                final TextSticker sticker = stickerView.getCurrentTextSticker();
                if (drawableId != sticker.getDrawableId()) {
                    runStickerUpdate(sticker, new Runnable() {
                        @Override
                        public void run() {
                            // A shadow color equal to ColorEntity(0, 0) is replaced with black and
                            // the shadow is enabled. A ratio of 0 is raised to 100; a nonzero
                            // ratio is kept.
                            if (new ColorEntity(0, 0).equals(sticker.getShadowColorEntity())) {
                                if (sticker.getShadowColorRatio() == 0) {
                                    sticker.setShadowColorRatio(100);
                                }
                                sticker.setShadowEnable(true);
                                sticker.setShadowColorEntity(new ColorEntity(0, Color.BLACK));
                            }
                            sticker.setTextConfig(config);
                            // The config is set before the background drawable, and resizeText
                            // runs last so the size is computed with both in place.
                            sticker.setStickerBackgroundDrawable(drawableId).resizeText();
                        }
                    });
                    stickerView.invalidate();
                    // Moves the highlight to this cell and rebinds only the frames, so the old
                    // cell loses its frame.
                    selectedDrawableId = drawableId;
                    bubbleAdapter.notifyChecksChanged();
                }
            }
        }

        public void bind(int position) {
            config = bubbleConfigs.get(position);

            int colorInt;
            // Colors cycle every four cells in the order color1, color0, color2, color3. For
            // example, position 5 gives 5 % 4 = 1, which is sticker_bg_color0. The default branch
            // is reached only for a negative position.
            switch (position % 4) {
                case 0:
                    colorInt = activity.getResources().getColor(media.moviestudio.video.maker.R.color.sticker_bg_color1);
                    break;
                case 1:
                    colorInt = activity.getResources().getColor(media.moviestudio.video.maker.R.color.sticker_bg_color0);
                    break;
                case 2:
                    colorInt = activity.getResources().getColor(media.moviestudio.video.maker.R.color.sticker_bg_color2);
                    break;
                case 3:
                    colorInt = activity.getResources().getColor(media.moviestudio.video.maker.R.color.sticker_bg_color3);
                    break;
                default:
                    colorInt = -1;
                    break;
            }
            background.setColor(colorInt);
            itemView.setBackground(background);

            // The applied drawable and the shown preview come from the same index of the two
            // parallel arrays.
            drawableId = bubbleAdapter.drawableIds[position];
            icon.setImageResource(bubbleAdapter.previewIds[position]);
            updateSelection();
        }

        public void updateSelection() {
            // The selection frame is set as a FrameLayout foreground, so the item layout's root
            // must be a FrameLayout or the cast fails.
            if (drawableId == selectedDrawableId) {
                ((FrameLayout) itemView).setForeground(ContextCompat.getDrawable(activity, R.drawable.sticker_text_bubble_frame));
            } else {
                ((FrameLayout) itemView).setForeground(null);
            }
        }

    }
}
