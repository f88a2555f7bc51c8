/*
 * Gson type token that carries the full generic type ArrayList<MusicEntity>.
 */
package com.prisario.videoeditor.model;

import com.google.gson.reflect.TypeToken;
import com.prisario.videoeditor.entity.MusicEntity;

import java.util.ArrayList;

class MusicListToken extends TypeToken<ArrayList<MusicEntity>> {
}
