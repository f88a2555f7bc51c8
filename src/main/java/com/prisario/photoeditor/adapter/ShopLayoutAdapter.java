/*
 * Lists collage templates grouped by picture amount, with a header cell giving the amount before
 * each group from 1 to 18, including amounts that have no templates. Positions are computed, not
 * stored: the header for amount a sits at (templates with amount below a) + (a - 1), and the
 * template at position p is list index p - amount. That mapping holds only if the template list is
 * ordered by ascending amount. Before setTemplates the adapter reports no items.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.List;

import helper.ImageLoader;
import storage.PathUtil;

import resources.ids.LayoutIds;
import app.resources.ViewIds;

public class ShopLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final AppCompatActivity activity;
    private List<Template> templates;

    public ShopLayoutAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    private int computeItemCount() {
        // one header item for each picture amount from 1 to 18
        return templates == null ? 0 : templates.size() + 18;
    }

    private Template getTemplateAt(int position) {
        int amount = getAmountForPosition(position);
        // Subtracting the amount removes the headers for amounts 1 to amount that come before it.
        // With amounts [1, 1, 2], position 4 has amount 2 and maps to index 2.
        return templates.get(position - amount);
    }

    /**
     * @param amount the amount of pictures in template which you want to get position [1, 18]
     * @return position in adapter
     */
    public int getPositionForAmount(@IntRange(from = 1, to = 18) int amount) {
        // Needs templates to be set; with amounts [1, 1, 2], amount 2 gives 2 + 1 = 3 and amount 3
        // gives 3 + 2 = 5.
        int count = 0;
        for (Template template : templates) {
            if (template.getAmount() < amount) {
                count++;
            }
        }
        return count + (amount - 1);
    }

    public int getAmountForPosition(int position) {
        int result = 1;
        // Keeps the last amount whose header is at or before the position; with amounts [1, 1, 2],
        // position 4 passes amount 2 (header 3) and stops at amount 3 (header 5), giving 2.
        for (int nextAmount = 1; nextAmount <= 18; nextAmount++) {
            if (position >= getPositionForAmount(nextAmount)) {
                result = nextAmount;
            } else {
                break;
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return computeItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean isHeaderPosition(int position) {
        // True only when the position is exactly the header slot of the amount it falls under.
        return position == getPositionForAmount(getAmountForPosition(position));
    }

    public void setTemplates(List<Template> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ((TemplateViewHolder) holder).bindItem(position);
        } else {
            ((PageNumberViewHolder) holder).bindItem(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TemplateViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.shopTemplateItem, parent, false));
        } else {
            return new PageNumberViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.shopTemplateAmount, parent, false));
        }
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumbView;
        private ImageView shapeView;
        private Template template;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(ViewIds.templateThumb);
            shapeView = itemView.findViewById(ViewIds.templateShape);
            // The thumbnail is always drawn through a fixed light grey colour filter.
            thumbView.setColorFilter(0xFFCCCCCC);
            itemView.setOnClickListener(this);
        }

        public void bindItem(int position) {
            template = getTemplateAt(position);
            ImageLoader.load(activity, PathUtil.ROOT.concat(template.getThumbPath()), thumbView);
            // The shape overlay is hidden when the template has no shape path, so a recycled
            // holder does not keep the previous one.
            if (template.getShapePath() != null) {
                shapeView.setVisibility(View.VISIBLE);
                ImageLoader.loadWithPlaceholder(activity, PathUtil.ROOT.concat(template.getShapePath()), 0, shapeView);
            } else {
                shapeView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            ((ShopActivity) activity).onTemplateClick(template);
        }
    }

    class PageNumberViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public PageNumberViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(ViewIds.amountLabel);
        }

        public void bindItem(int position) {
            // Shows the amount for this header position, e.g. 2 for position 3 with amounts [1, 1,
            // 2].
            label.setText(String.valueOf(getAmountForPosition(position)));
        }
    }
}
