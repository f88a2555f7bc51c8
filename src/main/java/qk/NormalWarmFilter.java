/*
 * Warmth filter named NormalWarm that writes 0.6 to warmthLocation and then runs the base
 * applyWarmth, keeping the type given by its caller.
 */
package qk;

import android.content.Context;

public class NormalWarmFilter extends BaseWarmFilter {


    public NormalWarmFilter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public String getName() {
        return "NormalWarm";
    }

    @Override
    public void applyWarmth() {
        setFloat(warmthLocation, 0.6f);
        super.applyWarmth();
    }
}
