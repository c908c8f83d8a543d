// Stand-in for the SSE client library (com.star_zero.sse): one server-sent event.
package com.star_zero.sse;

public class MessageEvent {

    private final String data;

    MessageEvent(String data) {
        this.data = data;
    }

    /** The event's data lines, joined with newlines. */
    public String getData() {
        return data;
    }
}
