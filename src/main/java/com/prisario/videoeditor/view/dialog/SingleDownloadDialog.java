/*
 * Shows a centered dialog for one background group, with a two-column grid of its previews, its
 * item count and total size, and a progress button that downloads the whole group into a directory
 * named after it. onCreate finds the views, has bindData fill them, and then runs
 * checkDownloadState on a worker dispatcher. The result goes to updateState on the main thread,
 * which sets the button, resumes the download or reports it finished. downloadAll either attaches
 * a listener keyed by the group name or starts a new list download, and dismiss removes those
 * listeners by the same key.
 */
package com.prisario.videoeditor.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.videoeditor.entity.DownloadBean;
import com.prisario.videoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.utils.GroupNameUtils;
import com.prisario.videoeditor.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import download.DownloadListener;
import download.DownloadManager;

import kotlin.Unit;

import media.moviestudio.video.maker.R;

import app.filecache.PathConfig;
import app.filecache.StickerResourcePaths;

import util.NetworkUtils;
import util.DeviceUtils;
import toast.ToastUtils;

public class SingleDownloadDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Items of the chosen group, set by bindData and read by the adapter and by both URL-building
     * loops.
     */
    private List<DownloadBean.GroupBean.DataListBean> dataList;
    private Activity activity;
    private DownloadCallback callback;
    private ButtonProgressView downloadButton;
    private RecyclerView previewRecycler;
    private TextView groupNameView;
    private TextView sizeView;
    /**
     * Index into bean's backgrounds list that selects the group.
     */
    private int position;
    private int type; //0--背景
    /**
     * Parsed from the group's total-size string and passed to downloadListToFixed as the expected
     * size of the whole list.
     */
    private long totalSize;
    /**
     * Set only in the type 0 branch of bindData; both the state check and the download use this
     * same directory.
     */
    private String saveDirectory;
    /**
     * Supplied from outside through setDownloadListener and only removed in dismiss; it is never
     * attached here.
     */
    private DownloadListener downloadListener;
    /**
     * Kept so dismiss can detach the listener that downloadAll registered.
     */
    private DownloadListener downloadAllListener;
    private DownloadBean.GroupBean group;
    private DownloadBean bean;
    private TextView totalView;


    public SingleDownloadDialog(@NonNull Activity activity,int type, DownloadBean bean, int position, DownloadCallback callback) {
        this(activity, R.style.dialog_style,type, bean, position, callback);
    }

    public SingleDownloadDialog(@NonNull Activity activity, int themeResId, int type, DownloadBean bean, int position, DownloadCallback callback) {
        super(activity, themeResId);
        this.activity = activity;
        this.type = type;
        this.bean=bean;
        this.position=position;
        this.callback = callback;
    }

    /**
     * Needs the views found in onCreate, and group is only assigned when type is 0 and bean is
     * non-null. Long.parseLong trims first, so "2048 " becomes 2048, while a non-numeric size
     * throws NumberFormatException.
     */
    private void bindData() {

        if(type==0){

            if(bean!=null){
                group=bean.getBackgrounds().get(position);
            }

            sizeView.setText(String.format(activity.getString(R.string.p_background_amount),group.getDataList().size()));

            saveDirectory=PathConfig.rootDir+"/Background/"+group.getGroup_name();

        }
        dataList = group.getDataList();
        groupNameView.setText(GroupNameUtils.getDisplayName(activity,group.getGroup_name()));
        totalSize=Long.parseLong(group.getTotalSize().trim());
        totalView.setText(Formatter.formatFileSize(activity,totalSize));
        // Two columns, matching the half-width cells that PreviewAdapter computes.
        previewRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
        PreviewAdapter adapter = new PreviewAdapter(dataList);
        previewRecycler.setAdapter(adapter);
    }

    /**
     * Called off the main thread from onCreate with the list of full URL strings.
     */
    private Integer checkDownloadState(List list) {
        return StickerResourcePaths.fetchWithMapping(group.getGroup_name(),saveDirectory,list);
    }

    /**
     * Returns Unit so it can be passed as a Kotlin result callback. Any state outside 0 to 3
     * leaves the button unchanged.
     */
    private Unit updateState(Integer state) {
        switch (state) {
            case 0:
                downloadButton.setState(0);
                break;
            case 1:
                downloadButton.setProgress(0);
                break;
            case 2:
                downloadAll();
                break;
            case 3:
                downloadButton.setState(3);
                callback.onFinish();
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Every item URL is BASE_URL plus the item's relative path, in dataList order.
     */
    private void downloadAll() {
        List<String> fontUrlList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            String url = StickerResourcePaths.BASE_URL + dataList.get(i).getUrl();
            fontUrlList.add(url);
        }
        DownloadListener adapter = new DownloadListener() {
            @Override
            public void onDownloadEnd(String url, int errCode) {
                if (errCode == 0) {
                    callback.onFinish();
                } else {
                    ToastUtils.showToast(activity, R.string.download_failed,500);
                    downloadButton.setState(0);
                }
            }

            @Override
            public void onDownloadStart(String url) {}

            @Override
            public void onDownloadProgress(String url, long current, long total) {
                // Float division gives a percentage: 512 of 2048 yields 25.0, and a zero total
                // yields Infinity or NaN instead of throwing.
                float progress = (float) current / total * 100;
                LogUtils.log("SingleDownloadDialog","params:url:"+url+",currentSize:"+current+",totalSize:"+total+",progress:"+progress);

                downloadButton.setProgress(progress);
            }
        };
        downloadAllListener = adapter;
        // Repeats the state check. A result of 1 or 2 only attaches the listener under the
        // group-name key, and any other result starts a new download of the full list.
        int downloadResult = StickerResourcePaths.fetchWithMapping(group.getGroup_name(),saveDirectory,fontUrlList);
        if (downloadResult == 2 || downloadResult == 1){
            DownloadManager.addListener(group.getGroup_name(),adapter);
        } else{
            StickerResourcePaths.downloadListToFixed(group.getGroup_name(),fontUrlList,saveDirectory,totalSize,adapter);
        }

        // Runs after either branch, so the button switches to showing zero progress right away.
        downloadButton.setProgress(0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ((ViewGroup) activity.getWindow().getDecorView().getRootView()).getOverlay().clear();
        // Both listeners are removed by the group-name key, so this dialog's views get no more
        // download callbacks once it is gone.
        DownloadManager.removeListener(group.getGroup_name(),downloadListener);
        if (downloadAllListener != null) {
            DownloadManager.removeListener(group.getGroup_name(),downloadAllListener);
            downloadAllListener = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(activity, R.layout.vm_dialog_single_download, null);
        setContentView(rootView);
        Window window = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 80% of the screen, for example 864 px on a 1080 px screen; the adapter's cell
        // size relies on this same factor.
        params.width = (int) (DeviceUtils.getScreenWidth(activity) * 0.8f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // A transparent window background lets the layout's own background shape show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        rootView.findViewById(R.id.download_close).setOnClickListener(this);
        downloadButton = rootView.findViewById(R.id.btn_download);
        groupNameView = rootView.findViewById(R.id.group_name);
        sizeView = rootView.findViewById(R.id.size);
        totalView=rootView.findViewById(R.id.total);
        previewRecycler = rootView.findViewById(R.id.recyclerView);
        // Measuring with unspecified specs before bindData gives the natural height of the dialog
        // without list items. The list cap is 80% of screen height minus that, for example 2000 ×
        // 0.8 − 600 = 1000.
        rootView.measure(0, 0);
        int maxHeight = (int) (DeviceUtils.getScreenHeight(activity) * 0.8f) - rootView.getMeasuredHeight();
        bindData();
        // Measured again after the adapter is set, so the list is capped only when its items
        // exceed maxHeight.
        previewRecycler.measure(0, 0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewRecycler.getLayoutParams();
        if (previewRecycler.getMeasuredHeight() > maxHeight) {
            layoutParams.height = maxHeight;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        previewRecycler.setLayoutParams(layoutParams);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 is idle: check the network first, then download. State 2 dismisses and
                // reports cancel, and other states ignore the tap.
                if (downloadButton.getState() == 0) {
                    if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                        ToastUtils.showToast(activity, R.string.network_request_exception,500);
                        return;
                    }
                    downloadAll();
                } else if (downloadButton.getState() == 2) {
                    dismiss();
                    callback.onCancel();
                }
            }
        });
        // Builds the same URL list as downloadAll, for the initial state check.
        List<String> fontUrlList = new ArrayList<>();
        for (DownloadBean.GroupBean.DataListBean data : dataList) {
            String url = StickerResourcePaths.BASE_URL + data.getUrl();
            fontUrlList.add(url);
        }

        // Ties the check to the activity's lifecycle. The activity must be a LifecycleOwner,
        // otherwise the cast throws ClassCastException.
        ActivityUtils.INSTANCE.launchAndCallBackToMainWithLifecycle((LifecycleOwner) activity,
                ActivityUtils.WorkDispatchers.INSTANCE.worker(),
                () -> SingleDownloadDialog.this.checkDownloadState(fontUrlList),
                this::updateState);
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Binds dataList to square image cells, building each URL the same way the download does.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<PreviewHolder> {
        private LayoutInflater inflater;
        private List<DownloadBean.GroupBean.DataListBean> dataList;
        private int itemSize;

        PreviewAdapter(List<DownloadBean.GroupBean.DataListBean> dataList) {
            this.dataList = dataList;
            inflater = getLayoutInflater();
            // Cell side is (0.8 × screen width − 2 × icon_size) / 2, for example (864 − 96) / 2 =
            // 384 on a 1080 px screen with a 48 px icon.
            itemSize = ((int) (DeviceUtils.getScreenWidth(activity) * 0.8f -
                    activity.getResources().getDimension(R.dimen.icon_size) * 2)) / 2;
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewHolder holder, final int position) {
            // The same tag key and position are also passed to loadImageWithTag along with the
            // error placeholder.
            holder.imageView.setTag(R.id.perview_image,position);
            ImageUtils.loadImageWithTag(activity, StickerResourcePaths.BASE_URL + dataList.get(position).getUrl(),
                    R.mipmap.image_error_light, holder.imageView,R.id.perview_image,position);
        }

        @NonNull
        @Override
        public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PreviewHolder(inflater.inflate(R.layout.item_dialog_download_perview, parent, false), itemSize);
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }
    }


    static class PreviewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public PreviewHolder(@NonNull View itemView, int itemSize) {
            super(itemView);
            // Square cells of the side computed by the adapter.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
            imageView = itemView.findViewById(R.id.perview_image);
        }
    }

    /**
     * onFinish fires when the check returns 3 or a download ends with error code 0. onCancel fires
     * after the button dismisses the dialog in state 2.
     */
    public interface DownloadCallback {

        void onFinish();

        void onCancel();
    }
}
