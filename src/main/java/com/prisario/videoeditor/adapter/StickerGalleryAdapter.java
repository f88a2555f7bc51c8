/*
 * Shows the user's saved stickers in a RecyclerView, with row 0 as an add button. setStickerList
 * and addSticker build the list that every row binds from, and the same list backs deletes and
 * clicks. A delete removes the entry from the SQLite store through SqliteDataFetchHelper, then
 * from the list, then redraws. A row click hands its adapter position and entry to the registered
 * listener.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.utils.SqliteDataFetchHelper;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

/**
 * Sticker list whose row 0 is an add-button placeholder, inserted by setStickerList, or by
 * addSticker while no list is set. Real stickers start at position 1.
 */
public class StickerGalleryAdapter extends RecyclerView.Adapter<StickerGalleryAdapter.MyViewHolder>  {
    /**
     * Receives the adapter position and that entry. Position 0 delivers the blank placeholder
     * entry, not a real sticker.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, StickerGalleryData stickerBean);
    }
    private OnItemClickListener itemClickListener;
    /**
     * Holds the placeholder at index 0 and then the stickers, except after setStickerList is given
     * an empty list. Null until the first setStickerList or addSticker call.
     */
    private List<StickerGalleryData> stickerList;
    private Context context;

    public StickerGalleryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public StickerGalleryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_sticker_gallery, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull StickerGalleryAdapter.MyViewHolder holder, int position) {
        if (ActivityUtils.INSTANCE.isAvailable(context)){
            return;
        }
        // Every row first loads its entry's path. Row 0 then loads the add drawable into the same
        // view, so the placeholder's own path is not what ends up shown.
        Glide.with(context)
                .load(stickerList.get(position).getPath())
                .override(80, 80)
                .into(holder.selectImage);
        if (position==0){
            Glide.with(context)
                    .load(R.drawable.vector_gallery_add)
                    .override(80, 80)
                    .into(holder.selectImage);
            // The add button cannot be deleted. Its slot is kept but not shown, so rows keep the
            // same layout.
            holder.deleteImage.setVisibility(View.INVISIBLE);
        }else {
            holder.deleteImage.setVisibility(View.VISIBLE);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView selectImage;
        ImageView deleteImage;
        View itemRoot;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot=itemView;
            selectImage = itemView.findViewById(R.id.image_select);
            deleteImage = itemView.findViewById(R.id.delete_img);
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ListUtils.isEmpty(stickerList)){
                        return;
                    }
                    // The entry is removed from storage before it is taken out of the list, so
                    // both calls read the same position. Reversing them would delete the next
                    // entry from the database.
                    SqliteDataFetchHelper.deleteStickerGalleryData(stickerList.get(getBindingAdapterPosition()));
                    stickerList.remove(getBindingAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (itemClickListener != null) {
                            if (ListUtils.isEmpty(stickerList)){
                                return;
                            }
                            // Read at click time, not bind time, so the position stays correct
                            // after earlier rows were removed.
                            int position = getBindingAdapterPosition();
                            itemClickListener.onItemClick(position, stickerList.get(position));
                        }
                    }
            });
        }
    }

    /**
     * Appends to the end, so a placeholder set by setStickerList stays at position 0. Before any
     * list is set, the new list starts with that placeholder.
     */
    public void addSticker(StickerGalleryData sticker){
        // With a list already present the sticker is appended with no new placeholder. After
        // setStickerList got an empty list, that means the first added sticker sits at position 0
        // and is drawn as the add button.
        if (stickerList==null){
            stickerList =new ArrayList<>();
            stickerList.add(new StickerGalleryData());//第一张为添加按钮
        }
        stickerList.add(sticker);
        notifyDataSetChanged();
    }

    public void setStickerList(List<StickerGalleryData> stickerList) {
        // An empty or null input leaves an empty list with no placeholder and no notify call, so
        // rows already on screen stay until the next change. A non-empty input is copied after a
        // fresh placeholder, so three stickers give four rows.
        this.stickerList = new ArrayList<>();
        if (!ListUtils.isEmpty(stickerList)) {
            this.stickerList.add(new StickerGalleryData());//第一张为添加按钮
            this.stickerList.addAll(stickerList);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        // Zero rows until a list is set.
        return stickerList==null?0: stickerList.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
