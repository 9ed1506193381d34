package org.nanohttpd.protocols.http;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for nanohttpd 3.x's IHTTPSession (not served by the registries): the request as
 * nanohttpd 2.3.1 parsed it.
 */
public interface IHTTPSession {

    String getUri();

    Map<String, String> getHeaders();

    fi.iki.elonen.NanoHTTPD.Method getMethod();

    Map<String, List<String>> getParameters();

    void parseBody(Map<String, String> files) throws IOException, fi.iki.elonen.NanoHTTPD.ResponseException;
}
