/*
 * Hosts a doodle editor that draws over a screenshot bitmap from MediaDataRepository and returns
 * the result as a PNG file path. Four tabs (pen, eraser, mosaic, material) each set a DoodlePen,
 * size and color on the DoodleView. Mosaic and material choices arrive through fragment listeners,
 * and pen color and size arrive through event-bus subscriptions. Tool sizes are kept in fields,
 * while the pen color and the last mosaic and material indexes are kept in SharedPreferences, so
 * reselecting a tab restores them. Undo and redo controls follow the view's item and redo counts,
 * and cached shader bitmaps are recycled on destroy.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleShape;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.ColorEvent;
import com.prisario.videoeditor.Event.PenSizeEvent;
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter;
import com.prisario.videoeditor.base.ViewBindingActivity;
import com.prisario.videoeditor.databinding.ActivityAddDoodleLayoutBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.fragment.DoodleEraserFragment;
import com.prisario.videoeditor.fragment.DoodlePenSizeFragment;
import com.prisario.videoeditor.fragment.MaterialFragment;
import com.prisario.videoeditor.fragment.MosaicFragment;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.utils.FileUtils;
import com.prisario.videoeditor.utils.MaterialResources;
import com.prisario.videoeditor.utils.MosaicProcessor;
import com.prisario.videoeditor.utils.PathManager;
import com.prisario.videoeditor.utils.ScreenUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.view.doodle.DoodlePen;

import java.util.ArrayList;

import media.moviestudio.video.maker.R;

import org.greenrobot.eventbus.Subscribe;

import core.DoodleItem;
import core.DoodleTouchPoint;

import util.DeviceUtils;

import doodle.DoodleTouchController;
import doodle.DoodleView;
import doodle.DoodleViewListener;

import touch.DoodleTouchDetector;

public class EditAddDoodleActivity extends ViewBindingActivity<ActivityAddDoodleLayoutBinding> implements View.OnClickListener {
    private DoodleView doodleView;
    private DoodleTouchController doodleTouchController;
    /**
     * Per-tool stroke sizes in pixels, each starting at 15 dp. Each is recomputed as 15 dp times a
     * slider scale, so switching tabs reapplies that tool's last size.
     */
    private float penSize, eraserSize, mosaicSize;
    /**
     * Source image for the DoodleView built in initDoodleView. It is read from the shared
     * repository rather than from the intent extras.
     */
    private Bitmap screenshotBitmap;
    private TitlePagerViewAdapter pagerAdapter;
    private MosaicFragment mosaicFragment;
    private MaterialFragment materialFragment;
    private ArrayList<Fragment> mFragment = new ArrayList<>();

    private MosaicProcessor mosaicProcessor;
    /**
     * Cached shader colors for mosaic options 0 and 1. They are built once, reused on later
     * selections, and their bitmaps are recycled in onDestroy.
     */
    private DoodleColor brushColor, blurColor;
    /**
     * tab title
     */
    int[] tabTitles = new int[]{R.string.pen, R.string.eraser, R.string.mosaic, R.string.material};
    /**
     * These arrays are indexed by tab position and must stay in the same order as the fragments
     * added in initTabs: 0 pen, 1 eraser, 2 mosaic, 3 material.
     */
    int[] tabIconsNormal = new int[]{R.drawable.vector_pen, R.drawable.vector_eraser, R.drawable.vector_doodle_mosaic, R.drawable.vector_doodle_material};
    int[] tabIconsSelected = new int[]{R.drawable.vector_pen_press, R.drawable.vector_eraser_press, R.drawable.vector_doodle_mosaic_press, R.drawable.vector_doodle_material_press};

    @Override
    protected void onParseIntent(Intent intent) {
        screenshotBitmap = MediaDataRepository.INSTANCE.getmScreenShotBitmap();
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        binding.llUndo.setOnClickListener(this);
        binding.llResume.setOnClickListener(this);
        binding.toolbarLayout.setToolbarWithListener(this, getResources().getString(R.string.add_doodle), R.drawable.vector_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        try {
            AppBus.getInstance().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three sizes share the same 15 dp base that the size listeners later multiply by
        // their scale.
        penSize = eraserSize = mosaicSize = DensityUtils.dp2px(this, 15.0f);

        // initTabs runs before initDoodleView. This is safe because the tab and fragment listeners
        // only touch doodleView when they fire, not when they are registered.
        initTabs();
        initDoodleView();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_undo) {
            doodleView.undo();
            // Only the undo icon is disabled here. The text color and the redo state are updated
            // by the listener's count-change callbacks.
            if (doodleView.getItemCount() == 0) {
                binding.imgUndo.setEnabled(false);
            }
        } else if (id == R.id.ll_resume) {
            doodleView.redo();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
        // The shader bitmaps are recycled after the view is cleared. The null and isRecycled
        // checks keep a second call from recycling the same bitmap twice.
        doodleView.clear();
        if (mosaicProcessor != null) {
            mosaicProcessor.release();
        }
        if (brushColor != null && !brushColor.getBitmap().isRecycled()) {
            brushColor.getBitmap().recycle();
            brushColor = null;
        }
        if (blurColor != null && !blurColor.getBitmap().isRecycled()) {
            blurColor.getBitmap().recycle();
            blurColor = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.agree_save) {
            // With nothing drawn, Save acts like back and writes no file.
            if (doodleView.getItemCount() == 0) {
                onBackPressed();
                return super.onOptionsItemSelected(item);
            }
            // The resulting bitmap is handled by the listener's onSaved in initDoodleView, which
            // writes the PNG and finishes the activity.
            doodleView.save();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs both controls on every resume: enabled with white text when the count is above
        // zero, otherwise disabled with 50% white text.
        if (doodleView.getItemCount() == 0) {
            binding.imgUndo.setEnabled(false);
            binding.btnUndo.setTextColor(getResources().getColor(R.color.white_alpha_50));
        } else {
            binding.imgUndo.setEnabled(true);
            binding.btnUndo.setTextColor(getResources().getColor(R.color.white));
        }
        if (doodleView.getResumeCount() == 0) {
            binding.imgResume.setEnabled(false);
            binding.btnResume.setTextColor(getResources().getColor(R.color.white_alpha_50));
        } else {
            binding.imgResume.setEnabled(true);
            binding.btnResume.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @NonNull
    @Override
    public ActivityAddDoodleLayoutBinding inflateBinding() {
        return ActivityAddDoodleLayoutBinding.inflate(getLayoutInflater());
    }

    private void initTabs() {
        binding.tablayout.setSelectedTabIndicatorHeight(0);
        mFragment.add(new DoodlePenSizeFragment());
        mFragment.add(new DoodleEraserFragment());
        mosaicFragment = new MosaicFragment();
        materialFragment = new MaterialFragment();
        mFragment.add(mosaicFragment);
        mFragment.add(materialFragment);

        // Null is passed for the titles because each tab's title and icon are set on its custom
        // view in the loop below.
        pagerAdapter = new TitlePagerViewAdapter(getSupportFragmentManager(), mFragment, null);
        binding.pager.setAdapter(pagerAdapter);
        binding.pager.setEnableScroll(false);
        binding.tablayout.setupWithViewPager(binding.pager);

        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = binding.tablayout.getTabAt(i).setCustomView(R.layout.tab_item_layout);
            TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            AppCompatImageView tabIcon = (AppCompatImageView) tab.getCustomView().findViewById(R.id.icon);
            // Tab 0 is styled as selected by hand here because the selection listener is only
            // added after this loop, so it does not fire for the initial tab.
            if (i == 0) {
                title.setText(tabTitles[i]);
                title.setTextColor(getResources().getColor(R.color.tabIndicate_color));
                tabIcon.setImageResource(tabIconsSelected[i]);
                tab.getCustomView().setSelected(true);
            } else {
                title.setText(tabTitles[i]);
                title.setTextColor(getResources().getColor(R.color.white));
                tabIcon.setImageResource(tabIconsNormal[i]);
            }
        }
        binding.tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppCompatImageView tabIcon = (AppCompatImageView) tab.getCustomView().findViewById(R.id.icon);
                TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                int position = tab.getPosition();
                tabIcon.setImageResource(tabIconsSelected[position]);
                tabTitle.setTextColor(getResources().getColor(R.color.tabIndicate_color));
                // Each branch restores the tool's saved state. For example, choosing the mosaic
                // tab reads "doodle_mosaic" (default 0) and reapplies that option with mosaicSize.
                if (position == 0) {
                    doodleView.setPen(DoodlePen.BRUSH);
                    doodleView.setColor(new DoodleColor(SharedPreferencesUtil.getInt("doodle_color", Color.WHITE)));
                    doodleView.setSize(penSize);
                } else if (position == 1) {
                    doodleView.setPen(DoodlePen.ERASER);
                    doodleView.setSize(eraserSize);
                } else if (position == 2) {
                    doodleView.setPen(DoodlePen.MOSAIC);
                    final int mosaicIndex = SharedPreferencesUtil.getInt("doodle_mosaic", 0);
                    doodleView.setSize(mosaicSize);
                    applyTool(mosaicIndex);
                } else if (position == 3) {
                    doodleView.setPen(DoodlePen.MATERIAL);
                    final int materialIndex = SharedPreferencesUtil.getInt("doodle_materials", 0);
                    applyMaterial(materialIndex);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppCompatImageView tabIcon = (AppCompatImageView) tab.getCustomView().findViewById(R.id.icon);
                TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                int position = tab.getPosition();
                tabIcon.setImageResource(tabIconsNormal[position]);
                tabTitle.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mosaicFragment.setListener(new MosaicFragment.MosaicListener() {
            @Override
            public void onItemSelected(int index) {
                SharedPreferencesUtil.putInt("doodle_mosaic", index);
                applyTool(index);
            }

            @Override
            public void onSizeChanged(float scale) {
                // Example: if 15 dp converts to 45 px and the slider scale is 2, the mosaic size
                // becomes 90 px.
                mosaicSize = DensityUtils.dp2px(EditAddDoodleActivity.this, 15.0f) * scale;
                doodleView.setSize(mosaicSize);
            }
        });

        materialFragment.setListener(new MaterialFragment.MaterialListener() {
            @Override
            public void onItemSelected(int index) {
                SharedPreferencesUtil.putInt("doodle_materials", index);
                applyMaterial(index);
            }

            @Override
            public void onScaleChanged(float scale) {
                LogUtils.log("EditAddDoodleActivity","scale:"+scale);
                // The material scale is halved before it is applied, so a slider scale of 1
                // becomes 0.5.
                doodleView.setMaterialSize(scale * 0.5f);
            }
        });

    }

    private void initDoodleView() {
        doodleView = new DoodleView(this, screenshotBitmap, false, new DoodleViewListener() {
            @Override
            public void onReady(DoodleItem brush) {
                // The first brush takes the current penSize, 15 dp unless a size event has already
                // changed it.
                brush.setSize(penSize);
            }

            @Override
            public void onSaved(DoodleItem item, Bitmap bitmap, Runnable finishCallback) {
                AppLog.logDebug("initDoodleView", "initDoodleView====" + bitmap.getWidth() + ",  height===" + bitmap.getHeight());
                // The bitmap is written as PNG to the doodle file path. That path is returned to
                // the caller in the "doodle_bitmap_path" extra with RESULT_OK.
                String outputPath = PathManager.doodleFilePath();
                common.FileUtil.createFile(outputPath, true);
                common.BitmapSaver.saveBitmap(bitmap, outputPath, Bitmap.CompressFormat.PNG, false);
                Intent intent = new Intent();
                intent.putExtra("doodle_bitmap_path", outputPath);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemCountChanged() {
                if (doodleView.getItemCount() == 0) {
                    binding.imgUndo.setEnabled(false);
                    binding.btnUndo.setTextColor(getResources().getColor(R.color.white_alpha_50));
                } else {
                    binding.imgUndo.setEnabled(true);
                    binding.btnUndo.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onResumeCountChanged() {
                if (doodleView.getResumeCount() == 0) {
                    binding.imgResume.setEnabled(false);
                    binding.btnResume.setTextColor(getResources().getColor(R.color.white_alpha_50));
                } else {
                    binding.imgResume.setEnabled(true);
                    binding.btnResume.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // Both touch callbacks are left empty, so selecting or creating an item needs no extra
        // handling here.
        doodleTouchController = new DoodleTouchController(doodleView, new DoodleTouchController.DoodleTouchCallback() {
            @Override
            public void onItemSelected(DoodleItem item, DoodleTouchPoint point, boolean firstTouch) {
            }

            @Override
            public void onCreateItem(DoodleItem item, float downX, float downY) {
            }
        });
        final DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), doodleTouchController);
        doodleView.setDefaultTouchDetector(detector);
        // The default brush is set before the view is attached: hand-drawn strokes in the saved
        // "doodle_color" (white if unset).
        resetBrush();

        binding.doodleLayout.addView(doodleView);
    }

    private DoodleColor createBlurColor(int radius) {
        if (mosaicProcessor == null) {
            mosaicProcessor = new MosaicProcessor(this);
        }
        // The processor is created lazily and reused for later calls. onDestroy releases it only
        // if it was ever created.
        return new DoodleColor(mosaicProcessor.process(doodleView.getBitmap(), radius, 6));
    }

    private DoodleColor createBrushColor(int radius) {
        final int width = doodleView.getBitmap().getWidth(), height = doodleView.getBitmap().getHeight();
        // The block size grows with the bitmap's resolution relative to the display. For example,
        // a 2160-wide bitmap on a 1080-wide display with radius 30 gives size 60.
        final int size = (int) (((float) width / DeviceUtils.getDisplayWidth(this)) * radius);
        final Matrix matrix = new Matrix();
        // The image is shrunk by 1/size and then drawn through a matrix scaled back up by size.
        // Each sampled pixel therefore covers a size-by-size block, which produces the pixelated
        // brush.
        matrix.setScale(1.0f / size, 1.0f / size);
        final Bitmap bitmap = Bitmap.createBitmap(doodleView.getBitmap(), 0, 0, width, height, matrix, false);

        matrix.reset();
        matrix.setScale(size, size);
        final DoodleColor doodleColor = new DoodleColor(bitmap, matrix);
        doodleColor.setLevel(size);
        return doodleColor;
    }

    private DoodleColor createTextureColor(@DrawableRes int res) {
        final float scale = (float) doodleView.getBitmap().getWidth() / ScreenUtils.getScreenWidth(this);
        // The scale is capped at 1, so the texture is only ever enlarged. For example, a 540-wide
        // bitmap on a 1080-wide screen gives 0.5, which draws the texture at 2x, while wider
        // bitmaps leave it at 1x.
        final float tempScale = scale > 1.0f ? 1.0f : scale;
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res, opts);
        final Matrix matrix = new Matrix();
        matrix.setScale(1.0f / tempScale, 1.0f / tempScale);
        // REPEAT on both axes tiles the texture across the whole stroke.
        return new DoodleColor(bitmap, matrix, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    private void applyTool(int index) {
        if (mosaicFragment != null) {
            mosaicFragment.setSelectedIndex(index);
            mosaicFragment.refreshItems();
        }
        // Options 0 and 1 are brush shaders made from the screenshot. Option 2 and above map to
        // mosaicFlowers()[index - 2], so index 3 uses the second texture.
        if (index == 0) {
            if (brushColor == null) {
                brushColor = createBrushColor(30);
            }
            doodleView.setPen(DoodlePen.BRUSH);
            doodleView.setColor(brushColor);
        } else if (index == 1) {
            doodleView.setPen(DoodlePen.BRUSH);
            // On the first selection the pen switches to BRUSH immediately. The blurred color
            // arrives later from loadBlurColor, so strokes drawn before it finishes use the
            // previous color.
            if (blurColor == null) {
                // the blurred color is built in the background and applied on the UI thread
                ActivityUtils.INSTANCE.launchWithLifecycle(this, ActivityUtils.WorkDispatchers.INSTANCE.background(), this::loadBlurColor);
            } else {
                doodleView.setColor(blurColor);
            }
        } else {
            doodleView.setPen(DoodlePen.MOSAIC);
            doodleView.setColor(createTextureColor(MaterialResources.mosaicFlowers()[index - 2]));
        }
    }

    private void loadBlurColor() {
        // Runs on the background dispatcher because the blur processes the whole bitmap. The color
        // is then applied on the UI thread.
        blurColor = createBlurColor(5);
        runOnUiThread(this::applyBlurColor);
    }

    private void applyBlurColor() {
        doodleView.setColor(blurColor);
    }

    private void resetBrush() {
        doodleView.setPen(DoodlePen.BRUSH);
        doodleView.setShape(DoodleShape.HAND_WRITE);
        doodleView.setColor(new DoodleColor(SharedPreferencesUtil.getInt("doodle_color", Color.WHITE)));
    }

    private void applyMaterial(int index) {
        // Each material index selects a group of drawable resources, and the whole group is loaded
        // and handed to the view at once.
        final int[] res = MaterialResources.doodleMaterials()[index];
        Drawable[] drawables = new Drawable[res.length];
        for (int i = 0; i < res.length; ++i) {
            drawables[i] = getDrawable(res[i]);
        }
        doodleView.setPen(DoodlePen.MATERIAL);
        doodleView.setMaterialDrawables(drawables);
    }


    @Subscribe
    public void selectColor(final ColorEvent event) {
        final int color = event.getColor();
        // Any color event replaces the current color with a solid one, whatever pen is active.
        doodleView.setColor(new DoodleColor(color));
    }

    @Subscribe
    public void selectSize(final PenSizeEvent event) {
        final float scale = event.getScale();
        final DoodlePen doodlePen = event.getPen();
        // Only BRUSH and ERASER update a stored size. Events for any other pen apply a size of 0.
        float size = 0;
        if (doodlePen == DoodlePen.BRUSH) {
            penSize = size = DensityUtils.dp2px(EditAddDoodleActivity.this, 15.0f) * scale;
        } else if (doodlePen == DoodlePen.ERASER) {
            eraserSize = size = DensityUtils.dp2px(EditAddDoodleActivity.this, 15.0f) * scale;
        }
        AppLog.logDebug("scale", "scale==" + scale + ", size===" + size + ", pensize==" + penSize);
        doodleView.setSize(size);
    }

}
