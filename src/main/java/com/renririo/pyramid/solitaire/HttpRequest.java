package com.renririo.pyramid.solitaire;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One request to the game's servers: method and url, headers and a form body. send runs it on its
 * own thread; the answer is then handed, under the game's lock, to the code that waits on the
 * channel id given (deliver).
 */
public final class HttpRequest implements Runnable {
    /** Bit 2 makes a POST; without it the request is a GET. */
    public int method;
    public String url;
    public final Hashtable headers = new Hashtable();
    public String body;
    public int channel;
    public int tag;
    public String fileName;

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
     * also saved to that file.
     */
    public final void send(int channel, int tag, String fileName) {
        this.channel = channel;
        this.tag = tag;
        this.fileName = fileName;
        Thread thread = new Thread(this);
        thread.setPriority(3);
        thread.start();
    }

    public final void execute(int channel, int tag, String fileName) {
        send(channel, tag, fileName);
    }

    public final void queue(int channel, int tag, String fileName) {
        send(channel, tag, fileName);
    }

    @Override
    public final void run() {
        byte[] data = null;
        int rc = 0;
        try {
            data = exchange(this.url, (this.method & 2) != 0, this.headers, this.body == null ? null : this.body.getBytes());
            if (this.fileName != null) {
                save(this.fileName, data);
            }
        } catch (IOException e) {
            GS60_Android_Application.Logw("GS60", "HttpRequest: " + this.url + ": " + e);
            rc = -1;
        }
        synchronized (GS60_Android_Main.gs60_android_main.sync) {
            deliver(this.channel, this.tag, rc, data == null ? 0 : data.length, data);
        }
    }

    /**
     * Runs one request on HttpURLConnection and returns the body of a 200 answer; any other
     * answer or a connection failure throws.
     */
    public static byte[] exchange(String url, boolean post, Hashtable headers, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setUseCaches(false);
            connection.setRequestMethod(post ? "POST" : "GET");
            Enumeration names = headers.keys();
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                connection.setRequestProperty(name, (String) headers.get(name));
            }
            if (post) {
                byte[] content = body == null ? new byte[0] : body;
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(content.length);
                OutputStream out = connection.getOutputStream();
                out.write(content);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Writes a downloaded file to the files dir, through a temp_net___ file that is renamed when
     * complete (ServerSync sweeps any left over); the asset index is then built again, so the file
     * is found and overrides an asset of the same name.
     */
    static void save(String fileName, byte[] data) throws IOException {
        File dir = GS60_Android_Main.gs60_android_main.getFilesDir();
        File temp = new File(dir, "temp_net___" + fileName);
        FileOutputStream out = new FileOutputStream(temp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        if (!temp.renameTo(new File(dir, fileName))) {
            temp.delete();
            throw new IOException("cannot write " + fileName);
        }
        ResourceLoader.reset();
    }

    /**
     * Hands an answer to the code that waits on its channel and ends that request's in-flight
     * state. rc is 0 when the server answered. Channels 22 (winnable report) and 30 (event log)
     * expect nothing back.
     */
    public static void deliver(int channel, int tag, int rc, int length, byte[] data) {
        GameApplet applet = GS60_Android_Main.applet;
        ServerSync sync = applet.appState;
        switch (channel) {
        case 4:
        case 5:
        case 6:
            // User data sync, modes 1-3: the home screen's (4) and the game screen's (5) asks are
            // answered, or failed and wait for the next change
            sync.syncInProgress = false;
            applet.pendingStateSave = false;
            applet.appStateDirty = false;
        case 27:
        case 28:
        case 29:
            // Login swap and the overrides answer with the account's data too
            sync.handleResponse(rc, length, data);
            if (sync.status == 0) {
                ServerSync.applyLoadedData(length, data);
                // The login swap's answer: the account panel shows what is now on the device
                if (channel == 27) {
                    applet.appState2.messageVariant = 1;
                    applet.appState2.open(17);
                }
            } else if (sync.status > 1 && channel <= 6) {
                // A sync the server answered with its message (err_msg), as for a Facebook id it
                // holds for another player: the message's Okay is menu action 16, the login swap.
                // A sync deferred meanwhile would be refused the same way: it is dropped
                applet.syncDeferred = false;
                StringBuffer message = new StringBuffer();
                sync.readField("err_msg", message);
                GS60_Android_Main.gs60_android_main.createAlert(0, "", message.toString(), "Okay", 16, 0, 0, null, 0, 0, 0, null, 0, 0, 0);
            }
            // A sync asked for while this one was out (startSync's syncDeferred) goes now
            if (channel <= 6 && applet.syncDeferred) {
                sync.startSync(1);
            }
            break;
        case 23:
            sync.handleResponse(rc, length, data);
            applet.alerts.isLoaded = false;
            if (sync.status == 0) {
                applet.alerts.parseFriendsResponse(length, data);
            }
            break;
        case 24:
            sync.handleResponse(rc, length, data);
            applet.alerts.fullRequested = false;
            if (sync.status == 0) {
                applet.alerts.parseLeaderboardResponse(length, data);
            }
            break;
        case 25:
            sync.handleResponse(rc, length, data);
            applet.alerts.intermediateRequested = false;
            if (sync.status == 0) {
                applet.alerts.parseSlotResponse(length, data);
            }
            break;
        case 26:
            sync.handleResponse(rc, length, data);
            applet.alerts.previousRequested = false;
            if (sync.status == 0) {
                applet.alerts.applyServerTime(length, data);
            }
            break;
        case 19:
            // Sticker catalogue update
            applet.settings.showHint = false;
            if (rc == 0) {
                applet.settings.applyStickerUpdate(length, data);
            }
            break;
        case 20:
            // One sticker sheet download; the tag holds the sticker id and its version
            applet.settings.activeRequests--;
            if (rc == 0) {
                applet.settings.downloadedFlags[tag >>> 16] = (short) tag;
            }
            // The sweep goes on from where four downloads in flight stopped it
            applet.settings.downloadStickers();
            break;
        case 21:
            // Sticker state sync, which also carried the progress counters and the score post
            applet.settings.active = false;
            // A Retry on the post-game screen is over with the sync it started
            applet.gameScreen.retryRequested = false;
            StringBuffer synced = new StringBuffer();
            if (rc == 0 && applet.appendValue("done", data, length, synced) && GameApplet.parseIntOr(0, synced) == 1) {
                // Synced: no sync until a change asks for one (the loaded state may ask at once)
                applet.settings.mode = 0;
                applet.settings.loadSaveData(length, data);
                applet.achievements.mergeRemote(length, data);
                if (applet.scorePosted) {
                    // The posted score's answer carries the boards and the friends it passed; the
                    // next round's score goes with a later sync
                    applet.scorePostPending = applet.scorePosted = false;
                    applet.connectionState = 2;
                    applet.gameScreen.dialogAnchored = false;
                    applet.alerts.loadServerResponse(length, data);
                }
            } else {
                // A score that went with a failed or refused (no done=1) sync goes with the next
                // one, tried again after 30 seconds (mode 3); the post-game screen offers its Retry
                if (applet.scorePosted) {
                    applet.connectionState = 3;
                }
                applet.scorePosted = false;
                applet.settings.mode = 3;
                applet.settings.boardHeight = (int) (System.currentTimeMillis() / 1000L);
            }
            break;
        case 33: {
            // Winnable deals of the game and play style the tag names (requestWinnable): the
            // answer's seeds, a comma-separated list, join the queue
            applet.winnableAsked[tag] = false;
            StringBuffer seed = new StringBuffer();
            for (int i = 0; rc == 0 && applet.readTaggedSection("seeds", i, data, length, seed); i++, seed.setLength(0)) {
                if (seed.length() > 0) {
                    applet.winnableSeeds[tag].addElement(Integer.valueOf(GameApplet.parseIntOr(0, seed)));
                }
            }
            break;
        }
        case 31:
        case 32: {
            // Account deletion (31) and its cancelling (32)
            StringBuffer done = new StringBuffer();
            applet.mainMenu.purchasing = false;
            if (rc == 0 && applet.appendValue("done", data, length, done) && GameApplet.parseIntOr(0, done) == 1) {
                applet.accountDeletionState = channel == 31 ? 1 : 0;
                applet.mainMenu.dialogCode = channel == 31 ? 803 : 807;
            } else {
                applet.mainMenu.dialogCode = 804;
            }
            break;
        }
        default:
            break;
        }
    }
}
