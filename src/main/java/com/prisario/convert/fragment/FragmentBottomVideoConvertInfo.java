/*
 * Shows a bottom panel of selectable grids for video conversion output: container format,
 * resolution and frame setting. loadInBackground builds the option lists, onViewReady wires one
 * FormatAdapter per grid and calls load(), and onResult fills the adapters and preselects the
 * first resolution and frame entry. Each tap goes through onFormateSelected, which records the
 * pick in the adapter and in the shared selectedOutput, then hands selectedOutput to the host when
 * it is a VideoMergeActivity. The format grid is shown only when the type argument is 3.
 */
package com.prisario.convert.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.convert.activity.VideoMergeActivity;
import com.prisario.videoconvert.model.entity.VideoConvertFormate;
import com.prisario.videoeditor.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;
import com.prisario.mediasdk.common.utils.CollectionUtils;

public class FragmentBottomVideoConvertInfo extends BaseFragment {
    private static final String EXTRA_FORMATE = "formate";
    private static final String EXTRA_TYPE = "type";
    /**
     * Arguments read in onViewReady: formate names a format to grey out in the format grid, and
     * type decides whether that grid is shown.
     */
    private String formate;
    private int type;
    private RecyclerView formateRecycler, resolutionRecycler, frameRecycler;
    /**
     * Each entry is built with only one of an encode, resolution or frame type, which is how bind
     * and onFormateSelected tell the grids' items apart.
     */
    private List<VideoConvertFormate> formatItems, resolutionItems,frameItems;
    private FormatAdapter formatAdapter, resolutionAdapter, frameAdapter;
    /**
     * selectedOutput merges the latest encode, resolution and frame choice into one object that is
     * passed to the host after each change.
     */
    private VideoConvertFormate selectedFormat, selectedResolution, selectedFrame, selectedOutput;

    /**
     * Sets formate to an empty string and type to 5, so a fragment made here takes the non-3
     * branch in onViewReady and hides the format grid.
     */
    public static FragmentBottomVideoConvertInfo newInstance() {
        FragmentBottomVideoConvertInfo fragment = new FragmentBottomVideoConvertInfo();
        Bundle args = new Bundle();
        args.putString(EXTRA_FORMATE, "");
        args.putInt(EXTRA_TYPE, 5);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lays the adapter out as a grid of spanCount columns; every caller here passes 4.
     */
    private void setupRecycler(RecyclerView recycler, FormatAdapter adapter, int spanCount) {
        recycler.setLayoutManager(new GridLayoutManager(mActivity, spanCount));
        recycler.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragemnt_video_convert_info_layout;
    }

    @Override
    protected Object loadInBackground() {
        // The first resolution and frame entries added below are the ORIGINAL ones that onResult
        // preselects.
        formatItems = new ArrayList<>();
        resolutionItems = new ArrayList<>();
        frameItems = new ArrayList<>();
        formatItems.add(new VideoConvertFormate(VideoConvertFormate.EncodeType.MP4));
        formatItems.add(new VideoConvertFormate(VideoConvertFormate.EncodeType.MKV));
        formatItems.add(new VideoConvertFormate(VideoConvertFormate.EncodeType.WMV));
        formatItems.add(new VideoConvertFormate(VideoConvertFormate.EncodeType.FLV));
        formatItems.add(new VideoConvertFormate(VideoConvertFormate.EncodeType.AVI));
        formatItems.add(new VideoConvertFormate(VideoConvertFormate.EncodeType.MOV));
        formatItems.add(new VideoConvertFormate(VideoConvertFormate.EncodeType._3GP));
        formatItems.add(new VideoConvertFormate(VideoConvertFormate.EncodeType.M4V));

        resolutionItems.add(new VideoConvertFormate(VideoConvertFormate.ResolutionType.ORIGINAL));
        resolutionItems.add(new VideoConvertFormate(VideoConvertFormate.ResolutionType._480));
        resolutionItems.add(new VideoConvertFormate(VideoConvertFormate.ResolutionType._720));
        resolutionItems.add(new VideoConvertFormate(VideoConvertFormate.ResolutionType._1080));
        resolutionItems.add(new VideoConvertFormate(VideoConvertFormate.ResolutionType._2K_4K));

        frameItems.add(new VideoConvertFormate(VideoConvertFormate.FrameType.ORIGINAL));
        frameItems.add(new VideoConvertFormate(VideoConvertFormate.FrameType.LOW));
        frameItems.add(new VideoConvertFormate(VideoConvertFormate.FrameType.MIDDLE));
        frameItems.add(new VideoConvertFormate(VideoConvertFormate.FrameType.STANDARD));
        frameItems.add(new VideoConvertFormate(VideoConvertFormate.FrameType.HIGH));
        return super.loadInBackground();
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // getArguments() returns null for a fragment created without arguments, which would throw
        // here.
        formate = getArguments().getString(EXTRA_FORMATE);
        type = getArguments().getInt(EXTRA_TYPE);
        formateRecycler = rootView.findViewById(R.id.formate_recycler);
        resolutionRecycler = rootView.findViewById(R.id.resolution_recycler);
        frameRecycler = rootView.findViewById(R.id.frame_recycler);
        formatAdapter = new FormatAdapter();
        resolutionAdapter = new FormatAdapter();
        frameAdapter = new FormatAdapter();
        // Created before any grid is filled so that onResult and onFormateSelected both write into
        // the same object.
        selectedOutput = new VideoConvertFormate();

        // Only with type 3 is the format grid given a layout manager and adapter; otherwise it
        // stays GONE with neither.
        if(type == 3){
            formateRecycler.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.formate_name).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.output_name).setVisibility(View.VISIBLE);
            setupRecycler(formateRecycler, formatAdapter,4);
            rootView.setBackground(getResources().getDrawable(R.drawable.merge_bottom_bg));
        }else{
            formateRecycler.setVisibility(View.GONE);
            rootView.findViewById(R.id.formate_name).setVisibility(View.GONE);
            rootView.findViewById(R.id.output_name).setVisibility(View.GONE);
        }
        setupRecycler(resolutionRecycler, resolutionAdapter, 4);
        setupRecycler(frameRecycler, frameAdapter, 4);
        load();
    }

    @Override
    protected void onResult(Object selection) {
        // Relies on loadInBackground having built the lists. The format grid starts with nothing
        // highlighted; the other two highlight their first entry, and selectedOutput gets the same
        // two values so the host has a resolution and frame choice before any tap, while the
        // encode type stays unset until a format is tapped.
        formatAdapter.setData(formatItems, formate, null);
        resolutionAdapter.setData(resolutionItems, null, resolutionItems.get(0));
        frameAdapter.setData(frameItems, null, frameItems.get(0));
        selectedOutput.setResolutionType(resolutionItems.get(0).getResolutionType());
        selectedOutput.setFrameType(frameItems.get(0).getFrameType());
        if(mActivity instanceof VideoMergeActivity){
            ((VideoMergeActivity)mActivity).onFormatSelected(selectedOutput);
        }
    }

    /**
     * One adapter class serves all three grids; setData replaces the list and state and
     * setSelected moves the highlight, both redrawing every row.
     */
    class FormatAdapter extends RecyclerView.Adapter<FormatAdapter.FormatViewHolder> {
        private String formate;
        private List<VideoConvertFormate> items;
        private VideoConvertFormate selectedFormat;


        @NonNull
        @Override
        public FormatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_video_convert_info_layout, parent, false);
            return new FormatViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FormatViewHolder holder, int position) {
            holder.bind(items.get(position), position);
        }



        public void setData(List<VideoConvertFormate> items, String formate, VideoConvertFormate selectedFormat) {
            this.items = items;
            this.formate = formate;
            this.selectedFormat = selectedFormat;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.getSize(items);
        }

        public void setSelected(VideoConvertFormate format) {
            this.selectedFormat = format;
            notifyDataSetChanged();
        }

        class FormatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView nameView;

            public FormatViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name);
                itemView.setOnClickListener(this);
            }

            public void bind(VideoConvertFormate format, int position) {
                // 設置格式文字
                if(format.getEncodeType() != null){
                    nameView.setText(format.getEncodeType().getFormate());
                }else if (format.getResolutionType() != null){
                    // A width of -1 marks the original resolution and shows the shared original
                    // label instead of a name; the frame branch below treats a frame of -1 the
                    // same way.
                    if(format.getResolutionType().getWidth() == -1){
                        nameView.setText(R.string.video_convert_original);
                    }else {
                        nameView.setText(format.getResolutionType().getName());
                    }
                }else if (format.getFrameType() != null){
                    if(format.getFrameType().getFrame() == -1){
                        nameView.setText(R.string.video_convert_original);
                    }else {
                        nameView.setText(format.getFrameType().getFrameName());
                    }
                }

                // The null check reads the fragment's formate, while the unqualified formate in
                // the comparison resolves to the adapter's own field set by setData. When the
                // lowercased name matches it, for example an adapter formate of mp4 against a
                // getFormate of MP4, the cell is greyed and its item view disabled, so it delivers
                // no clicks. Items without an encode type take the else branch.
                if(FragmentBottomVideoConvertInfo.this.formate != null && format.getEncodeType() != null && TextUtils.equals(formate, format.getEncodeType().getFormate().toLowerCase())){
                    nameView.setEnabled(false);
                    nameView.setSelected(false);
                    nameView.setTextColor(getResources().getColor(R.color.white_alpha_30));
                    itemView.setEnabled(false);
                }else {
                    nameView.setTextColor(getResources().getColor(R.color.white));
                    nameView.setEnabled(true);
                    itemView.setEnabled(true);
                    // Highlight uses reference equality, which holds because onResult and
                    // onFormateSelected pass the same instances that sit in items.
                    nameView.setSelected(format == selectedFormat);
                }
            }


            @Override
            public void onClick(View v) {
                // getAdapterPosition can be NO_POSITION (-1) while the list is being rebuilt, and
                // the click is then ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The fragment updates both this adapter's highlight and selectedOutput.
                FragmentBottomVideoConvertInfo.this.onFormateSelected(items.get(position));
            }
        }
    }

    public void onFormateSelected(VideoConvertFormate format) {
        // The first non-null type decides the grid. Only that field of selectedOutput changes, so
        // choices in other grids are kept: picking 720 after MKV leaves MKV as the encode type.
        if(format.getEncodeType() != null){
            selectedFormat = format;
            formatAdapter.setSelected(format);
            selectedOutput.setEncodeType(format.getEncodeType());
        }else if(format.getResolutionType() != null){
            selectedResolution = format;
            resolutionAdapter.setSelected(format);
            selectedOutput.setResolutionType(format.getResolutionType());
        }else if(format.getFrameType() != null){
            selectedFrame = format;
            frameAdapter.setSelected(format);
            selectedOutput.setFrameType(format.getFrameType());
        }

        // The host receives the same selectedOutput object on each change, so it sees later picks
        // through that reference.
        if(mActivity instanceof VideoMergeActivity){
            ((VideoMergeActivity)mActivity).onFormatSelected(selectedOutput);
        }
    }

}
