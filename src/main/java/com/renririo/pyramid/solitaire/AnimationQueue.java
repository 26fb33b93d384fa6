package com.renririo.pyramid.solitaire;

import com.facebook.CallbackManager;
import com.facebook.GraphResponse;

/**
 * The Facebook side of the game: sign-in state, the player's own profile picture, the friends
 * list with their pictures, game requests and the avatars drawn on leaderboards. The player is
 * signed in while a token is cached; the Facebook work starts with the callback manager.
 */
public final class AnimationQueue {
    /** Guards the profile, the friends list and its counts; the other names are the same lock. */
    public static final Object lock = new Object();
    public static final Object LOCK = lock;
    public static final Object countLock = lock;
    public static final Object friendsLock = lock;

    /** The save label the profile was last seen with. */
    public static String lastSaveLabel;
    public static String cachedToken;
    public static int tokenState;
    public static Object cachedProfile;
    public static int cachedIndex = -1;
    public static final int[] counts = new int[2];
    public static final int[] primaryIds = new int[3];
    public static final int[] secondaryIds = new int[3];

    public CallbackManager callbackManager;
    /** The signed-in player's name, id and picture. */
    public TextureSlot slot;
    public TextureSlot activeSlot;
    /** Friends by index; the first loadedCount are filled, subtitle holding the friend's id. */
    public TextureSlot[] friends;
    public int friendCount;
    public int loadedCount;
    /** 1 once the profile is loaded, 2 when its request failed. */
    public int state;
    public int mode;
    public int loginState;
    public int loading;
    /** Non-zero while a game request dialog is open. */
    public int dialogState;
    public boolean dirty;
    public int tokenTimestamp;
    public int tokenAttempts;
    public int retryCount;
    public boolean needsRefresh;
    public boolean refreshing;
    /** The Graph fields asked for each friend. */
    public String requestFields;
    public Object current;
    public Object pending;
    public TiledImage frameImage;
    public TiledImage background;

    public static boolean isLoggedIn() {
        return cachedToken != null;
    }

    public static boolean isSignedIn() {
        return isLoggedIn();
    }

    public static boolean isEnabled() {
        return isLoggedIn();
    }

    public static boolean isAvailable() {
        return isLoggedIn();
    }

    public static boolean isReady() {
        return isLoggedIn();
    }

    public static boolean isSupported() {
        return isLoggedIn();
    }

    /** The leaderboards and the info screen use their signed-in layout while this holds. */
    public static boolean computeCompactLayout() {
        return isLoggedIn();
    }

    public final boolean isCompact() {
        return isLoggedIn();
    }

    public final boolean isConnected() {
        return isLoggedIn();
    }

    public final boolean isSocialEnabled() {
        return isLoggedIn();
    }

    /** The friends leaderboards hold the player's own entry while this holds. */
    public final boolean hasRankings() {
        return isLoggedIn();
    }

    public final int getState() {
        return state;
    }

    public final int getMode() {
        return mode;
    }

    /** The Facebook id of friend index. */
    public final String getFriendId(int index) {
        return friends[index].subtitle;
    }

    public final String getFriend(int index) {
        return getFriendId(index);
    }

    /** Runs the Facebook work of one frame; there is none before it starts. */
    public final void update() {
        if (callbackManager != null) {
            throw new UnsupportedOperationException();
        }
    }

    /** Stops the Facebook work at exit; there is none before it starts. */
    public final void shutdown() {
        if (callbackManager != null) {
            throw new UnsupportedOperationException();
        }
    }

    /** Releases the textures of the pictures of the given kinds; there are none before start. */
    public final void releaseImages(int kinds) {
        if (callbackManager != null) {
            throw new UnsupportedOperationException();
        }
    }

    public static void reportError(int code) {
        throw new UnsupportedOperationException();
    }

    public static void recycle(int handle) {
        throw new UnsupportedOperationException();
    }

    /** Takes the friends list of a Graph "me/friends" answer into queue. */
    public static void processFriendsResponse(AnimationQueue queue, GraphResponse response) {
        throw new UnsupportedOperationException();
    }

    public final void start() {
        throw new UnsupportedOperationException();
    }

    public final void login() {
        throw new UnsupportedOperationException();
    }

    public final void connect() {
        throw new UnsupportedOperationException();
    }

    public final void open() {
        throw new UnsupportedOperationException();
    }

    public final void post(int channel) {
        throw new UnsupportedOperationException();
    }

    public final void close(int channel) {
        throw new UnsupportedOperationException();
    }

    public final void clear() {
        throw new UnsupportedOperationException();
    }

    public final void reset() {
        throw new UnsupportedOperationException();
    }

    public final void resetSession() {
        throw new UnsupportedOperationException();
    }

    public final void clearCache() {
        throw new UnsupportedOperationException();
    }

    /** Brings the friends and their pictures up to date; there are none before the work starts. */
    public final void refresh() {
        if (callbackManager != null) {
            throw new UnsupportedOperationException();
        }
    }

    public final void refreshFriends() {
        refresh();
    }

    public final void onRefresh() {
        throw new UnsupportedOperationException();
    }

    public final void triggerRefresh(String source) {
        throw new UnsupportedOperationException();
    }

    public final void inviteFriends() {
        throw new UnsupportedOperationException();
    }

    /**
     * The index of the player with the given id among the profiles loaded (the friends and the
     * players the leaderboards named, looked up through Graph), or -1.
     */
    public final int lookupCode(String name) {
        synchronized (lock) {
            for (int i = 0; i < loadedCount; i++) {
                if (name != null && name.equals(friends[i].subtitle)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final int findId(String name) {
        return lookupCode(name);
    }

    public final int getPlayerId(String name) {
        return lookupCode(name);
    }

    /**
     * The name shown for a player: kind 0 is the signed-in player, otherwise the id picks a loaded
     * profile; empty while the profile is not loaded.
     */
    public final String getPlayerName(int kind, int id) {
        synchronized (lock) {
            TextureSlot profile = kind == 0 ? slot : id >= 0 && id < loadedCount ? friends[id] : null;
            return profile != null && profile.title != null ? profile.title : "";
        }
    }

    public final String getEntry(int kind, int id) {
        return getPlayerName(kind, id);
    }

    public final String getMessage(int kind, int id) {
        return getPlayerName(kind, id);
    }

    public final String getIconLabel(int kind, int id) {
        return getPlayerName(kind, id);
    }

    public final String getAvatarLabel(int kind, int id) {
        return getPlayerName(kind, id);
    }

    /** Draws a player's picture; false when it is not loaded and nothing was drawn. */
    public final boolean drawAvatar(int x, int y, boolean flag, int width, int height, int kind, int id) {
        TiledImage picture;
        synchronized (lock) {
            TextureSlot profile = kind == 0 ? slot : id >= 0 && id < loadedCount ? friends[id] : null;
            picture = profile != null ? profile.image : null;
        }
        if (picture == null || !picture.ready) {
            return false;
        }
        GS60_Android_Main.applet.graphics.drawQuad(picture, x << 14, y << 14, x + width << 14, y << 14, x << 14, y + height << 14,
                x + width << 14, y + height << 14, 0, 0, picture.width << 14, picture.height << 14, 16777215);
        return true;
    }

    public final boolean drawIcon(int x, int y, boolean flag, int width, int height, int kind, int id) {
        return drawAvatar(x, y, flag, width, height, kind, id);
    }

    public final boolean drawPicture(int x, int y, boolean flag, int width, int height, int kind, int id) {
        return drawAvatar(x, y, flag, width, height, kind, id);
    }

    /** Draws the placeholder shown where a picture is missing: a plain grey square. */
    public final void drawEmptyAvatar(int x, int y, int width, int height) {
        GS60_Android_Main.applet.graphics.fillRect(x, y, width, height, 8421504);
    }

    public final void drawDefaultAvatar(int x, int y, int width, int height) {
        drawEmptyAvatar(x, y, width, height);
    }
}
