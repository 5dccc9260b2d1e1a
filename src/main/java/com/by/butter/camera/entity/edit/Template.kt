package com.by.butter.camera.entity.edit

/**
 * An editor template: the layout of elements a picture is made from.
 */
class Template
