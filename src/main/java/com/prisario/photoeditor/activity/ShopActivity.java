/*
 * Each of the three choice handlers puts its choice in a result intent under one of the keys
 * below, sets RESULT_OK and finishes, so one opening of the shop returns at most one choice.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.videoeditor.base.BaseActivity;

/**
 * The photo editor's shop: its lists (resource groups, fonts, layout templates) hand the user's
 * choice back here, and the shop returns it to the screen that opened it.
 */
public class ShopActivity extends BaseActivity {

    /**
     * Callers read the result with these same keys; a group result carries KEY_RESOURCE_TYPE and
     * KEY_GROUP_NAME together.
     */
    public static final String KEY_RESOURCE_TYPE = "key_resource_type";
    public static final String KEY_GROUP_NAME = "key_group_name";
    public static final String KEY_FONT = "key_font";
    public static final String KEY_TEMPLATE = "key_template";

    /**
     * A downloaded group was chosen: its type and name go back to the opener.
     */
    public void onDownloadGroup(int type, String groupName) {
        setResult(RESULT_OK, new Intent().putExtra(KEY_RESOURCE_TYPE, type).putExtra(KEY_GROUP_NAME, groupName));
        finish();
    }

    /**
     * A downloaded, unpacked font was chosen: it goes back to the opener.
     */
    public void useFont(FontEntity font) {
        setResult(RESULT_OK, new Intent().putExtra(KEY_FONT, font));
        finish();
    }

    /**
     * A layout template was chosen: it goes back to the opener.
     */
    public void onTemplateClick(Template template) {
        setResult(RESULT_OK, new Intent().putExtra(KEY_TEMPLATE, template));
        finish();
    }
}
