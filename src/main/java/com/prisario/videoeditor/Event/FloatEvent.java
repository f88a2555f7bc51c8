/*
 * Event that carries a single float, fixed when it is built.
 */
package com.prisario.videoeditor.Event;

public class FloatEvent {

    private float value;

    public FloatEvent(float value){
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
