// Stand-in for the SSE client library (com.star_zero.sse): reads a server-sent event stream with okhttp-sse and reconnects until closed.
package com.star_zero.sse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

public class EventSource {

    private static final long RECONNECT_MILLIS = 3000;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();
    private static final ScheduledExecutorService RETRY = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "sse-reconnect");
                    t.setDaemon(true);
                    return t;
                }
            });

    private final String url;
    private final Map<String, String> header;
    private final EventHandler handler;
    private okhttp3.sse.EventSource stream;
    private ScheduledFuture<?> retry;
    private volatile boolean closed;

    public EventSource(String url, Map<String, String> header, EventHandler handler) {
        this.url = url;
        this.header = header;
        this.handler = handler;
    }

    /** Opens the stream; the handler is called on OkHttp's background threads. */
    public synchronized void connect() {
        closed = false;
        open();
    }

    public synchronized void close() {
        closed = true;
        if (retry != null) {
            retry.cancel(false);
        }
        if (stream != null) {
            stream.cancel();
        }
    }

    private synchronized void open() {
        if (closed) {
            return;
        }
        Request.Builder request = new Request.Builder().url(url).header("Accept", "text/event-stream");
        if (header != null) {
            for (Map.Entry<String, String> e : header.entrySet()) {
                request.header(e.getKey(), e.getValue());
            }
        }
        stream = EventSources.createFactory(CLIENT).newEventSource(request.build(), new EventSourceListener() {
            @Override
            public void onOpen(okhttp3.sse.EventSource es, Response response) {
                if (!closed) {
                    handler.onOpen();
                }
            }

            @Override
            public void onEvent(okhttp3.sse.EventSource es, String id, String type, String data) {
                if (!closed) {
                    // Only the data reaches the handler, unlike the library's MessageEvent, which
                    // also carries the event id and name.
                    handler.onMessage(new MessageEvent(data));
                }
            }

            @Override
            public void onClosed(okhttp3.sse.EventSource es) {
                reconnect();
            }

            @Override
            public void onFailure(okhttp3.sse.EventSource es, Throwable t, Response response) {
                if (closed) {
                    return;
                }
                Exception e;
                if (t instanceof Exception) {
                    e = (Exception) t;
                } else if (t != null) {
                    e = new Exception(t);
                } else {
                    e = new IOException("HTTP " + response.code() + " from " + url);
                }
                handler.onError(e);
                reconnect();
            }
        });
    }

    private synchronized void reconnect() {
        if (closed) {
            return;
        }
        retry = RETRY.schedule(new Runnable() {
            @Override
            public void run() {
                open();
            }
        }, RECONNECT_MILLIS, TimeUnit.MILLISECONDS);
    }
}
