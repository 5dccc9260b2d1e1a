package com.by.butter.camera.gallery.media;

/**
 * One picture or video of the local album, as the pickers select it.
 */
public class MediaWrapper {
}
