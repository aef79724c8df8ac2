/*
 * Plain holder of one ad video's values: each field has a setter, but only id and url have
 * getters, so the others are read straight from the public fields.
 */
package com.obvadex.zkad.bean;

/**
 * A video of an ad: its address, cover, length in seconds, size in bytes and frame size.
 */
public class ZkVideoInfo {
    public String id;
    public String url;
    public int duration;
    public String thumbnail;
    /**
     * Bytes of the file as an int; the setters store whatever they are given, with no range check.
     */
    public int size;
    public int width;
    public int height;

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
