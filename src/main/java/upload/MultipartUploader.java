/*
 * Streams a multipart/form-data POST over HttpURLConnection. The constructor configures the
 * connection and at once obtains its output stream, so all headers are fixed by then; each
 * writeFile call writes one file part, text through a UTF-8 writer and bytes straight to the raw
 * stream, and finish writes the closing boundary, closes the writer and returns the connection for
 * the caller to read the response.
 */
package upload;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Set;

public final class MultipartUploader {
    public final String boundary;
    public final HttpURLConnection connection;
    public final OutputStream outputStream;
    public final PrintWriter writer;

    public MultipartUploader(URL url, boolean chunked, HashMap headers) throws IOException {
        // The boundary is a run of dashes followed by the current time in milliseconds, making it
        // unlikely to occur inside file data.
        String boundary = "---------------------------" + System.currentTimeMillis();
        this.boundary = boundary;
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        this.connection = httpURLConnection;
        // Connecting may take up to 15 seconds and each read up to 10 seconds before a timeout
        // exception is thrown.
        httpURLConnection.setConnectTimeout(15000);
        httpURLConnection.setReadTimeout(10000);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
        httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);
        // Chunked mode sends the body in 32768-byte chunks without knowing its length in advance;
        // otherwise HttpURLConnection may buffer the whole body before sending.
        if (chunked) {
            httpURLConnection.setChunkedStreamingMode(32768);
        }
        // Extra headers are applied after the defaults, so a key such as Content-Type replaces the
        // multipart one; each key and value must be a String or the casts throw.
        if (headers != null) {
            for (String name : (Set<String>) headers.keySet()) {
                httpURLConnection.setRequestProperty(name, (String) headers.get(name));
            }
        }
        // Obtaining the output stream opens the connection, so no request property can change
        // after this line.
        OutputStream outputStream = httpURLConnection.getOutputStream();
        this.outputStream = outputStream;
        // The writer flushes automatically only on println-style calls, not on append, so
        // writeFile flushes it explicitly before writing raw bytes to the same stream.
        this.writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);
    }

    public final HttpURLConnection finish() {
        // The closing delimiter is CRLF, two dashes, the boundary and two more dashes; closing the
        // writer also closes the connection's output stream, completing the body.
        this.writer.append("\r\n").append((CharSequence) "--").append((CharSequence) this.boundary).append((CharSequence) "--").append("\r\n");
        this.writer.close();
        return this.connection;
    }

    public final void disconnect() {
        this.connection.disconnect();
    }

    public final void writeFile(String fieldName, String fileName, InputStream inputStream, AddCommentView.UploadProgressCallback progressCallback, boolean appendLineBreak) throws IOException {

        PrintWriter printWriter = this.writer;

        // Each part opens with two dashes and the boundary, then its headers, one blank line and
        // the raw file bytes.
        printWriter.append((CharSequence) "--").append((CharSequence) this.boundary).append("\r\n");
        printWriter.append((CharSequence) "Content-Disposition: form-data; name=\"").append((CharSequence) fieldName).append((CharSequence) "\"; filename=\"").append((CharSequence) fileName).append((CharSequence) "\"").append("\r\n");
        // guessContentTypeFromName can return null for unknown extensions; a generic binary type
        // is sent then.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        printWriter.append((CharSequence) "Content-Type: ").append((CharSequence) (contentType != null ? contentType : "application/octet-stream")).append("\r\n");
        printWriter.append((CharSequence) "Content-Transfer-Encoding: binary").append("\r\n");
        printWriter.append("\r\n");
        // The text headers are flushed through the writer and then the raw stream, so they reach
        // the wire ahead of the file bytes written directly to the stream.
        printWriter.flush();
        this.outputStream.flush();
        try {
            byte[] buffer = new byte[32768];
            // available() is read once as the expected total for the percentage; for example,
            // 65536 available bytes with 32768 written so far gives a progress of 50.
            int available = inputStream.available();
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                this.outputStream.write(buffer, 0, read);
                if (progressCallback != null) {
                    // bytesWritten lives on the callback, so reusing one callback across several
                    // writeFile calls keeps adding to the same count.
                    progressCallback.bytesWritten += read;
                    progressCallback.view.progressBar.setProgress((int) ((progressCallback.bytesWritten * 100.0f) / available));
                }
            }
            this.outputStream.flush();
        } catch (Exception e) {
            timber.log.Timber.e(e);
            // Failures are logged and then rethrown as IOException, wrapping anything that is not
            // already one, so callers see only the declared exception type.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        // Pass true when another part follows, because the next boundary line is written with no
        // CRLF before it; finish supplies its own leading CRLF.
        if (appendLineBreak) {
            this.writer.append("\r\n");
        }
    }
}
