/*
 * Reports a background change in one of two forms: a code with a label, or a float value with a
 * flag. The code form leaves value at -1, which lets a receiver tell the two forms apart.
 */
package com.prisario.videoeditor.Event;

public class BackgroundChangedEvent {
    String label;
    int code;
    float value = -1;
    boolean flag;
    public BackgroundChangedEvent(int code, String label){
        this.label = label;
        this.code = code;
    }

    public BackgroundChangedEvent(float value, boolean flag){
        this.value = value;
        this.flag = flag;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }

    public float getValue() {
        return value;
    }

    public boolean getFlag() {
        return flag;
    }
}
