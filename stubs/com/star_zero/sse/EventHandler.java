// Stand-in for the SSE client library (com.star_zero.sse): receives the stream's events, on a background thread.
package com.star_zero.sse;

public interface EventHandler {

    void onOpen();

    void onMessage(MessageEvent event);

    void onError(Exception e);
}
