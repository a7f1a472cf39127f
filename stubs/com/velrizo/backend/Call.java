// Stand-in for the SDK maker's backend (sign-in and billing service): one request as received.
package com.velrizo.backend;

import com.sun.net.httpserver.Headers;

import java.util.Map;

/**
 * params: form or query fields, decrypted and URL-decoded; a JSON body comes as the one entry "body".
 */
public final class Call {
    public final String path;
    public final Map<String, String> params;
    public final StandInBackend backend;
    private final Headers headers;

    Call(StandInBackend backend, String path, Map<String, String> params, Headers headers) {
        this.backend = backend;
        this.path = path;
        this.params = params;
        this.headers = headers;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }
}
