package com.by.butter.camera.gallery.media;

/**
 * One picture or video of the local album, as the pickers select it.
 */
public class MediaWrapper {

    /** MediaStore's id of a local item; the online id of an online one. */
    public String id;
    /** The file path of a local item, the address of an online one. */
    public String path;
    /** What the item is loaded from: a file:// or http(s) URI. */
    public String uri;
    /** 0 an image, 1 a video. */
    public int mediaType;
    /** Milliseconds; 0 for an image or when MediaStore does not know it. */
    public long duration;
    /** Bytes; 0 when unknown. */
    public long size;
    public int width;
    public int height;

    public MediaWrapper(String id, String path, String uri, int mediaType, long duration, long size, int width, int height) {
        this.id = id;
        this.path = path;
        this.uri = uri;
        this.mediaType = mediaType;
        this.duration = duration;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    /** The selection is keyed by the item's path. */
    public String getKey() {
        return path;
    }

    public String getPath() {
        return path;
    }

    public String getUri() {
        return uri;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    /** What a picker's caller (a web page) receives of the item. */
    public Object getMedia() {
        return this;
    }
}
