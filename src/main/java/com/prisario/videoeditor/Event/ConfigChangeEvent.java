package com.prisario.videoeditor.Event;

/** The screen configuration changed (size, orientation): the theme grids lay themselves out again. */
public class ConfigChangeEvent {
}
