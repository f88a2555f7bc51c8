/*
 * Shows a grid of slideshow themes from SlideshowThemeFactory and lets the user pick one.
 * onContentViewReady calls initViews, which sets up the empty view, spacing, adapter and layout
 * manager, then asks permissionController to load the list. Loading reads every entity from the
 * factory and hands it to the adapter on the UI thread. A ThemeEvent from another sender reloads
 * at once if the activity is started; otherwise it registers refreshStateObserver, which reloads
 * on the next ON_START. Tapping a theme stores it in MediaDataRepository and shows an
 * interstitial.
 */
package com.prisario.videoeditor.activity;

import com.prisario.videoeditor.theme.manager.SlideshowThemeFactory;

import util.DeviceUtils;
import com.prisario.videoeditor.utils.DensityUtils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.Event.ThemeEvent;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.SlideshowEntity;
import helper.ImageLoader;
import com.prisario.videoeditor.model.PermissionHelper;
import app.permission.ParticleController;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;


import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class DownloadThemeActivity extends BaseActivity {

    private EmptyRecyclerView galleryRecyclerView;
    private ThemeAdapter adapter;
    private View emptyView;

    /**
     * One shared instance is added on each deferred event. It is never removed in this code, so
     * once added, every later ON_START reloads the list.
     */
    private final AdapterRefreshStateObserver refreshStateObserver = new AdapterRefreshStateObserver();
    /**
     * Built at field initialization with this activity and used for every load through
     * checkPermissionAndLoad.
     */
    private final ParticleController permissionController = ParticleController.Companion.create(this);

    @Subscribe
    public void onDownloadStateChange(ThemeEvent event) {
        // Events this activity posted itself are skipped, so only changes from elsewhere cause a
        // reload.
        if (event.getSender() == this) {
            return;
        }

        // True in both STARTED and RESUMED, so a visible activity reloads immediately.
        boolean state = getLifecycle().getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED);
        if (state) {
            checkPermissionAndLoad();
        } else {
            getLifecycle().addObserver(refreshStateObserver);
        }
    }

    private void updateThemeList(List list){
        adapter.setThemes(list);
        // The empty view is attached only after a list is delivered, so it cannot show before the
        // first load ends.
        galleryRecyclerView.setEmptyView(emptyView);
    }

    private void loadThemesOnUiThread(){
        // The raw List goes to setThemes unchecked, so its elements must be SlideshowEntity or
        // binding will fail with a cast error.
        final List list = SlideshowThemeFactory.INSTANCE.getAllEntities();
        runOnUiThread(() -> updateThemeList(list));
    }

    private void checkPermissionAndLoad() {
        // The lambda returns Unit.INSTANCE because the Kotlin callback type expects a Unit result.
        permissionController.checkPermissionOrDo(LifecycleOwnerKt.getLifecycleScope(this), null,
                () -> { loadThemesOnUiThread(); return Unit.INSTANCE; });
    }

    private void setupGridLayout() {
        // Tablets get three columns and other devices two.
        int spanCount = DeviceUtils.isTablet(this) ? 3 : 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        galleryRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        galleryRecyclerView = findViewById(R.id.recyclerview);

        emptyView = findViewById(R.id.empty_view);
        TextView emptyTextView = emptyView.findViewById(R.id.empty_message);
        TextView emptyTextInfoView = emptyView.findViewById(R.id.empty_message_info);
        emptyTextView.setText(getString(R.string.image_no_items));
        emptyTextInfoView.setText("");
        // setCompoundDrawables draws with the drawable's current bounds, so the next line sets
        // them to its minimum size. With empty bounds the image would not appear.
        Drawable drawable = getResources().getDrawable(R.mipmap.download_ematy);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyTextView.setCompoundDrawables(null, drawable, null, null);

        // 配置 RecyclerView
        galleryRecyclerView.setHasFixedSize(false);
        // The 5 dp and 10 dp gaps are converted to pixels for the current screen density.
        galleryRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dpToPx(this, 5.0F), DensityUtils.dpToPx(this, 10.0F)));
        adapter = new ThemeAdapter(this);
        adapter.setHasStableIds(false);
        galleryRecyclerView.setAdapter(adapter);
        setupGridLayout();

        // Runs the first load once the adapter exists, because the callback fills that adapter.
        checkPermissionAndLoad();
    }

    @Override
    protected void onContentViewReady(View view, Bundle savedInstanceState) {
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_download_theme;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    private class ThemeAdapter extends RecyclerView.Adapter<ThemeHolder> {

        /**
         * Starts empty so binding before the first load shows no rows.
         */
        private  List<SlideshowEntity> themes = new ArrayList<>();

        private LayoutInflater inflater;

        public ThemeAdapter(BaseActivity baseActivity) {
            inflater = baseActivity.getLayoutInflater();
        }

        @NonNull
        @Override
        public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ThemeHolder(inflater.inflate(R.layout.item_download_theme, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
            holder.bind(themes.get(position));
        }


        @Override
        public int getItemCount() {
            // setThemes may store null, so a null list counts as zero rows.
            if (null == themes){
                return 0;
            }
            return themes.size();
        }

        public void setThemes(List<SlideshowEntity> themeList) {
            themes = themeList;
            // Redraws every row, since stable ids are off and no finer change is tracked.
            notifyDataSetChanged();
        }
    }

    public class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private SlideshowEntity entity;
        private ImageView iconView;
        private TextView nameView;

        public ThemeHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_theme_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_theme_name);
            // The holder is its own click listener, and entity holds whatever was bound most
            // recently.
            itemView.setOnClickListener(ThemeHolder.this);
        }

        public void bind(SlideshowEntity slideshowEntity) {
            entity = slideshowEntity;
            // Tags the icon with the entity index under the same key that ImageLoader receives
            // with that index.
            iconView.setTag(R.id.iv_theme_icon, slideshowEntity.getIndex());
            boolean assetTheme = SlideshowThemeFactory.INSTANCE.isNone(entity.getThemeEnum());
            String resRequestPath = assetTheme ? "file:///android_asset/cover/cover_" + entity.getThemeEnum().getEnumName() + ".webp" : entity.getResRequestPath();
            ImageLoader.load(DownloadThemeActivity.this, resRequestPath, iconView, R.id.iv_theme_icon, entity.getIndex(), assetTheme);
            nameView.setText(entity.getResName());
        }

        @Override
        public void onClick(View view) {
            // Stores the choice before showing the interstitial. The runnable given below does
            // nothing, so nothing else happens after it.
            MediaDataRepository.INSTANCE.setCurrentSlideEntity(entity, null);
            PermissionHelper.showFeaturesInterstitial(DownloadThemeActivity.this, new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    public class AdapterRefreshStateObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStarted() {
            checkPermissionAndLoad();
        }


    }

}
