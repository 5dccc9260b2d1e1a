package app.base.shared.core.eventbus.event

import java.io.File

/**
 * The result of a file download of a batch: success when the file came and its MD5 (when one was
 * expected) matched; message says why not; extra is what the download's command carried.
 */
class FileCheckEvent(val isSuccess: Boolean, val message: String?, val file: File?, val extra: String?)
