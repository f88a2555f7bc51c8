/*
 * Every change of background goes through select, which records the choice, shows or hides the
 * colour row, refreshes the group list and redraws result from photo in compose. The group list
 * asks back through getSelectedIndex and getSelectedColor, so its checked state follows select.
 * Opening a group saves the current choice for the panel's cancel action, and a picture tapped in
 * the panel arrives as a BackgroundChangedEvent. The group list is filled when the resource update
 * reports back, always from what is stored.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.adapter.ColorProAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.videoeditor.Event.BackgroundChangedEvent;
import com.prisario.videoeditor.theme.manager.ResourceUpdateManager;
import com.prisario.videoeditor.utils.GroupNameUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.filecache.PrefixedHashMapper;
import app.filecache.StickerResourcePaths;
import config.ResourceUrlConfig;
import download.DownloadListener;
import download.DownloadManager;
import media.moviestudio.video.maker.R;
import resources.ids.StringIds;
import toast.ToastUtils;
import ui.background.BackgroundPanel;
import ui.background.RevealLayer;

/**
 * The editor's background tool: the whole photo, centred, on a square of its longer side filled
 * with the chosen background (white, black, a custom colour, or a picture of a downloaded
 * background group, cropped to the square from its middle). The groups are the app's background
 * groups ("image_bg"); a group's pictures open in a BackgroundPanel over this panel, and Cancel
 * there brings back the background from before. Apply hands the result to the editor.
 */
public class BackgroundFragment extends BaseFragment implements View.OnClickListener, BgAdapter.GroupSelectListener,
        ColorProAdapter.ProColorSelectionListener, ColorPickerView.OnColorChangeListener {
    private PhotoEditorActivity activity;
    private Bitmap photo;
    private Bitmap result;
    private ImageView preview;
    private ColorPickerView colorPicker;
    private RecyclerView colorList;
    private BgAdapter groupAdapter;
    private ColorProAdapter colorAdapter;
    private RevealLayer revealLayer;
    // The background: the selected entry's resources index, its fill colour, or its picture.
    private int selectedIndex = -5;
    private int color = Color.WHITE;
    private Bitmap image;
    /**
     * 0 until a colour is picked from the row or the picker; the -2 entry uses it.
     */
    private int customColor;
    /**
     * True after the picker set the colour, false after a tap on the colour row.
     */
    private boolean pickerActive;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_background;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (PhotoEditorActivity) context;
    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Read once; every compose draws this same photo.
        photo = activity.getEditBitmap();
        preview = rootView.findViewById(R.id.background_preview);
        colorPicker = rootView.findViewById(R.id.background_color_picker);
        colorPicker.setOnColorPickerChangeListener(this);
        revealLayer = new RevealLayer(rootView.findViewById(R.id.background_reveal), (FrameLayout) rootView);
        rootView.findViewById(R.id.top_bar_close).setOnClickListener(this);
        rootView.findViewById(R.id.top_bar_apply).setOnClickListener(this);
        colorList = rootView.findViewById(R.id.background_colors);
        colorList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorProAdapter(activity, activity.getResources().getIntArray(R.array.color_button_colors), this);
        colorList.setAdapter(colorAdapter);
        RecyclerView groupList = rootView.findViewById(R.id.background_groups);
        groupList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        groupAdapter = new BgAdapter(activity, this, false);
        groupList.setAdapter(groupAdapter);
        // Draws the first preview; it must come after colorList and groupAdapter exist, since
        // select uses both.
        select(selectedIndex, color, null);
        // The stored groups are listed whether or not the update reached the server.
        ResourceUpdateManager.getInstance().setBackgroungUpdateCallback(new ResourceUpdateManager.UpdateCallback() {
            @Override
            public void onSucceed(String message) {
                showGroups(readGroups(message));
            }

            @Override
            public void onFailed(String message) {
                showGroups(readGroups(message));
            }
        });
    }

    /** The background groups kept under the key, as the background list reads them; null for none. */
    private static List<ResourceBean.GroupBean> readGroups(String key) {
        // Parses the string stored under the key, with default "0". "0" is not a JSON object, so
        // getAsJsonObject throws and the result is null, and an object without "backgrounds" also
        // gives null.
        try {
            return new Gson().fromJson(
                    JsonParser.parseString(SharedPreferencesUtil.getString(key, "0")).getAsJsonObject().get("backgrounds"),
                    TypeToken.getParameterized(List.class, ResourceBean.GroupBean.class).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void showGroups(List<ResourceBean.GroupBean> groups) {
        // The update may report from another thread, so the adapter is changed on the UI thread,
        // and not at all once the view is destroyed.
        activity.runOnUiThread(() -> {
            if (!isViewDestroyed()) {
                groupAdapter.updateGroups(groups);
            }
        });
    }

    /**
     * The single place the background changes; image, when not null, wins over color in compose.
     */
    private void select(int index, int color, Bitmap image) {
        selectedIndex = index;
        this.color = color;
        this.image = image;
        // The colour row is shown only for the custom colour entry, -2.
        colorList.setVisibility(index == -2 ? View.VISIBLE : View.GONE);
        groupAdapter.refreshChecked();
        // A new bitmap is made on every call, so result always matches the current choice.
        result = compose();
        preview.setImageBitmap(result);
    }

    private Bitmap compose() {
        // A 1200x800 photo gives side 1200, and the photo is drawn at (0, 200), centred.
        int side = Math.max(photo.getWidth(), photo.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (image == null) {
            canvas.drawColor(color);
        } else {
            // A 1000x1500 picture gives crop 1000, left 0, top 250, so its middle square (0, 250,
            // 1000, 1250) is scaled onto the whole canvas.
            int crop = Math.min(image.getWidth(), image.getHeight());
            int left = (image.getWidth() - crop) / 2;
            int top = (image.getHeight() - crop) / 2;
            canvas.drawBitmap(image, new Rect(left, top, left + crop, top + crop), new Rect(0, 0, side, side),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        // Drawn last, at its own size, so the photo is never cropped or covered.
        canvas.drawBitmap(photo, (side - photo.getWidth()) / 2f, (side - photo.getHeight()) / 2f, null);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_close) {
            finishEditing();
        } else if (v.getId() == R.id.top_bar_apply) {
            // Hands over the bitmap as last composed, without redrawing it.
            activity.applyResultBitmap(result);
            finishEditing();
        }
    }

    /** Back first closes an open group panel. */
    @Override
    public boolean isBackHandled() {
        return revealLayer.hide();
    }

    @Override
    public void onGroupSelected(BgGroup group) {
        int index = group.getResourcesIndex();
        // Any other negative index is ignored.
        if (index == -5) {
            select(index, Color.WHITE, null);
        } else if (index == -6) {
            select(index, Color.BLACK, null);
        } else if (index == -2) {
            // Uses the last custom colour, which is 0 until one is picked.
            select(index, customColor, null);
        } else if (index >= 0) {
            openGroup(index, group.getGroupBean());
        }
    }

    private void openGroup(int index, ResourceBean.GroupBean group) {
        // Saved before the panel opens so cancel can restore exactly this choice, image included.
        final int previousIndex = selectedIndex;
        final int previousColor = color;
        final Bitmap previousImage = image;
        // Each picture's path is what the mapper gives for its full URL under the group's download
        // folder, the same folder onGroupDownload downloads into.
        PrefixedHashMapper mapper = new PrefixedHashMapper(ResourceUrlConfig.downloadDir + group.getGroup_name());
        List<String> paths = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean data : group.getDataList()) {
            paths.add(mapper.map(ResourceUrlConfig.baseUrl + data.getUrl()));
        }
        BackgroundPanel panel = new BackgroundPanel(revealLayer.getContainer(), index, paths,
                GroupNameUtils.getDisplayName(activity, group.getGroup_name()), 0);
        panel.setCancelAction(() -> select(previousIndex, previousColor, previousImage));
        panel.show(revealLayer);
    }

    /** A picture tapped in the group panel: the code is its group's index, the label its file. */
    @Subscribe
    public void onBackgroundChanged(BackgroundChangedEvent event) {
        // Keeps the current colour; if the file cannot be decoded the image is null and compose
        // falls back to that colour.
        select(event.getCode(), color, BitmapFactory.decodeFile(event.getLabel()));
    }

    @Override
    public void onGroupDownload(ResourceBean.GroupBean group) {
        List<String> urls = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean data : group.getDataList()) {
            urls.add(ResourceUrlConfig.baseUrl + data.getUrl());
        }
        // Downloads all of the group's pictures into the folder openGroup later reads from; only a
        // failed result is reported, as a short toast.
        StickerResourcePaths.downloadListToFixed(group.getGroup_name(), urls,
                ResourceUrlConfig.downloadDir + group.getGroup_name(), 0L, new DownloadListener() {
                    @Override
                    public void onDownloadEnd(String tag, int code) {
                        if (code == DownloadManager.RESULT_FAILED) {
                            ToastUtils.show(activity, StringIds.DOWNLOAD_FAILED, 500);
                        }
                    }
                });
        // Refreshes the list right away so it can show the group's new state.
        groupAdapter.refreshChecked();
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getSelectedColor() {
        // The custom colour, not the current fill, so the row marks the last picked colour even
        // while white, black or a picture is shown.
        return customColor;
    }

    @Override
    public void onColorClick(int color) {
        // A tap on the row ends picker mode before redrawing with the tapped colour.
        customColor = color;
        pickerActive = false;
        select(-2, color, null);
    }

    @Override
    public boolean isPickerActive() {
        return pickerActive;
    }

    /** The picker takes the colour from the preview, under the finger. */
    @Override
    public void onPickerClick() {
        colorPicker.setVisibility(View.VISIBLE);
        // The picker samples from the current result, so it offers colours of the composed
        // preview.
        colorPicker.setCurrentBitmap(result);
        colorPicker.refresh();
    }

    @Override
    public void onColorChanged(int color) {
        customColor = color;
        // Marks the colour as coming from the picker, then refreshes the row's checked marks to
        // match.
        pickerActive = true;
        select(-2, color, null);
        colorAdapter.refreshCheckState();
    }

    @Override
    public void hideColorPicker() {
        // Drops the picker's reference to the preview bitmap as it hides.
        colorPicker.setVisibility(View.GONE);
        colorPicker.setCurrentBitmap(null);
    }
}
