/*
 * Builds form-encoded requests to the game server and sends them in one of two ways: through the
 * applet's shared NetworkStatus on a background thread for channel 0, or through an HttpRequest
 * for other channels. startSync chooses the command and channel, appendSyncParams adds store flags
 * and win counts, and sendRequest adds the common prefix and dispatches. handleResponse copies the
 * reply into responseData, which readField and readIntField then search by key. mergeMode tells
 * sendRequest whether to append the achievements query, and sendRequest clears it after each call.
 */
package com.renririo.pyramid.solitaire;

import java.util.Hashtable;

public final class ServerSync {
    /**
     * Private copy of the last response body; readField searches only the first responseLength
     * bytes.
     */
    public byte[] responseData;
    public int responseLength;
    /**
     * Bounds of the last value readField located, taken from the applet as start inclusive and end
     * exclusive.
     */
    public int responseEnd;
    public int responseStart;
    public String userName;
    /**
     * Set by sendRequest before dispatch and read by handleResponse: type 1 parses login fields
     * and type 12 skips copying the body.
     */
    public int requestType;
    /**
     * 0 means success and 1 means failure. Any other value is a server-reported status, which
     * handleResponse accepts only if an err_msg field is present.
     */
    public int status;
    /**
     * 0 appends no achievements query. 1 asks achievements.buildQuery for a full sync, and any
     * other nonzero value asks for a partial one.
     */
    public int mergeMode;
    /**
     * While false, sendRequest builds the query but sends nothing. It then sets this to true, so
     * the next call sends.
     */
    public boolean ready;
    /**
     * While true, startSync modes 1 to 3 only set the applet's syncDeferred flag instead of
     * sending.
     */
    public boolean syncInProgress;
    // Cleared on every request and response; requestState is cleared before a leaderboard request.
    public int idleCounter;
    public int requestState;
    public Object target;

    /**
     * Applies a loaded key-value payload (the first length bytes of data) to the applet.
     * appendValue appends the value for a key to the buffer and returns whether the key was found.
     * Because it appends, the buffer is cleared before every read.
     */
    public static void applyLoadedData(int length, byte[] data) {
        StringBuffer buffer = new StringBuffer(0x1000);
        int value = (int) GS60_Android_Main.applet.achievements.get(1);
        // When slot 1 is positive, its value is added to slot 0 and its negation to slot 1, for
        // example +7 and -7.
        if(value > 0) {
            GS60_Android_Main.applet.achievements.add(0, ((long) value));
            GS60_Android_Main.applet.achievements.add(1, -(((long) value)));
        }

        buffer.setLength(0);
        GS60_Android_Main.applet.appendValue("applied_card_front", data, length, buffer);
        GameApplet.parseIntOr(-1, buffer);
        buffer.setLength(0);
        GS60_Android_Main.applet.appendValue("applied_card_back", data, length, buffer);
        GameApplet.parseIntOr(-1, buffer);
        buffer.setLength(0);
        GS60_Android_Main.applet.appendValue("applied_bg", data, length, buffer);
        GameApplet.parseIntOr(-1, buffer);
        GS60_Android_Main.applet.refreshSlots(true, false);
        buffer.setLength(0);
        GS60_Android_Main.applet.appendValue("winnable_given", data, length, buffer);
        // A nonzero value sets the given flag and withdraws the matching offer. Zero or the
        // default 0 leaves local state alone, so a load never re-enables an offer.
        if(GameApplet.parseIntOr(0, buffer) != 0) {
            GS60_Android_Main.applet.winnableGiven = true;
            GS60_Android_Main.applet.offerState.winnableOfferAvailable = false;
        }

        buffer.setLength(0);
        GS60_Android_Main.applet.appendValue("double_boost_given", data, length, buffer);
        if(GameApplet.parseIntOr(0, buffer) != 0) {
            GS60_Android_Main.applet.doubleBoostGiven = true;
            GS60_Android_Main.applet.offerState.doubleBoostOfferAvailable = false;
        }

        buffer.setLength(0);
        GS60_Android_Main.applet.appendValue("lastweek_ver", data, length, buffer);
        value = GameApplet.parseIntOr(-1, buffer);
        // -1 is the default here, so bonusCount keeps its local value when lastweek_ver yields -1.
        if(value != -1) {
            GS60_Android_Main.applet.bonusCount = value;
        }

        // Store entries 93..281 are merged bitwise with the local flags
        int changed = 0;
        int index;
        for(index = 0x5d; index < 0x11a; ++index) {
            buffer.setLength(0);
            // Store section 0 corresponds to flag 93 (0x5d), and so on up to flag 281.
            GS60_Android_Main.applet.readTaggedSection("store", index - 0x5d, data, length, buffer);
            long loaded = GameApplet.parseLongOr(buffer, 0L);
            if(loaded == 0) continue;
            long[] flags = GS60_Android_Main.applet.bitFlags;
            if(flags[index] != loaded) {
                changed = 1;
            }

            // Merging with OR never clears a local bit. For example, a local 5 and a loaded 2
            // differ, so changed is set and the result is 7. loadStore then runs once after the
            // loop.
            flags[index] |= loaded;
        }

        if(changed != 0) {
            GS60_Android_Main.applet.loadStore();
        }

        GS60_Android_Main.applet.countdown = 0;
        buffer.setLength(0);
        boolean hasWinCount = GS60_Android_Main.applet.appendValue("win_count", data, length, buffer);
        if(hasWinCount) {
            int field = 0;
            int number = 0;
            // Digits build a number. Any other character ends the field and stores the number into
            // one of six counts across 23 piles, in the same order appendSyncParams writes. For
            // example, "3;12;" sets the first count of pile 0 to 3 and of pile 1 to 12. Fields
            // from 138 onward are ignored.
            for(index = 0; index < buffer.length(); ++index) {
                int ch = buffer.charAt(index);
                if(ch >= 48 && ch <= 57) {
                    number = ch - 48 + number * 10;
                    continue;
                }

                if(field < 23) {
                    GS60_Android_Main.applet.piles[field].firstWinCount = number;
                }
                else if(field < 46) {
                    GS60_Android_Main.applet.piles[field - 23].secondWinCount = number;
                }
                else if(field < 69) {
                    GS60_Android_Main.applet.piles[field - 46].thirdWinCount = number;
                }
                else if(field < 92) {
                    GS60_Android_Main.applet.piles[field - 69].fourthWinCount = number;
                }
                else if(field < 115) {
                    GS60_Android_Main.applet.piles[field - 92].fifthWinCount = number;
                }
                else if(field < 138) {
                    GS60_Android_Main.applet.piles[field - 115].sixthWinCount = number;
                }

                ++field;
                number = 0;
            }

            // The last number, which has no separator after it, is stored here only when it falls
            // in the fifth or sixth count range.
            if(field < 115 && field >= 92) {
                GS60_Android_Main.applet.piles[field - 92].fifthWinCount = number;
            }
            else if(field < 138 && field >= 115) {
                GS60_Android_Main.applet.piles[field - 115].sixthWinCount = number;
            }
        }

        buffer.setLength(0);
        boolean hasTeam = GS60_Android_Main.applet.appendValue("team", data, length, buffer);
        if(hasTeam) {
            int teamId = GameApplet.parseIntOr(0, buffer);
            GS60_Android_Main.applet.alerts.setTeam(teamId);
        }

        buffer.setLength(0);
        // Only the presence of team_updated matters, not its value.
        boolean teamUpdated = GS60_Android_Main.applet.appendValue("team_updated", data, length, buffer);
        if(teamUpdated) {
            GS60_Android_Main.applet.curStateCapped = false;
        }

        // The game is saved here only when advanceLevel returns false.
        boolean advanced = GS60_Android_Main.applet.advanceLevel(false);
        if(!advanced) {
            GS60_Android_Main.applet.saveGame();
        }
    }

    /**
     * Builds the common query: fixed tokens, language, product, user id, pid, version, and an
     * optional linked id, followed by the caller's params. Channel 0 posts this as the body
     * through NetworkStatus, and any other channel appends it to a full URL through HttpRequest.
     */
    public final void sendRequest(int requestType, int channel, String params) {
        GS60_Android_Main.applet.appState.idleCounter = 0;
        StringBuffer buffer = new StringBuffer(0x7fff);
        buffer.setLength(0);
        buffer.append("zdlkmgp23wl94h=alkjbires4o5j");
        buffer.append("&lang=eng");
        buffer.append("&prod=");
        buffer.append("SOL5_PYR2");
        buffer.append("&uid=");
        buffer.append(GS60_Android_Main.applet.userId);
        buffer.append("&pid=");
        buffer.append(23001);
        buffer.append("&app_version=");
        buffer.append(73663232);
        // The linked id and its sdk value are added only when saveLabel is longer than one
        // character.
        if(GS60_Android_Main.applet.saveLabel != null && GS60_Android_Main.applet.saveLabel.length() > 1) {
            buffer.append("&facebook_id=");
            buffer.append(GS60_Android_Main.applet.saveLabel);
            buffer.append("&facebook_sdk=");
            buffer.append(50331904);
        }

        buffer.append("&o4jkts=SD244xq");
        buffer.append(params);
        if(this.ready) {
            // localeOverride holds the assembled query. It becomes the POST body on channel 0 and
            // the query string on other channels.
            GS60_Android_Main.applet.localeOverride = buffer.toString();
            String server = "";
            if(channel == 0) {
                // The achievements query is appended only when there is a connection, the user is
                // registered (userId above 0) and mergeMode is nonzero.
                if(NetworkStatus.connectionState() != 0 && GS60_Android_Main.applet.userId > 0 && this.mergeMode != 0) {
                    GameApplet applet = GS60_Android_Main.applet;
                    CharSequence[] parts = new CharSequence[2];
                    parts[0] = applet.localeOverride;
                    boolean fullSync = this.mergeMode == 1;
                    parts[1] = applet.achievements.buildQuery(fullSync);
                    applet.localeOverride = new StringBuilder().append(parts[0]).append("").append(parts[1]).toString();
                }

                buffer.setLength(0);
                buffer.append(GS60_Android_Main.applet.getConfigString("LEADERBOARD_DL_Path", ""));
                buffer.append(GS60_Android_Main.applet.getConfigString("LEADERBOARD_DL_URL", ""));
                String path = buffer.toString();
                String scheme = "http://";
                // The shared NetworkStatus is created lazily. On that first creation, its host is
                // looked up under LEADERBOARD_DL_Server in the config keys, loading them first if
                // needed; it stays "" when the key is missing. Leftover temp_net___ files are also
                // deleted, and a failed delete is ignored.
                if(GS60_Android_Main.applet.animator == null) {
                    GS60_Android_Main.applet.animator = new NetworkStatus();
                    GameApplet applet = GS60_Android_Main.applet;
                    NetworkStatus created = applet.animator;
                    if(created != null) {
                        if(applet.configKeys == null) {
                            applet.initUrls();
                        }

                        for(int keyIndex = 0; keyIndex < applet.configCount; ++keyIndex) {
                            if("LEADERBOARD_DL_Server".compareTo(applet.configKeys[keyIndex]) == 0) {
                                server = applet.presetNames[keyIndex];
                                break;
                            }
                        }

                        created.enabled = true;
                        created.host = server;
                        Thread.currentThread();
                        // Remove leftover temporary network files
                        String[] files = GS60_Android_Main.gs60_android_main.getFilesDir().list();
                        int fileIndex = 0;
                        while(fileIndex < files.length) {
                            if(files[fileIndex].startsWith("temp_net___")) {
                                try {
                                    GS60_Android_Main.gs60_android_main.deleteFile(files[fileIndex]);
                                }
                                catch(Exception ignored) {
                                }
                            }

                            ++fileIndex;
                        }
                    }
                }

                NetworkStatus network = GS60_Android_Main.applet.animator;
                if(network.enabled) {
                    network.mode = 2;
                    network.url = path.startsWith(scheme) ? path : scheme + network.host + ":" + 80 + path;
                    if(!path.startsWith(scheme) && !path.startsWith("https://")) {
                        if((network.mode & 16) == 0) {
                            scheme = "https://";
                        }

                        network.url = scheme + network.host + path;
                    }
                    else {
                        network.url = path;
                    }

                    // Headers are cleared only on this enabled path. The secure headers are added
                    // only for an https URL, before the four fixed headers below.
                    network.secure = network.url.startsWith("https://");
                    network.body = null;
                    Hashtable headers = network.headers;
                    headers.clear();
                    if(network.secure) {
                        NetworkStatus.addSecureHeaders(headers);
                    }
                }

                GS60_Android_Main.applet.animator.headers.put("Content-Type", "application/x-www-form-urlencoded");
                GS60_Android_Main.applet.animator.headers.put("Content-Language", "en-US");
                GS60_Android_Main.applet.animator.headers.put("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                GS60_Android_Main.applet.animator.headers.put("Connection", "close");
                NetworkStatus request = GS60_Android_Main.applet.animator;
                String body = GS60_Android_Main.applet.localeOverride;
                try {
                    request.body = body.getBytes();
                }
                catch(Exception ignored) {
                }

                // requestType is set before the worker thread starts, so handleResponse reads the
                // right type.
                this.requestType = requestType;
                if(GS60_Android_Main.applet.animator.enabled) {
                    Thread thread = new Thread(new EventDispatchTask(4, this, null));
                    thread.setPriority(3);
                    thread.start();
                }
                else {
                    // A disabled NetworkStatus fails immediately with error code 2, which
                    // handleResponse turns into status 1.
                    this.handleResponse(2, 0, null);
                }
            }
            else {
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
                httpRequest.setHeader("Content-Language", "en-US");
                httpRequest.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                httpRequest.setHeader("Connection", "close");
                buffer.setLength(0);
                buffer.append(GS60_Android_Main.applet.getConfigString("LEADERBOARD_DL_FULL_URL", ""));
                buffer.append("?");
                buffer.append(GS60_Android_Main.applet.localeOverride);
                String url = buffer.toString();
                if(NetworkStatus.connectionState() != 0 && GS60_Android_Main.applet.userId > 0) {
                    if(this.mergeMode != 0) {
                        GameApplet applet = GS60_Android_Main.applet;
                        CharSequence[] parts = new CharSequence[2];
                        parts[0] = url;
                        boolean fullSync = this.mergeMode == 1;
                        parts[1] = applet.achievements.buildQuery(fullSync);
                        url = new StringBuilder().append(parts[0]).append("").append(parts[1]).toString();
                    }
                }

                httpRequest.open(2, url);
                // The answer is read as this request's type, whichever channel it comes back on.
                this.requestType = requestType;
                httpRequest.send(channel, 0, null);
            }
        }

        // mergeMode is cleared after every call, so one appendSyncParams call attaches the merge
        // query to one request at most.
        this.mergeMode = 0;
        this.ready = true;
    }

    /**
     * Clears requestInFlight, then decides status. A nonzero errorCode means failure. Otherwise
     * the body goes to handleKillSwitch and, for types other than 12, is copied into responseData,
     * where a missing status field reads as 1.
     */
    public final void handleResponse(int errorCode, int length, byte[] data) {
        GS60_Android_Main.applet.appState.idleCounter = 0;
        StringBuffer buffer = new StringBuffer(0x7fff);
        buffer.setLength(0);
        GS60_Android_Main.applet.requestInFlight = false;
        buffer.setLength(0);
        this.status = 0;
        if(errorCode != 0) {
            this.status = 1;
        }
        else {
            GS60_Android_Main.applet.handleKillSwitch(length, data);
            if(this.requestType != 12) {
                this.responseData = null;
                this.responseData = new byte[length];
                this.responseLength = length;
                int index = 0;
                while(index < length) {
                    this.responseData[index] = data[index];
                    ++index;
                }

                this.status = this.readIntField(1, "status");
            }

            // The response must contain done=1 or it counts as failure. For type 12 the body is
            // not copied, so done is looked up in whatever responseData already holds.
            if(this.readIntField(0, "done") != 1) {
                this.status = 1;
            }
        }

        if(this.status != 1) {
            if(this.status != 0) {
                if(!this.readField("err_msg", buffer)) {
                    this.status = 1;
                }
            }
            else if(this.requestType == 1) {
                if(this.readIntField(-999, "uid") == -999) {
                    this.status = 1;
                }
                else {
                    GS60_Android_Main.applet.userId = this.readIntField(0, "uid");
                    GS60_Android_Application.DataDogLogChangeUSR(GS60_Android_Main.applet.userId, GS60_Android_Main.applet.bannerMessage.toLowerCase());
                    StringBuffer field = new StringBuffer(0x7fff);
                    field.setLength(0);
                    if(this.readField("uname", field)) {
                        this.userName = field.toString();
                        field.setLength(0);
                        this.readField("pwd", field);
                    }
                    else {
                        this.status = 1;
                    }
                }
            }
        }

        // Remote achievements are merged only for status 0, from the copied response.
        if(this.status == 0) {
            GS60_Android_Main.applet.achievements.mergeRemote(this.responseLength, this.responseData);
        }
    }

    /**
     * merge=1 is sent only while the user has no positive userId. The store list starts with its
     * bounds 93 and 282 and is followed by each flag in decimal.
     */
    public final void appendSyncParams(StringBuffer buffer) {
        buffer.append("&merge=");
        int merge = 1;
        if(GS60_Android_Main.applet.userId > 0) {
            merge = 0;
        }

        buffer.append(merge);
        int countdown = GS60_Android_Main.applet.countdown;
        buffer.append("&store=");
        buffer.append(0x5d);
        buffer.append(",");
        buffer.append(0x11a);
        int index = 0x5d;
        while(index < 0x11a) {
            buffer.append(",");
            // Digits are collected in reverse order and then written back to front
            StringBuffer digits = new StringBuffer(0x400);
            long flags = GS60_Android_Main.applet.bitFlags[index];
            do {
                digits.append(flags % 10);
                flags /= 10;
            }
            while(flags > 0);

            int digit = digits.length() - 1;
            while(digit >= 0) {
                buffer.append(digits.charAt(digit));
                --digit;
            }

            ++index;
        }

        // 138 values are joined with ";": six counts for each of 23 piles, grouped by count, in
        // the order applyLoadedData parses them.
        buffer.append("&win_count=");
        index = 0;
        while(index < 0x8a) {
            if(index > 0) {
                buffer.append(";");
            }

            if(index < 23) {
                buffer.append(GS60_Android_Main.applet.piles[index].firstWinCount);
            }
            else if(index < 46) {
                buffer.append(GS60_Android_Main.applet.piles[index - 23].secondWinCount);
            }
            else if(index < 69) {
                buffer.append(GS60_Android_Main.applet.piles[index - 46].thirdWinCount);
            }
            else if(index < 92) {
                buffer.append(GS60_Android_Main.applet.piles[index - 69].fourthWinCount);
            }
            else if(index < 115) {
                buffer.append(GS60_Android_Main.applet.piles[index - 92].fifthWinCount);
            }
            else if(index < 138) {
                buffer.append(GS60_Android_Main.applet.piles[index - 115].sixthWinCount);
            }

            ++index;
        }

        GS60_Android_Main.applet.appendQueryParams(buffer);
        // This makes the next sendRequest append the full achievements query.
        this.mergeMode = 1;
    }

    public final void post(int mode) {
        this.startSync(mode);
    }

    /**
     * Modes 1, 2 and 3 send a user-data sync on channels 4, 5 and 6; mode 3 also asks for
     * lastweek_ver. Mode 4 sends a login swap on channel 27, and modes 5 and 6 send an override on
     * channels 28 and 29. Any other mode sends nothing.
     */
    public final void startSync(int mode) {
        GS60_Android_Main.applet.appState.idleCounter = 0;
        StringBuffer buffer = new StringBuffer(0x7fff);
        buffer.setLength(0);
        if(mode != 5 && mode != 6) {
            if(mode == 1 || mode == 3 || mode == 2) {
                // With a sync already running or no user id yet, the request is only flagged as
                // deferred, and syncInProgress is left unchanged.
                if(this.syncInProgress || GS60_Android_Main.applet.userId == 0) {
                    GS60_Android_Main.applet.syncDeferred = true;
                    return;
                }

                GS60_Android_Main.applet.syncDeferred = false;
                this.syncInProgress = true;
                buffer.append("&cmd=cq_userdata_sync");
                if(mode == 3) {
                    buffer.append("&lastweek_ver=1");
                }

                this.appendSyncParams(buffer);
                // For example, mode 1 gives channel 4, mode 2 gives 5 and mode 3 gives 6.
                int channel = mode != 3 ? mode != 2 ? 4 : 5 : 6;
                this.sendRequest(3, channel, buffer.toString());
            }
            else if(mode == 4) {
                buffer = buffer.append("&db_row=");
                this.sendRequest(3, 27, buffer.append(0L).append("&cmd=cq_login_mgr_swap").toString());
            }
        }
        else {
            buffer = buffer.append("&cmd=cq_sync_overide&overide_client_data=true");
            // The override sets mergeMode 1 directly, without store or win-count params.
            this.mergeMode = 1;
            this.sendRequest(3, mode != 6 ? 28 : 29, buffer.toString());
        }
    }

    /**
     * Returns defaultValue when the key is missing; parseIntOr decides what an unparsable value
     * yields.
     */
    public final int readIntField(int defaultValue, String key) {
        StringBuffer buffer = new StringBuffer(0x400);
        buffer.setLength(0);
        if(this.readField(key, buffer)) {
            defaultValue = GameApplet.parseIntOr(defaultValue, buffer);
        }

        return defaultValue;
    }

    /**
     * out is emptied even when the key is not found. Each byte is cast straight to a char, so a
     * multi-byte UTF-8 character becomes several chars.
     */
    public final boolean readField(String key, StringBuffer out) {
        int located = 0;
        boolean found = false;
        out.setLength(0);
        if(GS60_Android_Main.applet.findKeyValue(this.responseLength, key, this.responseData)) {
            this.responseStart = GS60_Android_Main.applet.dataStart;
            this.responseEnd = GS60_Android_Main.applet.bannerLayoutHeight;
            located = 1;
        }

        if(located != 0) {
            int index = this.responseStart;
            while(index < this.responseEnd) {
                out.append(((char)this.responseData[index]));
                ++index;
            }

            found = true;
        }

        return found;
    }
}
