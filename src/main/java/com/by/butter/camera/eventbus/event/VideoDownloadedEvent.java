/*
 * Carries the outcome of a video download: a status code, the source url and the local file path.
 */
package com.by.butter.camera.eventbus.event;

import androidx.annotation.IntDef;

import app.util.CommonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoDownloadedEvent {

    public final String url;
    public final String file;
    public final int status;

    /**
     * Builds a pending event whose url and file are both null.
     */
    public VideoDownloadedEvent() {
        this(STATUS_PENDING, null, null);
    }

    public VideoDownloadedEvent(String url, String file) {
        // The two-argument form always marks the download as finished.
        this(STATUS_DOWNLOADED, url, file);
    }

    public VideoDownloadedEvent(@Status int status, String url, String file) {
        this.status = status;
        this.url = url;
        this.file = file;
    }

    @Override
    public String toString() {
        final StringBuilder sb = CommonUtils.newBuilder("VideoDownloadedEvent{status=");
        sb.append(status);
        sb.append(", url='");
        CommonUtils.appendWithChar(sb, url, '\'', ", file='");
        return sb.append(file).append('\'').append('}').toString();
    }

    /**
     * With source retention, only lint checks the allowed values; at runtime any int is accepted
     * as a status.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_DOWNLOADED, STATUS_PENDING, STATUS_FAILED})
    public @interface Status{}
    public static final int STATUS_DOWNLOADED = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_FAILED = 2;

}
