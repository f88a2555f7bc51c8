/*
 * Lets the user pick a poster template and composes the edited image with the template's frame.
 * Template data arrives through loadData and bindData, which build one ViewPager2 page per
 * template type plus tab headers. A TemplateUpdateEvent posted on EventBus reloads the data. A
 * template chosen from a page reaches applyTemplate, which resizes PosterView to the frame's ratio
 * and draws the image with the frame. Apply exports the composed poster at the configured export
 * width on a worker thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.pager.PosterPagerFragment;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.template.PosterView;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import executor.ExecutorHolder;

import download.DownloadManager;

import event.TemplateSelectedEvent;
import event.TemplateUpdateEvent;

import java.io.File;
import java.util.ArrayList;

import media.moviestudio.video.maker.R;

import com.google.android.material.tabs.TabLayoutMediator;

import template.PosterPresenter;

import settings.SettingsManager;
import util.TemplateTypes;

public class PosterFragment extends BaseFragment implements View.OnClickListener {
    private PhotoEditorActivity activity;
    private TemplateBean templateBean;
    /**
     * Edited image from the activity, drawn alone when no template is selected and under the frame
     * otherwise.
     */
    private Bitmap originalBitmap;
    private PosterView posterView;
    private EditFrameLayout frameLayout;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Null until applyTemplate runs; it decides whether layout and apply use the plain image or
     * the template frame.
     */
    private TemplateBean.Template selectedTemplate;

    private ArrayList<TemplateBean.Template> getHotTemplates() {
        ArrayList<TemplateBean.Template> list = new ArrayList<>();
        for (TemplateBean.Template t : templateBean.getTemplates()) {
            // Only templates with exactly one location are listed, both here and in
            // getTemplatesByType.
            if (t.isHot() && t.getLocation().size() == 1) {
                list.add(t);
            }
        }
        return list;
    }

    private ArrayList<TemplateBean.Template> getTemplatesByType(String type) {
        // "Hot" is a virtual type that filters on isHot() instead of matching getType(), so a
        // template can appear under both its own tab and the Hot tab.
        if (type.equals("Hot")) {
            return getHotTemplates();
        }
        ArrayList<TemplateBean.Template> list = new ArrayList<>();
        for (TemplateBean.Template t : templateBean.getTemplates()) {
            if (t.getType().equals(type) && t.getLocation().size() == 1) {
                list.add(t);
            }
        }
        return list;
    }

    private void updatePosterView() {
        // Posted so the frame sizes are read after layout. The method is also called on each size
        // change, so the poster always refits the current frame.
        posterView.post(new Runnable() {
            @Override
            public void run() {
                posterView.setVisibility(View.VISIBLE);
                if (selectedTemplate == null) {
                    float frameRatio = (float) frameLayout.getWidth() / frameLayout.getHeight();
                    float bitmapRatio = (float) originalBitmap.getWidth() / originalBitmap.getHeight();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) posterView.getLayoutParams();
                    // Fits the bitmap's ratio into the frame: a 1080x1600 frame (0.675) and a
                    // 3000x2000 image (1.5) take the else branch, giving 1080 wide and 1080/1.5 =
                    // 720 high.
                    if (frameRatio > bitmapRatio) {
                        layoutParams.height = frameLayout.getHeight();
                        layoutParams.width = (int) (frameLayout.getHeight() * bitmapRatio);
                    } else {
                        layoutParams.width = frameLayout.getWidth();
                        layoutParams.height = (int) (frameLayout.getWidth() / bitmapRatio);
                    }
                    posterView.setLayoutParams(layoutParams);
                    posterView.setImages(originalBitmap, null);
                } else {
                    // Once a template is chosen, resizing refits to the frame image's ratio rather
                    // than the photo's.
                    applyTemplate(selectedTemplate);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_poster;
    }

    @Override
    protected Object createPresenter(Object o) {
        return PosterPresenter.create();
    }

    @Override
    protected void initViews(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        originalBitmap = activity.getEditBitmap();
        frameLayout = rootView.findViewById(R.id.frame_layout);
        posterView = rootView.findViewById(R.id.poster_view);
        rootView.findViewById(R.id.top_bar_close).setOnClickListener(this);
        rootView.findViewById(R.id.top_bar_apply).setOnClickListener(this);
        // Runs before the size listener is set; the posted body still waits for layout.
        updatePosterView();
        frameLayout.setOnViewSizeChangeListener(new EditFrameLayout.OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int w, int h) {
                updatePosterView();
            }
        });
        tabLayout = rootView.findViewById(R.id.material_tabhost);
        viewPager = rootView.findViewById(R.id.viewpager_wallpaper);
        // Starts the first data load directly; the null event is never read.
        onTemplateUpdate(null);
        PosterPresenter.attach();
    }

    @Override
    protected void bindData(@Nullable Object oldData, Object newData) {
        // A null result leaves the pager and tabs unchanged.
        if (newData == null) {
            return;
        }
        this.templateBean = (TemplateBean) newData;
        // Each page gets a template list filtered by its type, computed when ViewPager2 asks for
        // the page.
        viewPager.setAdapter(new FragmentStateAdapter(PosterFragment.this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return PosterPagerFragment.newInstance(getTemplatesByType(templateBean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return templateBean.getTypes().size();
            }
        });
        // Tabs use a custom layout whose label comes from TemplateTypes.getDisplayName for the
        // same type index as the page.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View view = LayoutInflater.from(activity).inflate(R.layout.material_item_tab, tab.view, false);
                TextView tv = view.findViewById(R.id.tab_name);
                String type = templateBean.getTypes().get(position).getType();
                tv.setText(TemplateTypes.getDisplayName(activity, type));
                tab.setCustomView(view);
            }
        }).attach();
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
    public void onClick(View view) {
        if (view.getId() == R.id.top_bar_close) {
            finishEditing();
        } else if (view.getId() == R.id.top_bar_apply) {
            // 没有选择模板，直接退出
            if (selectedTemplate == null) {
                finishEditing();
                return;
            }
            activity.setLoading(true);
            ExecutorHolder.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    int exportWidth = SettingsManager.getInstance().getExportWidth();
                    int exportHeight;
                    // Height keeps the view's ratio at the export width: width 1080 with a 720x960
                    // view gives factor 1.5 and height 1440.
                    float factor = exportWidth / (float) posterView.getWidth();
                    exportHeight = (int) (factor * posterView.getHeight());
                    final Bitmap bitmap = posterView.exportBitmap(factor, exportWidth, exportHeight);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.setLoading(false);
                            activity.applyResultBitmap(bitmap);
                            finishEditing();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Clears DownloadManager before the view goes away.
        DownloadManager.clear();
        super.onDestroyView();
    }

    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        loadData();
    }

    public void applyTemplate(TemplateBean.Template template) {
        this.selectedTemplate = template;
        // The frame image is read from a file named "frame" inside the template's unzipped folder.
        Bitmap bitmap = BitmapFactory.decodeFile(template.getUnzipPath() + File.separator + "frame");
        float frameRatio = (float) frameLayout.getWidth() / frameLayout.getHeight();
        float bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) posterView.getLayoutParams();
        if (frameRatio > bitmapRatio) {
            layoutParams.height = frameLayout.getHeight();
            layoutParams.width = (int) (frameLayout.getHeight() * bitmapRatio);
        } else {
            layoutParams.width = frameLayout.getWidth();
            layoutParams.height = (int) (frameLayout.getWidth() / bitmapRatio);
        }
        posterView.setLayoutParams(layoutParams);
        posterView.setImages(originalBitmap, bitmap);
        // Posted after the poster has been updated, letting subscribers react to the new
        // selection.
        EventBus.getDefault().post(new TemplateSelectedEvent());
    }

    public TemplateBean.Template getSelectedTemplate() {
        return selectedTemplate;
    }
}
