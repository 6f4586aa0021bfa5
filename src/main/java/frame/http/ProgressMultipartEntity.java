/*
 * The parent entity writes its parts into a wrapper stream. The wrapper counts each byte as it
 * passes and reports the running total to the listener after every write.
 */
package frame.http;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart body that reports how many bytes it has written so far.
 */
public class ProgressMultipartEntity extends MultipartRequestEntity {
    private final ProgressListener listener;

    public interface ProgressListener {
        void onBytesWritten(long bytesWritten);
    }

    public ProgressMultipartEntity(Part[] parts, HttpMethodParams params, ProgressListener listener) {
        super(parts, params);
        this.listener = listener;
    }

    @Override
    public void writeRequest(OutputStream out) throws IOException {
        // Each call gets a new counter, so writing the request again restarts the reported total
        // at zero.
        super.writeRequest(new CountingOutputStream(out));
    }

    private class CountingOutputStream extends FilterOutputStream {
        private long written = 0;

        CountingOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Overriding the array form skips FilterOutputStream's byte-by-byte loop, which would
            // also report every byte through write(int). The total grows only after the inner
            // write returns.
            out.write(b, off, len);
            written += len;
            listener.onBytesWritten(written);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            written++;
            listener.onBytesWritten(written);
        }
    }
}
