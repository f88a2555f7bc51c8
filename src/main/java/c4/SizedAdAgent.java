/*
 * Abstract ad agent that also requires subclasses to report a request type.
 */
package c4;

import android.content.Context;

public abstract class SizedAdAgent extends AdAgent {
    protected SizedAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
    }

    public abstract int getRequestType();
}
