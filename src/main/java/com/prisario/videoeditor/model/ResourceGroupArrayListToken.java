/*
 * Gson type token capturing ArrayList<ResourceBean.GroupBean>; its package-private constructor
 * limits creation to this package.
 */
package com.prisario.videoeditor.model;

import com.google.gson.reflect.TypeToken;
import com.prisario.photoeditor.entity.ResourceBean;

import java.util.ArrayList;

public final class ResourceGroupArrayListToken extends TypeToken<ArrayList<ResourceBean.GroupBean>> {

    ResourceGroupArrayListToken() {
    }
}
