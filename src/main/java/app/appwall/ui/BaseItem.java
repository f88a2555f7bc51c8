/*
 * Builds one view per item on the first getView call and returns that cached view afterwards, so
 * the landscape flag reaches a subclass's createView only once.
 */
package app.appwall.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseItem {

    protected Context context;
    protected View view;

    public BaseItem(Context context) {
        this.context = context;
    }

    public View getView(boolean landscape) {
        if (view == null) {
            view = createView(LayoutInflater.from(context), landscape);
        }
        return view;
    }

    protected abstract View createView(LayoutInflater layoutInflater, boolean landscape);

}
