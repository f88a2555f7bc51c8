/*
 * Interface for objects that expose a ParticleController through getListener.
 */
package com.prisario.videoeditor.activity;

import app.permission.ParticleController;

public interface ListenerHolder {


ParticleController getListener();}
