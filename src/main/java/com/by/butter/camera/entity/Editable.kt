package com.by.butter.camera.entity

/**
 * Something of a template the editor's panels edit: an element, say.
 */
interface Editable
