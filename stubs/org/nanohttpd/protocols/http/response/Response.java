package org.nanohttpd.protocols.http.response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for nanohttpd 3.x's Response (not served by the registries): nanohttpd 2.3.1's
 * Response under the 3.x factory names.
 */
public class Response extends NanoHTTPD.Response {

    protected Response(IStatus status, String mimeType, InputStream data, long totalBytes) {
        super(status, mimeType, data, totalBytes);
    }

    public static Response newChunkedResponse(IStatus status, String mimeType, InputStream data) {
        return new Response(status, mimeType, data, -1);
    }

    public static Response newFixedLengthResponse(IStatus status, String mimeType, InputStream data, long totalBytes) {
        return new Response(status, mimeType, data, totalBytes);
    }

    public static Response newFixedLengthResponse(IStatus status, String mimeType, String text) {
        // Null text throws, unlike nanohttpd's empty body, and bytes are always UTF-8 whatever
        // charset mimeType names.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return new Response(status, mimeType, new ByteArrayInputStream(bytes), bytes.length);
    }
}
