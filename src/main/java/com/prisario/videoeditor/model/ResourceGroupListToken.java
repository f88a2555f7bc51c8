/*
 * Gson type token capturing List<ResourceBean.GroupBean>, creatable only inside this package.
 */
package com.prisario.videoeditor.model;

import com.google.gson.reflect.TypeToken;
import com.prisario.photoeditor.entity.ResourceBean;

import java.util.List;

public final class ResourceGroupListToken extends TypeToken<List<ResourceBean.GroupBean>> {
    ResourceGroupListToken() {
    }
}
