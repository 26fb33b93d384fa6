package com.renririo.pyramid.solitaire;

import java.util.Hashtable;

/**
 * One request to the game's servers: method and url, headers and a form body. send runs it off
 * the calling thread; the answer comes back to the game under the channel id given.
 */
public final class HttpRequest {
    /** 2 is POST. */
    public int method;
    public String url;
    public final Hashtable headers = new Hashtable();
    public String body;

    public final void open(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public final void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public final void setBody(String body) {
        this.body = body;
    }

    /**
     * Sends the request. The answer comes back under channel with tag; with a file name it is
     * saved to that file.
     */
    public final void send(int channel, int tag, String fileName) {
        throw new UnsupportedOperationException();
    }

    public final void execute(int channel, int tag, String fileName) {
        send(channel, tag, fileName);
    }

    public final void queue(int channel, int tag, String fileName) {
        send(channel, tag, fileName);
    }
}
