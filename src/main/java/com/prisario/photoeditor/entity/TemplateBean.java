/*
 * Holds the poster list as read from the config: the tab types and the templates. Each template
 * places its zip on the server at BASE_URL + path, and locally under downloadDir + "poster/" by
 * its name.
 */
package com.prisario.photoeditor.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import config.ResourceUrlConfig;

/**
 * The poster template list (config/poster.json): the template types in tab order and the
 * templates, each a zip on the resource server holding its frame picture.
 */
public class TemplateBean {
    /**
     * Both lists start empty, so a config without one of the keys still gives an empty list.
     */
    private List<Type> types = new ArrayList<>();
    private List<Template> templates = new ArrayList<>();

    public List<Type> getTypes() {
        return types;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public static class Type {
        private String type;

        public String getType() {
            return type;
        }
    }

    public static class Template implements Serializable {
        private String name;
        private String type;
        private boolean hot;
        /** The photo places in the frame, each {left, top, right, bottom} as parts of the frame. */
        private List<float[]> location = new ArrayList<>();
        /** The zip's path on the resource server. */
        private String path;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public boolean isHot() {
            return hot;
        }

        public List<float[]> getLocation() {
            return location;
        }

        public String getDownloadUrl() {
            return ResourceUrlConfig.BASE_URL + path;
        }

        /**
         * For a template named "Love" this is downloadDir + "poster/Love.zip".
         */
        public String getZipPath() {
            return ResourceUrlConfig.downloadDir + "poster/" + name + ".zip";
        }

        /**
         * The same path as getZipPath without ".zip", so the unpacked folder sits beside its
         * archive.
         */
        public String getUnzipPath() {
            return ResourceUrlConfig.downloadDir + "poster/" + name;
        }
    }
}
