/*
 * Screen with two tabs: exported videos (works) and saved projects (drafts). Both tabs support
 * multi-select deletion through the toolbar menu, and a draft can be exported to a video file.
 * AppBus events drive it: long-press strings enter a select mode, SelectionEvent refreshes the
 * menu, PlayVideoEvent opens a player and DraftMergeEvent starts an export. A non-empty toolbar
 * menu marks select mode, and draftSelectMode decides which fragment the menu, back key and delete
 * dialog act on. An export checks the duration and free space, builds a MediaConfig from the
 * repository and per-project preferences, runs MediaClipper with progress shown in a popup, then
 * records the work and opens the success screen.
 */
package com.prisario.videoeditor.activity;

import android.content.DialogInterface;
import system.StorageUtil;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.common.utils.MediaFileUtils;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.BGInfo;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.FrameType;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.RateQualityType;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.ResolutionType;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.mediacodec.MediaClipper;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.DraftMergeEvent;
import com.prisario.videoeditor.Event.PlayVideoEvent;
import com.prisario.videoeditor.Event.SelectionEvent;
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter;
import com.prisario.videoeditor.base.ViewBindingActivity;
import com.prisario.videoeditor.databinding.ActivityDraftAndWorkLayoutBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.entity.SpBgInfo;
import com.prisario.videoeditor.fragment.DraftFragment;
import com.prisario.videoeditor.fragment.WorkFragment;
import com.prisario.videoeditor.model.EditorMenuConfig;
import com.prisario.videoeditor.popupwindow.BaseExportPop;
import com.prisario.videoeditor.util.BillingHelper;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.utils.ClickUtils;
import com.prisario.videoeditor.utils.IndicatorLineUtil;
import com.prisario.videoeditor.utils.PathManager;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.SimpleDialogs;
import com.prisario.videoeditor.utils.SqliteDataFetchHelper;
import com.prisario.videoeditor.utils.TabLayoutUtils;
import com.prisario.videoeditor.view.dialog.CommonDialog;

import config.AppConfig;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import media.moviestudio.video.maker.R;

import toast.ToastUtils;

public class DraftAndWorkActivity extends ViewBindingActivity<ActivityDraftAndWorkLayoutBinding> {


    private WorkFragment workFragment;
    private DraftFragment draftFragment;
    /**
     * Tab requested by the launching intent: 10 opens drafts, 9 opens works, and -1 (no extra)
     * also changes how the back key leaves the screen.
     */
    private int entryTab;
    /**
     * Replaced on every export; cancelMerge acts on whichever clipper was created last.
     */
    private MediaClipper mediaClipper;
    /**
     * True when the draft tab owns the current select mode, false when the work tab does; set only
     * by longClickSelect.
     */
    private boolean draftSelectMode;
    /**
     * Created lazily by showExportPopup and reused by later exports.
     */
    private BaseExportPop exportPopup = null;
    /**
     * Kept so onResume and the dialog's own buttons can dismiss it.
     */
    AlertDialog deleteDialog = null;

    @Subscribe    //PLay video event
    public void sendPlayEvent(PlayVideoEvent event) {
        // Opens the player on the event's video path.
        playVideo(event.getVideo());
    }
    @Subscribe    //trigger select event
    public void sendPlayEvent(SelectionEvent event) {
        // An empty menu means no select mode is active; without this guard getItem(0) and
        // getItem(1) would throw on the empty menu.
        if (binding.customToolbarLayout.getToolbar().getMenu().size() == 0) return;
        // Item 0 is the select-all/clear-all toggle; its title shows the action the next tap will
        // take.
        if(event.isAllSelected()){
            binding.customToolbarLayout.getToolbar().getMenu().getItem(0).setTitle(R.string.clear_all);
        }else{
            binding.customToolbarLayout.getToolbar().getMenu().getItem(0).setTitle(R.string.select_all);
        }

        // Item 1 is the delete action, usable only while at least one entry is selected.
        if(event.getCount()>0){
            binding.customToolbarLayout.getToolbar().getMenu().getItem(1).setEnabled(true);
        }else{
            binding.customToolbarLayout.getToolbar().getMenu().getItem(1).setEnabled(false);
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        if(intent!=null){
            // Falls back to -1 when the extra is missing.
            entryTab = intent.getIntExtra("to_draft_and_work",-1);
        }
    }

    {
        // Instance initializer, so the flag is set at construction, before any lifecycle callback
        // of the base class reads it.
        edgeToEdge = true;
    }

    @Override
    @NonNull
    public ActivityDraftAndWorkLayoutBinding createBinding() {
        return ActivityDraftAndWorkLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onContentReady(Bundle savedInstanceState) {
    }

    @Override
    public void onContentCreated(Bundle savedInstanceState) {
        super.onContentCreated(savedInstanceState);

        if (isContentReady()) {
            // Same padding rule as initView, re-applied once content exists.
            binding.getRoot().setAllowNavigationBarPadding(!isBottomPaddingSuppressed());
        }
    }

    @Override
    public boolean isBottomPaddingSuppressed(){
        // With the slideshow menu enabled and ads showing, the banner sits at the bottom, so
        // navigation-bar padding is turned off below.
        return EditorMenuConfig.INSTANCE.isSlideshowEnabled() && BillingHelper.showAds;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.getRoot().setAllowNavigationBarPadding(!isBottomPaddingSuppressed());
        binding.mainAdvBannerLayout.setAdEnable(EditorMenuConfig.INSTANCE.isSlideshowEnabled());
        // The listener pads the root by the system-bar insets; the insets are returned unconsumed
        // so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), this::applyWindowInsets);


        try {
            // A failed registration is only logged, and in that case none of the @Subscribe
            // handlers here will fire.
            AppBus.getInstance().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.customToolbarLayout.setBackToolbar(this, getResources().getString(R.string.my_sudio));

        setupViewPager();
    }
    @Subscribe
    public void longClickSelect(String event) {
        if (event.equals("work_select_mode")) {
            binding.customToolbarLayout.getToolbar().getMenu().clear();
            binding.customToolbarLayout.getToolbar().inflateMenu(R.menu.menu_work_select);
            // With exactly one entry, the toggle starts as clear_all, matching the all-selected
            // state that SelectionEvent would report.
            if (workFragment.getItemCount() == 1) {
                binding.customToolbarLayout.getToolbar().getMenu().getItem(0).setTitle(R.string.clear_all);
            }
            draftSelectMode = false;
            draftFragment.updateSelectMode(true);
        } else if (event.equals("draft_select_mode")) {
            binding.customToolbarLayout.getToolbar().getMenu().clear();
            binding.customToolbarLayout.getToolbar().inflateMenu(R.menu.menu_draft_select);
            if (draftFragment.getProjectCount() == 1) {
                binding.customToolbarLayout.getToolbar().getMenu().getItem(0).setTitle(R.string.clear_all);
            }
            draftSelectMode = true;
            workFragment.clearSelectionMode(true);
        }
    }

    private void setupViewPager() {
        // 创建 Fragment 实例
        workFragment = new WorkFragment();
        draftFragment = new DraftFragment();
        // 将 Fragment 添加到列表中
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(workFragment);
        fragments.add(draftFragment);
        // Fragment order fixes the page indices: 0 is works and 1 is drafts, matching the tab
        // titles and the entryTab checks below.
        TitlePagerViewAdapter adapter = new TitlePagerViewAdapter(getSupportFragmentManager(), fragments, new String[]{getResources().getString(R.string.my_work), getResources().getString(R.string.my_drafts)});
        binding.customViewPager.setEnableScroll(true);
        binding.customViewPager.setAdapter(adapter);
        binding.workDraftTab.setupWithViewPager(binding.customViewPager);
        IndicatorLineUtil.setIndicator(binding.workDraftTab, 26, 26, 0);
        if(entryTab==10){
            binding.workDraftTab.getTabAt(1).select();
        }
        else if(entryTab==9){
            binding.workDraftTab.getTabAt(0).select();
        }
        binding.customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at the page chosen from entryTab (1 for 10, otherwise 0), so re-selecting the
            // opening page does not count as a change.
            int lastPosition = entryTab==10? 1:0;
            boolean shouldClearMenu = false;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.log(getClass().getSimpleName() + "#onPageSelected", "position:" +position);
                // Only records that the page changed; clearing waits for the scroll to settle so
                // the menu does not flicker mid-swipe.
                if(position!=lastPosition) {
                    shouldClearMenu = true;
                    lastPosition =position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.log(getClass().getSimpleName() + "#onPageScrollStateChanged", "");
                // Example: in work select mode, swiping to drafts calls onPageSelected(1), which
                // sets the flag; the next idle state clears the menu and resets select mode in
                // both fragments.
                if (state == ViewPager.SCROLL_STATE_IDLE && shouldClearMenu) {
                    LogUtils.log(getClass().getSimpleName() + "#onPageScrollStateChanged", "shouldClearMenu: true");
                    if (binding.customToolbarLayout.getToolbar().getMenu().size() > 0) {
                        binding.customToolbarLayout.getToolbar().getMenu().clear();
                        draftFragment.updateSelectMode(true);
                        workFragment.clearSelectionMode(true);
                    }
                    shouldClearMenu = false;
                }
            }
        });
        TabLayoutUtils.INSTANCE.disableTabTooltips(binding.workDraftTab);

    }
    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        binding.getRoot().setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom);
        return insets;
    }
    @Override
    public void onBackPressed() {
        // Back is handled in order: first close the export popup, then leave select mode, and only
        // then leave the screen.
        if (exportPopup != null && exportPopup.isShowing()) {
            exportPopup.dismiss();
            return;
        }
        // Leaves select mode by clearing the menu and resetting whichever tab owned it.
        if(!ListUtils.isNull(binding.customToolbarLayout.getToolbar().getMenu()) && binding.customToolbarLayout.getToolbar().getMenu().size() != 0) {
            binding.customToolbarLayout.getToolbar().getMenu().clear();
            if(draftSelectMode) {
                draftFragment.updateSelectMode(true);
            } else {
                workFragment.clearSelectionMode(true);
            }
            return;
        }

        // Releases the editing data held by the repository before leaving.
        MediaDataRepository.INSTANCE.onDestory(null);


        // Opened with a tab extra: simply finish. Otherwise, CLEAR_TOP with SINGLE_TOP returns to
        // an existing MainActivity in the task and clears the activities above it, this one
        // included.
        if (entryTab != -1) {
            finish();
        } else if (entryTab == -1) {
            // 目标页面已存在，直接返回到它
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        AppBus.getInstance().unregister(this);
    }
    @Subscribe
    public void shareEvent(DraftMergeEvent event){
        // Starts an export using the duration carried by the event.
        mergeDraftToVideo(event.getDuration());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == R.id.menu_select) {
            // The action is chosen by comparing the item's current title with the select_all
            // string, so the title doubles as the toggle state.
            if(item.getTitle().equals(getString(R.string.select_all))) {
                item.setTitle(R.string.clear_all);
                if(draftSelectMode) {
                    draftFragment.exitSelectMode();
                } else {
                    // Draft mode calls exitSelectMode and work mode calls resetSelection; either
                    // way the delete item is then enabled.
                    workFragment.resetSelection();
                }
                binding.customToolbarLayout.getToolbar().getMenu().getItem(1).setEnabled(true);
            } else {
                item.setTitle(R.string.select_all);
                if(draftSelectMode) {
                    // The false argument is passed here, while other exits from select mode pass
                    // true.
                    draftFragment.updateSelectMode(false);
                } else {
                    workFragment.clearSelectionMode(false);
                }
                binding.customToolbarLayout.getToolbar().getMenu().getItem(1).setEnabled(false);
            }
        } else if (item.getItemId() == R.id.menu_delete) {
            // Both draft and work deletion go through the confirmation dialog.
            showDeleteDialog();
        }
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A delete dialog still open when the screen resumes is closed, so nothing is deleted from
        // a stale selection.
        if (null != deleteDialog && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Every start leaves select mode, the same way the back key does.
        if(!ListUtils.isNull(binding.customToolbarLayout.getToolbar().getMenu()) && binding.customToolbarLayout.getToolbar().getMenu().size() != 0) {
            binding.customToolbarLayout.getToolbar().getMenu().clear();
            if(draftSelectMode) {
                draftFragment.updateSelectMode(true);
            } else {
                workFragment.clearSelectionMode(true);
            }
        }
    }
    /**
     * Static method reference used as the positive button of the low-storage dialog.
     */
    private static void dismissDialog(DialogInterface iDialog, int which) {
        iDialog.dismiss();
    }

    private void mergeDraftToVideo(long duration) {

        // Durations under 1000 ms (one second) are refused with a toast.
        if (duration < 1000) {
            ToastUtils.showToast(this, R.string.duration_too_short);//too short
            return;
        }
        long mem = StorageUtil.getAvailableSpace();
        // Export size estimate: medium 720p bitrate (bits per second) times duration in ms,
        // divided by 8000 gives bytes. For example, 8,000,000 bps over 10,000 ms gives 10,000,000
        // bytes. The export is refused when that exceeds the free storage reported by StorageUtil,
        // and the check always uses the 720p rate, whatever resolution is chosen below.
        if (new BigDecimal(RateQualityType._720p_.getMediumRate()).multiply(new BigDecimal(duration)).divide(new BigDecimal(8000)).longValue() > mem) {

            CommonDialog iDialog = SimpleDialogs.newCommonDialog(this);
            iDialog.setMessage(getString(R.string.memory_no_enough));
            iDialog.setPositiveButtonRes(R.string.ok, DraftAndWorkActivity::dismissDialog);
            iDialog.show();
            return;
        }

        MediaDataRepository instance = MediaDataRepository.INSTANCE;
        // Default music is set before the audio list is read, so the audio list below reflects it.
        instance.setDefaultMusic();
        List<MediaItem> mediaItems = instance.getDataOperate();
        List<DoodleItem> doodleItems = instance.getAllDoodle();
        List<AudioMediaItem> audioItems = instance.getAudioList();
        ArrayList<Bitmap> widgetBitmaps = instance.getWidgetMimaps();
        List<AudioMediaItem> recordInfos = instance.getRecordList();

        // Only video items are checked on disk; one missing file aborts the whole export before
        // any output is created.
        for (MediaItem item : mediaItems) {
            if (item instanceof VideoMediaItem) {
                if (!FileUtils.exists(item.getPath())) {
                    ToastUtils.showToast(this, getString(R.string.draft_murge_faile));
                    return;
                }
            }
        }

        String outDir = PathManager.videoMakerMoviesDir;
        FileUtils.createDirs(outDir);
        MediaConfig.Builder builder = new MediaConfig.Builder();

        MediaDataRepository instance1 = MediaDataRepository.INSTANCE;
        // Ratio stored per project under "edit_ratio_select" plus the project id. The default is
        // the theme ratio for theme projects and 0 otherwise, and a stored NONE falls back to the
        // ratio computed for the preview.
        int ratioDefId = instance1.checkIsTheme() ? AppConfig.themeDefaultRatio : 0;
        RatioType ratioType = RatioType.getRatioType(SharedPreferencesUtil.getInt("edit_ratio_select" + instance1.getProjectID(), ratioDefId));
        builder.setRatioType(ratioType == RatioType.NONE ? instance1.calcPreviewRatio() : ratioType);

        // Per-project export counter, incremented on each export that gets this far, even if the
        // export later fails or is cancelled.
        int shareTimes = SharedPreferencesUtil.getInt("share_times" + instance1.getProjectID(), 0) + 1;
        SharedPreferencesUtil.putInt("share_times" + instance1.getProjectID(), shareTimes);
        // A saved per-project background, when present, overrides the builder's background.
        SpBgInfo spBgInfo = (SpBgInfo) SharedPreferencesUtil.getObject("edit_background" + instance1.getProjectID(), SpBgInfo.class);
        if (spBgInfo != null) {
            builder.setBgInfo(SpBgInfo.getBGInfo(spBgInfo));
        }

        // Music fade is a single global setting, not stored per project.
        builder.setMusicFade(SharedPreferencesUtil.getBoolean("tag_music_fade", false));

        builder.setProjectId(instance1.getProjectID());
        builder.setDuration((int) duration);
        // Resolution is stored per project by enum name, with 720p as the default.
        builder.setResolution(ResolutionType.getResolutionByName(SharedPreferencesUtil.getString("sp_resolution" + instance1.getProjectID(), ResolutionType._720p_.name())));//720p
        builder.setFrameRate(FrameType._25F);
        MediaConfig config = builder.build();
        // Width and height are set on the built config, taken from the app's preview size rather
        // than from the resolution.
        config.setWidth(AppConfig.previewWidth);
        config.setHeight(AppConfig.previewHeight);

        //background graphics info
        config.setBgInfo(MediaDataRepository.INSTANCE.getBackroundInfoCopy());
        //Background scaling: default is 1
        float zoomScale = MediaDataRepository.INSTANCE.getCurrentBackgroundInfo().getZoomScale();
        if (zoomScale != 1.0F) {
            BGInfo info = config.getBgInfo();
            info.setZoomScale(zoomScale);
            config.setBgInfo(info);
        }
        mediaClipper = new MediaClipper(config);
        mediaClipper.setSources(mediaItems, doodleItems, audioItems, recordInfos, widgetBitmaps);
        // The popup is shown before the merge starts, so the first progress update has a view to
        // draw on.
        showExportPopup();
        String path = PathManager.videoNamedPath();
        // The name is taken from the named path, before any fallback. Example: an outDir of "/m/"
        // and a path of "/m/clip.mp4" give "clip".
        String videoName = path.substring(outDir.length(), path.lastIndexOf("."));
        if (MediaFileUtils.isInvalidFile(path)) {
            // Falls back to the plain video path when the named path is reported invalid.
            path = PathManager.videoPath();
        }
        mediaClipper.startMurge(this, path);
        // Effectively final copy of the possibly reassigned path, for use inside the callback.
        String outputPath = path;
        mediaClipper.setCallback(new MediaClipper.ProgressCallback() {
            @Override
            public void onStageDone() {
                // Callback methods hop to the UI thread before showing toasts or touching the
                // popup.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(DraftAndWorkActivity.this, getString(R.string.audio_murge_fail));
                    }
                });
            }

            @Override
            public void onFinish() {
                // Temp cleanup, media scan, gallery insert and the database row all run on the
                // callback's own thread, before switching to the UI thread.
                mediaClipper.clearTempFiles();
                MediaFileUtils.scanFile(getApplicationContext(), outputPath);
                MediaFileUtils.insertToGallery(getApplicationContext(), outputPath);

                Project project = MediaDataRepository.INSTANCE.getCurrentProject();
                ProjectVideo projectVideo = new ProjectVideo();
                // The stored duration comes from the current project, not from the duration passed
                // to this export.
                projectVideo.setDuration(project.getDuration());
                projectVideo.setCreateTime(new Date());
                projectVideo.setUpdateTime(new Date());
                projectVideo.setPath(outputPath);
                projectVideo.setName(videoName);
                SqliteDataFetchHelper.insertProjectVideo(projectVideo);
                DraftAndWorkActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(DraftAndWorkActivity.this, ExportSuccessActivity.class);
                        intent.putExtra("murge_path", outputPath);
                        startActivity(intent);
                        // The screen finishes and the repository is cleared only after the success
                        // activity has been started.
                        finish();

                        //Clean up materials
                        MediaDataRepository.INSTANCE.onDestory(null);
                        exportPopup.dismiss();
                    }
                });
            }

            @Override
            public void progress(int progress) {
                DraftAndWorkActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Forwards each progress value to the popup.
                        exportPopup.onChanged(progress);
                    }
                });
            }

            @Override
            public void onCancel() {
                DraftAndWorkActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled merge closes the popup and reports failure with a toast.
                        exportPopup.dismiss();
                        ToastUtils.showToast(DraftAndWorkActivity.this, getString(R.string.murge_fail));
                    }
                });
            }
        });
    }

    private void cancelMerge(View view) {
        // Reached from the popup's cancel action; after cancelling, the callback is set to null,
        // detaching this activity's handlers.
        mediaClipper.cancelMurge();
        mediaClipper.setCallback(null);
    }

    private void playVideo(ProjectVideo projectVideo) {
        ExoPlayerActivity.Companion.start(this, projectVideo.getPath());
    }

    private void showDeleteDialog() {
        // Inflated without a parent; the dialog helper hosts the view.
        View dialogView = DraftAndWorkActivity.this.getLayoutInflater().inflate(R.layout.dialog_work_delete_layout, null);
        deleteDialog = SimpleDialogs.showViewDialog(DraftAndWorkActivity.this, dialogView);

        TextView yesView = dialogView.findViewById(R.id.yes);
        TextView noView = dialogView.findViewById(R.id.no);
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the selected entries of whichever tab owns select mode.
                if (draftSelectMode) {
                    List<Project> projects = draftFragment.getProjectList();
                    if (ListUtils.isEmpty(projects)) return;
                    for (Iterator<Project> iterator = projects.iterator(); iterator.hasNext();) {
                        Project project = iterator.next();
                        if (project.isSelect()) {
                            // Each selected project is deleted in a lifecycle-bound coroutine on
                            // the worker dispatcher. The entry leaves the list at once, while the
                            // deletion itself finishes asynchronously.
                            ActivityUtils.INSTANCE.launchBlockWithLifecycle(DraftAndWorkActivity.this, ActivityUtils.WorkDispatchers.INSTANCE.worker(),
                                new Function2<CoroutineScope, Continuation<? super Unit>, Object>() {
                                    @Override
                                    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
                                        return MediaDataRepository.INSTANCE.deleteProject(project, continuation);
                                    }
                                }
                            );
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException during the loop.
                            iterator.remove();
                        }
                    }
                    draftFragment.updateEmptyView();
                    // An emptied list ends select mode by clearing the menu; otherwise delete is
                    // disabled because no selection remains.
                    if (ListUtils.isEmpty(projects)) {
                        binding.customToolbarLayout.getToolbar().getMenu().clear();
                    } else {
                        binding.customToolbarLayout.getToolbar().getMenu().getItem(1).setEnabled(false);
                    }
                } else {
                    List<ProjectVideo> projectVideos = workFragment.getVideos();
                    if (ListUtils.isEmpty(projectVideos)) return;
                    for (Iterator<ProjectVideo> iterator = projectVideos.iterator(); iterator.hasNext();) {
                        ProjectVideo video = iterator.next();
                        if (video.isSelect()) {
                            // Work videos lose their database row and their file synchronously, on
                            // the click thread.
                            SqliteDataFetchHelper.deleteProjectVideoByKey(video.getId());
                            MediaFileUtils.deleteFile(new File(video.getPath()));
                            iterator.remove();
                        }
                    }
                    workFragment.refreshEmptyState();
                    if (ListUtils.isEmpty(projectVideos)) {
                        binding.customToolbarLayout.getToolbar().getMenu().clear();
                    } else {
                        binding.customToolbarLayout.getToolbar().getMenu().getItem(1).setEnabled(false);
                    }
                }
                deleteDialog.dismiss();
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
    }

    private void showExportPopup() {
        // Created once and reused. Its cancel action routes to cancelMerge, which acts on the
        // current mediaClipper.
        if (exportPopup == null) {
            DraftAndWorkActivity context = this;
            exportPopup = EditorMenuConfig.INSTANCE.createExportPopup(this,
                    null,
                    (View v) -> context.cancelMerge(v));
        }
        // Anchored to the view pager.
        exportPopup.showAt(binding.customViewPager, null);
    }


}
