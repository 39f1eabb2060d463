/*
 * Holds one file path. Because equals isn't overridden, two models for the same path are different
 * entries in list lookups.
 */
package com.tallevex.hanjy.jytv.entity;

// One picked image or video file.
public class MediaModel {
    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
