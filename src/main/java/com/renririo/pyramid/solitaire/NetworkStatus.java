package com.renririo.pyramid.solitaire;

import java.util.Hashtable;

/**
 * The connection state the game checks before any online feature, read through getStatus and its
 * other names (0 means no connection), and the one request record ServerSync fills and sends:
 * url, headers and body go out, the answer comes back in data and dataLength.
 */
public final class NetworkStatus {
    public boolean enabled;
    public String host;
    public String url;
    public int mode;
    public boolean secure;
    public byte[] body;
    public final Hashtable headers = new Hashtable();
    public byte[] data;
    public int dataLength;
    public Object listener;

    /**
     * No connection is reported, so every caller takes its offline branch.
     */
    public static int getStatus() {
        return 0;
    }

    public static int getConnectionType() {
        return getStatus();
    }

    public static int connectionType() {
        return getStatus();
    }

    public static int connectionState() {
        return getStatus();
    }

    public static int connection() {
        return getStatus();
    }

    public static int getType() {
        return getStatus();
    }

    public static int getState() {
        return getStatus();
    }

    public static int status() {
        return getStatus();
    }

    public static int state() {
        return getStatus();
    }

    public static int isConnected() {
        return getStatus();
    }

    /** Adds the headers that requests over https carry. */
    public static void addSecureHeaders(Hashtable headers) {
        throw new UnsupportedOperationException();
    }

    /**
     * Sends the request and leaves the answer in data and dataLength; returns the result code
     * that ServerSync.handleResponse takes.
     */
    public final int parse(String payload) {
        throw new UnsupportedOperationException();
    }
}
