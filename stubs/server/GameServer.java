// Stand-in for the game's own servers: user data sync and sign-in, progress counters, leaderboards
// and teams, the sticker catalogue and sticker state, score and winnable-deal reports and the winnable deals, account
// deletion, purchase validation, the event logging endpoint, the CDN's downloadable files and the
// Facebook test users' pictures (stubs/server/facebook/picture/<id>.png).
// A small HTTP server on 127.0.0.1 (com.sun.net.httpserver) that keeps in memory what it is sent
// and answers from it in the formats the game reads: key=value entries each ended by "~~~", list
// values separated by ',', JSON where the game stores a file. Content the game only downloads (the
// sticker catalogue, the team list, CDN files) is whatever test code puts in.
// start() also sends every http(s) URL for another host here, as /<host>/<path>, so no run
// reaches a host that the game names.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class GameServer {
    /** System property holding the base URL of the running server (read by the redirect). */
    public static final String URL_PROPERTY = "gameserver.url";
    /** Key the billing stand-in signs purchases with; see sign(). */
    public static final String SIGNING_KEY = "local-billing-key";

    private static HttpServer http;
    private static ExecutorService workers;
    private static int port;

    /** Every request received, in order. */
    public static final List<Request> received = new ArrayList<>();
    static final Map<Integer, Account> accounts = new LinkedHashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final List<Map<String, String>> winnableReports = new ArrayList<>();
    static int nextUid = 1001;
    /** The number of teams a player can be in (the shipped team list's, past its "World"). */
    static final int TEAMS = 8;
    static int stickerVersion;
    static String stickerJson;
    static int teamVersion;
    static String teamJson;
    /** The version gate: clients older than minVersion get killMessage and killUrl (0: none). */
    static int minVersion;
    static String killMessage;
    static String killUrl;
    /** While set, the server is in maintenance and says so with this message. */
    static String maintenance;
    /** The sync's message for a linked account id that another user holds. */
    public static final String FACEBOOK_HELD = "This Facebook account holds another player's progress, which will now be loaded here.";
    /** Answers that replace the next answer on a path, as a failing server or a cut connection gives. */
    static final Map<String, String> nextAnswers = new HashMap<>();
    /** Seconds the server's clock runs behind the real one (a test plays in an earlier period so). */
    public static int clockBehind;
    /**
     * While not 0, the server's clock stands at this time (seconds) instead of running: reset sets
     * it, so that the day and the week do not turn between a test's posts and its reads.
     */
    static int clockAt;

    /** One request: its path and its parameters (query and form body, not decoded). */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    /** What the server holds for one user. */
    public static final class Account {
        public final int uid;
        public final String name;
        public final String password;
        public String facebookId;
        /** Store flag words 93..281, as the sync sends them. */
        public final long[] store = new long[282];
        public final int[] winCounts = new int[138];
        /** Progress counters, and the last batch sequence added to them from each install (fm_nonce). */
        public final long[] counters = new long[682];
        public final Map<String, Integer> counterSequences = new HashMap<>();
        public int team;
        /** Settings the client sends and gets back unchanged (applied_card_front, ...). */
        public final Map<String, String> values = new HashMap<>();
        public final int[] awarded = new int[32];
        public final int[] awardDaily = new int[32];
        public String awardDailyDate = "0";
        public final Map<String, String> lists = new HashMap<>();
        public boolean deletionRequested;
        /** Best score per world (1..17) for each day and each week: key world * 1000000 + period. */
        public final Map<Integer, Long> dailyBest = new HashMap<>();
        public final Map<Integer, Long> weeklyBest = new HashMap<>();
        /** Days on which a score was posted, per world. */
        public final Map<Integer, TreeSet<Integer>> playDays = new HashMap<>();
        public int scoresPosted;
        /** The linked ids of the user's friends, as the client last listed them. */
        public List<String> friendIds = new ArrayList<>();

        Account(int uid) {
            this.uid = uid;
            this.name = "Player" + uid;
            this.password = Integer.toHexString((int) (System.nanoTime() ^ uid * 0x9e3779b9));
        }

        /** The name the boards list: the linked account id, else the player name. */
        String label() {
            return facebookId != null ? facebookId : name;
        }
    }

    private GameServer() {
    }

    /**
     * Starts the server (once; a restart after stop() takes the same port) and returns its base
     * URL, e.g. http://127.0.0.1:41234.
     */
    public static synchronized String start() throws IOException {
        if (http == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", GameServer::handle);
            workers = Executors.newCachedThreadPool();
            server.setExecutor(workers);
            server.start();
            http = server;
            port = server.getAddress().getPort();
            System.setProperty(URL_PROPERTY, url());
            redirect();
        }
        return url();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            workers.shutdown();
            http = null;
        }
    }

    public static synchronized String url() {
        return "http://127.0.0.1:" + port;
    }

    /** The game's server settings pointing at this server, for the remote config values. */
    public static synchronized Map<String, String> settings() {
        String base = url();
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("LEADERBOARD_DL_Server", "127.0.0.1:" + port);
        settings.put("LEADERBOARD_DL_Path", base + "/ldb/");
        settings.put("LEADERBOARD_DL_URL", "sync");
        settings.put("LEADERBOARD_DL_FULL_URL", base + "/ldb/sync");
        settings.put("PROJ_STICKER_UPDATE_URL", base + "/sticker/update");
        settings.put("PROJ_STICKER_SYNC_URL", base + "/sticker/sync");
        settings.put("PROJ_REPORT_WINNABLE_URL", base + "/report/winnable");
        settings.put("PROJ_WINNABLE_DEALS_URL", base + "/winnable/deals");
        settings.put("PROJ_PURGE_ACCOUNT", base + "/account/purge");
        settings.put("CDN_Root_Stickers", base + "/cdn/stickers/");
        return settings;
    }

    /** Forgets everything the server was sent or given. */
    public static synchronized void reset() {
        received.clear();
        accounts.clear();
        files.clear();
        winnableReports.clear();
        nextUid = 1001;
        stickerVersion = 0;
        stickerJson = null;
        teamVersion = 0;
        teamJson = null;
        minVersion = 0;
        killMessage = null;
        killUrl = null;
        maintenance = null;
        nextAnswers.clear();
        clockBehind = 0;
        clockAt = (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Clients whose app_version is below minVersion are told killMessage, with killUrl to update
     * from, and their leaderboards are closed with the same message.
     */
    public static synchronized void gate(int minVersion, String killMessage, String killUrl) {
        GameServer.minVersion = minVersion;
        GameServer.killMessage = killMessage;
        GameServer.killUrl = killUrl;
    }

    /** Puts the server in maintenance with this message, or out of it with null. */
    public static synchronized void maintenance(String message) {
        maintenance = message;
    }

    /**
     * The next request on path is taken in as usual but answered with answer, e.g. "done=0~~~" for
     * a refusal or an answer cut short.
     */
    public static synchronized void answerNext(String path, String answer) {
        nextAnswers.put(path, answer);
    }

    /** A file the CDN serves, by its path under /cdn/ (e.g. stickers/v1/3/dl_stickers_0042.bin). */
    public static synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /**
     * The CDN also has the sticker sheets this build ships (src/main/assets/stickers_NNNN.anm),
     * each in its own dl_ archive at stickers/v1/<sticker_ver>/dl_stickers_NNNN.bin.
     */
    static byte[] shippedSheet(String path) throws IOException {
        Matcher name = Pattern.compile("stickers/v1/\\d+/dl_(stickers_\\d{4})\\.bin").matcher(path);
        File sheet = new File("src/main/assets", name.matches() ? name.group(1) + ".anm" : "-");
        return sheet.isFile() ? archive(name.group(1) + ".anm", Files.readAllBytes(sheet.toPath())) : null;
    }

    /**
     * A dl_ archive as the game reads them (ResourceLoader.scanList): five 24-bit header values
     * (the fourth the directory's end less 12, the fifth the count), the directory of sizes and
     * names, then each file after 3 bytes.
     */
    public static byte[] archive(String name, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int directory = 3 + name.length() + 1;
        for (int value : new int[] {0, 0, 0, directory + 3, 1, data.length}) {
            out.write(value >> 16);
            out.write(value >> 8);
            out.write(value);
        }
        out.writeBytes(name.getBytes(StandardCharsets.ISO_8859_1));
        out.write(0);
        out.writeBytes(new byte[3]);
        out.writeBytes(data);
        return out.toByteArray();
    }

    public static synchronized void putStickerCatalogue(int version, String json) {
        stickerVersion = version;
        stickerJson = json;
    }

    public static synchronized void putTeams(int version, String json) {
        teamVersion = version;
        teamJson = json;
    }

    public static synchronized Account account(int uid) {
        return accounts.get(uid);
    }

    /** Forgets the deals reported won: no deal is handed out as winnable until one is won again. */
    public static synchronized void forgetWinnableReports() {
        winnableReports.clear();
    }

    public static synchronized List<Map<String, String>> winnableReports() {
        return new ArrayList<>(winnableReports);
    }

    /** The requests received on a path, oldest first. */
    public static synchronized List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        for (Request request : received) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    /** The signature a purchase's signed data must carry to pass validation. */
    public static String sign(String signedData) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(signedData.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
            Map<String, String> params = new LinkedHashMap<>();
            parse(query, params);
            String answer;
            byte[] file = null;
            synchronized (GameServer.class) {
                if (path.startsWith("/logging.analytics-host.example/")) {
                    // The event documents are JSON sent as they are, so they run to the end
                    int docs = body.indexOf("&docs=");
                    parse(docs < 0 ? body : body.substring(0, docs), params);
                    params.put("docs", docs < 0 ? "" : body.substring(docs + 6));
                } else if (path.startsWith("/www.iap-server.example/")) {
                    int data = body.indexOf("&signed_data=");
                    parse(data < 0 ? body : body.substring(0, data), params);
                    params.put("signed_data", data < 0 ? "" : body.substring(data + 13));
                } else {
                    parse(body, params);
                }
                received.add(new Request(path, params));
                if (path.startsWith("/ldb/")) {
                    answer = userData(params);
                } else if (path.equals("/sticker/update")) {
                    answer = stickerUpdate(params);
                } else if (path.equals("/sticker/sync")) {
                    answer = stickerSync(params);
                } else if (path.equals("/report/winnable")) {
                    winnableReports.add(params);
                    answer = "done=1~~~";
                } else if (path.equals("/winnable/deals")) {
                    answer = winnableDeals(params);
                } else if (path.equals("/account/purge")) {
                    answer = purge(params);
                } else if (path.startsWith("/www.iap-server.example/")) {
                    answer = validate(params);
                } else if (path.startsWith("/logging.analytics-host.example/")) {
                    answer = "done=1~~~";
                } else if (path.startsWith("/cdn/")) {
                    file = files.containsKey(path.substring(5)) ? files.get(path.substring(5)) : shippedSheet(path.substring(5));
                    answer = null;
                } else if (path.startsWith("/facebook/picture/")) {
                    // The Facebook test users' pictures (TestUsers), one plain colour each
                    File picture = new File("stubs/server" + path);
                    file = picture.isFile() ? Files.readAllBytes(picture.toPath()) : null;
                    answer = null;
                } else {
                    answer = null;
                }
                if (nextAnswers.containsKey(path)) {
                    answer = nextAnswers.remove(path);
                }
            }
            byte[] out = answer != null ? answer.getBytes(StandardCharsets.ISO_8859_1) : file;
            if (out == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, out.length);
                OutputStream stream = exchange.getResponseBody();
                stream.write(out);
                stream.close();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Adds the name=value pairs of a query or form body; the game sends them unencoded. */
    static void parse(String text, Map<String, String> params) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
    }

    /** Swaps the contents of two arrays of one type and length. */
    private static void swap(Object a, Object b) {
        int length = java.lang.reflect.Array.getLength(a);
        Object copy = java.lang.reflect.Array.newInstance(a.getClass().getComponentType(), length);
        System.arraycopy(a, 0, copy, 0, length);
        System.arraycopy(b, 0, a, 0, length);
        System.arraycopy(copy, 0, b, 0, length);
    }

    private static void put(StringBuilder answer, String key, Object value) {
        answer.append(key).append('=').append(value).append("~~~");
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static long longNumber(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int now() {
        return (clockAt != 0 ? clockAt : (int) (System.currentTimeMillis() / 1000L)) - clockBehind;
    }

    static int day(int time) {
        return time / 86400;
    }

    /** Weeks start on Monday (day 0, 1970-01-01, was a Thursday). */
    static int week(int time) {
        return (day(time) + 3) / 7;
    }

    /**
     * A new player, placed in the team with the fewest players (teams 1..TEAMS, the ones the
     * game's shipped team list names).
     */
    private static Account newAccount() {
        Account account = new Account(nextUid++);
        int[] members = new int[TEAMS + 1];
        for (Account other : accounts.values()) {
            members[Math.min(other.team, TEAMS)]++;
        }
        account.team = 1;
        for (int team = 2; team <= TEAMS; team++) {
            if (members[team] < members[account.team]) {
                account.team = team;
            }
        }
        accounts.put(account.uid, account);
        return account;
    }

    /** The account a request names by uid, made on first sight; null without a uid. */
    private static Account account(Map<String, String> params, String key) {
        int uid = number(params.getOrDefault(key, "0"), 0);
        if (uid <= 0) {
            return null;
        }
        Account account = accounts.get(uid);
        if (account == null) {
            account = new Account(uid);
            accounts.put(uid, account);
            nextUid = Math.max(nextUid, uid + 1);
        }
        return account;
    }

    // ---- User data, sign-in and leaderboards (LEADERBOARD_DL_*) ----

    private static String userData(Map<String, String> params) {
        StringBuilder answer = new StringBuilder();
        Account account = account(params, "uid");
        String command = params.get("cmd");
        if (account == null) {
            // A client without a user id signs up: it gets a new account
            account = newAccount();
            put(answer, "uid", account.uid);
            put(answer, "uname", account.name);
            put(answer, "pwd", account.password);
        }
        put(answer, "done", 1);
        // The user who holds the linked account id the request names, if another one does
        String facebookId = params.get("facebook_id");
        Account owner = null;
        for (Account other : accounts.values()) {
            if (other != account && facebookId != null && facebookId.equals(other.facebookId)) {
                owner = other;
            }
        }
        if ("cq_userdata_sync".equals(command) && owner != null) {
            // A sync may not link an id another user holds: the answer says so (status 2)
            put(answer, "status", 2);
            put(answer, "err_msg", FACEBOOK_HELD);
            return answer.toString();
        }
        put(answer, "status", 0);
        appendSwitches(answer, params);
        if ("cq_userdata_sync".equals(command)) {
            merge(account, params);
            if (facebookId != null) {
                account.facebookId = facebookId;
            }
            appendUserData(answer, account, params);
        } else if ("cq_login_mgr_swap".equals(command)) {
            // The user and the one who holds the linked account id swap their progress, and the
            // id is linked to this user; an id not seen before is just linked
            if (owner != null) {
                swap(account.store, owner.store);
                swap(account.counters, owner.counters);
                swap(account.winCounts, owner.winCounts);
                owner.facebookId = null;
            }
            account.facebookId = facebookId;
            appendUserData(answer, account, params);
        } else if ("cq_sync_overide".equals(command)) {
            // The server's copy replaces the client's
            put(answer, "fm_overwrite_local", 1);
            appendUserData(answer, account, params);
        } else if (command != null && command.startsWith("cq_get_ldb_")) {
            if ("1".equals(params.get("team_update"))) {
                account.team = number(params.get("team"), account.team);
                put(answer, "team_updated", 1);
            }
            if (params.containsKey("friend_list")) {
                account.friendIds = Arrays.asList(params.get("friend_list").split(","));
            }
            appendBoards(answer, account, params, command.equals("cq_get_ldb_previous_data"));
        } else {
            appendUserData(answer, account, params);
        }
        appendCounters(answer, account, params);
        return answer.toString();
    }

    /** The version gate and the maintenance state, on every user-data and leaderboard answer. */
    private static void appendSwitches(StringBuilder answer, Map<String, String> params) {
        if (minVersion > 0 && number(params.getOrDefault("app_version", "0"), 0) < minVersion) {
            put(answer, "kill_msg", killMessage);
            put(answer, "kill_url", killUrl);
            put(answer, "lb_kill_ver", minVersion);
            put(answer, "lb_killed", 1);
            put(answer, "lb_kill_msg", killMessage);
        }
        put(answer, "maintenance", maintenance != null ? 1 : 0);
        if (maintenance != null) {
            put(answer, "maintenance_msg", maintenance);
        }
    }

    /** Takes in what a sync sends: store flag words (OR), win counts (the larger), settings. */
    private static void merge(Account account, Map<String, String> params) {
        String store = params.get("store");
        if (store != null) {
            String[] words = store.split(",");
            int first = number(words[0], 93);
            for (int i = 2; i < words.length && first + i - 2 < account.store.length; i++) {
                account.store[first + i - 2] |= longNumber(words[i]);
            }
        }
        String wins = params.get("win_count");
        if (wins != null) {
            String[] counts = wins.split(";");
            for (int i = 0; i < counts.length && i < account.winCounts.length; i++) {
                account.winCounts[i] = Math.max(account.winCounts[i], number(counts[i], 0));
            }
        }
        for (String key : new String[] {"applied_card_front", "applied_card_back", "applied_bg", "winnable_given", "double_boost_given"}) {
            if (params.containsKey(key)) {
                account.values.put(key, params.get(key));
            }
        }
        if (account.team == 0 && params.containsKey("team")) {
            account.team = number(params.get("team"), 0);
        }
    }

    private static void appendUserData(StringBuilder answer, Account account, Map<String, String> params) {
        StringBuilder list = new StringBuilder();
        for (int i = 93; i < 282; i++) {
            list.append(i > 93 ? "," : "").append(account.store[i]);
        }
        put(answer, "store", list);
        list.setLength(0);
        for (int i = 0; i < account.winCounts.length; i++) {
            list.append(i > 0 ? ";" : "").append(account.winCounts[i]);
        }
        put(answer, "win_count", list);
        for (Map.Entry<String, String> value : account.values.entrySet()) {
            put(answer, value.getKey(), value.getValue());
        }
        if (account.team != 0) {
            put(answer, "team", account.team);
        }
        if ("1".equals(params.get("lastweek_ver"))) {
            put(answer, "lastweek_ver", week(now()) - 1);
        }
    }

    /**
     * Adds a progress-counter batch ("1,first,sequence,682,d0,...,d681" of pending amounts) to the
     * totals once per install and sequence number (a batch is resent until answered), and answers
     * with the totals when a batch field was sent, or to a login swap.
     */
    private static void appendCounters(StringBuilder answer, Account account, Map<String, String> params) {
        String batch = params.get("fm_data");
        if (batch == null && !"cq_login_mgr_swap".equals(params.get("cmd"))) {
            return;
        }
        String[] fields = batch == null ? new String[0] : batch.split(",");
        if (fields.length > 4) {
            int sequence = number(fields[2], 0);
            String install = params.getOrDefault("fm_nonce", "");
            if (sequence > account.counterSequences.getOrDefault(install, 0)) {
                account.counterSequences.put(install, sequence);
                for (int i = 4; i < fields.length && i - 4 < account.counters.length; i++) {
                    account.counters[i - 4] += longNumber(fields[i]);
                }
            }
        }
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < account.counters.length; i++) {
            list.append(i > 0 ? "," : "").append(account.counters[i]);
        }
        put(answer, "fm_rc", 0);
        put(answer, "fm_data", list);
    }

    /**
     * The daily (D) and weekly (W) boards of the 17 worlds, the user's own scores and ranks, the
     * team standings and the period timers; previous asks for the periods before the current ones.
     */
    private static void appendBoards(StringBuilder answer, Account account, Map<String, String> params, boolean previous) {
        int time = now();
        int players = 0;
        for (Account other : accounts.values()) {
            if (!other.weeklyBest.isEmpty()) {
                players++;
            }
        }
        put(answer, "total_player", players);
        // Friends are the accounts whose linked ids the client last listed
        List<String> friendIds = account.friendIds;
        List<Account> friends = new ArrayList<>();
        for (Account other : accounts.values()) {
            if (other != account && other.facebookId != null && friendIds.contains(other.facebookId)) {
                friends.add(other);
            }
        }
        put(answer, "total_friend", friends.size());
        for (int tab = 0; tab < 2; tab++) {
            char letter = tab == 0 ? 'D' : 'W';
            int period = (tab == 0 ? day(time) : week(time)) - (previous ? 1 : 0);
            StringBuilder counts = new StringBuilder();
            StringBuilder own = new StringBuilder();
            StringBuilder ranks = new StringBuilder();
            StringBuilder friendRanks = new StringBuilder();
            Map<Integer, Long> teams = new HashMap<>();
            for (int world = 1; world <= 17; world++) {
                List<Account> board = new ArrayList<>();
                for (Account other : accounts.values()) {
                    Long score = best(other, tab, world, period);
                    if (score != null) {
                        board.add(other);
                        // The Daily 3 adds up other worlds' scores: they count for the team once
                        if (other.team != 0 && world > 1) {
                            teams.merge(other.team, score, Long::sum);
                        }
                    }
                }
                final int w = world;
                final int t = tab;
                final int p = period;
                board.sort((a, b) -> Long.compare(best(b, t, w, p), best(a, t, w, p)));
                counts.append(world > 1 ? "," : "").append(board.size());
                StringBuilder scores = new StringBuilder();
                for (int i = 0; i < board.size() && i < 10; i++) {
                    scores.append(i > 0 ? "," : "").append(board.get(i).label()).append(',').append(best(board.get(i), tab, world, period));
                }
                put(answer, "world_count_" + letter + world, Math.min(board.size(), 10));
                put(answer, "percentile_" + letter + world, percentiles(board, tab, world, period));
                put(answer, "world_score_" + letter + world, scores);
                // Below the top ten the user's neighbourhood: the rank of its first row, then
                // the rows (name, score) of the one above the user, the user and the one below
                int at = board.indexOf(account);
                if (at >= 10) {
                    int first = Math.max(10, at - 1);
                    int last = Math.min(board.size() - 1, at + 1);
                    StringBuilder near = new StringBuilder().append(first + 1);
                    for (int i = first; i <= last; i++) {
                        near.append(',').append(board.get(i).label()).append(',').append(best(board.get(i), tab, world, period));
                    }
                    put(answer, "neighbor_count_" + letter + world, last - first + 1);
                    put(answer, "neighbor_ldb_" + letter + world, near);
                }
                Long mine = best(account, tab, world, period);
                own.append(world > 1 ? "," : "").append(mine == null ? -1 : mine);
                ranks.append(world > 1 ? "," : "").append(mine == null ? 0 : board.indexOf(account) + 1);
                // What the user's score of a world gave the user's team: world 1 as a single
                // value, the others as pairs of the team and the points
                if (mine != null && account.team != 0) {
                    put(answer, "user_ghost_count_" + letter + world, 1);
                    put(answer, "user_ghost_" + letter + world, world == 1 ? String.valueOf(mine) : account.team + "," + mine);
                }
                // Per world: how many friends are on the board, and the user's rank among them
                int friendsOn = 0;
                int friendsAbove = 0;
                for (Account friend : friends) {
                    Long score = best(friend, tab, world, period);
                    if (score != null) {
                        friendsOn++;
                        if (mine != null && score > mine) {
                            friendsAbove++;
                        }
                    }
                }
                friendRanks.append(world > 1 ? "," : "").append(friendsOn).append(',').append(mine == null ? 0 : friendsAbove + 1);
                // The world's friends board: the user and the friends the user last listed, best first
                appendFriendBoard(answer, account, tab, world, period);
            }
            put(answer, "game_player_" + letter, counts);
            put(answer, "user_scores_" + letter, own);
            put(answer, "world_rank_" + letter, ranks);
            put(answer, "friend_rank_" + letter, friendRanks);
            List<Map.Entry<Integer, Long>> standings = new ArrayList<>(teams.entrySet());
            standings.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            StringBuilder states = new StringBuilder();
            for (Map.Entry<Integer, Long> team : standings) {
                states.append(states.length() > 0 ? "," : "").append(team.getKey()).append(',').append(team.getValue());
            }
            put(answer, "state_count_" + letter + 1, standings.size());
            put(answer, "state_score_" + letter + 1, states);
            if (tab == 1) {
                appendTeamDetails(answer, standings, period);
            }
        }
        int toNextDay = 86400 - time % 86400;
        int toNextWeek = toNextDay + (6 - (day(time) + 3) % 7) * 86400;
        put(answer, "sec_to_next_day", toNextDay);
        put(answer, "sec_to_next_week", toNextWeek);
        put(answer, "sec_since_last_day", toNextDay);
        put(answer, "sec_since_last_week", toNextWeek);
        put(answer, "server_time", time);
        put(answer, "time_D", time + toNextDay - 86400);
        put(answer, "time_W", time + toNextWeek - 7 * 86400);
        put(answer, "daily_score_counter", account.scoresPosted);
        if (account.team != 0) {
            put(answer, "team", account.team);
        }
        if (teamJson != null && number(params.getOrDefault("team_ver", "0"), 0) < teamVersion) {
            put(answer, "TeamVer", teamVersion);
            put(answer, "TeamJSON", teamJson);
        }
    }

    /**
     * The week's team details: the panels they show (all five), and for each team the game's team
     * list names (1..TEAMS) its players with points, its five best contributors and, world by
     * world, how many of its players scored and the points they made; then the teams' history.
     */
    private static void appendTeamDetails(StringBuilder answer, List<Map.Entry<Integer, Long>> standings, int period) {
        put(answer, "panel_flags", 31);
        int[] players = new int[TEAMS + 1];
        StringBuilder counts = new StringBuilder();
        StringBuilder stats = new StringBuilder();
        for (int team = 1; team <= TEAMS; team++) {
            long[] worldCounts = new long[18];
            long[] worldPoints = new long[18];
            Map<Account, Long> points = teamWeek(team, period, worldCounts, worldPoints);
            players[team] = points.size();
            List<Map.Entry<Account, Long>> best = new ArrayList<>(points.entrySet());
            best.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            StringBuilder top = new StringBuilder();
            for (int i = 0; i < best.size() && i < 5; i++) {
                top.append(i > 0 ? "," : "").append(best.get(i).getKey().label()).append(',').append(best.get(i).getValue());
            }
            put(answer, "statecontrib_" + team + "_1", top);
            counts.append(team > 1 ? "," : "").append(players[team]);
            for (int world = 1; world <= 17; world++) {
                stats.append(stats.length() > 0 ? "," : "").append(worldCounts[world]).append(',').append(worldPoints[world]);
            }
        }
        put(answer, "state_plr_count", counts);
        put(answer, "state_stats", stats);
        // The standings' teams in their order: players, team, points
        StringBuilder contributors = new StringBuilder();
        for (Map.Entry<Integer, Long> team : standings) {
            contributors.append(contributors.length() > 0 ? "," : "").append(players[Math.min(team.getKey(), TEAMS)])
                    .append(',').append(team.getKey()).append(',').append(team.getValue());
        }
        put(answer, "state_contributor_W1", contributors);
        appendHistory(answer, period);
    }

    /**
     * A team's players with the points they made in a week (their best scores of the 16 games,
     * summed), and per world how many of them scored and the points they made.
     */
    private static Map<Account, Long> teamWeek(int team, int period, long[] worldCounts, long[] worldPoints) {
        Map<Account, Long> points = new HashMap<>();
        for (Account other : accounts.values()) {
            for (int world = 2; world <= 17 && other.team == team; world++) {
                Long score = best(other, 1, world, period);
                if (score != null) {
                    points.merge(other, score, Long::sum);
                    worldCounts[world]++;
                    worldPoints[world] += score;
                }
            }
        }
        return points;
    }

    /**
     * The teams' history (ATT_*) over the weeks the server holds scores of, up to the week shown:
     * for the five newest of them, newest first, the same stats and player counts as the week's
     * state_stats and state_plr_count and the day the week began; for each team how many of the
     * weeks it finished 1st, 2nd to 10th and 11th to 25th, and its best week's points, rank and
     * first day.
     */
    private static void appendHistory(StringBuilder answer, int period) {
        int first = period;
        for (Account other : accounts.values()) {
            for (int key : other.weeklyBest.keySet()) {
                first = Math.min(first, key % 1000000);
            }
        }
        long[][] tiers = new long[3][TEAMS + 1];
        long[] bestPoints = new long[TEAMS + 1];
        int[] bestRanks = new int[TEAMS + 1];
        String[] bestDates = new String[TEAMS + 1];
        StringBuilder weekDates = new StringBuilder();
        for (int week = period; week >= first; week--) {
            long[] totals = new long[TEAMS + 1];
            StringBuilder counts = new StringBuilder();
            StringBuilder stats = new StringBuilder();
            for (int team = 1; team <= TEAMS; team++) {
                long[] worldCounts = new long[18];
                long[] worldPoints = new long[18];
                Map<Account, Long> points = teamWeek(team, week, worldCounts, worldPoints);
                for (long value : points.values()) {
                    totals[team] += value;
                }
                counts.append(team > 1 ? "," : "").append(points.size());
                for (int world = 1; world <= 17; world++) {
                    stats.append(stats.length() > 0 ? "," : "").append(worldCounts[world]).append(',').append(worldPoints[world]);
                }
            }
            java.time.LocalDate start = java.time.LocalDate.ofEpochDay(week * 7L - 3);
            if (period - week < 5) {
                put(answer, "ATT_StateStats" + (period - week + 1), stats);
                put(answer, "ATT_StatePlrCount" + (period - week + 1), counts);
                weekDates.append(weekDates.length() > 0 ? "," : "").append(start.getMonthValue()).append('/').append(start.getDayOfMonth());
            }
            for (int team = 1; team <= TEAMS; team++) {
                int rank = 1;
                for (int other = 1; other <= TEAMS; other++) {
                    rank += totals[other] > totals[team] ? 1 : 0;
                }
                if (totals[team] > 0 && rank <= 25) {
                    tiers[rank == 1 ? 0 : rank <= 10 ? 1 : 2][team]++;
                }
                if (totals[team] > bestPoints[team]) {
                    bestPoints[team] = totals[team];
                    bestRanks[team] = rank;
                    bestDates[team] = start.toString();
                }
            }
        }
        String[] tierKeys = {"ATT_Top1", "ATT_Top10", "ATT_Top25"};
        for (int tier = 0; tier < 3; tier++) {
            StringBuilder list = new StringBuilder();
            for (int team = 1; team <= TEAMS; team++) {
                list.append(team > 1 ? "," : "").append(tiers[tier][team]);
            }
            put(answer, tierKeys[tier], list);
        }
        StringBuilder scores = new StringBuilder();
        StringBuilder ranks = new StringBuilder();
        StringBuilder dates = new StringBuilder();
        for (int team = 1; team <= TEAMS; team++) {
            scores.append(team > 1 ? "," : "").append(bestPoints[team]);
            ranks.append(team > 1 ? "," : "").append(bestRanks[team]);
            dates.append(team > 1 ? "," : "").append(bestDates[team] == null ? "0" : bestDates[team]);
        }
        put(answer, "ATT_BestScore", scores);
        put(answer, "ATT_BestRank", ranks);
        put(answer, "ATT_BestDate", dates);
        put(answer, "ATT_WeekDate", weekDates);
    }

    /**
     * The 23 score samples of a board (sorted best first), taken as the game takes them from a
     * full board: bucket k at position p * size / 100 for p = 0, 1, 2, 3, 4, 9, 14, ..., 94, the
     * buckets past the board's size the lowest score; 0 where the board is empty.
     */
    private static String percentiles(List<Account> board, int tab, int world, int period) {
        StringBuilder list = new StringBuilder();
        for (int bucket = 0; bucket < 23; bucket++) {
            int percent = bucket < 5 ? bucket : (bucket - 4) * 5 + 4;
            int position = bucket < board.size() ? percent * board.size() / 100 : board.size() - 1;
            list.append(bucket > 0 ? "," : "").append(board.isEmpty() ? 0 : best(board.get(position), tab, world, period));
        }
        return list.toString();
    }

    private static Long best(Account account, int tab, int world, int period) {
        return (tab == 0 ? account.dailyBest : account.weeklyBest).get(world * 1000000 + period);
    }

    /**
     * A posted score: the best of the day and of the week in its world count. The world of game
     * type n (1..16) is n + 1; world 1 is the Daily 3.
     */
    private static void postScore(Account account, Map<String, String> params) {
        int world = number(params.getOrDefault("game_type", "-1"), -1) + 1;
        long score = longNumber(params.getOrDefault("score", "0"));
        if (world < 1 || world > 17) {
            return;
        }
        int time = now();
        account.dailyBest.merge(world * 1000000 + day(time), score, Math::max);
        account.weeklyBest.merge(world * 1000000 + week(time), score, Math::max);
        // Once the period has scores in all of Klondike, Pyramid and TriPeaks (worlds 2, 5 and 6),
        // their sum is the Daily 3's
        for (int tab = 0; tab < 2 && (world == 2 || world == 5 || world == 6); tab++) {
            int period = tab == 0 ? day(time) : week(time);
            Long klondike = best(account, tab, 2, period), pyramid = best(account, tab, 5, period), triPeaks = best(account, tab, 6, period);
            if (klondike != null && pyramid != null && triPeaks != null) {
                (tab == 0 ? account.dailyBest : account.weeklyBest).put(1000000 + period, klondike + pyramid + triPeaks);
            }
        }
        // Group 0 of the streaks counts every world, group n game type n
        account.playDays.computeIfAbsent(0, k -> new TreeSet<>()).add(day(time));
        account.playDays.computeIfAbsent(world - 1, k -> new TreeSet<>()).add(day(time));
        account.scoresPosted++;
    }

    /** The user and the friends the user listed who have a score on a world's board, best first. */
    private static List<Account> friendBoard(Account account, int tab, int world, int period) {
        List<Account> board = new ArrayList<>();
        for (Account other : accounts.values()) {
            boolean friend = other == account || other.facebookId != null && account.friendIds.contains(other.facebookId);
            if (friend && best(other, tab, world, period) != null) {
                board.add(other);
            }
        }
        board.sort((a, b) -> Long.compare(best(b, tab, world, period), best(a, tab, world, period)));
        return board;
    }

    /** A world's friends board of a period: each row the name, score and rank. */
    private static void appendFriendBoard(StringBuilder answer, Account account, int tab, int world, int period) {
        char letter = tab == 0 ? 'D' : 'W';
        List<Account> board = friendBoard(account, tab, world, period);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < board.size(); i++) {
            rows.append(i > 0 ? "," : "").append(board.get(i).label()).append(',').append(best(board.get(i), tab, world, period))
                    .append(',').append(i + 1);
        }
        put(answer, "real_friend_count_" + letter + world, board.size());
        put(answer, "friend_count_" + letter + world, board.size());
        put(answer, "friend_score_" + letter + world, rows);
    }

    /**
     * After a post, for the posted score's world, day (D) and week (W) (its friends boards are
     * among appendBoards'): the user's rank on the world's board, and where the user stood on the
     * friends board before the post (left out where the user had no score).
     */
    private static void appendFriendBoards(StringBuilder answer, Account account, int world, List<List<Account>> before) {
        int time = now();
        for (int tab = 0; tab < 2; tab++) {
            char letter = tab == 0 ? 'D' : 'W';
            int period = tab == 0 ? day(time) : week(time);
            // The user's place on the world's whole board, keyed by game type (0 without a score)
            Long mine = best(account, tab, world, period);
            int rank = 1;
            for (Account other : accounts.values()) {
                Long score = best(other, tab, world, period);
                if (mine != null && score != null && score > mine) {
                    rank++;
                }
            }
            put(answer, "user_rank_" + letter + (world - 1), mine == null ? 0 : rank);
            int index = before.get(tab).indexOf(account);
            if (index >= 0) {
                put(answer, "prev_friendlb_index_" + tab, index);
                put(answer, "prev_friendlb_rank_" + tab, index + 1);
            }
        }
    }

    // ---- Stickers (PROJ_STICKER_*) ----

    private static String stickerUpdate(Map<String, String> params) {
        StringBuilder answer = new StringBuilder();
        put(answer, "done", 1);
        if (stickerJson != null && number(params.getOrDefault("json_ver", "0"), 0) < stickerVersion) {
            put(answer, "StickerVer", stickerVersion);
            put(answer, "StickerJSON", stickerJson);
        }
        appendTimers(answer);
        return answer.toString();
    }

    private static void appendTimers(StringBuilder answer) {
        int time = now();
        put(answer, "sec_to_reset", 86400 - time % 86400);
        put(answer, "today", day(time));
    }

    /**
     * Takes in the sticker state (awarded bits OR, the day's awards, owned item lists, win times)
     * and a posted score, and answers with the state held, for a posted score with the boards of
     * its world that the user and friends are on.
     */
    private static String stickerSync(Map<String, String> params) {
        StringBuilder answer = new StringBuilder();
        Account account = account(params, "uid");
        if (account == null) {
            put(answer, "done", 0);
            return answer.toString();
        }
        if (params.containsKey("facebook_id")) {
            account.facebookId = params.get("facebook_id");
        }
        String[] awarded = params.getOrDefault("awarded", "").split(",");
        for (int i = 0; i < awarded.length && i < 32; i++) {
            account.awarded[i] |= number(awarded[i], 0);
        }
        if (params.containsKey("award_daily")) {
            String[] daily = params.get("award_daily").split(",");
            for (int i = 0; i < 32; i++) {
                account.awardDaily[i] = i < daily.length ? number(daily[i], 0) : 0;
            }
            account.awardDailyDate = params.getOrDefault("award_daily_date", "0");
        }
        for (String key : new String[] {"bg", "cb", "cf"}) {
            if (params.containsKey(key)) {
                account.lists.put(key, params.get(key));
            }
        }
        if (params.containsKey("win_times")) {
            account.lists.put("win_times", params.get("win_times"));
        }
        boolean posted = "1".equals(params.get("postscore"));
        int world = number(params.getOrDefault("game_type", "-1"), -1) + 1;
        List<List<Account>> before = new ArrayList<>();
        if (posted) {
            for (int tab = 0; tab < 2; tab++) {
                before.add(friendBoard(account, tab, world, tab == 0 ? day(now()) : week(now())));
            }
            postScore(account, params);
        }

        put(answer, "done", 1);
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            list.append(i > 0 ? "," : "").append(account.awarded[i]);
        }
        put(answer, "sticker_count", 32);
        put(answer, "sticker", list);
        list.setLength(0);
        for (int i = 0; i < 32; i++) {
            list.append(i > 0 ? "," : "").append(account.awardDaily[i]);
        }
        put(answer, "award_daily", list);
        for (String key : new String[] {"bg", "cb", "cf"}) {
            String ids = account.lists.getOrDefault(key, "");
            put(answer, key + "_count", ids.isEmpty() ? 0 : ids.split(",").length);
            put(answer, key, ids);
        }
        String[] groups = account.lists.getOrDefault("win_times", "").split(";", -1);
        for (int i = 0; i < 17; i++) {
            String times = i < groups.length ? groups[i] : "";
            put(answer, "winning_times" + i + "_count", times.isEmpty() ? 0 : times.split(",").length);
            put(answer, "winning_times" + i, times);
        }
        list.setLength(0);
        int today = day(now());
        for (int i = 0; i < 17; i++) {
            list.append(i > 0 ? "," : "").append(streak(account.playDays.get(i), today));
        }
        put(answer, "streak", list);
        if ("1".equals(params.get("from_postgame"))) {
            put(answer, "postgame", 1);
        }
        if (posted) {
            put(answer, "score_post_time", now());
            // The boards as the leaderboards' answers hold them (the game reads the posted
            // world's rows, the player's scores, the percentiles, the teams and the friends
            // boards from the post's answer too), then the player's places on the world's boards
            appendBoards(answer, account, params, false);
            appendFriendBoards(answer, account, world, before);
        }
        appendTimers(answer);
        appendCounters(answer, account, params);
        return answer.toString();
    }

    /** Days in a row with a posted score, ending today or yesterday. */
    static int streak(TreeSet<Integer> days, int today) {
        int count = 0;
        if (days != null) {
            int day = days.contains(today) ? today : today - 1;
            while (days.contains(day - count)) {
                count++;
            }
        }
        return count;
    }

    // ---- Winnable deals ----

    /**
     * The seeds of the deals reported won (/report/winnable) of the game and variant asked for,
     * each once, in the order reported; none while the server is in maintenance.
     */
    private static String winnableDeals(Map<String, String> params) {
        Set<String> seeds = new LinkedHashSet<>();
        for (Map<String, String> report : winnableReports) {
            if (maintenance == null && report.get("game").equals(params.get("game")) && report.get("variant").equals(params.get("variant"))) {
                seeds.add(report.get("seed"));
            }
        }
        StringBuilder answer = new StringBuilder();
        put(answer, "done", 1);
        put(answer, "seeds", String.join(",", seeds));
        return answer.toString();
    }

    // ---- Account deletion, purchase validation ----

    private static String purge(Map<String, String> params) {
        Account account = account(params, "userId");
        if (account == null) {
            return "done=0~~~";
        }
        account.deletionRequested = "delete".equals(params.get("action"));
        return "done=1~~~status=0~~~";
    }

    /** Valid when the signature is the one the billing stand-in gives that signed data. */
    private static String validate(Map<String, String> params) {
        String signature = params.getOrDefault("signature", "");
        if (!signature.isEmpty() && signature.equals(sign(params.get("signed_data")))) {
            return "success=1~~~";
        }
        return "success=0~~~retry=0~~~";
    }

    // ---- Redirect of other hosts ----

    /**
     * Sends every http(s) URL for a host other than this machine to the running server, as
     * /<host>/<path>; installed once per process.
     */
    private static void redirect() throws IOException {
        if (System.getProperty("gameserver.redirect") != null) {
            return;
        }
        System.setProperty("gameserver.redirect", "1");
        final URL local = new URL("http://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                String host = url.getHost();
                String target = host.equals("127.0.0.1") || host.equals("localhost") ? "http://" + url.getAuthority() + url.getFile()
                        : System.getProperty(URL_PROPERTY) + "/" + host + url.getFile();
                return new URL(local, target).openConnection();
            }

            @Override
            protected int getDefaultPort() {
                return protocol.equals("https") ? 443 : 80;
            }
        });
    }
}
