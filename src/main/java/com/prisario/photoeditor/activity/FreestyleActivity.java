/*
 * Runs a free-form photo collage editor. The photos in the launch parameters are wrapped and
 * handed to a canvas view, which is sized to an aspect ratio; sticker, drawing, frame, guide-line
 * and color-picker views are stacked over it. Bottom navigation tags open tool panels through a
 * PanelSwitcher, and its open and close callbacks move the canvas container's top margin through
 * two value animators. Text stickers are edited in an inline field whose text is applied from the
 * keyboard observer's callbacks. Sub-screen results arrive by request code, event bus events
 * refresh panels, and sharing draws the parent view into a bitmap for an export task.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;

import files.FileChangeListener;
import files.FileChangeManager;
import com.prisario.mediasdk.common.utils.FileUtils;

import app.dialog.PlaceholderBase;
import app.panel.BasePanel;
import app.panel.PageCallback;
import app.panel.PanelSwitcher;
import media.moviestudio.video.maker.R;
import listener.ProgressListener;

import ads.OnViewSizeChangeListener;
import share.ImageShareTask;
import share.ShareTask;
import share.ShareTaskManager;
import stickers.StickerOperationListener;
import sticker.StickerStore;
import com.prisario.videoeditor.view.sticker.TextSticker;
import edit.AdjustPanel;
import edit.BorderPanel;
import edit.BrushPanel;
import edit.GroupPanel;
import edit.MosaicPanel;
import edit.ShapePanel;
import edit.StrokePanel;
import element.BaseSticker;
import font.FontLibrary;
import overlay.EditablePanel;
import overlay.FontPanel;
import overlay.StickerPanel;
import org.greenrobot.eventbus.Subscribe;
import event.CreateNewEvent;
import event.FontChangedEvent;
import event.ImagePermissionEvent;
import event.StickerPickedEvent;
import event.StickerUpdateEvent;
import tools.GroupDataListFilter;
import helper.ImageLoader;
import tools.PhotoLauncher;
import settings.SettingsManager;
import download.DownloadListener;
import download.DownloadManager;
import keyboard.KeyboardHeightObserver;
import com.prisario.videoeditor.utils.DensityUtils;
import system.StorageUtil;
import com.prisario.videoeditor.Event.AppBus;
import util.ClickGuard;
import util.DeviceUtils;
import util.KeyboardUtils;
import toast.ToastUtils;
import cache.ResourceCleaner;
import executor.ExecutorHolder;
import core.AppConfigHolder;
import core.BitmapProvider;
import freestyle.FreestyleItem;
import freestyle.FreestyleOperateListener;
import freestyle.FreestylePhoto;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.view.BannerAdsViewGroup;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleFrameView;
import com.prisario.photoeditor.view.freestyle.FreestyleGuideLineView;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.prisario.photoeditor.view.freestyle.FreestyleSpaceView;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.CustomHorizontalScrollView;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.welmerix.crop.CropConfig;
import com.welmerix.draw.DrawView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for several sources. Animator ticks set the canvas margin,
 * onClick serves the top bar and text controls, onTouch serves the root view, and onProgress
 * treats its argument as an index into the navigation children. The color picker and download
 * manager also report back to it, so these callbacks share the panel fields below.
 */
public class FreestyleActivity extends BaseEditorActivity implements ValueAnimator.AnimatorUpdateListener,
        View.OnClickListener, View.OnTouchListener, FileChangeListener, ProgressListener, ColorPickerView.OnColorChangeListener, DownloadListener {
    /**
     * Every tool panel is shown and closed through this switcher. Many callbacks use isPageShowing
     * to decide which panel to re-show or which panel gets a picked color.
     */
    private PanelSwitcher stepManager;
    private View topBar;

    private BannerAdsViewGroup bannerAds;
    private View touchBlocker;
    private FrameLayout canvasContainer;
    private ImageView clearTextButton;
    private FrameLayout panelContainer;

    private CustomHorizontalScrollView bottomScroll;
    private NavigationLayout navigation;
    private FreestyleParentView parentView;
    public FreeStyleView freeStyleView;
    public FreestyleFrameView frameView;
    private FreestyleSpaceView spaceView;
    private FreestyleGuideLineView guideLineView;
    private StickerView stickerView;
    private DrawView drawView;
    /**
     * Each panel is created lazily the first time its tool is used, and stays null until then.
     */
    private BrushPanel brushPanel;
    private AppCompatEditText textInput;
    private FontPanel fontPanel;
    private StickerPanel stickerPanel;
    /**
     * Holds whichever of fontPanel or stickerPanel last entered edit mode. Back presses and root
     * touches stop at it while it is visible, and the exit paths only hide the panel it points to.
     */
    private EditablePanel activePanel;
    private BorderPanel borderPanel;
    private StrokePanel strokePanel;
    private GroupPanel groupPanel;

    private ShapePanel shapePanel;
    private AdjustPanel adjustPanel;
    private MosaicPanel mosaicPanel;


    /**
     * Both animators write into the canvas container's top margin through onAnimationUpdate. They
     * start with a 0..0 range and are given their real range with setIntValues just before each
     * start.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * The container's own layout params are cached so the margin can be changed and re-applied on
     * every animation frame without fetching them again.
     */
    private LinearLayout.LayoutParams canvasLayoutParams;

    /**
     * Holds paths of photos picked for the group panel (requests 51 and 52), newest first and
     * without duplicates; getAllPhotoPaths lists them ahead of the canvas photos.
     */
    private ArrayList<String> recentPaths;

    /**
     * Holds the last ratio passed to applyRatio. It is null until the first posted layout pass,
     * and it is re-applied when the banner changes size.
     */
    private RatioEntity ratio;

    private FreestyleParams params;

    private ColorPickerView colorPickerView;

    /**
     * Opens the editor for a result with the parameters as a parcelable extra, and passes 0 and 0
     * to overridePendingTransition so the switch has no animation.
     */
    public static void start(Activity activity, int code, FreestyleParams params) {
        Intent intent = new Intent(activity, FreestyleActivity.class);
        intent.putExtra(FreestyleParams.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, code);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.first_module_activity_freestyle_editor;
    }

    @Override
    protected void initView(@Nullable View view, Bundle savedInstanceState) {
        // Without launch parameters there are no photos to edit, so the activity finishes before
        // any view is wired.
        params = getIntent().getParcelableExtra(FreestyleParams.EXTRA_PARAMS);
        if (params == null) {
            finish();
            return;
        }
        // Taps on the root view reach onTouch, which closes the top panel or consumes the tap
        // while a sticker or font panel is visible.
        view.setOnTouchListener(this);
        topBar = findViewById(R.id.top_bar_id);
        canvasContainer = (FrameLayout) findViewById(R.id.canvas_container_id);
        findViewById(R.id.back_id).setOnClickListener(this);
        findViewById(R.id.share_id).setOnClickListener(this);
        findViewById(R.id.toolbar_id).setOnClickListener(this);
        canvasLayoutParams = (LinearLayout.LayoutParams) canvasContainer.getLayoutParams();
        // The 0..0 ranges are placeholders; showTopPanel and setTopPanelVisible set the real from
        // and to margins before each start.
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);

        bannerAds = (BannerAdsViewGroup) findViewById(R.id.banner_ads_id);
        // A banner size change alters the space left for the canvas, so the current ratio is
        // re-applied after the new layout pass. The null check covers a resize that comes before
        // the first ratio is set.
        bannerAds.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int width, int height) {
                spaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ratio != null) {
                            applyRatio(ratio);
                        }
                    }
                });
            }
        });
        panelContainer = (FrameLayout) findViewById(R.id.panel_container_id);
        bottomScroll = (CustomHorizontalScrollView) findViewById(R.id.bottom_scroll_id);
        navigation = (NavigationLayout) findViewById(R.id.navigation_id);
        navigation.setOnNavigationClickListener(this);
        GroupDataListFilter.applyNavigationStyle(this, navigation, AppConfigHolder.getInstance().getConfig().getNavigationStyle());
        spaceView = (FreestyleSpaceView) findViewById(R.id.space_view_id);
        parentView = (FreestyleParentView) findViewById(R.id.parent_view_id);
        spaceView.attachParent(parentView);
        drawView = (DrawView) findViewById(R.id.draw_view_id);
        freeStyleView = (FreeStyleView) findViewById(R.id.free_style_view_id);
        // Canvas gestures re-show whichever shape, stroke or mosaic panel is already open, so the
        // open panel reflects the latest selection; shape takes priority over stroke, and stroke
        // over mosaic.
        freeStyleView.setOperateListener(new FreestyleOperateListener() {
            @Override
            public void onBlankTap() {
                if (stepManager.isPageShowing(shapePanel)) {
                    stepManager.show(shapePanel);
                } else if (stepManager.isPageShowing(strokePanel)) {
                    stepManager.show(strokePanel);
                } else if (stepManager.isPageShowing(mosaicPanel)) {
                    // A tap on an empty area while the mosaic panel is open closes the whole panel
                    // stack instead of re-showing it.
                    clearPanelStack();
                }
            }

            @Override
            public void onGestureBegin() {
                // borderPanel stays null until a border tool is opened, so the refresh is skipped
                // before then; the same check runs when a gesture ends.
                if (borderPanel != null)
                    borderPanel.refresh();
            }

            @Override
            public void onGestureEnd() {
                // When a gesture ends, an open mosaic panel is closed, and an open adjust panel is
                // shown again so it picks up the changed photo.
                if (stepManager.isPageShowing(mosaicPanel)) {
                    clearPanelStack();
                }
                if (stepManager.isPageShowing(adjustPanel)) {
                    stepManager.show(adjustPanel);
                }
                if (borderPanel != null)
                    borderPanel.refresh();
            }

            @Override
            public void onPhotoSelected(FreestyleItem item) {
                // The mosaic panel is built on the first photo selection so the fallback branch
                // below always has a non-null panel to show.
                if (mosaicPanel == null) {
                    mosaicPanel = new MosaicPanel(FreestyleActivity.this, freeStyleView);
                }
                if (stepManager.isPageShowing(shapePanel)) {
                    stepManager.show(shapePanel);
                } else if (stepManager.isPageShowing(strokePanel)) {
                    stepManager.show(strokePanel);
                } else {
                    stepManager.show(mosaicPanel);
                }
            }

            @Override
            public void onPhotoReleased(FreestyleItem item) {
                if (stepManager.isPageShowing(shapePanel)) {
                    stepManager.show(shapePanel);
                } else if (stepManager.isPageShowing(strokePanel)) {
                    stepManager.show(strokePanel);
                } else if (stepManager.isPageShowing(mosaicPanel)) {
                    stepManager.show(mosaicPanel);
                }
            }
        });
        frameView = (FreestyleFrameView) findViewById(R.id.frame_view_id);
        guideLineView = (FreestyleGuideLineView) findViewById(R.id.guide_line_view_id);
        guideLineView.attachTo(freeStyleView);
        colorPickerView = (ColorPickerView) findViewById(R.id.color_picker_view_id);
        colorPickerView.setOnColorPickerChangeListener(this);

        stickerView = (StickerView) findViewById(R.id.sticker_view_id);
        // Selecting or moving a text sticker opens sticker edit mode, and moving any other sticker
        // closes it. Editing a text sticker also opens the text field. A plain touch on the
        // sticker layer closes both font and sticker modes.
        stickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerSelected(@NonNull BaseSticker currentSticker) {
                if (currentSticker instanceof TextSticker) {
                    setStickerEditMode(true);
                }
            }

            @Override
            public void onStickerUnselected(@NonNull BaseSticker currentSticker) {
                setStickerEditMode(false);
            }

            @Override
            public void onStickerEdited(@NonNull BaseSticker sticker) {
                if (sticker instanceof TextSticker) {
                    setStickerEditMode(true);
                    showTextInput();
                }
            }

            @Override
            public void onStickerMoved(@NonNull BaseSticker sticker) {
                if (sticker instanceof TextSticker) {
                    setStickerEditMode(true);
                } else {
                    setStickerEditMode(false);
                }
            }

            @Override
            public void onStickerTouch(MotionEvent event) {
                setGroupMode(false);
                setStickerEditMode(false);
            }
        });
        touchBlocker = findViewById(R.id.touch_blocker_id);
        // While visible, the blocker consumes every touch so nothing beneath it reacts.
        touchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        clearTextButton = (ImageView) findViewById(R.id.clear_text_id);
        findViewById(R.id.text_edit_id).setOnClickListener(this);
        findViewById(R.id.clear_text_id).setOnClickListener(this);
        textInput = (AppCompatEditText) findViewById(R.id.text_input_id);
        // Shows the clear button only while the field holds text. Clearing the field from code
        // also passes through here and hides the button.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearTextButton.setVisibility(View.GONE);
                } else {
                    clearTextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both callbacks do nothing without window focus or while the border panel is open. The
        // shown callback restores the canvas and applies the field's text: it updates the selected
        // text sticker only when the text differs, or adds a new sticker when none is selected.
        // Empty text changes nothing.
        KeyboardHeightObserver.register(this, new KeyboardHeightObserver.Listener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (hasWindowFocus() && !stepManager.isPageShowing(borderPanel)) {
                    stickerView.setHideCurrentTextSticker(false);
                    touchBlocker.setVisibility(View.GONE);
                    canvasContainer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(textInput.getText())) {
                        BaseSticker sticker = stickerView.getCurrentSticker();
                        if (sticker instanceof TextSticker) {
                            String text = textInput.getText().toString();
                            TextSticker textSticker = (TextSticker) sticker;
                            if (!text.equals(textSticker.getText())) {
                                textSticker.setText(textInput.getText().toString()).resizeText();
                                stickerView.invalidate();
                            }
                        } else {
                            stickerView.addSticker(createTextSticker(textInput.getText().toString()));
                            stickerPanel.onStickerAdded();
                        }
                    }
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                if (hasWindowFocus() && !stepManager.isPageShowing(borderPanel)) {
                    stickerView.setHideCurrentTextSticker(true);
                    touchBlocker.setPadding(0, 0, 0, keyboardHeight);
                    touchBlocker.setVisibility(View.VISIBLE);
                    canvasContainer.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Closing a cancelable panel brings the canvas back, and every close clears photo
        // selection. Opening a cancelable panel either hides the canvas (secondary panels) or
        // slides it up; a non-cancelable one brings it back.
        stepManager = new PanelSwitcher(this, new PageCallback() {

            @Override
            public void onPageClosed(BasePanel panel) {
                if (panel.isCancelable()) {
                    showTopPanel();
                }
                freeStyleView.deselectAll();
            }

            @Override
            public void onPageOpened(BasePanel step) {
                if (step.isCancelable()) {
                    setTopPanelVisible(step.isSecondary());
                } else {
                    showTopPanel();
                }
            }
        });

        List<Photo> list = params.getPhotos();
        List<FreestylePhoto> photos = new ArrayList<>();
        // Each incoming Photo is wrapped in a FreestylePhoto bound to this activity, in the order
        // given.
        for (Photo photo : list) {
            photos.add(new FreestylePhoto(this, photo));
        }

        freeStyleView.setFreestylePhotos(photos);

        // The starting template depends only on how many photos were passed in.
        final Template template = TemplateHelper.get().getDefaultTemplate(list.size());

        // Posted so the canvas and its neighbours have been measured before applyRatio reads their
        // heights. The ratio is applied before the template so the template is laid out on the
        // sized canvas.
        freeStyleView.post(new Runnable() {
            @Override
            public void run() {
                // The ratio entity is the one RatioEntity.getRatioEntity returns for the argument
                // 2.
                RatioEntity entity = RatioEntity.getRatioEntity(FreestyleActivity.this, 2);
                applyRatio(entity);
                freeStyleView.setTemplate(template);
            }
        });
        bottomScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the scroll hint runs on only the first
                // layout pass. It jumps to the end of the bar, then smooth-scrolls back over 1000
                // ms.
                bottomScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                bottomScroll.scrollToEnd();
                bottomScroll.smoothScrollBack(1000L);

            }
        });

        recentPaths = new ArrayList<>();
        // Both registrations are undone in onDestroy.
        FileChangeManager.getInstance().register(this);
        DownloadManager.addListener(this);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onDownloadStart(String path) {
    }

    @Override
    public void onDownloadProgress(String path, long downloaded, long total) {

    }

    /**
     * Only a result code of 0 is acted on. A path the font panel already has as a group resets the
     * panel's groups and selects it. Any other path containing "font" is loaded on the background
     * executor, and a FontChangedEvent is then posted.
     */
    @Override
    public void onDownloadEnd(String path, int code) {
        if (code == 0) {
            if (fontPanel != null && fontPanel.containsGroup(path)) {
                fontPanel.clearGroups();
                fontPanel.setGroup(path);
            } else if (path.contains("font")) {
                ExecutorHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FontLibrary.getInstance().loadFont(path);
                        AppBus.getInstance().post(new FontChangedEvent());
                    }
                });
            }
        }
    }

    /**
     * Builds a text sticker in the library's first font and sizes it to its text, so the font
     * library must hold at least one font or get(0) throws.
     */
    public TextSticker createTextSticker(String text) {
        TextSticker sticker = new TextSticker(this, 0);
        sticker.setText(text);
        sticker.setFontEntity(FontLibrary.getInstance().getFonts().get(0));
        sticker.resizeText();
        return sticker;
    }

    /**
     * Drops the canvas selection and, if the adjust panel exists, resets it.
     */
    @Override
    public void onEditCleared() {
        freeStyleView.resetSelection();
        if (adjustPanel != null) {
            adjustPanel.reset();
        }
    }

    @Override
    public void onPhotoChanged(Photo photo) {
        if (adjustPanel != null) {
            adjustPanel.setPhoto(photo);
        }
    }

    /**
     * Collects recent picks first and then the canvas photos' paths, skipping repeats. For
     * example, recent [a, b] and canvas [b, c] give [a, b, c].
     */
    public ArrayList<String> getAllPhotoPaths() {
        ArrayList<String> pathList = new ArrayList<>();
        for (String path : recentPaths) {
            if (!pathList.contains(path)) {
                pathList.add(path);
            }
        }
        for (FreestylePhoto photo : freeStyleView.getFreestylePhotos()) {
            if (!pathList.contains(photo.getPath())) {
                pathList.add(photo.getPath());
            }
        }
        return pathList;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results can arrive after the activity is destroyed, and then its views must not be
        // touched.
        if (isDestroyed()) {
            return;
        }
        // Crop result: the new path and crop settings replace those of the currently selected
        // photo, and the canvas is laid out again. With no selected photo the result is dropped.
        if (requestCode == 65 && Activity.RESULT_OK == resultCode) {
            String path = data.getStringExtra("key_crop_path");
            CropConfig config = data.getParcelableExtra("key_crop_config");
            FreestylePhoto photo = freeStyleView.getCurrentPhoto();
            if (photo != null) {
                photo.setPath(path);
                photo.setCropConfig(config);
                freeStyleView.refreshLayout();
            }
        } else if (requestCode == 66 && Activity.RESULT_OK == resultCode) {
            String path = data.getStringExtra("MOSAIC_PATH");
            FreestylePhoto photo = freeStyleView.getCurrentPhoto();
            if (photo != null) {
                photo.setPath(path);
                freeStyleView.refreshLayout();
            }
        } else if (requestCode == 34 || requestCode == 39) {
            if (groupPanel != null) {
                groupPanel.reload();
                if (data != null) {
                    String pack = data.getStringExtra("key_use_group");
                    if (pack != null) {
                        groupPanel.setGroup(pack);
                    }
                }
            }
        } else if (requestCode == 33 && Activity.RESULT_OK == resultCode) {
            if (fontPanel != null) {
                fontPanel.clearGroups();
                String pack = data.getStringExtra("key_use_group");
                if (pack != null) {
                    fontPanel.setGroup(pack);
                }
            }
        } else if (requestCode == 38) {
            if (fontPanel != null) {
                fontPanel.clearGroups();
            }
        } else if (requestCode == 35) {
            if (stickerPanel != null && data != null) {
                FontEntity entity = data.getParcelableExtra("key_use_font");
                stickerPanel.applyFont(entity);
            }
        } else if (requestCode == 81 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    PhotoLauncher.launch(this, photo.getData(), 1, 82);
                }
            }
        } else if (requestCode == 82 && Activity.RESULT_OK == resultCode) {
            // The cutout is added as a sticker of type 0, which onSelectedSticker does not record
            // as used. Nothing is added once 25 stickers are on the canvas.
            if (fontPanel != null) {
                fontPanel.reload();
            }
            if (stickerView.getStickerCount() < 25) {
                String path = data.getStringExtra("CUTOUT_PATH");
                onSelectedSticker(new StickerPickedEvent(0, path));
            }
        } else if (requestCode == 51 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!recentPaths.contains(photo.getData())) {
                        recentPaths.add(0, photo.getData());
                    }
                    groupPanel.addPhoto(photo.getData(), false);
                }
            }
        } else if (requestCode == 52 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!recentPaths.contains(photo.getData())) {
                        recentPaths.add(0, photo.getData());
                    }
                    groupPanel.addPhoto(photo.getData(), true);
                }
            }
        } else if (requestCode == 53 && resultCode == Activity.RESULT_OK) {
            if (data == null || adjustPanel == null) return;
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                String imagePath = FileUtils.getPath(this, clipData.getItemAt(0).getUri());
                adjustPanel.setImagePath(imagePath);
            } else if (data.getData() != null) {
                String imagePath = FileUtils.getPath(this, data.getData());
                adjustPanel.setImagePath(imagePath);
            }
        }
    }

    /**
     * Each frame sets the canvas container's top margin to the animated value. Re-setting the
     * layout params makes the new margin take effect.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        canvasLayoutParams.topMargin = (int) animation.getAnimatedValue();
        canvasContainer.setLayoutParams(canvasLayoutParams);
    }

    /**
     * Back is handled in this order: the top fragment, then the main fragment (restoring the
     * canvas that opening the frame tool hid), a visible sticker or font panel, and the panel
     * switcher. Only then does the exit dialog appear. Hiding the color picker does not consume
     * the press.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        BaseFragment fragment = (BaseFragment) manager.findFragmentById(R.id.top_fragment_id);
        if (fragment != null) {
            if (fragment.isBackHandled()) {
                return;
            }
            removeFragment(fragment);
            return;
        }
        fragment = (BaseFragment) manager.findFragmentById(R.id.fragment_id);
        if (fragment != null) {
            if (fragment.isBackHandled()) {
                return;
            }
            removeFragment(fragment);
            canvasContainer.setVisibility(View.VISIBLE);
            return;
        }

        if (colorPickerView.isShown()) {
            hideColorPicker();
        }

        if (activePanel != null && activePanel.isPanelVisible()) {
            return;
        }

        if (stepManager.onBackPressed()) {
            return;
        }
        // When the dialog's callback runs, the current photo list is set as the result before the
        // activity finishes through the base back handling.
        showExitDialog(true, new PlaceholderBase() {
            @Override
            public void onUnsupported() {
                returnSelectedPhotos();
                FreestyleActivity.super.onBackPressed();
            }
        });
    }

    /**
     * Exports the canvas and opens the share screen. The free-space check uses a threshold of
     * 50000000 as reported by StorageUtil. Photo and sticker selection are cleared first, so the
     * exported drawing is captured in its unselected state.
     */
    private void shareResult() {
        // Require some free storage before exporting
        if (StorageUtil.getAvailableSpace() <= 50000000L) {
            ToastUtils.showToast(this, R.string.low_storage);
            return;
        }
        freeStyleView.deselectAll();
        stickerView.setHandlingSticker(null);
        BitmapProvider provider = new BitmapProvider() {
            @Override
            public Bitmap createBitmap() {
                // The output width is the configured maximum, and the height keeps the canvas
                // proportions. For example, a maximum of 2048 on a 1024 by 1536 canvas gives a
                // scale of 2 and a 2048 by 3072 bitmap. The white fill shows through any
                // transparent areas.
                int maxRes = SettingsManager.getInstance().getMaxWidth();
                float ratio = maxRes / (float) parentView.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(maxRes, (int) (parentView.getHeight() * ratio), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.scale(ratio, ratio);
                parentView.draw(canvas);
                return bitmap;
            }
        };

        // The export uses the first entry of FileUtils.FORMATS and the file name and folder from
        // the launch parameters.
        ShareTask shareTask = new ImageShareTask(provider, params.getOutputName(),
                FileUtils.FORMATS[0]);
        shareTask.setOutputPath(params.getOutputDir());
        ShareTaskManager.getInstance().submit(shareTask);
        IGoShareDelegate delegate = params.getShareDelegate();
        Runnable shareRunnable = new Runnable() {
            @Override
            public void run() {
                ShareActivity.start(FreestyleActivity.this, new ShareParams().setPath(
                        params.getSharePath()));
            }
        };
        // A share delegate, when present, receives the runnable and decides when the share screen
        // opens. Otherwise it opens right after the task is submitted.
        if (delegate != null) {
            delegate.goShare(this, shareRunnable);
            return;
        }
        shareRunnable.run();
    }

    /**
     * Returns the canvas photos in their current order as an OK result, so the caller gets any
     * path changes made by crop or mosaic edits.
     */
    private void returnSelectedPhotos() {
        ArrayList<Photo> photos = getSelectedPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", photos);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onClick(View view) {
        // ClickGuard drops clicks that come too close together, so rapid taps start an action only
        // once.
        if (!ClickGuard.isAllowed()) {
            return;
        }
        if (view.getId() == R.id.back_id) {
            onBackPressed();
        } else if (view.getId() == R.id.share_id) {
            // A panel still in editing is closed before export.
            if (activePanel != null && activePanel.isEditing()) {
                activePanel.hide(false);
            }
            shareResult();
        } else if (view.getId() == R.id.toolbar_id) {
            freeStyleView.applyEdit();
        } else if (view.getId() == R.id.text_edit_id) {
            // Loads the selected text sticker's text into the field, with the cursor at the end,
            // or empties the field. Then the soft keyboard is hidden.
            BaseSticker sticker = stickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                String text = ((TextSticker) sticker).getText();
                if (!TextUtils.isEmpty(text)) {
                    textInput.setText(text);
                    textInput.setSelection(text.length());
                }
            } else {
                textInput.setText("");
            }
            KeyboardUtils.hideSoftInput(textInput, this);
        } else if (view.getId() == R.id.clear_text_id) {
            textInput.setText("");
        }
    }

    /**
     * Each navigation child's tag selects a tool. Tags 0 and 1 become the border panel position,
     * and tags 100 to 105 are passed on as the shape type. Tag 2 and any tag not listed do
     * nothing.
     */
    @Override
    public void onProgress(int position) {
        if (!ClickGuard.isAllowed()) {
            return;
        }

        int tag = (int) navigation.getChildAt(position).getTag();

        switch (tag) {
            case 0:
                showBorderPanel(0);
                break;
            case 1:
                showBorderPanel(1);
                break;
            case 3:
                showStrokePanel();
                break;
            case 4: {

                if (groupPanel == null) {
                    groupPanel = new GroupPanel(this, parentView);
                }
                stepManager.show(groupPanel);
                break;
            }
            case 5:
                // Tag 5 opens font edit mode rather than a switcher panel.
                setGroupMode(true);
                break;
            case 6: {

                if (brushPanel == null) {
                    brushPanel = new BrushPanel(this, drawView);
                }
                stepManager.show(brushPanel);
                break;
            }
            case 7:
                // Tag 7 refuses new text once 25 stickers are on the canvas, the same cap used for
                // picked stickers.
                if (stickerView.getStickerCount() >= 25) {
                    GroupDataListFilter.showStickerLimit(this);
                    break;
                }
                showTextInput();
                break;
            case 8:
                // The canvas is hidden under the frame fragment; the back handling shows it again
                // when that fragment is removed.
                canvasContainer.setVisibility(View.INVISIBLE);
                showFragment(new CollageFrameFragment());
                break;
            case 9:
                showAdjustPanel(0);
                break;
            case 10:
                // Tag 10 hands a package name to GroupDataListFilter.openApp.
                GroupDataListFilter.openApp(this, "photo.editor.photofilter.photocollage");
                break;
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                showShapePanel(tag);
                break;
        }

    }

    /**
     * Prefills the field with the selected text sticker's text and puts the cursor at the end. A
     * text sticker with empty text leaves whatever the field already held, and no text sticker
     * clears the field. Focus is requested before the keyboard is shown.
     */
    public void showTextInput() {
        BaseSticker sticker = stickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            String text = ((TextSticker) sticker).getText();
            if (!TextUtils.isEmpty(text)) {
                textInput.setText(text);
                textInput.setSelection(text.length());
            }
        } else {
            textInput.setText("");
        }
        textInput.requestFocus();
        KeyboardUtils.showSoftInput(textInput, this);
    }

    /**
     * Hides the toolbar and gives the picker a capture of the current canvas, then refreshes it.
     */
    public void showColorPicker() {
        findViewById(R.id.toolbar_id).setVisibility(View.GONE);
        colorPickerView.setVisibility(View.VISIBLE);
        Bitmap bitmap = DensityUtils.captureView(parentView);
        colorPickerView.setCurrentBitmap(bitmap);
        colorPickerView.refresh();
    }

    @Override
    public void hideColorPicker() {
        // The toolbar stays hidden while the brush panel is open. The capture is released when the
        // picker closes.
        if (!stepManager.isPageShowing(brushPanel)) {
            findViewById(R.id.toolbar_id).setVisibility(View.VISIBLE);
        }
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
    }

    @Override
    public void onColorChanged(int color) {
        // Zero, equal to Color.TRANSPARENT, is ignored. Other colors go to the first match of
        // stroke panel, group panel, brush panel, then an editing sticker panel.
        if (color == 0) return;
        if (stepManager.isPageShowing(strokePanel)) {
            strokePanel.setProgress(color);
        } else if (stepManager.isPageShowing(groupPanel)) {
            groupPanel.setProgress(color);
        } else if (stepManager.isPageShowing(brushPanel)) {
            brushPanel.setProgress(color);
        } else if (stickerPanel != null && stickerPanel.isEditing()) {
            stickerPanel.setProgress(color);
        }
    }


    @Subscribe
    public void onCreateNew(CreateNewEvent event) {
        finish();
    }

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (fontPanel != null) {
            fontPanel.clearGroups();
        }
    }

    /**
     * Picked stickers obey the 25-sticker cap. Only type 1 is recorded in StickerStore as used and
     * refreshes the font panel's selection; the cutout path from request 82 calls this directly
     * with type 0.
     */
    @Subscribe
    public void onSelectedSticker(StickerPickedEvent event) {
        if (stickerView.getStickerCount() >= 25) {
            GroupDataListFilter.showStickerLimit(this);
        } else {
            ImageLoader.addSticker(this, stickerView, event.getPath());
            if (event.getType() == 1) {
                StickerStore.markUsed(event.getPath());
                if (fontPanel != null) {
                    fontPanel.refreshSelection();
                }
            }
        }
    }

    @Subscribe
    public void onEventImagePermissionChanged(ImagePermissionEvent event) {
        if (adjustPanel != null) {
            adjustPanel.refresh();
        }
    }

    /**
     * Undoes the registrations made in initView and clears downloads and cached resources. The
     * group data cache is cleared on the background executor.
     */
    @Override
    protected void onDestroy() {
        FileChangeManager.getInstance().unregister(this);
        DownloadManager.removeListener(this);
        DownloadManager.clear();
        KeyboardHeightObserver.unregister(this);
        ResourceCleaner.getInstance().clear();
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GroupDataListFilter.clearCache();
            }
        });
        super.onDestroy();
    }

    /**
     * Only ACTION_DOWN is examined. With a fragment open the touch is left alone. Otherwise a down
     * first hides the color picker, then is consumed if it closed the top panel or if a sticker or
     * font panel is visible.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_id);
            if (fragment != null) {
                return false;
            }
            if (colorPickerView.isShown()) {
                hideColorPicker();
            }
            if (stepManager.onBackPressed()) {
                return true;
            }

            if (activePanel != null && activePanel.isPanelVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resizes the canvas parent. Without padding it is also scaled down to fit the space view's
     * height: a height of 2000 in a 1500-tall space gives a scale of 0.75, and heights that fit
     * keep a scale of 1. With padding the current scale is left as it is.
     */
    public void setCanvasSize(int width, int height, boolean applyPadding) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parentView.getLayoutParams();
        params.width = width;
        params.height = height;
        parentView.setLayoutParams(params);
        if (!applyPadding) {
            float scale = height > spaceView.getHeight() ? (spaceView.getHeight() / (float) height) : 1;
            parentView.setScaleX(scale);
            parentView.setScaleY(scale);
        }
    }

    public void setFrame(FrameBean.Frame frame) {
        frameView.setFrame(frame);
    }

    /**
     * A ratio width of zero or less fills the screen width and available height. Otherwise the
     * canvas fits width when the ratio is wider than the available area, and fits height when it
     * is not, rounding to the nearest pixel. For example, with a screenRatio of 0.75, a screen
     * width of 1080 and an available height of 1600 (1080 / 1600 = 0.675), the width branch gives
     * 1080 by 1440.
     */
    public void applyRatio(RatioEntity ratio) {
        this.ratio = ratio;
        int width, height;
        if (ratio.getWidth() <= 0) {
            width = DeviceUtils.getScreenWidth(this);
            height = getAvailableHeight();
        } else {
            float screenRatio = ratio.getWidth() / ratio.getHeight();
            if (screenRatio > DeviceUtils.getScreenWidth(this) / (float) getAvailableHeight()) {
                width = DeviceUtils.getScreenWidth(this);
                height = (int) (DeviceUtils.getScreenWidth(this) / screenRatio + 0.5f);
            } else {
                height = getAvailableHeight();
                width = (int) (getAvailableHeight() * screenRatio + 0.5f);
            }
        }
        setCanvasSize(width, height, false);
    }

    /**
     * The banner follows the panel container. INVISIBLE rather than GONE keeps its layout space
     * while hidden.
     */
    public void updateBannerVisibility() {
        if (panelContainer.getVisibility() == View.VISIBLE) {
            bannerAds.setVisibility(View.VISIBLE);
        } else {
            bannerAds.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Makes the canvas visible and, if its margin is not zero, slides it from one container height
     * above back down to zero.
     */
    public void showTopPanel() {
        canvasContainer.setVisibility(View.VISIBLE);
        updateBannerVisibility();

        if (canvasLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-canvasContainer.getHeight(), 0);
            showAnimator.start();
        }
    }

    public void showFramePanel() {
        panelContainer.setVisibility(View.VISIBLE);
        updateBannerVisibility();
        // Opening the frame panel also drops the sticker currently being handled.
        stickerView.setHandlingSticker(null);
    }

    public void hideFramePanel() {
        panelContainer.setVisibility(View.INVISIBLE);
        updateBannerVisibility();
    }

    /**
     * The font panel gets true as its second show argument only when it is first created. Leaving
     * the mode hides it only while it is the active panel, so it never closes a sticker panel that
     * took over.
     */
    public void setGroupMode(boolean edit) {
        if (edit) {
            if (fontPanel == null) {
                fontPanel = new FontPanel(this);
                fontPanel.show(false, true);
            } else {
                fontPanel.show(false, false);
            }
            activePanel = fontPanel;
        } else {
            if (fontPanel != null && activePanel instanceof FontPanel) {
                fontPanel.hide(true);
            }
        }
    }

    /**
     * Entering sticker edit mode closes the panel stack first. The sticker panel is refreshed only
     * when it is reused, and leaving hides it only while it is the active panel.
     */
    public void setStickerEditMode(boolean edit) {
        if (edit) {
            clearPanelStack();
            if (stickerPanel == null) {
                stickerPanel = new StickerPanel(this, stickerView);
                stickerPanel.show(true, true);
            } else {
                stickerPanel.show(true, false);
                stickerPanel.refresh();
            }
            activePanel = stickerPanel;
        } else {
            if (stickerPanel != null && activePanel instanceof StickerPanel) {
                stickerPanel.hide(true);
            }
        }
    }

    public FrameBean.Frame getFrame() {
        return frameView.getFrame();
    }

    /**
     * Each show method below builds its panel on first use, applies its argument, and shows it
     * through the switcher.
     */
    public void showShapePanel(int type) {
        if (shapePanel == null) {
            shapePanel = new ShapePanel(this, freeStyleView);
        }
        shapePanel.setShapeType(type);
        stepManager.show(shapePanel);
    }

    public RatioEntity getRatio() {
        return ratio;
    }

    public void showAdjustPanel(int type) {
        if (adjustPanel == null) {
            adjustPanel = new AdjustPanel(this, freeStyleView);
        }

        adjustPanel.setType(type);
        stepManager.show(adjustPanel);
    }

    public void showStrokePanel() {

        if (strokePanel == null) {
            strokePanel = new StrokePanel(this, freeStyleView);
        }

        stepManager.show(strokePanel);
    }

    public void showBorderPanel(int position) {

        if (borderPanel == null) {
            borderPanel = new BorderPanel(this, freeStyleView);
        }

        borderPanel.select(position);
        stepManager.show(borderPanel);
    }

    public int getPhotoCount() {
        return freeStyleView.getFreestylePhotos().size();

    }

    /**
     * Returns the top bar's height minus the heights of the canvas container and the bottom
     * navigation scroll; applyRatio treats the result as the canvas height limit.
     */
    public int getAvailableHeight() {
        return topBar.getHeight() - canvasContainer.getHeight() - bottomScroll.getHeight();
    }

    /**
     * Lists the underlying Photo of each canvas photo, in canvas order.
     */
    public ArrayList<Photo> getSelectedPhotos() {
        ArrayList<Photo> list = new ArrayList<>();
        for (FreestylePhoto photo : freeStyleView.getFreestylePhotos()) {
            list.add(photo.getPhoto());
        }
        return list;
    }

    /**
     * True snaps the margin to zero without animation and hides the canvas container. False slides
     * the container up to one container height above, unless it is already there.
     */
    public void setTopPanelVisible(boolean visible) {
        if (visible) {
            if (canvasLayoutParams.topMargin != 0) {
                canvasLayoutParams.topMargin = 0;
                canvasContainer.setLayoutParams(canvasLayoutParams);
            }
            canvasContainer.setVisibility(View.INVISIBLE);
            updateBannerVisibility();
        } else {
            updateBannerVisibility();
            if (canvasLayoutParams.topMargin != -canvasContainer.getHeight()) {
                hideAnimator.setIntValues(0, -canvasContainer.getHeight());
                hideAnimator.start();
            }
        }
    }

    /**
     * Closes every panel held by the switcher; its close callback then restores the canvas and
     * clears selection.
     */
    public void clearPanelStack() {
        stepManager.hide();
    }
}
