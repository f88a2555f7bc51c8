/*
 * Full-screen photo preview over the photo-selection screen. show() fills a pager with one preview
 * fragment per photo and opens the panel at a chosen index. A counter tracks the page as
 * "n/total", and the buttons either close the panel or pass the current photo back to the activity
 * for selection. The photo list set by show() is shared by the pager adapter, the counter callback
 * and getCurrent(), so show() must run before any of them is used.
 */
package photo.preview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.DrawableIds;
import app.resources.ViewIds;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.pager.ImagePreviewFragment;

import java.util.List;

public class PhotoPreviewPanel implements View.OnClickListener {
    private PhotoSelectActivity activity;
    private ImageView closeButton;
    private ImageView confirmButton;
    private TextView counter;
    private List<Photo> photos;
    private ViewPager2 pager;
    private View panel;

    public Photo getCurrent() {
        ViewPager2 pager2 = this.pager;
        // Needs the list from show(); the pager's current page is used as the list index.
        return this.photos.get(pager2.getCurrentItem());
    }

    public void hide() {
        // 8 is View.GONE, so the hidden panel takes no layout space.
        this.panel.setVisibility(8);
    }

    public boolean isShown() {
        return this.panel.isShown();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.previewBack) {
            hide();
        } else if (id == ViewIds.previewSelect) {
            this.activity.selectPhoto(getCurrent());
        }
    }

    public void setConfirmIcon(int checkMode) {
        // Mode 1 shows the selected icon; any other value shows the unselected one.
        if (checkMode == 1) {
            this.confirmButton.setImageResource(DrawableIds.previewSelected);
        } else {
            this.confirmButton.setImageResource(DrawableIds.previewUnselected);
        }
    }

    public void show(List<Photo> photoList, int position) {
        this.photos = photoList;
        this.pager.setAdapter(new FragmentStateAdapter(this.activity) {
            @Override
            @NonNull
            public Fragment createFragment(int index) {
                return ImagePreviewFragment.newInstance(photoList.get(index).getData());
            }

            @Override
            public int getItemCount() {
                List<Photo> list = photoList;
                return list == null ? 0 : list.size();
            }
        });
        // When the pager already sits on the requested page, the counter is written here directly
        // because the page-change callback may not report it; e.g. position 2 of 5 photos gives
        // "3/5".
        if (this.pager.getCurrentItem() == position) {
            this.counter.setText((position + 1) + "/" + photoList.size());
        }
        this.pager.setCurrentItem(position, false);
        // 0 is View.VISIBLE; the panel opens only after the pager is set up.
        this.panel.setVisibility(0);
    }

    public PhotoPreviewPanel(PhotoSelectActivity photoSelectActivity) {
        this.activity = photoSelectActivity;
        View panelView = photoSelectActivity.findViewById(ViewIds.previewLayout);
        this.panel = panelView;
        // Consuming every touch keeps taps from reaching views beneath the panel.
        panelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.counter = (TextView) photoSelectActivity.findViewById(ViewIds.previewCount);
        this.closeButton = (ImageView) photoSelectActivity.findViewById(ViewIds.previewBack);
        this.confirmButton = (ImageView) photoSelectActivity.findViewById(ViewIds.previewSelect);
        this.closeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        ViewPager2 pagerView = photoSelectActivity.findViewById(ViewIds.previewPager);
        this.pager = pagerView;
        pagerView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the 1-based counter in step as the user swipes, using the size of the list
                // passed to show().
                PhotoPreviewPanel.this.counter.setText(String.valueOf(position + 1) + "/" + PhotoPreviewPanel.this.photos.size());
            }
        });
    }
}
