package com.by.butter.camera.entity.artwork

/**
 * The privileges an artwork's template needs that the user lacks; no caller reads its content
 * yet.
 */
class MissingPrivilege
