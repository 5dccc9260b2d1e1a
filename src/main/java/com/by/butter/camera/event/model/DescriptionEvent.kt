package com.by.butter.camera.event.model

/** Posted on the event bus with the artwork's description as DescriptionActivity edits it. */
class DescriptionEvent(val text: String?)
