/*
 * Shows the user's finished project videos as a vertical list and handles opening, sharing,
 * deleting and renaming them. loadInBackground fills the videos field from SQLite, and onResult
 * hands that list to the adapter through refreshList; initViews builds the adapter over the same
 * field. Row taps, long presses and the more menu go through the adapter listener: taps and long
 * presses post events on AppBus, while the more menu opens delete or rename dialogs. Deletion
 * removes the row at once and deletes the file and database record on a worker. Renaming moves the
 * file on disk and rescans it through mScanConn, which onDestroy disconnects.
 */
package com.prisario.videoeditor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.mediasdk.common.utils.FileHelper;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.WorkClickEvent;
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.adapter.MyWorkAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentDraftOrWorkBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.model.EditorMenuConfig;
import com.prisario.videoeditor.utils.SqliteDataFetchHelper;
import com.prisario.videoeditor.utils.FormatIndex;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.utils.FileUtils;
import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.utils.ScreenUtils;
import com.prisario.videoeditor.utils.SimpleDialogs;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.prisario.videoeditor.view.recyclerview.EndItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dialog.LocateDialog;

import kotlin.Unit;

import media.moviestudio.video.maker.R;

import toast.ToastUtils;

public class WorkFragmentPv extends ViewBindingFragment<FragmentDraftOrWorkBinding> {

    private static final String ARG_PARAM1 = "param1";
    private int initialParam = 0;
    /**
     * Kept as a field so the anonymous scanner client can call scanFile on it and so onDestroy can
     * disconnect it; each successful rename replaces it.
     */
    MediaScannerConnection mScanConn;
    /**
     * True from onResume until onDetach (onPause does not clear it); setUserVisibleHint refreshes
     * the list only while it is true.
     */
    private boolean resumed;
    private MyWorkAdapter adapter;
    /**
     * Set by loadVideos and never left null there; the adapter gets it at creation and again
     * through setVideos in refreshList.
     */
    private List<ProjectVideo> videos;


    public WorkFragmentPv() {
    }


    /**
     * Runs on the worker thread from the delete dialog; removes the file and its MediaStore entry
     * only if the file still exists.
     */
    private void deleteFile(String path, int position) {
        AppLog.logDebug("path....", "path===" + path);
        File file = new File(path);
        if (file.exists()) {
            file.delete();
            FileUtils.removeFromMediaStore(getActivity().getApplicationContext(), path);
        }
    }

    /**
     * LinearLayout.VERTICAL and RecyclerView's vertical constant are both 1, so the orientation is
     * right, but lint flags the constant's type.
     */
    @SuppressLint("WrongConstant")
    private void initRecyclerView() {
        adapter = new MyWorkAdapter(getContext(), videos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        getBinding().recycler.setLayoutManager(layoutManager);
        // Stops a second divider when the same RecyclerView is set up again; if initViews already
        // added an EndItemDecoration, the count is 1 and no divider is added.
        if (getBinding().recycler.getItemDecorationCount() == 0) {
            // 1 is DividerItemDecoration.VERTICAL, matching the list orientation.
            getBinding().recycler.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        }
        adapter.setListener(new MyWorkAdapter.OnWorkActionListener() {
            @Override
            public void onMoreClick(int position, int[] popLocation) {
                showMoreDialog(position, popLocation);
            }

            @Override
            public void onItemLongPress(int position) {
                AppBus.getInstance().post("work_select_mode");
            }

            @Override
            public void onShareClick(String path) {
                shareVideo(path);
            }

            @Override
            public void onItemClick(int position) {
                // A row whose file is gone is dropped from the list with a toast instead of being
                // opened; otherwise a subscriber of WorkClickEvent receives the project.
                if (!FileHelper.exists(adapter.getVideos().get(position).getPath())) {
                    ToastUtils.show(getActivity(), getString(R.string.file_not_exist));
                    adapter.removeItem(position);
                    return;
                }
                AppBus.getInstance().post(new WorkClickEvent(adapter.getVideos().get(position)));
            }
        });
        getBinding().recycler.setAdapter(adapter);
        // The create button runs onClearAllClick, which shows loading until MediaDataRepository
        // calls back into clearAllWorks.
        getBinding().rlCreateNow.setOnClickListener(this::onClearAllClick);
    }

    /**
     * Returns Unit because it is the callback of a Kotlin function; it hides the loading view and
     * opens clip selection.
     */
    private Unit clearAllWorks() {
        getBaseActivity().hideLoading();
        // Assumes the host context is a BaseActivity; any other host fails this cast.
        EditorMenuConfig.INSTANCE.goToSelectClipActivity((BaseActivity) getContext(), null);
        return Unit.INSTANCE;
    }

    private void onClearAllClick(View view) {
        getBaseActivity().showLoading("");
        MediaDataRepository.INSTANCE.onDestory(() -> clearAllWorks());
    }

    /**
     * An empty list replaces a null result so initViews and refreshList can call isEmpty and size
     * on it.
     */
    private void loadVideos() {
        videos = SqliteDataFetchHelper.loadProjectVideos();
        if (videos == null) {
            videos = new ArrayList<>();
        }
    }

    /**
     * Builds the new path by swapping the file name for the prefix plus ".mp4", e.g.
     * "/sdcard/Movies/clip1.mp4" with "trip" gives "/sdcard/Movies/trip.mp4". Returns true only
     * when renameTo succeeds; only then are MediaStore and the adapter row updated.
     */
    private boolean renameFile(String path, String filePrefix, int position) {
        File srcFile = new File(path);
        String newPath = path.replace(srcFile.getName(), filePrefix + ".mp4");
        AppLog.logDebug("getName", "getName====" + srcFile.getName() + "newPath===" + newPath + ", oldPath==" + path);
        if (srcFile.renameTo(new File(newPath))) {
            FileUtils.removeFromMediaStore(getActivity().getApplicationContext(), path);
            // scanFile works only once the connection is up, so the scan is started from
            // onMediaScannerConnected rather than right after connect.
            mScanConn = new MediaScannerConnection(getActivity().getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    try {
                        mScanConn.scanFile(newPath, "video/*");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    AppLog.logDebug("onScanCompleted", "path==" + path);
                }
            });
            mScanConn.connect();
            // Updates the row in place with the new name and path; the ok handler then redraws the
            // whole list.
            adapter.renameItem(position, filePrefix, newPath);
            return true;
        }
        return false;
    }

    private void shareVideo(String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // FileUtils builds the Uri for the file; the chooser title read back below is the
        // R.string.share text.
        Uri uri = FileUtils.getFileUri(getContext(), "video/*", new File(path));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share));
        shareIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.share));
        // NEW_TASK lets the chooser start outside the fragment's task stack.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(Intent.createChooser(shareIntent, shareIntent.getStringExtra(Intent.EXTRA_TITLE)));
    }


    private void showDeleteDialog(String path, int position) {
        View deleteDialogView = getLayoutInflater().inflate(R.layout.dialog_work_delete_layout, null);
        AlertDialog dialog = SimpleDialogs.showViewDialog(getContext(), deleteDialogView);
        TextView yes = deleteDialogView.findViewById(R.id.yes);
        TextView no = deleteDialogView.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {

            // Runs off the main thread: removes the file and its MediaStore entry, the database
            // row by id, then the project path through FileUtils.
            private void delete(String path, int position, ProjectVideo videoProject) {
                deleteFile(path, position);
                SqliteDataFetchHelper.deleteProjectVideoByKey(videoProject.getId());
                FileUtils.delete(videoProject.getPath());
            }

            @Override
            public void onClick(View v) {
                // videoProject is read before removeItem so the worker still holds the project
                // after its row is gone.
                int index = position;
                // Reads from videos, not from adapter.getVideos(); this assumes both lists keep
                // the same order.
                ProjectVideo videoProject = videos.get(index);
                // The delete work is tied to this fragment's lifecycle and runs on the worker
                // dispatcher; the list below is updated without waiting for it.
                ActivityUtils.INSTANCE.launchWithLifecycle(WorkFragmentPv.this, ActivityUtils.WorkDispatchers.INSTANCE.worker(), () -> this.delete(path, index, videoProject));
                adapter.removeItem(position);
                // With the last row removed the empty-state layout replaces the list; otherwise
                // the list stays visible.
                if (adapter.getItemCount() == 0) {
                    getBinding().noDataLayout.setVisibility(View.VISIBLE);
                    getBinding().recycler.setVisibility(View.GONE);
                } else {
                    getBinding().noDataLayout.setVisibility(View.INVISIBLE);
                    getBinding().recycler.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 更多对话框
     */
    private void showMoreDialog(int position, int[] popLocation) {
        // popLocation is the tapped button's position on screen; only y places the dialog.
        int x = popLocation[0];
        int y = popLocation[1];

        //底部距离
        int bottom = (int) getResources().getDimension(R.dimen.dp_36);


        int width = ScreenUtils.getScreenWidth(requireContext());
        int height = ScreenUtils.getScreenHeight(requireContext());

        int statusBarHeight = ScreenUtils.getStatusBarHeight(requireContext());
        LocateDialog dialog = new LocateDialog(getContext(), R.style.locate_dialog_style);
        // The dialog spans the full screen width.
        dialog.show(R.layout.show_more_dialog, width, (y - statusBarHeight + bottom));
        dialog.setOnViewClickListener(new LocateDialog.OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The row is looked up by position when a menu item is clicked, not when the menu
                // opened.
                ProjectVideo projectVideo = adapter.getVideos().get(position);
                String path = projectVideo.getPath();
                switch (v.getId()) {
                    case R.id.rl_delete:
                        showDeleteDialog(path, position);
                        break;
                    case R.id.rl_rename:
                        showRenameDialog(projectVideo, position);
                        break;
                }
            }
        });
    }

    private void showRenameDialog(ProjectVideo videoProject, int position) {
        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_rename_layout, null);
        EditText etFilename = viewDialog.findViewById(R.id.edit_name);
        TextView ok = viewDialog.findViewById(R.id.ok);
        TextView cancel = viewDialog.findViewById(R.id.cancel);
        AlertDialog dialog = SimpleDialogs.showViewDialog(getContext(), viewDialog);
        // With no stored name, the file name without its extension is shown, e.g.
        // "/sdcard/Movies/clip1.mp4" gives "clip1"; this needs a '.' after the last '/', or
        // substring throws.
        String defaultName = !(ListUtils.isEmpty(videoProject.getName())) ? videoProject.getName() : videoProject.getPath().substring(videoProject.getPath().lastIndexOf("/") + 1, videoProject.getPath().lastIndexOf("."));
        etFilename.setText(defaultName);
        etFilename.requestFocus(defaultName.length());
        InputMethodManager inputMethodManager = (InputMethodManager) etFilename.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard 500 ms after the dialog opens.
        etFilename.postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出输入法
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
        etFilename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This live check only warns with a toast on the first illegal string found; it
                // does not change the text or block submission.
                for (String illegalChar : FormatIndex.ILLEGAL_CHARS) {
                    if (s.toString().contains(illegalChar)) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, "[:*?<>|\'/\\]"));
                        return;
                    }
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重命名操作
                String newName = etFilename.getText().toString();
                // Removing spaces rejects names made only of spaces, e.g. "   " becomes "".
                if (newName == null || "".equals(newName.replaceAll(" ", ""))) {
                    ToastUtils.show(getContext(), getResources().getString(R.string.title_rename));
                    return;
                }
                // Compares against every row, including the one being renamed, so submitting its
                // unchanged name shows the duplicate message.
                for (ProjectVideo projectVideo : adapter.getVideos()) {
                    if (newName.equals(projectVideo.getName())) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.name_has_existed));
                        return;
                    }
                }
                // Repeats the illegal-character check, and here it blocks the rename.
                for (String s : FormatIndex.ILLEGAL_CHARS) {
                    if (newName.contains(s)) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, "[:*?<>|\'/\\]"));
                        return;
                    }
                }
                if (!TextUtils.equals(newName, videoProject.getName())) {
                    // A failed renameTo shows the special-characters message with an empty list
                    // and keeps the dialog open.
                    if (!renameFile(videoProject.getPath(), newName, position)) {
                        ToastUtils.show(getContext(), getResources().getString(R.string.special_characters, ""));
                        return;
                    }

                }
                // The keyboard is hidden through the field's window token before the dialog goes
                // away.
                inputMethodManager.hideSoftInputFromWindow(etFilename.getWindowToken(), 0);
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(etFilename.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
    }

    @Override
    public @NonNull FragmentDraftOrWorkBinding createBinding(@NonNull LayoutInflater inflater) {
        // Inflated without a parent and not attached; the base fragment decides where the view
        // goes.
        return FragmentDraftOrWorkBinding.inflate(inflater, null, false);
    }


    public void refreshList() {
        // Does nothing while the list is empty or the adapter does not exist yet, so it only
        // switches to the list, never to the empty state; the size check always passes here.
        if (!ListUtils.isEmpty(videos) && adapter != null) {
            adapter.setVideos(videos);
            if (videos.size() > 0) {
                getBinding().noDataLayout.setVisibility(View.INVISIBLE);
                getBinding().recycler.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handleArguments(@Nullable Bundle savedInstanceState) {
        super.handleArguments(savedInstanceState);
        // initialParam stays 0 without saved state, and 0 skips the EndItemDecoration in
        // initViews.
        if (savedInstanceState != null) {
            this.initialParam = savedInstanceState.getInt(ARG_PARAM1);
        }
    }

    @Override
    protected Object loadInBackground() {
        // Fills videos before the base result is returned; onResult then shows them through
        // refreshList.
        loadVideos();
        return super.loadInBackground();
    }


    @Override
    protected void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        load();

        // load() reads the videos in the background; until onResult hands them to the list, the
        // empty state shows.
        if (videos == null || videos.isEmpty()) {
            getBinding().noDataLayout.setVisibility(View.VISIBLE);
            getBinding().recycler.setVisibility(View.GONE);
        } else {
            getBinding().noDataLayout.setVisibility(View.INVISIBLE);
            getBinding().recycler.setVisibility(View.VISIBLE);

        }
        //不在DraftAndWorkActivity中时重新计算布局
        if (!(getBaseActivity() instanceof DraftAndWorkActivity)) {
            // Outside DraftAndWorkActivity the empty state sits at the top with a dp_20 margin,
            // the create button is hidden, colors are dimmed and the image is dp_80 tall.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getBinding().noDataLayout.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = (int) getResources().getDimension(R.dimen.dp_20);
            getBinding().noDataLayout.setLayoutParams(params);
            getBinding().rlCreateNow.setVisibility(View.GONE);
            getBinding().txtNoData.setTextColor(getResources().getColor(R.color.text_color_alpha50));
            getBinding().noDataImage.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_color_alpha50)));
            getBinding().noDataImage.setColorFilter(getResources().getColor(R.color.text_color_reverse_alpha50));
            if (this.initialParam != 0) {
                // initialParam is passed to EndItemDecoration with both flags false.
                getBinding().recycler.addItemDecoration(new EndItemDecoration(this.initialParam, false, false));
            }
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) getBinding().noDataImage.getLayoutParams();
            params2.height = (int) getResources().getDimension(R.dimen.dp_80);
            getBinding().noDataImage.setLayoutParams(params2);
        }
        // Runs after the layout changes, so an EndItemDecoration added above makes
        // initRecyclerView skip the divider.
        initRecyclerView();
    }


    @Override
    protected void onResult(Object result) {
        super.onResult(result);
        // Called once the background load ends, so the adapter gets the loaded list.
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScanConn != null) {
            // Releases the scanner connection of the latest rename, if one was made.
            mScanConn.disconnect();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only when the page becomes visible while resumed and its binding has the
        // empty-state view.
        if (isVisibleToUser && resumed && getBinding().noDataLayout != null) {
            refreshList();
        }
    }
}
