package org.nanohttpd.protocols.http;

import org.nanohttpd.protocols.http.response.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for nanohttpd 3.x's NanoHTTPD (not served by the registries): a thin layer that hands
 * the HTTP work to nanohttpd 2.3.1 and each request to serve(IHTTPSession).
 */
public abstract class NanoHTTPD {

    private final fi.iki.elonen.NanoHTTPD server;

    public NanoHTTPD(int port) {
        server = new fi.iki.elonen.NanoHTTPD(port) {
            @Override
            public fi.iki.elonen.NanoHTTPD.Response serve(fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
                // Sessions passed to serve expose only these five calls, unlike nanohttpd's own
                // IHTTPSession, which also gives cookies, the input stream, query string and
                // remote address.
                return NanoHTTPD.this.serve(new org.nanohttpd.protocols.http.IHTTPSession() {
                    @Override
                    public String getUri() {
                        return session.getUri();
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        return session.getHeaders();
                    }

                    @Override
                    public fi.iki.elonen.NanoHTTPD.Method getMethod() {
                        return session.getMethod();
                    }

                    @Override
                    public Map<String, List<String>> getParameters() {
                        return session.getParameters();
                    }

                    @Override
                    public void parseBody(Map<String, String> files) throws IOException, fi.iki.elonen.NanoHTTPD.ResponseException {
                        session.parseBody(files);
                    }
                });
            }
        };
    }

    public void start() throws IOException {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    public abstract Response serve(IHTTPSession session);
}
