/*
 * Builds a multipart/form-data body in memory and serves it as an HTTP entity. Each add call
 * appends a finished part to one byte buffer, so parts go out in call order. The content, its
 * length and the bytes written all come from that buffer. The closing delimiter is written only by
 * addFile with isLast set, so that call has to be the last one.
 */
package com.tm.sdk.job;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * multipart/form-data request body: text fields (addText, or addField under its other name) and
 * files; the part added with isLast closes the body.
 */
public final class MultipartBody extends AbstractHttpEntity {

    /**
     * The boundary is a random UUID with its dashes removed, 32 hex characters, and is fixed for
     * the life of the body. The constructor puts it in the content type, so every part must use
     * this same value.
     */
    private final String boundary = UUID.randomUUID().toString().replace("-", "");
    /**
     * Holds every byte of the body built so far; getContentLength, getContent and writeTo all read
     * it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public MultipartBody() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public final void addText(String name, String value) {
        try {
            // Each part opens with the delimiter line. For example, addText("a", "b") appends 36 +
            // 42 + 43 + 3 = 124 bytes in total across the delimiter, disposition, type and value
            // lines.
            write("--" + boundary + "\r\n");
            write("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
            write("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
            // A null value is written as an empty text part instead of the text "null".
            write((value == null ? "" : value) + "\r\n");
        } catch (IOException e) {
            // The checked IOException from write is rethrown unchecked, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    public final void addField(String name, String value) {
        addText(name, value);
    }

    public final void addFile(String name, String fileName, byte[] data, boolean isLast) {
        try {
            write("--" + boundary + "\r\n");
            write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n");
            write("Content-Type: application/octet-stream\r\n");
            write("Content-Transfer-Encoding: binary\r\n\r\n");
            if (data != null) {
                // The file bytes go in raw, not through the UTF-8 text path; null data leaves the
                // part's content empty.
                out.write(data);
            }
            write("\r\n");
            if (isLast) {
                // The closing delimiter carries the trailing "--", which ends the body.
                write("--" + boundary + "--\r\n");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void write(String text) throws IOException {
        try {
            out.write(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // The encoding failure becomes an IOException so that both add methods catch a single
            // type.
            throw new IOException(e);
        }
    }

    @Override
    public boolean isRepeatable() {
        // The body can be sent more than once, because every read starts again from the buffer.
        return true;
    }

    @Override
    public long getContentLength() {
        // This is the buffer's size at the moment of the call, so adding parts after sending
        // changes it.
        return out.size();
    }

    @Override
    public InputStream getContent() {
        // Each call wraps a fresh copy of the buffer, so separate reads do not share a position.
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // The whole body is written in one call and then flushed.
        outstream.write(out.toByteArray());
        outstream.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
