package com.by.butter.camera.entity;

/**
 * Something that holds resources until it is released; it is not used after release.
 */
public interface Disposable {
    void release();
}
