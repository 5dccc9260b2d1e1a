/*
 * Stand-in for ExoPlayer's extension-okhttp OkHttpDataSourceFactory (Maven Central serves no
 * version of com.google.android.exoplayer:extension-okhttp): its data sources read a URI through
 * the given OkHttp Call.Factory, so that client's cache and settings apply.
 */
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final Call.Factory callFactory;
    @Nullable
    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, @Nullable String userAgent) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new OkHttpDataSource(callFactory, userAgent);
    }

    /**
     * The sources made here extend only BaseDataSource, unlike the library's OkHttpDataSource,
     * which is an HttpDataSource and so also takes request properties set on it.
     */
    private static final class OkHttpDataSource extends BaseDataSource {
        private final Call.Factory callFactory;
        @Nullable
        private final String userAgent;
        @Nullable
        private Uri uri;
        @Nullable
        private Response response;
        @Nullable
        private InputStream stream;
        private long bytesRemaining;
        private boolean opened;

        OkHttpDataSource(Call.Factory callFactory, @Nullable String userAgent) {
            super(/* isNetwork= */ true);
            this.callFactory = callFactory;
            this.userAgent = userAgent;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            transferInitializing(dataSpec);
            Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
            if (userAgent != null) {
                request.header("User-Agent", userAgent);
            }
            for (Map.Entry<String, String> header : dataSpec.httpRequestHeaders.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                // Range ends are inclusive: 10 bytes from position 100 are "bytes=100-109".
                String range = "bytes=" + dataSpec.position + "-";
                if (dataSpec.length != C.LENGTH_UNSET) {
                    range += dataSpec.position + dataSpec.length - 1;
                }
                request.header("Range", range);
            }
            Response response = callFactory.newCall(request.build()).execute();
            this.response = response;
            if (!response.isSuccessful()) {
                int code = response.code();
                closeResponse();
                // A non-success status gives a plain IOException in this stub, while the library
                // throws its InvalidResponseCodeException with the status code and response
                // headers.
                throw new IOException("HTTP " + code + " for " + uri);
            }
            stream = response.body().byteStream();
            // A server that ignores Range answers 200 with the whole body: skip to the position.
            long skip = response.code() == 200 ? dataSpec.position : 0;
            for (long left = skip; left > 0; ) {
                long skipped = stream.skip(left);
                if (skipped <= 0) {
                    if (stream.read() == -1) {
                        closeResponse();
                        throw new EOFException("body ends before position " + dataSpec.position);
                    }
                    skipped = 1;
                }
                left -= skipped;
            }
            long contentLength = response.body().contentLength();
            if (dataSpec.length != C.LENGTH_UNSET) {
                bytesRemaining = dataSpec.length;
            } else {
                bytesRemaining = contentLength == -1 ? C.LENGTH_UNSET : contentLength - skip;
            }
            opened = true;
            transferStarted(dataSpec);
            return bytesRemaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            if (readLength == 0) {
                return 0;
            }
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            int toRead = bytesRemaining == C.LENGTH_UNSET
                    ? readLength : (int) Math.min(readLength, bytesRemaining);
            int read = stream.read(buffer, offset, toRead);
            if (read == -1) {
                if (bytesRemaining != C.LENGTH_UNSET) {
                    throw new EOFException(bytesRemaining + " bytes missing from " + uri);
                }
                return C.RESULT_END_OF_INPUT;
            }
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= read;
            }
            bytesTransferred(read);
            return read;
        }

        @Nullable
        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() {
            closeResponse();
            if (opened) {
                opened = false;
                transferEnded();
            }
            uri = null;
        }

        private void closeResponse() {
            if (response != null) {
                response.close();
                response = null;
            }
            stream = null;
        }
    }
}
