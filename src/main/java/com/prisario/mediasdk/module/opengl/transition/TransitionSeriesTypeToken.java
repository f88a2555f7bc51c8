/*
 * Subclasses Gson's TypeToken so the generic type HashMap of TransitionSeries to String stays
 * available at runtime.
 */
package com.prisario.mediasdk.module.opengl.transition;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class TransitionSeriesTypeToken
        extends TypeToken<HashMap<TransitionSeries, String>> {
    TransitionSeriesTypeToken() {
    }
}
