/*
 * Warmth filter named HighWarm that writes 0.1 to warmthLocation and then runs the base
 * applyWarmth, keeping the type given by its caller.
 */
package qk;

import android.content.Context;

public class HighWarmFilter extends BaseWarmFilter {


    public HighWarmFilter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public String getName() {
        return "HighWarm";
    }

    @Override
    public void applyWarmth() {
        setFloat(warmthLocation, 0.1f);
        super.applyWarmth();
    }
}
