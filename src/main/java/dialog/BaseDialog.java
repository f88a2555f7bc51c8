/*
 * Subclasses supply a layout id and bind its views in initContent. Nothing is shown until a
 * subclass calls refreshContent. Each call inflates a new view, so references kept from an earlier
 * call point at views no longer on screen.
 */
package dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import adconfig.AdDialogOptions;

/**
 * Base of the ad module's dialogs (the rate dialog): a dialog without a title whose content is
 * the subclass's layout, built again by refreshContent (after a turn of the screen, say). The
 * options say whether the user may cancel it.
 */
public abstract class BaseDialog extends AppCompatDialog {
    protected View contentView;

    protected BaseDialog(@NonNull Activity activity, @NonNull AdDialogOptions options) {
        super(activity);
        // The no-title feature must be requested before any content is set, which is why it is
        // done in the constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(options.isCancelable());
        setCanceledOnTouchOutside(options.isCancelable());
    }

    protected abstract int getLayoutId();

    protected abstract void initContent(@NonNull View rootView);

    protected void refreshContent() {
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(contentView);
        initContent(contentView);
    }
}
