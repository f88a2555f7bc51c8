/*
 * Shows a three-column grid of fonts and applies the tapped or externally picked font to the
 * current text sticker. runInBackground launches loadFonts on a background dispatcher tied to the
 * activity lifecycle. loadFonts reads FontLibrary, then publishes the list, notifies the adapter
 * and runs an optional callback on the UI thread. The add button takes one of two paths: in
 * EditSubTitleActivity it uses that activity's pick launcher and font callback; elsewhere it uses
 * EditorViewModel, whose selected font is collected here. Every applied font resizes the text,
 * clears the sticker's text config and re-highlights through the "check" payload.
 */
package com.prisario.videoeditor.view.sticker.pager;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.model.viewmodel.EditorViewModel;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.TextSticker;

import java.util.List;

import helper.ImageLoader;

import font.FontLibrary;

import kotlin.Unit;

import media.moviestudio.video.maker.R;

import listener.ItemStateListener;

public class TextFontPagerItem extends BasePagerItem {

    protected RecyclerView fontRecyclerView;
    protected AppCompatImageView addButton;
    protected StickerView stickerView;
    protected EditorViewModel viewModel;
    public FontAdapter fontAdapter;
    /**
     * Null until the first load finishes, which makes getItemCount 0. It is replaced as a whole on
     * the UI thread and indexed directly by the holders.
     */
    protected List<FontEntity> fonts;

    public TextFontPagerItem(BaseActivity activity, final StickerView stickerView,
                             final boolean isMaterialAnimMode) {
        super(activity);
        this.stickerView = stickerView;
        // initViews creates fontAdapter, which refreshFontList needs, and it starts the first
        // background load.
        initViews();
        refreshFontList();
    }

    //--------------------------------------------------------------------------
    //  Font loading
    //--------------------------------------------------------------------------

    // Reads the font list, then refreshes the adapter and runs the callback on the UI thread.
    private void loadFonts(Runnable mainCallback) {
        // Read off the UI thread; getItemCount reads this field, which is why it is assigned and
        // the adapter notified inside the UI-thread block.
        final List<FontEntity> loaded = FontLibrary.getInstance().getFonts();
        activity.runOnUiThread(() -> {
            fonts = loaded;
            fontAdapter.notifyDataSetChanged();
            if (mainCallback != null) {
                mainCallback.run();
            }
        });
    }


    //--------------------------------------------------------------------------
    //  Lifecycle
    //--------------------------------------------------------------------------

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
        refreshFontList();
    }

    //--------------------------------------------------------------------------
    //  Font list management & selection
    //--------------------------------------------------------------------------

    protected void refreshFontList() {
        fontAdapter.notifyChecksChanged();
    }

    //--------------------------------------------------------------------------
    //  Views initialization
    //--------------------------------------------------------------------------

    protected void initViews() {
        rootView = activity.getLayoutInflater().inflate(R.layout.sticker_text_font_pager_item, null);
        addButton = rootView.findViewById(R.id.btn_add);
        fontRecyclerView = rootView.findViewById(R.id.rv_text_font);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        fontRecyclerView.setLayoutManager(layoutManager);
        fontAdapter = new FontAdapter();
        fontRecyclerView.setAdapter(fontAdapter);

        // Initial load, with no follow-up action.
        runInBackground(null);

        if (activity instanceof EditSubTitleActivity) {
            final EditSubTitleActivity tkActivity = (EditSubTitleActivity) activity;
            // Fonts picked in the subtitle editor are applied to the current sticker.
            tkActivity.setFontCallback(entity -> applyFontWhenReady(entity));
            addButton.setOnClickListener(v -> openFontPicker(v));
        } else {
            // Activity-scoped view model. onAddClick depends on it, and it is assigned only in
            // this branch.
            if (viewModel == null) {
                viewModel = new ViewModelProvider(activity).get(EditorViewModel.class);
            }
            // Each font emitted by the view model first reloads the list and then, in the
            // UI-thread callback, is applied and redrawn. The highlight rebind therefore runs
            // against the refreshed list.
            ActivityUtils.INSTANCE.collectWithLifecycleOwner(ActivityUtils.INSTANCE.findLifecycleOwner(stickerView),
                    viewModel.getSelectedFont(), new Observer<FontEntity>() {
                        @Override
                        public void onChanged(FontEntity fontEntity) {
                            runInBackground(() -> {
                                applyFontToSticker(fontEntity);
                                stickerView.invalidate();
                            });
                        }
                    });
            addButton.setOnClickListener(this::onAddClick);
        }
    }

    //--------------------------------------------------------------------------
    //  Background task runner
    //--------------------------------------------------------------------------

    public void runInBackground(final Runnable callback) {
        // The callback is not run here; loadFonts runs it on the UI thread after the list is
        // published.
        ActivityUtils.INSTANCE.launchWithLifecycle(activity, ActivityUtils.WorkDispatchers.INSTANCE.background(),
                () -> loadFonts(callback));
    }

    //--------------------------------------------------------------------------
    //  Selection / highlight refresh
    //--------------------------------------------------------------------------

    public void refreshSelection() {
        fontAdapter.notifyChecksChanged();
    }

    //--------------------------------------------------------------------------
    //  Font application
    //--------------------------------------------------------------------------

    protected void applyFontToSticker(FontEntity fontEntity) {
        TextSticker currentSticker = stickerView.getCurrentTextSticker();
        if (currentSticker != null) {
            currentSticker.setFontEntity(fontEntity)
                    .resizeText();
            stickerView.invalidate();
            currentSticker.setTextConfig(null);

            fontAdapter.notifyChecksChanged();
        }
    }


    private void onAddClick(View v) {
        viewModel.emitFontLauncher();
    }

    private void openFontPicker(View v) {
        ((EditSubTitleActivity) activity).getPickLauncher().launch(Unit.INSTANCE);
    }


    /**
     * Reloads the fonts first, so a font just added through the picker is in the list before it is
     * applied and highlighted.
     */
    private void applyFontWhenReady(final FontEntity fontEntity) {
        runInBackground(() -> applyFontToSelection(fontEntity));
    }

    private void applyFontToSelection(FontEntity fontEntity) {
        // A null pick, such as a cancelled picker, is ignored.
        if (fontEntity == null) return;
        TextSticker currentSticker = stickerView.getCurrentTextSticker();
        if (currentSticker != null) {
            runStickerUpdate(currentSticker, () -> applyFont(fontEntity));
        }
    }

    private void applyFont(FontEntity fontEntity) {
        applyFontToSticker(fontEntity);
    }

    /**
     * Runs the edit synchronously and then invalidates the sticker view.
     */
    public void runStickerUpdate(final TextSticker sticker, Runnable task) {
        task.run();
        stickerView.invalidate();
    }

    //--------------------------------------------------------------------------
    //  ViewHolder for individual font items
    //--------------------------------------------------------------------------

    protected class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemStateListener {

        protected FrameLayout frame;
        protected ImageView icon;
        protected FontEntity entity;

        public FontHolder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.frame);
            icon = itemView.findViewById(R.id.font_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onItemSelected() {
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        @Override
        public void onItemClear() {
            itemView.clearAnimation();
            for (int i = 0; i < fonts.size(); i++) {
                fonts.get(i).setSort(i);
            }
            FontLibrary.getInstance().saveFonts(fonts);
        }

        public void bindFont(int adapterPosition) {
            entity = fonts.get(adapterPosition);
            // Fonts whose language is "Local" show their stored thumbnail; all others load the
            // "preview" file inside their unzip folder.
            if (entity.getLanguage().equals("Local")) {
                String localPath = entity.getThumbPath();
                ImageLoader.loadImage(activity,localPath,icon);
            } else {
                ImageLoader.loadImage(activity, entity.getUnzipPath().concat("/preview"), icon);
            }
            updateSelection(adapterPosition);
        }

        public void updateSelection(int adapterPosition) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            // A cell counts as selected when its font equals the sticker's font. It then gets the
            // shared frame and a white tint, and other cells get white_secondary. SRC_IN recolors
            // the icon while keeping its alpha.
            boolean isSelected = sticker != null && entity.equals(sticker.getFontEntity());
            frame.setForeground(isSelected ? fontAdapter.selectedForeground : null);
            icon.setColorFilter(isSelected ? Color.WHITE :
                            ContextCompat.getColor(activity, R.color.white_secondary),
                    PorterDuff.Mode.SRC_IN);
        }

        @Override
        public void onClick(View v) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker == null) return;
            // Tapping the font the sticker already uses does nothing.
            if (entity.equals(sticker.getFontEntity())) return;
            runStickerUpdate(sticker, new Runnable() {
                @Override
                public void run() {
                    applyFontToSticker(entity);
                }
            });
        }
    }

    //--------------------------------------------------------------------------
    //  RecyclerView Adapter
    //--------------------------------------------------------------------------

    public class FontAdapter extends RecyclerView.Adapter<FontHolder> {

        /**
         * One drawable instance shared as the foreground of whichever frames are selected.
         */
        protected Drawable selectedForeground;

        public FontAdapter() {
            selectedForeground = ContextCompat.getDrawable(activity, R.drawable.select_frame_radius_5);
        }

        public void notifyChecksChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @NonNull
        @Override
        public FontHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(activity).inflate(R.layout.vm_item_text_font, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FontHolder holder, int position) {
            holder.bindFont(position);
        }

        @Override
        public void onBindViewHolder(@NonNull FontHolder holder, int position, @NonNull List<Object> payloads) {
            // Without a payload, the call falls through to the full bindFont; the "check" payload
            // only updates the highlight.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection(position);
            }
        }

        @Override
        public int getItemCount() {
            return fonts == null ? 0 : fonts.size();
        }
    }
}
