package com.by.butter.camera.entity.privilege

/**
 * One row of the editor's sound list: a category header or a sound.
 */
interface SoundItem
