/*
 * Builds the editor screen in code: an image canvas with a loading spinner, a row of tool buttons,
 * a cancel and save bar, and a full-size panel container laid over all of it. Panels are fragments
 * swapped into that container. They share the activity's current bitmap through getEditBitmap and
 * applyResultBitmap and may toggle setLoading. Saving compresses that bitmap to JPEG on a
 * background executor and then hops back to the main thread, where the params' share delegate, if
 * there is one, decides when the share screen opens and the activity finishes with the saved path.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.BackgroundFragment;
import com.prisario.photoeditor.fragment.OverlayFragment;
import com.prisario.photoeditor.fragment.PhotoStickerFragment;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.photoeditor.fragment.TestFragment;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.videoeditor.activity.SelectPhotoActivity;
import com.prisario.videoeditor.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import executor.ExecutorHolder;
import kotlin.Unit;
import media.moviestudio.video.maker.R;

/**
 * The single-photo editor: shows the photo its params name; an editing panel takes the photo
 * from getEditBitmap and hands its result back through applyResultBitmap. Each tool of the tool
 * row opens its panel over the editor. Save writes the photo to the app's pictures folder and,
 * once the host's share delegate lets it go on, shows it on the share screen and returns the
 * saved path to the caller.
 */
public class PhotoEditorActivity extends BaseActivity {
    /**
     * Key under which the saved file's absolute path is returned along with RESULT_OK.
     */
    public static final String EXTRA_RESULT_PATH = "result_path";

    private EditorParams params;
    private Bitmap editBitmap;
    private ImageView imageView;
    private ProgressBar progressBar;
    // The overlay panel edits a second photo, picked first with the app's photo picker.
    private final ActivityResultLauncher<Unit> overlayPicker = registerForActivityResult(
            new SelectPhotoActivity.PickSingleMediaEntityContact(), entity -> {
                // A cancelled pick delivers null and leaves the editor as it was; a picked photo
                // replaces whatever panel is open.
                if (entity != null) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.photo_editor_panel,
                            OverlayFragment.newInstance(new Photo(entity.getPath()))).commit();
                }
            });

    /**
     * The params travel as the intent extra that onCreate reads; the caller gets the result under
     * code.
     */
    public static void start(Activity activity, int code, EditorParams params) {
        Intent intent = new Intent(activity, PhotoEditorActivity.class);
        intent.putExtra(EditorParams.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = getIntent().getParcelableExtra(EditorParams.EXTRA_PARAMS);
        // When params is null, decoding is skipped, so a missing extra also ends in the finish
        // below.
        editBitmap = params == null ? null : BitmapFactory.decodeFile(params.getPhotoPath());
        // Nothing to edit: the photo is missing or unreadable.
        if (editBitmap == null) {
            finish();
            return;
        }
        FrameLayout canvas = new FrameLayout(this);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(editBitmap);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the image fills the canvas and the spinner
        // sits centred over it.
        canvas.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        canvas.addView(progressBar, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

        LinearLayout tools = new LinearLayout(this);
        tools.setId(R.id.photo_editor_tools);
        // Each tool gets an equal share of the row, with width 0 and weight 1.
        addTool(tools, R.string.filter, TestFragment::new);
        addTool(tools, R.string.poster, PosterFragment::new);

        Button overlay = new Button(this);
        overlay.setText(R.string.overlay);
        // The launcher was registered as a field, before the activity started, as AndroidX
        // requires; the tap only launches it.
        overlay.setOnClickListener(v -> overlayPicker.launch(Unit.INSTANCE));
        tools.addView(overlay, new LinearLayout.LayoutParams(0, -2, 1));
        addTool(tools, R.string.sticker, PhotoStickerFragment::new);
        addTool(tools, R.string.background, BackgroundFragment::new);

        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText(R.string.cancel);
        back.setOnClickListener(v -> finish());
        Button save = new Button(this);
        save.setId(R.id.photo_editor_save);
        save.setText(R.string.save);
        save.setOnClickListener(v -> save());
        bar.addView(back, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(save, new LinearLayout.LayoutParams(0, -2, 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The canvas has height 0 and weight 1, so it fills whatever the tool row and the bar
        // leave.
        root.addView(canvas, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(tools, new LinearLayout.LayoutParams(-1, -2));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        FrameLayout layers = new FrameLayout(this);
        layers.addView(root, new FrameLayout.LayoutParams(-1, -1));
        // The panel container is added after root, so panels draw over the whole editor; its id is
        // the target of every panel replace and of the back lookup.
        FrameLayout panel = new FrameLayout(this);
        panel.setId(R.id.photo_editor_panel);
        layers.addView(panel, new FrameLayout.LayoutParams(-1, -1));
        setContentView(layers);
    }

    private interface PanelFactory {
        Fragment create();
    }

    /**
     * Each tap builds a new fragment from the factory and replaces any open panel, so a panel's
     * state is not kept between taps.
     */
    private void addTool(LinearLayout tools, int name, PanelFactory panel) {
        Button tool = new Button(this);
        tool.setText(name);
        tool.setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.photo_editor_panel, panel.create()).commit());
        tools.addView(tool, new LinearLayout.LayoutParams(0, -2, 1));
    }

    /**
     * Back first goes to an open panel: it may handle back itself, else it is closed.
     */
    @Override
    public void onBackPressed() {
        Fragment panel = getSupportFragmentManager().findFragmentById(R.id.photo_editor_panel);
        if (panel instanceof BaseFragment) {
            // A BaseFragment that does not handle back gets finishEditing; either way, back stops
            // here while such a panel is open, and only a missing or non-BaseFragment panel lets
            // the activity handle back.
            if (!((BaseFragment) panel).isBackHandled()) {
                ((BaseFragment) panel).finishEditing();
            }
            return;
        }
        super.onBackPressed();
    }

    public Bitmap getEditBitmap() {
        return editBitmap;
    }

    public void applyResultBitmap(Bitmap bitmap) {
        // Later panels and save() use this bitmap, so the last applied result is what gets saved.
        editBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void save() {
        setLoading(true);
        // The bitmap is captured now, so a result applied while the write runs does not change
        // this save.
        final Bitmap bitmap = editBitmap;
        final File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "photo_" + System.currentTimeMillis() + ".jpg");
        ExecutorHolder.getExecutor().execute(() -> {
            boolean saved;
            try (FileOutputStream out = new FileOutputStream(file)) {
                // compress returns false when it could not write; that case and an IOException
                // both report a null path.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                saved = false;
            }
            final boolean done = saved;
            // onSaved touches views, so it is posted back to the UI thread.
            runOnUiThread(() -> onSaved(done ? file.getAbsolutePath() : null));
        });
    }

    private void onSaved(String path) {
        setLoading(false);
        // A failed save only hides the spinner, and the editor stays open.
        if (path == null) {
            return;
        }
        Runnable finishWithPhoto = () -> {
            ShareActivity.start(this, new ShareParams().setPath(path));
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_PATH, path));
            finish();
        };
        IGoShareDelegate delegate = params.getShareDelegate();
        // The host may show an ad before the editor closes; without a delegate it closes at once.
        if (delegate != null) {
            // The delegate receives the runnable and decides when to run it; the share screen, the
            // result and finish all wait on it.
            delegate.goShare(this, finishWithPhoto);
        } else {
            finishWithPhoto.run();
        }
    }
}
