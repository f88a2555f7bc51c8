/*
 * Builds its row once, from the files found in the download folder's "frame" directory, one 56 dp
 * square image per file. A tap asks the collage screen for the frame laid now and compares paths,
 * so laying and removing work by file path alone. New frames carry no preview, only the local file
 * path.
 */
package com.prisario.photoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.videoeditor.utils.DensityUtils;

import java.io.File;

import config.ResourceUrlConfig;
import helper.ImageLoader;
import helper.StickerDataHelper;
import media.moviestudio.video.maker.R;

/**
 * The collage's frame page: the downloaded frames in a row; a tap lays that frame over the
 * collage, a tap on the frame already laid takes it off. Back closes the page.
 */
public class CollageFrameFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.first_module_panel_freestyle;
    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // The page only works inside FreestyleActivity, which owns the laid frame.
        FreestyleActivity host = (FreestyleActivity) activity;
        LinearLayout items = rootView.findViewById(R.id.freestyle_panel_items);
        int size = DensityUtils.dp2px(activity, 56);
        for (File file : StickerDataHelper.listFiles(new File(ResourceUrlConfig.downloadDir + "frame"), false)) {
            ImageView item = new ImageView(activity);
            ImageLoader.load(item, file.getPath());
            item.setOnClickListener(v -> {
                FrameBean.Frame current = host.getFrame();
                // The same frame is recognised by its download path, since every Frame made here
                // has a null preview.
                boolean same = current != null && file.getPath().equals(current.getDownloadPath());
                // Tapping the laid frame clears it with null; any other file replaces it.
                host.setFrame(same ? null : new FrameBean.Frame(null, file.getPath()));
            });
            items.addView(item, new LinearLayout.LayoutParams(size, size));
        }
    }
}
