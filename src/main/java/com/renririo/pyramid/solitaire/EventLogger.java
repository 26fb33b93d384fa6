/*
 * Collects analytics events, serializes them as JSON and posts them over HTTP. The constructor
 * fills baseEvent with named parameters. Most are lambdas over GS60_Android_Main.applet and
 * gs60_android_main, so those values are read when the lambda runs, not when the logger is built.
 * Callers put AdSettings events on eventQueue. update drains the queue, stamps each event with a
 * sequence number and hands batches to buildBatch, which reads every parameter back from the
 * event's own adRequest map before send posts the result. bodyBuffer and urlBuffer are cleared and
 * refilled on every use, so their text is only valid until the next call.
 */
package com.renririo.pyramid.solitaire;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public final class EventLogger {
    /**
     * Initial capacity, in chars, of both reusable buffers (2^20); a StringBuffer still grows past
     * it if a batch is larger.
     */
    private static final int MAX_SIZE = 1048576;
    /**
     * Used first-in first-out: update always removes index 0, so events are numbered and sent in
     * the order they were added.
     */
    public final Vector eventQueue = new Vector();
    public final Vector batchQueue = new Vector();
    /**
     * Holds the endpoint and then the form body in turn inside send.
     */
    public final StringBuffer urlBuffer = new StringBuffer(MAX_SIZE);
    /**
     * Holds the serialized JSON of one batch while update builds and sends it.
     */
    public final StringBuffer bodyBuffer = new StringBuffer(MAX_SIZE);
    public final ReentrantLock bufferLock = new ReentrantLock();
    public long startTime = System.currentTimeMillis();
    /**
     * Upper bound of events per post; for example, 120 queued events go out as three posts of 50,
     * 50 and 20.
     */
    public final int batchSize = 50;
    /**
     * The global parameters: a c_2 parameter map of CountryCodeHolder values by name, copied into
     * every event when it starts.
     */
    public final com.amazon.aps.ads.c_2 baseEvent = new com.amazon.aps.ads.c_2(18);

    /** Number of the last event sent (seq_num). */
    public long sequence;

    /**
     * The global parameters every event carries (buildBatch): the player and device, read when
     * an event starts.
     */
    public EventLogger() {
        // Both references are captured by the lambdas below and dereferenced each time a lambda
        // runs, not just here.
        final GameApplet applet = GS60_Android_Main.applet;
        final GS60_Android_Main main = GS60_Android_Main.gs60_android_main;
        // The device's country, which the payment events report as local_country.
        baseEvent.g("user_country_code", new LazyValue(java.util.Locale.getDefault().getCountry(), 4));
        // The values built from fixed data here (locale, BuildConfig, android.os.Build) are fixed
        // once at construction; lambda-backed entries change with game state.
        baseEvent.g("session_number", new LazyValue(new GameValueSupplier(applet, 3), 1));
        // client_install_key and udid both come from applet.bannerMessage; buildBatch sends
        // client_install_key under the top-level key "user_id".
        baseEvent.g("client_install_key", new LazyValue((GS60_Android_Supplier) () -> applet.bannerMessage, 2));
        // Simple class name of the current screen, or "" when there is none; buildBatch sends it
        // as "room".
        baseEvent.g("route", new LazyValue((GS60_Android_Supplier) () -> applet.currentScreen2 == null ? "" : applet.currentScreen2.getClass().getSimpleName(), 2));
        baseEvent.g("user_id", new LazyValue(new GameValueSupplier(applet, 2), 3));
        baseEvent.g("is_dev", new LazyValue(BuildConfig.DEBUG ? "1" : "0", 4));
        baseEvent.g("created_at", new LazyValue(new GameValueSupplier(applet, 4), 1));
        baseEvent.g("created_cik", new LazyValue(new GameValueSupplier(applet, 5), 1));
        // Two-digit bucket of the user id, for example 12345 gives 45; Java's remainder keeps the
        // sign, so a negative id gives a value from -99 to 0.
        baseEvent.g("rnd", new LazyValue((GS60_Android_Supplier) () -> Long.valueOf(applet.userId % 100), 1));
        // getGAID is called for the null test and again for the value; a null id is sent as "".
        baseEvent.g("idfa", new LazyValue((GS60_Android_Supplier) () -> main.getGAID() == null ? "" : main.getGAID(), 2));
        baseEvent.g("udid", new LazyValue((GS60_Android_Supplier) () -> applet.bannerMessage, 2));
        baseEvent.g("idfv", new LazyValue("", 4));
        baseEvent.g("is_sandbox", new LazyValue("0", 4));
        baseEvent.g("app_version", new LazyValue(BuildConfig.VERSION_NAME, 4));
        baseEvent.g("build_num", new LazyValue(String.valueOf(BuildConfig.VERSION_CODE), 4));
        baseEvent.g("os_version", new LazyValue(android.os.Build.VERSION.RELEASE, 4));
        baseEvent.g("device_model", new LazyValue(android.os.Build.MODEL, 4));
        baseEvent.g("tracking_system", new LazyValue("adjust", 4));
        baseEvent.g("tracking_id", new LazyValue((GS60_Android_Supplier) () -> applet.lastMessage2 == null ? "" : applet.lastMessage2, 2));
        baseEvent.g("tracking_campaign", new LazyValue((GS60_Android_Supplier) () -> applet.playerName == null ? "" : applet.playerName, 2));
        baseEvent.g("tracking_partner", new LazyValue((GS60_Android_Supplier) () -> applet.label == null ? "" : applet.label, 2));
        // The sign-in the player keeps (gs60applet.sav): its provider ("fb" is sent as "FB") and id.
        baseEvent.g("auth_platform", new LazyValue(new GameValueSupplier(applet, 0), 2));
        baseEvent.g("auth_id", new LazyValue(new GameValueSupplier(applet, 1), 2));
        // "1" for any nonzero NetworkStatus.getStatus() result, "0" only for zero.
        baseEvent.g("network_enabled", new LazyValue((GS60_Android_Supplier) () -> NetworkStatus.getStatus() != 0 ? "1" : "0", 2));
        // coins, round_num and xp read achievements slots 0, 1 and 6, falling back to 0 while
        // achievements is null.
        baseEvent.g("coins", new LazyValue((GS60_Android_Supplier) () -> Long.valueOf(applet.achievements == null ? 0 : applet.achievements.getValue(0)), 1));
        baseEvent.g("round_num", new LazyValue((GS60_Android_Supplier) () -> Long.valueOf(applet.achievements == null ? 0 : applet.achievements.getValue(1)), 1));
        // Sent one-based: coinCount2 of 0 reports level 1.
        baseEvent.g("level_num", new LazyValue((GS60_Android_Supplier) () -> Long.valueOf(applet.coinCount2 + 1), 1));
        baseEvent.g("level_progress_bar", new LazyValue((GS60_Android_Supplier) () -> Long.valueOf(applet.levelProgress), 1));
        baseEvent.g("xp", new LazyValue((GS60_Android_Supplier) () -> Long.valueOf(applet.achievements == null ? 0 : applet.achievements.getValue(6)), 1));
        baseEvent.g("game_type", new LazyValue((GS60_Android_Supplier) () -> Long.valueOf(applet.gameMode), 3));
        // Uses the first card face of the current game when one exists with faces, otherwise
        // filterParamB.
        baseEvent.g("play_style", new LazyValue((GS60_Android_Supplier) () -> Long.valueOf(applet.currentGame == null || applet.currentGame.cardFaces == null ? applet.filterParamB : applet.currentGame.cardFaces[0]), 1));
        baseEvent.g("is_winnable", new LazyValue((GS60_Android_Supplier) () -> Long.valueOf(applet.winnableGiven ? 1 : 0), 1));
        // The running game's dealSeed, or applet.gameSeed before a game exists.
        baseEvent.g("deck_id", new LazyValue((GS60_Android_Supplier) () -> Long.valueOf(applet.currentGame == null ? applet.gameSeed : applet.currentGame.dealSeed), 1));
        // One-based like level_num: lastDeal of 0 reports attempt 1.
        baseEvent.g("attempt_num", new LazyValue((GS60_Android_Supplier) () -> Long.valueOf(applet.lastDeal + 1), 1));
        baseEvent.g("customization_params", new LazyValue("{}", 4));
        // The one entry not wrapped in LazyValue; it stays 0, and buildBatch reads it with
        // getLong.
        baseEvent.g("abtest_odeeo", new LongConstant(0));
        // True when the no-ads purchase flag is set or feature 7 is in state 1; buildBatch
        // converts this boolean to 1 or 0.
        baseEvent.g("is_no_ads", new LazyValue((GS60_Android_Supplier) () -> Boolean.valueOf(applet.noAdsPurchased || applet.getFeatureState(7) == 1), 0));
        // True when feature 52 or feature 7 is in state 1.
        baseEvent.g("is_payer", new LazyValue((GS60_Android_Supplier) () -> Boolean.valueOf(applet.getFeatureState(52) == 1 || applet.getFeatureState(7) == 1), 0));
        baseEvent.g("config_split_ids", new LazyValue((GS60_Android_Supplier) () -> main.mConfigSplitIds, 2));
    }

    /**
     * Runs once a frame: the events queued since the last call go to the logging endpoint in
     * batches of batchSize, each a JSON array of events (buildBatch) numbered by sequence.
     */
    public final void update() {
        // Each pass of this loop takes up to batchSize events and makes one post, until the queue
        // is empty.
        while (!eventQueue.isEmpty()) {
            PurchaseList list = new PurchaseList();
            while (list.items.size() < batchSize && !eventQueue.isEmpty()) {
                AdSettings event = (AdSettings) eventQueue.remove(0);
                // The event's startTime field carries its sequence number into buildBatch;
                // pre-increment makes the first event 1, and numbering continues across calls.
                event.startTime = ++sequence;
                list.items.addElement(event);
            }
            StringBuffer docs = this.bodyBuffer;
            // Clearing keeps the preallocated capacity, so each batch reuses the same storage.
            docs.setLength(0);
            buildBatch(list).appendJson(docs, 0);
            send(docs);
        }
    }

    /**
     * Looks the parameter up by name in the event's map and emits it as a type 4 node under key;
     * key and name may differ. The name must be present, or the call on the null holder throws
     * NullPointerException.
     */
    public static JsonNode longParam(String key, com.amazon.aps.ads.c_2 params, String name) {
        long value = ((CountryCodeHolder) ((HashMap) params.c).get(name)).getLong();
        JsonNode node = new JsonNode(4, key);
        node.longValue = value;
        return node;
    }

    /**
     * String counterpart of longParam: same lookup and the same requirement that name exists,
     * emitted as a type 3 node.
     */
    public static JsonNode stringParam(String key, com.amazon.aps.ads.c_2 params, String name) {
        String value = ((CountryCodeHolder) ((HashMap) params.c).get(name)).getString();
        JsonNode node = new JsonNode(3, key);
        node.stringValue = value;
        return node;
    }

    // Builds one event node per queued item, with user state and event params
    public static JsonNode buildBatch(PurchaseList list) {
        // Array-like root with one object child per event; update serializes it as the docs
        // payload.
        JsonNode root = new JsonNode(2);
        int size = list.items.size();

        for (int i = 0; i < size; i++) {
            AdSettings ad_req = (AdSettings) list.items.elementAt(i);
            com.amazon.aps.ads.c_2 adRequest = ad_req.adRequest;
            // The time is taken when the batch is built, not when the event was queued, so events
            // in one batch carry nearly the same time.
            long ts = System.currentTimeMillis();

            JsonNode event = new JsonNode(1);

            JsonNode eventName = new JsonNode(3, "event");
            eventName.stringValue = ad_req.name;
            event.addChild(eventName);

            JsonNode timeNode = new JsonNode(4, "time");
            timeNode.longValue = ts;
            event.addChild(timeNode);

            JsonNode seqNode = new JsonNode(4, "seq_num");
            // Set by update; events passed here without going through update carry whatever
            // startTime already held.
            seqNode.longValue = ad_req.startTime;
            event.addChild(seqNode);

            event.addChild(longParam("session_number", adRequest, "session_number"));
            // Output keys differ from stored names here: top-level user_id carries
            // client_install_key, while the stored user_id goes to user_state.id.
            event.addChild(stringParam("user_id", adRequest, "client_install_key"));

            event.addChild(stringParam("room", adRequest, "route"));

            JsonNode userState = new JsonNode(1, "user_state");
            userState.addChild(stringParam("id", adRequest, "user_id"));
            userState.addChild(stringParam("is_dev", adRequest, "is_dev"));
            // Sent as "created", read from the stored name created_at.
            userState.addChild(longParam("created", adRequest, "created_at"));
            userState.addChild(longParam("created_cik", adRequest, "created_cik"));
            userState.addChild(longParam("rnd", adRequest, "rnd"));
            userState.addChild(stringParam("idfa", adRequest, "idfa"));
            userState.addChild(stringParam("udid", adRequest, "udid"));
            userState.addChild(stringParam("idfv", adRequest, "idfv"));
            userState.addChild(stringParam("is_sandbox", adRequest, "is_sandbox"));
            userState.addChild(stringParam("app_version", adRequest, "app_version"));
            userState.addChild(stringParam("build_num", adRequest, "build_num"));
            userState.addChild(stringParam("os_version", adRequest, "os_version"));
            userState.addChild(stringParam("device_model", adRequest, "device_model"));
            userState.addChild(stringParam("tracking_system", adRequest, "tracking_system"));
            userState.addChild(stringParam("tracking_id", adRequest, "tracking_id"));
            userState.addChild(stringParam("tracking_campaign", adRequest, "tracking_campaign"));
            userState.addChild(stringParam("tracking_partner", adRequest, "tracking_partner"));
            userState.addChild(stringParam("auth_platform", adRequest, "auth_platform"));
            userState.addChild(stringParam("auth_id", adRequest, "auth_id"));
            event.addChild(userState);

            JsonNode params = new JsonNode(1, "params");
            params.addChild(stringParam("network_enabled", adRequest, "network_enabled"));
            params.addChild(longParam("coins", adRequest, "coins"));
            params.addChild(longParam("round_num", adRequest, "round_num"));
            params.addChild(longParam("level_num", adRequest, "level_num"));
            params.addChild(longParam("level_progress_bar", adRequest, "level_progress_bar"));
            params.addChild(longParam("xp", adRequest, "xp"));
            params.addChild(stringParam("game_type", adRequest, "game_type"));
            params.addChild(longParam("play_style", adRequest, "play_style"));
            params.addChild(longParam("is_winnable", adRequest, "is_winnable"));
            params.addChild(longParam("deck_id", adRequest, "deck_id"));
            params.addChild(longParam("attempt_num", adRequest, "attempt_num"));
            params.addChild(stringParam("customization_params", adRequest, "customization_params"));
            params.addChild(longParam("abtest_odeeo", adRequest, "abtest_odeeo"));

            // Booleans are sent as 1 or 0 in a type 5 node rather than the type 4 used by
            // longParam.
            long noAds = ((CountryCodeHolder) ((HashMap) adRequest.c)
                    .get("is_no_ads")).getBoolean() ? 1L : 0L;
            JsonNode isNoAds = new JsonNode(5, "is_no_ads");
            isNoAds.longValue = noAds;
            params.addChild(isNoAds);

            long payer = ((CountryCodeHolder) ((HashMap) adRequest.c)
                    .get("is_payer")).getBoolean() ? 1L : 0L;
            JsonNode isPayer = new JsonNode(5, "is_payer");
            isPayer.longValue = payer;
            params.addChild(isPayer);

            params.addChild(stringParam("config_split_ids", adRequest, "config_split_ids"));

            // Event-specific string params follow the common ones; keys and values must be Strings
            // or the casts throw ClassCastException.
            for (Object obj : ad_req.loadedValues.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                JsonNode node = new JsonNode(3, key);
                node.stringValue = value;
                params.addChild(node);
            }

            // Event-specific numeric params must map String to Long; a null value fails when
            // unboxed.
            for (Object obj : ad_req.pendingValues.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                String key = (String) entry.getKey();
                Long value = (Long) entry.getValue();
                JsonNode node = new JsonNode(4, key);
                long v = value;
                node.longValue = v;
                params.addChild(node);
            }

            event.addChild(params);
            root.addChild(event);
        }

        return root;
    }

    // Posts the given documents to the logging endpoint as a form body
    public final void send(StringBuffer content) {
        // The same buffer first builds the endpoint, then is cleared and reused for the form body.
        StringBuffer url = this.urlBuffer;
        url.setLength(0);
        url.append("https://logging.analytics-host.example/releases/stable/api.php");
        String endpoint = url.toString();
        url.setLength(0);
        // Form body fields are game, platform and docs; the JSON batch is appended after "docs="
        // as it stands.
        url.append("game=").append("mdxpyramid").append("&platform=").append("android").append("&docs=");
        url.append(content.toString());
        String postbody = url.toString();
        HttpRequest req = new HttpRequest();
        req.open(2, endpoint);
        req.setHeader("Content-Type", "application/x-www-form-urlencoded");
        req.setHeader("Content-Language", "en-US");
        req.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
        req.setHeader("Connection", "close");
        req.setBody(postbody);

        req.execute(30, 0, null);
    }
}
