/*
 * Base for the collage tool panels. Each subclass calls setAction, setSlider or both in its
 * constructor to reveal those parts of one shared row layout, and it gets host as the typed
 * activity. Layout and height are the same for every panel. The slider reports only user moves, so
 * a panel can set its position from code without the value being sent back.
 */
package edit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.videoeditor.utils.DensityUtils;

import app.panel.BasePanel;
import media.moviestudio.video.maker.R;

/**
 * The collage editor's tool panels: one row with an action button, a slider and a strip of items,
 * each shown only when the panel uses it.
 */
public abstract class ToolPanel extends BasePanel {
    /**
     * The same object as the activity passed to BasePanel, kept with its FreestyleActivity type so
     * subclasses can call its colour picker.
     */
    protected final FreestyleActivity host;

    public interface OnValueChanged {
        void onValueChanged(int value);
    }

    public ToolPanel(FreestyleActivity activity) {
        super(activity);
        this.host = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.first_module_panel_freestyle;
    }

    @Override
    public int getPanelHeight() {
        // Every tool panel has the same height.
        return DensityUtils.dp2px(activity, 64);
    }

    /** Shows the action button with the label; a tap runs the action. */
    protected void setAction(int labelId, Runnable action) {
        TextView button = view.findViewById(R.id.freestyle_panel_action);
        button.setText(labelId);
        button.setVisibility(View.VISIBLE);
        // Setting a listener replaces any earlier one, so calling setAction twice keeps only the
        // last action.
        button.setOnClickListener(v -> action.run());
    }

    /** Shows the slider from 0 to max; each move by the user is handed on. */
    protected void setSlider(int max, OnValueChanged listener) {
        SeekBar seekBar = view.findViewById(R.id.freestyle_panel_seek_bar);
        seekBar.setMax(max);
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress set from code arrives with fromUser false and is dropped here. This is
                // what lets setSliderValue move the thumb without the listener changing the
                // canvas.
                if (fromUser) {
                    listener.onValueChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * The SeekBar keeps the value within 0 and the max that setSlider gave it.
     */
    protected void setSliderValue(int value) {
        ((SeekBar) view.findViewById(R.id.freestyle_panel_seek_bar)).setProgress(value);
    }

    protected LinearLayout getItems() {
        return view.findViewById(R.id.freestyle_panel_items);
    }
}
