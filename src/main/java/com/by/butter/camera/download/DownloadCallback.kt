package com.by.butter.camera.download

/**
 * What a download started by [Downloader.download] reports, on the main thread: onSuccess or
 * onFailure, then onComplete in either case.
 */
abstract class DownloadCallback {

    open fun onSuccess() {
    }

    /** timeout: the time limit ran out; cancel: the download was stopped; other: any other failure. */
    open fun onFailure(timeout: Boolean, cancel: Boolean, other: Boolean) {
    }

    open fun onComplete() {
    }
}
