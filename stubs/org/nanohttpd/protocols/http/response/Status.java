package org.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for nanohttpd 3.x's Status (not served by the registries): the status codes this app
 * answers with, in nanohttpd 2.3.1's IStatus form.
 */
public enum Status implements NanoHTTPD.Response.IStatus {
    OK(200, "OK"),
    NOT_FOUND(404, "Not Found"),
    INTERNAL_ERROR(500, "Internal Server Error");

    private final int requestStatus;
    private final String description;

    Status(int requestStatus, String description) {
        this.requestStatus = requestStatus;
        this.description = description;
    }

    @Override
    public String getDescription() {
        return requestStatus + " " + description;
    }

    @Override
    public int getRequestStatus() {
        return requestStatus;
    }
}
