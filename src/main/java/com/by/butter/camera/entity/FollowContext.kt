package com.by.butter.camera.entity

/**
 * What a follow button of a message acts on; no caller reads its content yet.
 */
class FollowContext
