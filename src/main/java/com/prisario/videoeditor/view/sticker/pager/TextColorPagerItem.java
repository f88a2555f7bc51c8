/*
 * Implements the text-color page of the text sticker editor. Four tab views (text, background,
 * border, shadow) choose which color attribute of stickerView's current text sticker the page
 * edits. That attribute is edited through a plain color list, a gradient list and a ratio seek
 * bar. currentView holds the chosen tab, and every color holder reads it together with the current
 * sticker to decide both its check mark and what a click changes. Edits are wrapped in
 * StickerHistory record() and apply() calls. After an edit, the adapters are refreshed with a
 * "check" payload so that only the selection marks redraw. Text configs for the shader list load
 * on a background dispatcher and appear once they are posted back to the UI thread; updateState
 * (and refresh) resynchronise the whole page with the sticker.
 */
package com.prisario.videoeditor.view.sticker.pager;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.ColorType;
import com.prisario.videoeditor.entity.TextConfig;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.utils.ColorLibrary;
import com.prisario.videoeditor.utils.StickerTextUtils;
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration;
import com.prisario.videoeditor.view.seekbar.CustomSeekBar;
import com.prisario.videoeditor.view.sticker.StickerController;
import com.prisario.videoeditor.view.sticker.StickerHistory;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

import com.prisario.videoeditor.utils.DensityUtils;

/**
 * The page is its own click listener for the four tab views, and onClick tells them apart by view
 * id.
 */
public class TextColorPagerItem extends BasePagerItem implements View.OnClickListener {
    protected View textColorView;
    protected View backgroundColorView;
    protected View borderColorView;
    protected View shadowColorView;
    /**
     * The selected tab is one of the four tab views and is compared by identity everywhere. Only
     * selectTab sets it, and initViews sets it to textColorView first.
     */
    protected View currentView;
    protected StickerView stickerView;

    protected RecyclerView colorRecyclerView;
    protected ColorAdapter colorAdapter;
    protected LinearLayoutManager colorLayoutManager;
    /**
     * These start as null and are assigned in initColorList. updateState and the click handlers
     * null-check them, and updateState falls back to a full rebuild of colorRecyclerView when
     * there is no gradient list.
     */
    protected RecyclerView gradientRecyclerView = null;
    protected GradientAdapter gradientAdapter = null;
    protected LinearLayoutManager gradientLayoutManager = null;
    private RecyclerView shaderRecyclerView;
    protected TextShaderAdapter shaderAdapter = null;

    protected ImageView seekBarIcon;
    protected CustomSeekBar ratioSeekBar;
    private TextView ratioText;

    private StickerController callback;
    private boolean skipScrollReset;
    /**
     * This stays null until loadTextConfigs posts its result, and TextShaderAdapter reports zero
     * items until then.
     */
    private List<TextConfig> textConfigs;
    /**
     * Holds a snapshot of the sticker taken when a seek-bar drag starts. It is applied and cleared
     * on release, so one whole drag becomes a single history step.
     */
    private StickerHistory pendingEdit;
    /**
     * Becomes true only when the loaded configs are posted. Seek-bar drags made before that record
     * no history.
     */
    private boolean loaded;

    /**
     * initViews must run before updateState because updateState reads the views it finds. Passing
     * true skips scrolling the lists to the sticker's text color on this first sync.
     */
    public TextColorPagerItem(BaseActivity activity, StickerController callback, StickerView stickerView) {
        super(activity);
        this.callback = callback;
        this.stickerView = stickerView;
        initViews();
        updateState(true);
    }

    private void initViews() {
        // The layout is inflated with no parent view, so its layout parameters are not resolved
        // here.
        rootView = activity.getLayoutInflater().inflate(getLayoutRes(), null);

        textColorView = rootView.findViewById(R.id.text_color);
        backgroundColorView = rootView.findViewById(R.id.background_color);
        borderColorView = rootView.findViewById(R.id.border_color);
        shadowColorView = rootView.findViewById(R.id.shadow_color);

        skipScrollReset = true;
        // The lists are built before the seek-bar listener and the background load. The load is
        // started only when shaderAdapter exists, which initShaderList creates.
        initColorList();
        initShaderList();

        seekBarIcon = (ImageView) rootView.findViewById(R.id.iv_seekBar_icon);
        ratioSeekBar = (CustomSeekBar) rootView.findViewById(R.id.ratio_seekBar);
        ratioText = rootView.findViewById(R.id.tv_ratio_size);

        textColorView.setOnClickListener(this);
        backgroundColorView.setOnClickListener(this);
        borderColorView.setOnClickListener(this);
        shadowColorView.setOnClickListener(this);

        // Selecting the text tab here gives updateState, called next by the constructor, a current
        // tab to read.
        selectTab(textColorView);

        // User moves write the progress into the ratio of the current tab only. Programmatic
        // setProgress calls from updateState and the click handlers fall through and only update
        // the label.
        ratioSeekBar.setOnSeekBarChangeListener(new CustomSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (stickerView.getCurrentTextSticker() != null) {
                        TextSticker textSticker = stickerView.getCurrentTextSticker();
                        if (currentView == textColorView) {
                            textSticker.setTextColorRatio(progress);
                        } else if (currentView == backgroundColorView) {
                            textSticker.setBackgroundColorRatio(progress);
                        } else if (currentView == borderColorView) {
                            textSticker.setBorderColorRatio(progress);
                        } else if (currentView == shadowColorView) {
                            textSticker.setShadowColorRatio(progress);
                        }
                        // The text is resized after a ratio change, and the view is then
                        // invalidated so the sticker redraws with the new ratio.
                        textSticker.resizeText();
                        stickerView.invalidate();
                    }
                }
                // The label follows every progress change, whether made by the user or by code;
                // for example, setProgress(50) shows "50".
                ratioText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(CustomSeekBar seekBar) {
                // The sticker state is captured before the first user change of the drag, so
                // apply() on release has the pre-drag state to pair with.
                if (loaded && stickerView.getCurrentTextSticker() != null) {
                    pendingEdit = new StickerHistory(stickerView.getCurrentTextSticker());
                    pendingEdit.record();
                }
            }

            @Override
            public void onStopTrackingTouch(CustomSeekBar seekBar) {
                if (loaded && stickerView.getCurrentTextSticker() != null) {
                    // pendingEdit can be null here if the drag began before loaded became true,
                    // because nothing was recorded at start.
                    if (pendingEdit != null) {
                        pendingEdit.apply();
                        pendingEdit = null;
                    }
                }
            }
        });

        // The config load is started through ActivityUtils on its background dispatcher, tied to
        // the activity.
        if (shaderAdapter != null) {
            ActivityUtils.INSTANCE.launchWithLifecycle(activity,
                    ActivityUtils.WorkDispatchers.INSTANCE.background(), this::loadTextConfigs);
        }
    }

    /**
     * Reads the text configs from StickerTextUtils off the UI thread, then hands the result to the
     * UI thread.
     */
    private void loadTextConfigs() {
        List<TextConfig> loadedConfigs = StickerTextUtils.getTextConfigs(activity);
        // loadTextConfigs may not run on the main thread, so the list is published and the adapter
        // notified through runOnUiThread.
        activity.runOnUiThread(() -> {
            // The list is assigned on the UI thread right before the adapter is notified, so
            // getItemCount and the bound data stay consistent.
            textConfigs = loadedConfigs;
            new ConfigsLoadedRunnable(this).run();
        });
    }

    /** Shows the loaded text configs in the shader list. */
    private static class ConfigsLoadedRunnable implements Runnable {
        private final TextColorPagerItem item;

        ConfigsLoadedRunnable(TextColorPagerItem item) {
            this.item = item;
        }

        @Override
        public void run() {
            // Setting loaded here enables history recording for seek-bar drags, and the full
            // notify then binds every config item.
            item.loaded = true;
            item.shaderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void attach(ViewGroup rootView) {
        super.attach(rootView);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * Resynchronises with isFirstLoad false, so the text tab also scrolls the lists to the
     * sticker's current color.
     */
    @Override
    public void refresh() {
        updateState(false);
    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.vm_layout_sticker_text_color_pager;
    }

    /**
     * Builds the two horizontal lists with 16dp spacing: the plain palette with its no-color
     * entry, and the gradient palette. Both adapters are created here and never replaced.
     */
    protected void initColorList() {
        int spacing = DensityUtils.dp2px(activity, 16);
        colorRecyclerView = (RecyclerView) rootView.findViewById(R.id.color_recyclerView);
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.addItemDecoration(new LinearItemDecoration(0, true, false, spacing, spacing));
        colorLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(colorLayoutManager);
        colorAdapter = new ColorAdapter();
        colorRecyclerView.setAdapter(colorAdapter);

        gradientRecyclerView = (RecyclerView) rootView.findViewById(R.id.gradient_recyclerView);
        gradientRecyclerView.setHasFixedSize(true);
        gradientRecyclerView.addItemDecoration(new LinearItemDecoration(0, true, false, spacing, spacing));
        gradientLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        gradientRecyclerView.setLayoutManager(gradientLayoutManager);
        gradientAdapter = new GradientAdapter();
        gradientRecyclerView.setAdapter(gradientAdapter);
    }

    /**
     * Brings the icon, the gradient-list visibility, the check marks, the seek bar and the scroll
     * positions in line with the current tab and sticker. Only the constructor passes true.
     */
    public void updateState(boolean isFirstLoad) {
        // Only the border tab shows the size icon; the other tabs show a transparent image in the
        // same place.
        if (currentView == borderColorView) {
            seekBarIcon.setImageResource(R.drawable.vm_vector_text_border_size);
        } else {
            seekBarIcon.setImageResource(R.drawable.vm_shape_transparent_icon);
        }

        // Without a gradient list, the color list is rebound in full instead of receiving a
        // payload refresh.
        if (gradientRecyclerView == null) {
            colorRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            // Gradients only apply to text and border colors
            if (currentView == textColorView || currentView == borderColorView) {
                gradientRecyclerView.setVisibility(View.VISIBLE);
                colorAdapter.refresh();
                gradientAdapter.refresh();
            } else {
                // Gradients are hidden for the background and shadow tabs. Both adapters are still
                // refreshed so that their check marks follow the new tab.
                gradientRecyclerView.setVisibility(View.GONE);
                colorAdapter.refresh();
                gradientAdapter.refresh();
            }
        }
        // With no current text sticker, the seek bar and the scroll positions keep their previous
        // state.
        if (stickerView.getCurrentTextSticker() != null) {
            TextSticker currentSticker = stickerView.getCurrentTextSticker();
            if (currentView == textColorView) {
                // The seek bar is disabled when the sticker's text color equals ColorEntity(0, 0),
                // the value held by the first color-list item.
                ratioSeekBar.setEnabled(!currentSticker.getTextColorEntity().equals(new ColorEntity(0, 0)));
                ratioSeekBar.setProgress(currentSticker.getTextColorRatio());
                // Scrolling happens only for a color text on a later sync; the first load leaves
                // both lists at their initial position.
                if (currentSticker.isColorText() && !isFirstLoad) {
                    ColorEntity colorEntity = currentSticker.getTextColorEntity();
                    // findPosition returns -1 for a color that is not in the list. Math.max clamps
                    // that to 0, so for a gradient text color the color list scrolls to its start
                    // while the gradient list scrolls to the gradient's index.
                    colorLayoutManager.scrollToPosition(Math.max(colorAdapter.findPosition(colorEntity), 0));
                    if (gradientLayoutManager != null) {
                        gradientLayoutManager.scrollToPosition(Math.max(gradientAdapter.findPosition(colorEntity), 0));
                    }
                }
            } else if (currentView == backgroundColorView) {
                ratioSeekBar.setEnabled(!currentSticker.getBgColorEntity().equals(new ColorEntity(0, 0)));
                // The background and shadow tabs show the *Show getters as progress, while the
                // text and border tabs show the raw ratio getters.
                ratioSeekBar.setProgress(currentSticker.getBgColorRatioShow());
                skipScrollReset = false;
                ColorEntity colorEntity = currentSticker.getBgColorEntity();
                colorLayoutManager.scrollToPosition(Math.max(colorAdapter.findPosition(colorEntity), 0));
            } else if (currentView == borderColorView) {
                ratioSeekBar.setEnabled(!currentSticker.getBorderColorEntity().equals(new ColorEntity(0, 0)));
                ratioSeekBar.setProgress(currentSticker.getBorderColorRatio());
                ColorEntity colorEntity = currentSticker.getBorderColorEntity();
                colorLayoutManager.scrollToPosition(Math.max(colorAdapter.findPosition(colorEntity), 0));
                if (gradientLayoutManager != null) {
                    gradientLayoutManager.scrollToPosition(Math.max(gradientAdapter.findPosition(colorEntity), 0));
                }
            } else if (currentView == shadowColorView) {
                ratioSeekBar.setEnabled(!currentSticker.getShadowColorEntity().equals(new ColorEntity(0, 0)));
                ratioSeekBar.setProgress(currentSticker.getShadowColorRatioShow());
                ColorEntity colorEntity = currentSticker.getShadowColorEntity();
                colorLayoutManager.scrollToPosition(Math.max(colorAdapter.findPosition(colorEntity), 0));
            }
        }
        // The shader check marks are refreshed in every case because they depend only on the
        // sticker, not on the tab.
        if (null != shaderAdapter) {
            shaderAdapter.refresh();
        }
    }


    /**
     * The adapter starts empty, since textConfigs is null, and is filled when
     * ConfigsLoadedRunnable notifies it.
     */
    protected void initShaderList() {
        shaderRecyclerView = rootView.findViewById(R.id.rv_text_shader);
        int spacing = DensityUtils.dp2px(activity, 12);
        shaderRecyclerView.addItemDecoration(new LinearItemDecoration(DensityUtils.dp2px(activity, 4),
                true, false, spacing, spacing));
        shaderRecyclerView.setHasFixedSize(true);
        shaderRecyclerView.setLayoutManager(new LinearLayoutManager(activity,
                RecyclerView.HORIZONTAL, false));
        shaderAdapter = new TextShaderAdapter();
        shaderRecyclerView.setAdapter(shaderAdapter);
    }

    /**
     * Clicking the tab that is already selected returns at once, so updateState runs only on a
     * real tab change.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_color) {
            if (textColorView.isSelected()) {
                return;
            }
            selectTab(textColorView);
            updateState(false);
        } else if (id == R.id.background_color) {
            if (backgroundColorView.isSelected()) {
                return;
            }
            selectTab(backgroundColorView);
            updateState(false);
        } else if (id == R.id.border_color) {
            if (borderColorView.isSelected()) {
                return;
            }
            selectTab(borderColorView);
            updateState(false);
        } else if (id == R.id.shadow_color) {
            if (shadowColorView.isSelected()) {
                return;
            }
            selectTab(shadowColorView);
            updateState(false);
        }
    }

    /**
     * The old tab is cleared before the new one is marked, which keeps exactly one tab selected;
     * onClick's isSelected checks rely on this.
     */
    protected void selectTab(final View view) {
        if (currentView != null) {
            currentView.setSelected(false);
        }
        currentView = view;
        currentView.setSelected(true);
    }

    /**
     * Position 0 holds the no-color entry, with view type -1 and a ColorNullHolder. Every later
     * position is a palette color bound by a ColorHolder.
     */
    public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        protected List<ColorEntity> colors = null;

        public ColorAdapter() {
            colors = new ArrayList<>();
            // First entry stands for "no color"
            colors.add(new ColorEntity(0, 0));
            // If the library returns null for plain colors, the list holds only the no-color
            // entry.
            if (ColorLibrary.getInstance(activity).getColors(ColorType.COLOR) != null) {
                colors.addAll(ColorLibrary.getInstance(activity).getColors(ColorType.COLOR));
            }
        }

        /**
         * Matches by ColorEntity.equals and returns -1 when the color is absent, which updateState
         * clamps.
         */
        public int findPosition(ColorEntity colorEntity) {
            return colors.indexOf(colorEntity);
        }

        /**
         * The "check" payload sends each item down the payload branch of onBindViewHolder, which
         * only updates selection and does not reset colors.
         */
        public void refresh() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return colors == null ? 0 : colors.size();
        }

        @Override
        public int getItemViewType(int position) {
            // View type -1 marks the no-color entry at position 0; all other positions are type 0.
            return position == 0 ? -1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == -1) {
                return new ColorNullHolder(LayoutInflater.from(activity).inflate(R.layout.item_color_null, parent, false));
            }
            return new ColorHolder(LayoutInflater.from(activity).inflate(R.layout.vm_item_color, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == -1) {
                ((ColorNullHolder) holder).bind(colors.get(position));
            } else {
                ((ColorHolder) holder).bind(colors.get(position));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload, the call goes to the base implementation, which performs the full
            // two-argument bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (getItemViewType(position) == -1) {
                    ((ColorNullHolder) holder).updateSelection(position);
                } else {
                    ((ColorHolder) holder).updateSelection(position);
                }
            }
        }
    }

    /**
     * Has no no-color entry and only one view type, so adapter positions map directly to the
     * gradient list.
     */
    public class GradientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        protected List<ColorEntity> colors = null;

        public GradientAdapter() {
            colors = new ArrayList<>();
            if (ColorLibrary.getInstance(activity).getColors(ColorType.COLOR) != null) {
                    colors.addAll(ColorLibrary.getInstance(activity).getColors(ColorType.GRADIENT_COLOR));
            }
        }

        public int findPosition(ColorEntity colorEntity) {
            return colors.indexOf(colorEntity);
        }

        /**
         * Uses the same payload refresh as ColorAdapter, which reaches updateSelection without
         * rebuilding the gradient drawables.
         */
        protected void refresh() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GradientColorHolder(LayoutInflater.from(activity).inflate(R.layout.vm_item_color, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((GradientColorHolder) holder).bind(colors.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                ((GradientColorHolder) holder).updateSelection();
            }
        }
    }

    /**
     * One palette swatch: the item background is color0, and selectIcon shows when the swatch
     * equals the current tab's sticker color.
     */
    protected class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorEntity colorEntity;
        private ImageView selectIcon;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(this);
        }

        public void bind(ColorEntity colorEntity) {
            this.colorEntity = colorEntity;
            itemView.setBackgroundColor(colorEntity.getColor0());
            // Binding ends by setting the check mark, so recycled views never keep a stale mark.
            updateSelection(getAdapterPosition());
        }

        public void updateSelection(int checkPos) {
            boolean checked = false;
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                if (currentView == textColorView) {
                    // On the text tab a match also needs isColorText() to be true; without it no
                    // plain swatch is marked, even for an equal entity.
                    checked = colorEntity.equals(sticker.getTextColorEntity()) && sticker.isColorText();
                } else if (currentView == backgroundColorView) {
                    checked = colorEntity.equals(sticker.getBgColorEntity());
                } else if (currentView == borderColorView) {
                    checked = colorEntity.equals(sticker.getBorderColorEntity());
                } else if (currentView == shadowColorView) {
                    checked = colorEntity.equals(sticker.getShadowColorEntity());
                }

            }
            selectIcon.setVisibility(checked ? View.VISIBLE : View.GONE);

        }

        /**
         * History is recorded before the tab check. A click on the color that is already set
         * returns before apply(), leaving the sticker unchanged.
         */
        @Override
        public void onClick(View v) {
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                StickerHistory stickerHistory = new StickerHistory(sticker);
                stickerHistory.record();
                if (currentView == textColorView) {
                    if (colorEntity.equals(sticker.getTextColorEntity()) && sticker.isColorText()) {
                        return;
                    }
                    ratioSeekBar.setEnabled(true);
                    // A zero ratio is raised to 100 together with the seek bar; a nonzero ratio is
                    // kept. For example, ratio 0 becomes 100 and the bar shows 100.
                    if (sticker.getTextColorRatio() == 0) {
                        sticker.setTextColorRatio(100);
                        ratioSeekBar.setProgress(100);
                    }
                    sticker.setTextColorEntity(colorEntity).resizeText();
                } else if (currentView == backgroundColorView) {
                    if (colorEntity.equals(sticker.getBgColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(true);
                    // The seek bar shows getBgColorRatioShow rather than the raw ratio, so it is
                    // set to 100 only when it currently reads 0.
                    if (sticker.getBgColorRatio() == 0) {
                        sticker.setBackgroundColorRatio(100);
                        if (ratioSeekBar.getProgress() == 0) {
                            ratioSeekBar.setProgress(100);
                        }
                    }
                    sticker.setBgColorEntity(colorEntity);
                } else if (currentView == borderColorView) {
                    if (colorEntity.equals(sticker.getBorderColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(true);
                    if (sticker.getBorderColorRatio() == 0) {
                        // The border gets a default ratio of 50 instead of 100 when its ratio was
                        // 0.
                        sticker.setBorderColorRatio(50);
                        ratioSeekBar.setProgress(50);
                    }
                    sticker.setBorderColorEntity(colorEntity);
                } else if (currentView == shadowColorView) {
                    if (colorEntity.equals(sticker.getShadowColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(true);
                    if (sticker.getShadowColorRatio() == 0) {
                        // The raw shadow ratio is restored from the displayed value, and the bar
                        // is set to that same value, so both agree.
                        sticker.setShadowColorRatio(sticker.getShadowColorRatioShow());
                        ratioSeekBar.setProgress(sticker.getShadowColorRatioShow());
                    }
                    sticker.setShadowEnable(true);
                    sticker.setShadowColorEntity(colorEntity);
                }
                // The sticker is redrawn before history is applied, and the lists are refreshed
                // last so their marks read the updated sticker.
                stickerView.invalidate();
                stickerHistory.apply();
                if (colorAdapter != null) {
                    colorAdapter.refresh();
                }
                if (shaderAdapter != null) {
                    shaderAdapter.refresh();
                }
                if (gradientAdapter != null) {
                    if (currentView == textColorView || currentView == borderColorView) {
                        gradientAdapter.refresh();
                    }
                }

            }
        }
    }

    /**
     * The no-color entry is drawn on a rounded tinted background. Its selected state is a 2dp
     * primary-colored stroke set as the frame's foreground, which leaves the background untouched.
     */
    public class ColorNullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ColorEntity colorEntity;
        private GradientDrawable selectedDrawable;
        private GradientDrawable normalDrawable;
        private ImageView nullIcon;
        private FrameLayout frameNull;

        public ColorNullHolder(@NonNull View itemView) {
            super(itemView);
            frameNull = itemView.findViewById(R.id.frame_null);
            nullIcon = (ImageView) itemView.findViewById(R.id.iv_null);
            itemView.setOnClickListener(this);
            normalDrawable = new GradientDrawable();
            normalDrawable.setCornerRadius(DensityUtils.dp2px(activity, 5));
            normalDrawable.setColor(ContextCompat.getColor(activity, R.color.text_color_alpha0d));
            selectedDrawable = new GradientDrawable();
            selectedDrawable.setCornerRadius(DensityUtils.dp2px(activity, 5));
            selectedDrawable.setStroke(DensityUtils.dp2px(activity, 2), ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        public void bind(ColorEntity colorEntity) {
            this.colorEntity = colorEntity;
            frameNull.setBackground(normalDrawable);
            updateSelection(getAdapterPosition());
        }

        /**
         * Uses the same tab-by-tab matching as ColorHolder, but shows the result through the frame
         * foreground instead of an icon.
         */
        public void updateSelection(int checkPos) {
            boolean checked = false;
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                if (currentView == textColorView) {
                    checked = colorEntity.equals(sticker.getTextColorEntity()) && sticker.isColorText();
                } else if (currentView == backgroundColorView) {
                    checked = colorEntity.equals(sticker.getBgColorEntity());
                } else if (currentView == borderColorView) {
                    checked = colorEntity.equals(sticker.getBorderColorEntity());
                } else if (currentView == shadowColorView) {
                    checked = colorEntity.equals(sticker.getShadowColorEntity());
                }
            }
            // A null foreground removes the stroke when the entry is not selected.
            frameNull.setForeground(checked ? selectedDrawable : null);
        }

        /**
         * Clearing a color disables the seek bar. The background and shadow tabs also reset their
         * ratios to 0, and the shadow tab turns the shadow off, while the text and border tabs
         * only set the entity.
         */
        @Override
        public void onClick(View v) {
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                StickerHistory stickerHistory = new StickerHistory(sticker);
                stickerHistory.record();
                if (currentView == textColorView) {
                    // Unlike the plain swatches, this text-tab check compares the entity alone,
                    // without isColorText().
                    if (colorEntity.equals(sticker.getTextColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(false);
                    sticker.setTextColorEntity(colorEntity).resizeText();
                } else if (currentView == backgroundColorView) {
                    if (colorEntity.equals(sticker.getBgColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(false);
                    sticker.setBackgroundColorRatio(0);
                    sticker.setBgColorEntity(colorEntity);
                } else if (currentView == borderColorView) {
                    if (colorEntity.equals(sticker.getBorderColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(false);
                    sticker.setBorderColorEntity(colorEntity); //removeBorder
                } else if (currentView == shadowColorView) {
                    if (colorEntity.equals(sticker.getShadowColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(false);
                    sticker.setShadowColorRatio(0);
                    sticker.setShadowColorEntity(colorEntity);
                    sticker.setShadowEnable(false);
                }
                stickerView.invalidate();
                stickerHistory.apply();
                colorAdapter.refresh();
                if (gradientAdapter != null) {
                    if (currentView == textColorView || currentView == borderColorView) {
                        gradientAdapter.refresh();
                    }
                }
            }
        }
    }

    /**
     * The item count follows textConfigs, so the list stays empty until the configs are posted.
     */
    class TextShaderAdapter extends RecyclerView.Adapter<TextShaderHolder> {
        @NonNull
        @Override
        public TextShaderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextShaderHolder(LayoutInflater.from(activity).inflate(
                    R.layout.text_shader_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TextShaderHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull TextShaderHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection(position);
            }
        }

        @Override
        public int getItemCount() {
            // A null list, meaning the configs have not loaded yet, counts as zero items.
            return textConfigs == null ? 0 : textConfigs.size();
        }

        public void refresh() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    private class TextShaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextConfig textConfig;
        private ImageView thumb;

        public TextShaderHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Glide refuses loads for a destroyed activity, so binding stops here in that case.
            if (activity.isDestroyed()) {
                return;
            }
            textConfig = textConfigs.get(position);
            // With DiskCacheStrategy.NONE, Glide does not write the preview image to its disk
            // cache.
            Glide.with(activity).load(textConfig.getPreviewIcon()).diskCacheStrategy(DiskCacheStrategy.NONE).into(thumb);
            updateSelection(position);
        }

        public void updateSelection(int position) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            boolean checked = false;
            // An item is marked only when the sticker has a config or a config path, and the match
            // is made by comparing the item's preview icon with the sticker's config path.
            if (sticker != null && (sticker.getTextConfig() != null || !ListUtils.isEmpty(sticker.getTextConfigPath()))) {
                checked = textConfig.getPreviewIcon().equals(sticker.getTextConfigPath());
            }
            ((FrameLayout) itemView).setForeground(checked ? ContextCompat.getDrawable(activity, R.drawable.shape_text_shader_frame) : null);

        }

        /**
         * Applying a config records no StickerHistory. The sticker's drawable id is read first and
         * reapplied after setTextConfig, so a nonzero background drawable survives the config
         * change.
         */
        @Override
        public void onClick(View v) {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            if (sticker == null) return;
            int  drawableId = sticker.getDrawableId();
            sticker.setTextConfig(textConfig);
            if (drawableId != 0) {
                sticker.setStickerBackgroundDrawable(drawableId).resizeText();
            }
            stickerView.invalidate();
            // All lists are refreshed because a config can change the colors that every tab's
            // check marks compare against.
            shaderAdapter.refresh();
            colorAdapter.refresh();
            if (gradientAdapter != null) gradientAdapter.refresh();
            if (currentView == textColorView) {
                // The seek bar mirrors the chosen config for the current tab. It is enabled when
                // that tab's color index is nonzero, and the progress shows the config's ratio.
                ratioSeekBar.setEnabled(textConfig.getTextColorIndex() != 0);
                ratioSeekBar.setProgress(textConfig.getTextColorRatio());
            } else if (currentView == backgroundColorView) {
                ratioSeekBar.setEnabled(textConfig.getBgColorEntityIndex() != 0);
                // On the background tab the progress is set to 0 whatever the config holds.
                ratioSeekBar.setProgress(0);
            } else if (currentView == borderColorView) {
                ratioSeekBar.setEnabled(textConfig.getBorderColorEntityIndex() != 0);
                ratioSeekBar.setProgress(textConfig.getBorderColorRatio());
            } else if (currentView == shadowColorView) {
                ratioSeekBar.setEnabled(textConfig.getShadowColorEntityIndex() != 0);
                ratioSeekBar.setProgress(textConfig.getShadowColorRatio());
            }
        }
    }

    /**
     * A gradient swatch drawn from color0 to color1, running from the top-left corner to the
     * bottom-right corner.
     */
    public class GradientColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView selectIcon;
        private ColorEntity colorEntity;
        private GradientDrawable gradientDrawable;

        public GradientColorHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(this);
        }

        public void bind(ColorEntity colorEntity) {
            this.colorEntity = colorEntity;
            // A new drawable is built on every full bind, so recycled views show the gradient for
            // their new position.
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{colorEntity.getColor0(), colorEntity.getColor1()});
            itemView.setBackground(gradientDrawable);
            updateSelection();
        }

        /**
         * Matches the same way as ColorHolder, including the isColorText() requirement on the text
         * tab.
         */
        public void updateSelection() {
            boolean checked = false;
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                if (currentView == textColorView) {
                    checked = colorEntity.equals(sticker.getTextColorEntity()) && sticker.isColorText();
                } else if (currentView == backgroundColorView) {
                    checked = colorEntity.equals(sticker.getBgColorEntity());
                } else if (currentView == borderColorView) {
                    checked = colorEntity.equals(sticker.getBorderColorEntity());
                } else if (currentView == shadowColorView) {
                    checked = colorEntity.equals(sticker.getShadowColorEntity());
                }
            }
            selectIcon.setVisibility(checked ? View.VISIBLE : View.GONE);

        }

        /**
         * Only the text and border tabs change the sticker here; updateState hides this list for
         * the other two tabs. The zero-ratio defaults match the plain swatches: 100 for text and
         * 50 for border.
         */
        @Override
        public void onClick(View v) {
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker sticker = stickerView.getCurrentTextSticker();
                StickerHistory stickerHistory = new StickerHistory(sticker);
                stickerHistory.record();
                if (currentView == textColorView) {
                    if (colorEntity.equals(sticker.getTextColorEntity()) && sticker.isColorText()) {
                        return;
                    }
                    ratioSeekBar.setEnabled(true);
                    if (sticker.getTextColorRatio() == 0) {
                        sticker.setTextColorRatio(100);
                        ratioSeekBar.setProgress(100);
                    }
                    sticker.setTextColorEntity(colorEntity).resizeText();
                } else if (currentView == borderColorView) {
                    if (colorEntity.equals(sticker.getBorderColorEntity())) {
                        return;
                    }
                    ratioSeekBar.setEnabled(true);
                    if (sticker.getBorderColorRatio() == 0) {
                         sticker.setBorderColorRatio(50);
                         ratioSeekBar.setProgress(50);
                    }
                    sticker.setBorderColorEntity(colorEntity);
                }
                stickerView.invalidate();
                stickerHistory.apply();
                colorAdapter.refresh();
                if (gradientAdapter != null) {
                    if (currentView == textColorView || currentView == borderColorView) {
                        gradientAdapter.refresh();
                    }
                }
            }
        }
    }
}
