/*
 * Builds the text page that offers preset text styles in a horizontal list and fonts in a
 * three-column grid, and applies a choice to the sticker view's current text sticker. Both lists
 * are read off the UI thread by runInBackground. They are then published and both adapters
 * refreshed on the UI thread, after which an optional follow-up action runs. Font choices arrive
 * either through a callback on EditSubTitleActivity or by collecting the editor view model's
 * selected font, and each is applied only after such a reload. Applying a font clears the
 * sticker's text config, while applying a style resets the text color to white and reapplies any
 * background drawable.
 */
package com.prisario.videoeditor.view.sticker;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.TextConfig;
import com.prisario.videoeditor.model.viewmodel.EditorViewModel;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.utils.StickerTextUtils;
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration;
import com.prisario.videoeditor.view.sticker.pager.TextFontPagerItem;

import java.util.List;

import kotlin.Unit;
import font.FontLibrary;
import media.moviestudio.video.maker.R;
import com.prisario.videoeditor.utils.DensityUtils;

public class TextFontItem extends TextFontPagerItem {
    private AppCompatImageView addButton2;
    private RecyclerView shaderList;
    private TextShaderAdapter shaderAdapter;

    /**
     * Preset styles shown in the style list; null until the first background load publishes them,
     * which getItemCount reports as zero items.
     */
    private List<TextConfig> textConfigs;

    public TextFontItem(BaseActivity activity, StickerView stickerView, boolean fromMain) {
        super(activity, stickerView, fromMain);
    }

    /**
     * Holds one style thumbnail: a full bind loads the thumbnail and the frame, a payload bind
     * only repaints the frame, and a click applies this row's TextConfig to the current text
     * sticker.
     */
    private class TextShaderViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private ImageView thumbView;
        /**
         * Config of the row last bound, read by onClick and updateSelection; null before the first
         * bind.
         */
        private TextConfig textConfig;

        public TextShaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbView = (ImageView) itemView.findViewById(R.id.thumb);
            itemView.setOnClickListener(this);
        }

        public void bindItem(int posion) {
            // Glide.with rejects a destroyed activity, so a bind arriving after teardown does
            // nothing.
            if (activity.isDestroyed()) return;
            TextConfig textConfig = textConfigs.get(posion);
            this.textConfig = textConfig;
            // Previews are not written to Glide's disk cache, so a full bind may load the icon
            // from its source again.
            Glide.with(activity)
                    .load(textConfig.getPreviewIcon())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(this.thumbView);
            // Full binds also set the frame, so a recycled holder never keeps the previous row's
            // highlight.
            updateSelection(posion);
        }

        @Override
        public void onClick(View v) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker == null) {
                return;
            }
            runStickerUpdate(sticker, new Runnable() {
                @Override
                public void run() {
                    // The background drawable id is read before the new config is set and, when
                    // non-zero, applied again afterwards with the text resized to it; zero means
                    // no background is reapplied.
                    int drawableId = sticker.getDrawableId();
                    sticker.setTextColorEntity(new ColorEntity(0, Color.WHITE));
                    sticker.setTextConfig(textConfig);
                    if (drawableId != 0) {
                        sticker.setStickerBackgroundDrawable(drawableId).resizeText();
                    }
                    stickerView.invalidate();
                }
            });
            // Frames and font checks are refreshed, then the font grid scrolls to the sticker's
            // font as found in the loaded fonts list.
            shaderAdapter.notifyItemsChanged();
            fontAdapter.notifyChecksChanged();
            fontRecyclerView.scrollToPosition(fonts.indexOf(sticker.getFontEntity()));
        }

        public void updateSelection(int posion) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            boolean isCurrentImage = false;
            // A row is framed only when the sticker carries a config or a non-empty config path
            // and that path equals the row's preview icon; with no text sticker no row is framed.
            if (sticker != null && (sticker.getTextConfig() != null || !ListUtils.isEmpty(sticker.getTextConfigPath()))) {
                isCurrentImage = textConfig.getPreviewIcon().equals(sticker.getTextConfigPath());
            }
            if (isCurrentImage) {
                ((FrameLayout) this.itemView).setForeground(
                        ContextCompat.getDrawable(activity, R.drawable.shape_text_shader_frame));
            } else {
                ((FrameLayout) this.itemView).setForeground(null);
            }
        }

    }

    class TextShaderAdapter extends RecyclerView.Adapter<TextShaderViewHolder> {

        private void notifyItemsChanged() {
            // The "check" payload sends onBindViewHolder down its payload branch, so only frames
            // are redrawn and no thumbnails reload.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull TextShaderViewHolder holder, final int position) {
            holder.bindItem(position);
        }

        @Override
        public void onBindViewHolder(@NonNull TextShaderViewHolder holder,
                                     final int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full rebind: the base implementation routes to the
            // two-argument onBindViewHolder, which calls bindItem.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection(position);
            }
        }

        @NonNull
        @Override
        public TextShaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextShaderViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.text_shader_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return textConfigs == null ? 0 : textConfigs.size();
        }
    }


    @Override
    protected void refreshFontList() {
        shaderAdapter.notifyItemsChanged();
        fontAdapter.notifyChecksChanged();
    }

    @Override
    protected void initViews() {
        // Inflated without a parent, so no layout params come from a container.
        rootView = activity.getLayoutInflater().inflate(R.layout.sticker_text_font_pager_item, null);

        addButton2 = rootView.findViewById(R.id.btn_add);
        shaderList = rootView.findViewById(R.id.rv_text_shader);
        fontRecyclerView = rootView.findViewById(R.id.rv_text_font);

        RecyclerView.ItemDecoration spaceItemDecoration =
                new SpacesItemDecoration(DensityUtils.dp2px(activity, 4.0F));
        shaderList.addItemDecoration(spaceItemDecoration);
        // Allowed because content changes do not change the RecyclerView's own size.
        shaderList.setHasFixedSize(true);
        shaderList.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false));
        shaderAdapter = new TextShaderAdapter();
        shaderList.setAdapter(shaderAdapter);

        RecyclerView.LayoutManager fontLayoutManager = new GridLayoutManager(activity, 3);
        fontRecyclerView.setLayoutManager(fontLayoutManager);
        fontAdapter = new FontAdapter();
        fontRecyclerView.setAdapter(fontAdapter);

        // First load with no follow-up; until it publishes, the style list shows no items.
        runInBackground(null);

        // In the subtitle editor a picked font comes through the activity callback and the add
        // button starts the activity's picker; elsewhere the selected font is collected from
        // EditorViewModel and the add button emits a launcher event on it.
        if (activity instanceof EditSubTitleActivity) {
            ((EditSubTitleActivity) activity).setFontCallback(f -> applyFontWhenReady(f));
            addButton2.setOnClickListener(v -> openFontPicker(v));
        } else {
            // Created only if none is set yet; an activity-scoped ViewModelProvider hands back the
            // same instance on repeated calls.
            if (viewModel == null) {
                viewModel = new ViewModelProvider(activity).get(EditorViewModel.class);
            }
            ActivityUtils.INSTANCE.collectWithLifecycleOwner(ActivityUtils.INSTANCE.findLifecycleOwner(stickerView),
                    viewModel.getSelectedFont(), new Observer<FontEntity>() {
                        private void applyAndInvalidate(FontEntity fontEntity) {
                            applyFontToSticker(fontEntity);
                            stickerView.invalidate();
                        }

                        @Override
                        public void onChanged(FontEntity fontEntity) {
                            // Each new font first reloads both lists; the font is applied and the
                            // view redrawn only after the adapters have been refreshed on the UI
                            // thread.
                            runInBackground(() -> applyAndInvalidate(fontEntity));
                        }
                    });
            addButton2.setOnClickListener(v -> onAddClick(v));
        }
    }

    private void openFontPicker(View v) {
        ((EditSubTitleActivity) activity).getPickLauncher().launch(Unit.INSTANCE);
    }

    private void applyFontWhenReady(FontEntity fontEntity) {
        // Reloads the lists, then applies the font on the UI thread once the adapters are
        // refreshed.
        runInBackground(() -> applyFontToSelection(fontEntity));
    }

    private void applyFontToSelection(FontEntity fontEntity) {
        // A null font or no current text sticker leaves the sticker unchanged.
        if (fontEntity == null) {
            return;
        }
        TextSticker sticker = stickerView.getCurrentTextSticker();
        if (sticker == null) {
            return;
        }
        runStickerUpdate(sticker, () -> applyFont(fontEntity));
    }

    private void applyFont(FontEntity fontEntity) {
        applyFontToSticker(fontEntity);
    }

    private void onAddClick(View view) {
        viewModel.emitFontLauncher();
    }

    /**
     * Runs on the background scheduler; only publishing the lists, the adapter refresh and
     * follow-up action move to the UI thread.
     */
    private void loadFonts(Runnable afterLoad) {
        // Both reads run on the calling background thread; the fields are assigned only inside
        // runOnUiThread, so the adapters never see their data change off the UI thread.
        List<TextConfig> loadedConfigs = StickerTextUtils.getTextConfigs(activity);
        List<FontEntity> loadedFonts = FontLibrary.getInstance().getFonts();
        activity.runOnUiThread(() -> {
            textConfigs = loadedConfigs;
            fonts = loadedFonts;
            // run() is called directly because this lambda already runs on the UI thread.
            new RefreshRunnable(this, afterLoad).run();
        });
    }

    // Refreshes both adapters on the UI thread, then runs the follow-up action if any.
    private static class RefreshRunnable implements Runnable {
        final TextFontItem owner;
        final Runnable action;

        RefreshRunnable(TextFontItem owner, Runnable action) {
            this.owner = owner;
            this.action = action;
        }

        @Override
        public void run() {
            // Full rebinds, since both list fields may now hold new instances.
            owner.shaderAdapter.notifyDataSetChanged();
            owner.fontAdapter.notifyDataSetChanged();
            if (action != null) {
                action.run();
            }
        }
    }

    @Override
    public void runInBackground(Runnable action) {
        // Launched on the background dispatcher and tied to the activity's lifecycle; the action,
        // which may be null, runs after the refresh on the UI thread.
        ActivityUtils.INSTANCE.launchWithLifecycle(activity, ActivityUtils.WorkDispatchers.INSTANCE.background(),
                () -> loadFonts(action));
    }

    @Override
    protected void applyFontToSticker(FontEntity fontEntity) {
        TextSticker sticker = stickerView.getCurrentTextSticker();
        // With no current text sticker the font is dropped and nothing is refreshed.
        if (sticker != null) {
            sticker.setFontEntity(fontEntity).resizeText();
            stickerView.invalidate();
            // The text config is cleared after the font is set, and the refreshes that follow
            // recompute style frames and font checks against that state.
            sticker.setTextConfig(null);
            shaderAdapter.notifyItemsChanged();
            fontAdapter.notifyChecksChanged();
        }
    }
}
