/*
 * Picks each slot's transition from the PUSH_GROUP types in rotation and its length from
 * PushDuration.
 */
package app.transition.factory;

import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import app.pag.theme.RatioTransitionTheme;

import duration.PushDuration;

public final class UIndexedTransitionFactory extends RatioTransitionTheme {

    @Override
    public long getDuration(int position) {
        return PushDuration.INSTANCE.getDuration(position);
    }

    @Override
    public TransitionFilter createTransitionFilter(int position) {
        TransitionType[] arr = TransitionType2.PUSH_GROUP.getTypes();
        // The modulo cycles through the group: with 4 types, position 6 picks index 2. A negative
        // position gives a negative index and throws.
        TransitionType type = arr[position % arr.length];
        return TransitionFactory.create(type);
    }

}
