/*
 * Shows share targets, given as resolved activities, as square tiles, each with the app's icon and
 * label loaded from the PackageManager. Callers add ResolveInfo entries with addResolveInfos. Once
 * more than maxDisplayCount entries are held, only the first seven are shown and the eighth tile
 * becomes a "more" entry. Each tile stores its position as a view tag, and the adapter, as the
 * click listener, turns that position into onTargetSelected with the package and activity name, or
 * onMoreSelected, on the ShareTargetListener.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import media.moviestudio.video.maker.R;

import util.DeviceUtils;

public class AudioShareAdapter extends RecyclerView.Adapter<AudioShareAdapter.AudioShareViewHolder> implements View.OnClickListener {
    private final LayoutInflater inflater;
    private List<ResolveInfo> resolveInfos;
    Context context;
    int iconSize;
    private PackageManager packageManager;

    private ShareTargetListener shareListener;
    private boolean showMore;
    private int maxDisplayCount = 8;
    private List<ResolveInfo> displayedInfos;

    public AudioShareAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        resolveInfos = new ArrayList<>();
        // Tiles are square, a quarter of the screen width on each side; onCreateViewHolder applies
        // this size to every inflated item.
        iconSize = DeviceUtils.getScreenWidth(context) / 4;
        this.packageManager = this.context.getApplicationContext().getPackageManager();
    }

    @Override
    public void onBindViewHolder(@NonNull AudioShareViewHolder holder, int position) {
        // With showMore set, the last visible slot (index 7 for the default of 8) is the "more"
        // tile; every other position binds the resolveInfos entry at the same index.
        if (showMore && position == maxDisplayCount - 1) {
            holder.iconView.setImageResource(R.drawable.vector_more_horiz);
            holder.labelView.setText(context.getResources().getString(R.string.more));
        } else {
            ResolveInfo resolveInfo = this.resolveInfos.get(position);
            PackageItemInfo activityInfo = resolveInfo.activityInfo;
            Drawable drawable = activityInfo.loadIcon(packageManager);
            String label = activityInfo.loadLabel(packageManager).toString();
            holder.iconView.setImageDrawable(drawable);
            holder.labelView.setText(label);

        }

        holder.itemView.setOnClickListener(this);
        // The position is stored as the tag for onClick to read back; it is the bind-time position
        // and is refreshed on each rebind.
        holder.itemView.setTag(position);

    }

    @NonNull
    @Override
    public AudioShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_share_audio_layout, parent, false);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = iconSize;
        params.width = iconSize;
        itemView.setLayoutParams(params);

        AudioShareViewHolder holder = new AudioShareViewHolder(itemView);
        return holder;
    }

    /**
     * Appends infos to the held list and recomputes showMore from the new total. With 10 entries
     * held, showMore becomes true and getItemCount reports 8: positions 0–6 show the first seven
     * apps and position 7 shows "more". With 5 entries, showMore stays false and all 5 are shown.
     * The method does not notify the adapter.
     */
    public void addResolveInfos(List<ResolveInfo> infos) {
        if (this.resolveInfos == null) {
            this.resolveInfos = new ArrayList<>();
        }
        if (this.displayedInfos == null) {
            this.displayedInfos = new ArrayList<>();
        }
        this.resolveInfos.addAll(infos);

        int infoSize = this.resolveInfos.size();
        if (infoSize <= maxDisplayCount) {
            this.displayedInfos.addAll(this.resolveInfos);
            showMore = false;
        } else {
            this.showMore = true;

            for (int index = 0; index < maxDisplayCount - 1; index++) {
                this.displayedInfos.add(resolveInfos.get(index));
            }
        }
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
        notifyDataSetChanged();
    }

    public void setShareListener(ShareTargetListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public int getItemCount() {
        // The count is capped at maxDisplayCount only while showMore is set; setShowMore(false)
        // lets every held entry show.
        return this.showMore ? this.maxDisplayCount : this.resolveInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    static class AudioShareViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView iconView;

        TextView labelView;

        public AudioShareViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.share_item_iv);
            labelView = itemView.findViewById(R.id.share_item_tv);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer set in onBindViewHolder, unboxed here.
        int position = (int) view.getTag();

        if (shareListener != null) {
            // This uses the same test as onBindViewHolder, so the tile drawn as "more" is the one
            // that triggers onMoreSelected.
            if (showMore && position == maxDisplayCount - 1) {
                shareListener.onMoreSelected();
            } else {
                shareListener.onTargetSelected(resolveInfos.get(position).activityInfo.packageName, resolveInfos.get(position).activityInfo.name);
            }
        }
    }

    public interface ShareTargetListener {
        void onTargetSelected(String packageName, String activityName);

        void onMoreSelected();
    }
}
