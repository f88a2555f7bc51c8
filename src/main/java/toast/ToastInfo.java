package toast;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.GravityInt;

/**
 * A class that encapsulates various information about toast to show
 */
public class ToastInfo {

    private int messageRes;

    private boolean dismissible;

    private String customMessage;

    private boolean rounded;

    /**
     * CENTER holds only for instances made by the constructor; both factories overwrite it.
     */
    @GravityInt
    private int gravity = Gravity.CENTER;

    private boolean bold;

    private boolean italic;

    /**
     * gravity is stored as given and should be a Gravity constant.
     */
    public static ToastInfo createWithGravity(int messageRes, int gravity) {
        ToastInfo toastInfo = new ToastInfo();
        toastInfo.messageRes = messageRes;
        toastInfo.rounded = false;
        toastInfo.gravity = gravity;
        return toastInfo;
    }

    public static ToastInfo createDefault(int messageRes) {
        ToastInfo toastInfo = new ToastInfo();
        toastInfo.messageRes = messageRes;
        toastInfo.rounded = false;
        // Default toasts use START, not the field's CENTER default.
        toastInfo.gravity = Gravity.START;
        return toastInfo;
    }

    @GravityInt
    public int getGravity() {
        return gravity;
    }

    /**
     * Get the message text, the custom message if set, else the string resource
     */
    public String getMessage(Context context) {
        // With no custom message, messageRes must name a string resource or getString throws
        // Resources.NotFoundException.
        return customMessage == null ? context.getString(messageRes) : customMessage;
    }

    /**
     * Get the resource id corresponding to the message
     */
    public int getMessageRes() {
        return messageRes;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

}
