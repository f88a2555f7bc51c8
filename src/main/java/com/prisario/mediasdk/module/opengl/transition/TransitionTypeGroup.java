/*
 * Holds the array of transition types passed in as varargs; UNSET is built with no arguments, so
 * its array is empty, not null.
 */
package com.prisario.mediasdk.module.opengl.transition;

/** A set of transitions chosen together to apply in the editor; UNSET when none waits. */
public class TransitionTypeGroup {

    public static final TransitionTypeGroup UNSET = new TransitionTypeGroup();

    private final TransitionType[] types;

    public TransitionTypeGroup(TransitionType... types) {
        this.types = types;
    }

    public TransitionType[] getTypes() {
        return types;
    }
}
