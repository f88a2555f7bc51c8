package com.prisario.mediasdk.common.utils;

import java.util.Collection;

/** Emptiness check for collections. */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
