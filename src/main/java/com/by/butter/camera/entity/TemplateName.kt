package com.by.butter.camera.entity

/**
 * The name of a category of the editor's templates.
 */
class TemplateName
