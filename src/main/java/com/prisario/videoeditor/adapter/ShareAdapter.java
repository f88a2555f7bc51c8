/*
 * Lists share targets, each an EditItem drawn as an icon background with a title. A tap reports
 * the row's position to an OnShareItemClickListener.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.EditItem;

import java.util.List;

import media.moviestudio.video.maker.R;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.MyShareViewHolder> {
    private List<EditItem> items;
    private Context context;
    private OnShareItemClickListener listener;
    /**
     * When true, each inflated row gets dp_14 of padding on the left and right.
     */
    private boolean hasPadding;

    public ShareAdapter(Context context, List<EditItem> items, boolean hasPadding){
        this.context=context;
        this.items=items;
        this.hasPadding=hasPadding;
    }

    @Override
    public void onBindViewHolder(@NonNull MyShareViewHolder holder, final int position) {
        if (items==null||items.isEmpty())return;
        final EditItem item=items.get(position);
        // The drawable id is set as the view's background rather than its image source, so it
        // fills the view's bounds.
        holder.iconView.setBackgroundResource(item.getDrawable());
        holder.nameView.setText(item.getTitle());
        // The listener receives only the bound position, and the caller maps it back to its own
        // list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public MyShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout parameters of the XML root, so
        // RecyclerView applies its defaults. With hasPadding, left and right become dp_14 and the
        // bottom is set equal to the top padding.
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_layout, null, false);
        if (hasPadding)
            view.setPadding((int) context.getResources().getDimension(R.dimen.dp_14),
                    view.getPaddingTop(),(int) context.getResources().getDimension(R.dimen.dp_14),view.getPaddingTop());
        return new MyShareViewHolder(view);
    }
    /**
     * The listener is read at click time, so it can be set or replaced after rows are bound.
     */
    public void setListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnShareItemClickListener{
        void onItemClick(int position);
    }

    public static class MyShareViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;
        private TextView nameView;

        public MyShareViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView=itemView.findViewById(R.id.share_icon);
            nameView=itemView.findViewById(R.id.share_name);
        }
    }
}
