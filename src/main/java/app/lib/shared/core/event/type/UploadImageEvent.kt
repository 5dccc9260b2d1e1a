package app.lib.shared.core.event.type

/** A picture is being uploaded; [path] is its local file, empty once it is published. */
class UploadImageEvent(val path: String?)
