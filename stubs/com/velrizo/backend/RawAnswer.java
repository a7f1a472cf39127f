// Stand-in for the SDK maker's backend: an answer sent as the whole body, for an API outside the
// {code, message, data} envelope (NuWa's {status, message, data}).
package com.velrizo.backend;

public final class RawAnswer {
    public final String body;

    public RawAnswer(String body) {
        this.body = body;
    }
}
