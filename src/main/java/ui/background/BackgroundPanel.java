/*
 * Panel that lists background images in a horizontal row for the user to pick one; it inflates its
 * own layout, which show() places in a RevealLayer. Tapping an item moves the selection mark,
 * redraws the old and new rows and posts a BackgroundChangedEvent with the panel's type and the
 * chosen item string. Cancel hides the layer and then runs an optional cancel action, while OK
 * only hides it. selectedIndex is shared by the adapter's rows and the click handler, and -1 means
 * nothing is selected.
 */
package ui.background;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.BackgroundChangedEvent;
import com.prisario.videoeditor.utils.ImageUtils;
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration;

import java.util.List;

import media.moviestudio.video.maker.R;

import com.prisario.videoeditor.utils.DensityUtils;

public class BackgroundPanel implements View.OnClickListener, BackPressListener {
    private BackgroundAdapter adapter;
    private List<String> items;
    /**
     * -1 means no selection; setSelectedIndex changes it without notifying the adapter, so rows
     * already bound keep their old mark.
     */
    private int selectedIndex = -1;
    private RevealLayer panel;
    private View root;
    private float itemWidth;
    private int type;
    private Runnable cancelAction = null;

    public BackgroundPanel(ViewGroup container, int type, List<String> items, String title, float itemWidth) {
        this.itemWidth = itemWidth;
        this.type = type;
        this.items = items;
        this.root = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_background_group, null);
        // 2 is View.LAYER_TYPE_HARDWARE, so the panel is drawn from a hardware layer.
        this.root.setLayerType(2, null);
        // Swallows touches so they do not pass through to views under the panel.
        this.root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ((TextView) this.root.findViewById(R.id.group_name)).setText(title);
        RecyclerView recyclerView = (RecyclerView) this.root.findViewById(R.id.background_recyclerview);
        // 4 dp converted to pixels and used as the item decoration's spacing.
        final int dp = DensityUtils.dp2px(container.getContext(), 4.0f);
        recyclerView.addItemDecoration(new LinearItemDecoration(dp, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext(), RecyclerView.HORIZONTAL, false));
        this.adapter = new BackgroundAdapter();
        recyclerView.setAdapter(this.adapter);
        this.root.findViewById(R.id.cancel_btn).setOnClickListener(this);
        this.root.findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    /**
     * Must be called before the buttons are used, because onClick hides through the stored layer.
     */
    public void show(RevealLayer revealLayer) {
        this.panel = revealLayer;
        // A null listener means hiding this layer calls no back-press callback.
        revealLayer.show(null, this.root);
    }

    public void setCancelAction(Runnable cancelAction) {
        this.cancelAction = cancelAction;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel hides first and then runs the optional cancel action; OK only hides, keeping
        // whatever was chosen.
        if (id == R.id.cancel_btn) {
            this.panel.hide();
            Runnable runnable = this.cancelAction;
            if (runnable != null) {
                runnable.run();
            }
        } else if (id == R.id.ok_btn) {
            this.panel.hide();
        }
    }

    private class BackgroundAdapter extends RecyclerView.Adapter<BackgroundHolder> {
        private BackgroundAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull BackgroundHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        @NonNull
        public BackgroundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BackgroundHolder(LayoutInflater.from(BackgroundPanel.this.root.getContext()).inflate(R.layout.item_background_group, parent, false));
        }

        @Override
        public int getItemCount() {
            return BackgroundPanel.this.items.size();
        }
    }

    private class BackgroundHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private AppCompatImageView selectedMark;

        public BackgroundHolder(@NonNull View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.image_icon);
            this.selectedMark = (AppCompatImageView) view.findViewById(R.id.image_select);
            view.setOnClickListener(this);
        }

        public void bind(int position) {
            ImageUtils.loadImage(BackgroundPanel.this.root.getContext(), BackgroundPanel.this.items.get(position), this.icon);
            // Only the row at selectedIndex shows the mark; every other row hides it.
            if (BackgroundPanel.this.selectedIndex == getAdapterPosition()) {
                this.selectedMark.setVisibility(View.VISIBLE);
            } else {
                this.selectedMark.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            long time = System.currentTimeMillis();
            // Tapping the already selected row does nothing, so no duplicate event is posted.
            if (BackgroundPanel.this.selectedIndex == getAdapterPosition()) {
                return;
            }
            int preIndex = BackgroundPanel.this.selectedIndex;
            // The old row is redrawn only if there was a selection, which clears its mark; then
            // the new row is redrawn to show its mark.
            if (preIndex >= 0) {
                BackgroundPanel.this.adapter.notifyItemChanged(preIndex);
            }
            int selectedIndex = getAdapterPosition();
            BackgroundPanel.this.selectedIndex = selectedIndex;
            BackgroundPanel.this.adapter.notifyItemChanged(BackgroundPanel.this.selectedIndex);
            // Listeners receive the panel type and the chosen item string; e.g. with items [a, b,
            // c], a tap on row 1 posts (type, b).
            AppBus.getInstance().post(new BackgroundChangedEvent(BackgroundPanel.this.type, BackgroundPanel.this.items.get(BackgroundPanel.this.selectedIndex)));
            // Logs how long the click handling took, in milliseconds.
            LogUtils.log("BackgroundHolder", "time:" + (System.currentTimeMillis() - time));
        }
    }
}
