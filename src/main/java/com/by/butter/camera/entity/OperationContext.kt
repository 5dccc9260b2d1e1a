package com.by.butter.camera.entity

/**
 * An operation offered with a message (a follow button, say) and its context T; no caller reads
 * its content yet.
 */
class OperationContext<T>
