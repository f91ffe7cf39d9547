package app.progress;

import com.ReactNativeBlobUtil.j_2;
import com.ReactNativeBlobUtil.m_2;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

/**
 * Response body wrapper that reports read progress to JS as events.
 */
public class ProgressResponseBody extends ResponseBody {
    ReactApplicationContext reactContext;
    String taskId;
    ResponseBody responseBody;
    boolean includeChunk;

    public ProgressResponseBody(ReactApplicationContext mReactContext, String taskId, ResponseBody responseBody, boolean includeChunk) {
        this.reactContext = mReactContext;
        this.taskId = taskId;
        this.responseBody = responseBody;
        this.includeChunk = includeChunk;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Each call wraps a fresh ProgressSource, so the byte count starts at zero for every
        // source() call.
        return Okio.buffer(new ProgressSource(responseBody.source()));
    }

    /**
     * Source that counts the bytes read from the wrapped source.
     */
    private class ProgressSource implements Source {
        BufferedSource delegate;
        long bytesRead = 0;

        ProgressSource(BufferedSource bufferedSource) {
            delegate = bufferedSource;
        }

        /**
         * Reads from the wrapped source and emits a progress event when the task's config allows it.
         *
         * @param buffer buffer the bytes are read into
         * @param byteCount maximum number of bytes to read
         * @return bytes read in this call
         */
        @Override
        public long read(Buffer buffer, long byteCount) throws IOException {
            // Okio returns -1 here once the stream is exhausted.
            long bytesReadInCurrentCall = delegate.read(buffer, byteCount);
            // The -1 end-of-stream result is clamped to 0 so the running total never goes down.
            bytesRead += bytesReadInCurrentCall > 0 ? bytesReadInCurrentCall : 0;
            // look up the progress config by task id
            j_2 config = m_2.l(taskId);
            long contentLength = contentLength();
            if (config != null &&
                    contentLength != 0 &&
                    config.a((float) bytesRead / contentLength())) {
                WritableMap args = Arguments.createMap();
                args.putString("taskId", taskId);
                // Byte counts are sent as strings, not numbers, in the event map.
                args.putString("written", String.valueOf(bytesRead));
                args.putString("total", String.valueOf(contentLength()));
                if(includeChunk) {
                    args.putString("chunk", buffer.clone().readString(Charset.defaultCharset()));
                } else {
                    args.putString("chunk", "");
                }
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ReactNativeBlobUtilProgress", args);
            }
            // The raw count is returned, -1 included, so the buffering wrapper still sees end of
            // stream.
            return bytesReadInCurrentCall;
        }

        @Override
        public void close() {
            try {
                delegate.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public Timeout timeout() {
            return null;
        }
    }
}
