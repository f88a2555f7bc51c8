/*
 * Picks each slot's transition from the MIXED_GROUP types in rotation and its length from
 * TransitionSourceD.
 */
package app.transition.factory;

import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType2;

import app.pag.theme.RatioTransitionTheme;

import duration.TransitionSourceD;

public final class RIndexedTransitionFactory extends RatioTransitionTheme {

    @Override
    public long getDuration(int position) {
        return TransitionSourceD.INSTANCE.getDuration(position);
    }

    @Override
    public TransitionFilter createTransitionFilter(int position) {
        TransitionType[] arr = TransitionType2.MIXED_GROUP.getTypes();
        // The modulo cycles through the group: with 5 types, position 7 picks index 2. A negative
        // position gives a negative index and throws.
        TransitionType type = arr[position % arr.length];
        return TransitionFactory.create(type);
    }

}
