package com.renririo.pyramid.solitaire;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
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
    /** Bit 2 makes a POST; bit 16 keeps a plain http scheme. */
    public int mode;
    public boolean secure;
    public byte[] body;
    public final Hashtable headers = new Hashtable();
    public byte[] data;
    public int dataLength;
    public Object listener;

    /** The last state found and when, in milliseconds; it is found again after a second. */
    static int lastStatus;
    static long lastCheck;

    /**
     * 1 while the game server (the host of the LEADERBOARD_DL_FULL_URL setting) accepts
     * connections, else 0.
     */
    public static synchronized int getStatus() {
        long now = System.currentTimeMillis();
        if (lastCheck == 0 || now - lastCheck >= 1000 || now < lastCheck) {
            lastStatus = reachable(GS60_Android_Main.applet.getConfigString("LEADERBOARD_DL_FULL_URL", "")) ? 1 : 0;
            lastCheck = System.currentTimeMillis();
        }
        return lastStatus;
    }

    static boolean reachable(String url) {
        if (url.length() == 0) {
            return false;
        }
        URI address = URI.create(url);
        int port = address.getPort();
        if (port == -1) {
            port = "https".equals(address.getScheme()) ? 443 : 80;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address.getHost(), port), 1000);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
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

    /** Adds the headers that requests over https carry: their per-user answers are never cached. */
    public static void addSecureHeaders(Hashtable headers) {
        headers.put("Cache-Control", "no-cache");
    }

    /**
     * Sends the request and leaves the answer in data and dataLength; returns the result code
     * that ServerSync.handleResponse takes, 0 when the server answered. ServerSync passes no
     * payload: what is sent is the body already set.
     */
    public final int parse(String payload) {
        try {
            this.data = HttpRequest.exchange(this.url, (this.mode & 2) != 0, this.headers, this.body);
            this.dataLength = this.data.length;
            return 0;
        } catch (IOException e) {
            GS60_Android_Application.Logw("GS60", "NetworkStatus: " + this.url + ": " + e);
            this.data = null;
            this.dataLength = 0;
            return -1;
        }
    }
}
