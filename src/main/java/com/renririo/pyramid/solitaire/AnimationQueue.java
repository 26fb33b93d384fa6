package com.renririo.pyramid.solitaire;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
    /**
     * 1 from a sign-in until the sign-out: the profile's answers are request_authorization ones
     * and the account panel (DialogManager.open, 17) takes the player's name.
     */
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
    /** Set once the friends were asked for; a new profile or the leaderboards' entry clears it. */
    public boolean friendsAsked;
    /**
     * The Graph fields asked for each friend and each player the leaderboards name: what
     * processFriendsResponse and the ids lookup (EventDispatchTask) read.
     */
    public String requestFields = "id,first_name,last_name,picture";
    public Object current;
    public Object pending;
    public TiledImage frameImage;
    public TiledImage background;
    public AccessTokenChangeTracker tokenTracker;
    public ProfileChangeTracker profileTracker;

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

    /** Facebook holds the player's token: at start, before the profile has come (loadStickers). */
    public static boolean isReady() {
        return AccessToken.getCurrentAccessToken() != null;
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

    /**
     * Runs the Facebook work of one frame: a token change that no profile request followed yet
     * (needsRefresh) asks for the profile again.
     */
    public final void update() {
        if (callbackManager != null && needsRefresh && loading == 0 && AccessToken.getCurrentAccessToken() != null) {
            triggerRefresh("update");
        }
    }

    /** Stops the Facebook work at exit: the trackers stop and the pictures are released. */
    public final void shutdown() {
        if (callbackManager != null) {
            tokenTracker.stopTracking();
            profileTracker.stopTracking();
            releaseImages(7);
        }
    }

    /**
     * Releases the textures of the pictures of the given kinds: 1 the player's own, 2 the friends',
     * 4 the frame drawn around them.
     */
    public final void releaseImages(int kinds) {
        synchronized (lock) {
            // A released picture is dropped: drawAvatar fetches it again.
            if ((kinds & 1) != 0 && slot != null && slot.image != null) {
                slot.image.releaseTiles();
                slot.image = null;
            }
            for (int i = 0; (kinds & 2) != 0 && i < loadedCount; i++) {
                if (friends[i].image != null) {
                    friends[i].image.releaseTiles();
                    friends[i].image = null;
                }
            }
        }
        if ((kinds & 4) != 0 && frameImage != null) {
            frameImage.releaseTiles();
        }
    }

    /** A Facebook answer that could not be used: logged with its code. */
    public static void reportError(int code) {
        GS60_Android_Application.Loge("GS60", "Facebook: error " + code);
    }

    /** Releases the pictures of the first count friends, which a new profile replaces. */
    public static void recycle(int count) {
        AnimationQueue queue = GS60_Android_Main.applet.animationQueue;
        for (int i = 0; i < count && i < queue.loadedCount; i++) {
            if (queue.friends[i].image != null) {
                queue.friends[i].image.releaseTiles();
            }
        }
    }

    /**
     * Takes the friends list of a Graph "me/friends" answer into queue: each friend's first name
     * and last initial, id and picture. The list goes to the server with the next leaderboard
     * request (LeaderboardScreen.appendFriendList).
     */
    public static void processFriendsResponse(AnimationQueue queue, GraphResponse response) {
        JSONArray list = response == null || response.getError() != null || response.getJSONObject() == null ? null
                : response.getJSONObject().optJSONArray("data");
        if (list == null) {
            reportError(45);
            return;
        }
        synchronized (lock) {
            // The players the leaderboards looked up stay after the friends, as the boards' rows
            // index them.
            int lookedUp = queue.loadedCount - queue.friendCount;
            TextureSlot[] friends = new TextureSlot[list.length() + lookedUp];
            int count = 0;
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject friend = list.getJSONObject(i);
                    String last = friend.optString("last_name");
                    String name = friend.getString("first_name") + (last.length() > 0 ? " " + last.charAt(0) + "." : "");
                    JSONObject picture = friend.getJSONObject("picture").getJSONObject("data");
                    TextureSlot slot = new TextureSlot(name, friend.getString("id"), picture.getString("url"),
                            "gs60_fb_cached_pic_" + picture.getString("cache_key") + ".jpg");
                    friends[count++] = slot;
                } catch (JSONException e) {
                    reportError(47);
                }
            }
            if (lookedUp > 0) {
                System.arraycopy(queue.friends, queue.friendCount, friends, count, lookedUp);
            }
            queue.friends = friends;
            if (queue.friendCount != count) {
                // A sign-in's (or a changed) friends list goes to the server with the boards' next
                // request, not 180 s on, and that answer indexes the rows anew.
                GS60_Android_Main.applet.alerts.lastHighLevelFetch = (int) (System.currentTimeMillis() / 1000L) - 180;
            }
            queue.friendCount = count;
            queue.loadedCount = count + lookedUp;
        }
        queue.dirty = true;
    }

    /**
     * Starts the Facebook work: the callback manager (activity results) and the access token and
     * profile trackers; a player signed in before gets their profile and friends.
     */
    public final void start() {
        if (callbackManager != null) {
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        tokenTracker = new AccessTokenChangeTracker(this);
        profileTracker = new ProfileChangeTracker(this);
        if (AccessToken.getCurrentAccessToken() != null) {
            mode = 1;
            triggerRefresh("start");
        }
    }

    /**
     * Signs in with Facebook (public profile, email and friends); the token tracker then asks for
     * the profile (triggerRefresh), which logs auth:login:complete.
     */
    public final void login() {
        start();
        loginState = 1;
        mode = 1;
        LoginManager.getInstance().logInWithReadPermissions(GS60_Android_Main.gs60_android_main,
                Arrays.asList("public_profile", "email", "user_friends"));
    }

    /** The Invite Friends buttons of the signed-in player (profile 17131, leaderboards 70012). */
    public final void connect() {
        inviteFriends();
    }

    public final void open() {
        inviteFriends();
    }

    /** Log-out: the friends' pictures are released before resetSession forgets the friends. */
    public final void clear() {
        releaseImages(2);
    }

    /** A screen that shows the friends' pictures (channel 6, the leaderboards) is entered. */
    public final void post(int channel) {
        friendsAsked = false;
        refresh();
    }

    /** The screen of channel is left: the pictures it showed (channel bits, releaseImages) go. */
    public final void close(int channel) {
        releaseImages(channel);
    }

    /**
     * The players the leaderboards looked up start over: only the friends stay among the loaded
     * profiles.
     */
    public final void reset() {
        synchronized (lock) {
            loadedCount = friendCount;
        }
    }

    /** Log-out: the player's profile, Facebook id and friends are forgotten. */
    public final void resetSession() {
        synchronized (lock) {
            GameApplet applet = GS60_Android_Main.applet;
            applet.saveLabel = applet.bannerText = applet.buttonLabel = null;
            if (slot != null) {
                slot.release();
            }
            slot = null;
            friends = null;
            friendCount = 0;
            loadedCount = 0;
            state = 0;
            loginState = 0;
            mode = 0;
        }
    }

    /** Log-out: the cached pictures of the player and the friends are deleted. */
    public final void clearCache() {
        for (String name : GS60_Android_Main.gs60_android_main.fileList()) {
            if (name.startsWith("gs60_fb_cached_pic_")) {
                GS60_Android_Main.gs60_android_main.deleteFile(name);
            }
        }
    }

    /** Brings the friends up to date while the player is signed in. */
    public final void refresh() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (callbackManager != null && token != null && state == 1 && !friendsAsked) {
            friendsAsked = true;
            GraphRequest request = GraphRequest.newMyFriendsRequest(token, new FacebookArrayCallback(this));
            Bundle parameters = new Bundle();
            parameters.putString("fields", requestFields);
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    /** The profile has been answered: the friends are asked for. */
    public final void onRefresh() {
        needsRefresh = false;
        refreshing = false;
        friendsAsked = false;
        refresh();
    }

    /**
     * Asks Graph for the signed-in player's profile (FacebookProfileCallback); the answer to a
     * login is the request_authorization one. One request at a time. The player's Facebook id
     * (saveLabel) is the token's: the server syncs send it (facebook_id) and the friends boards
     * find the player's own row by it; the sign-in kept with the game (buttonLabel, bannerText)
     * is Facebook's, with that id, which the analytics events carry.
     */
    public final void triggerRefresh(String source) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || loading != 0) {
            return;
        }
        GameApplet applet = GS60_Android_Main.applet;
        applet.saveLabel = applet.bannerText = token.getUserId();
        applet.buttonLabel = "fb";
        loading = 1;
        refreshing = true;
        GraphRequest request = GraphRequest.newMeRequest(token,
                new FacebookProfileCallback(this, loginState == 1 ? "request_authorization" : source, token));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,first_name,last_name,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Invite friends: the Facebook game request dialog, in the orientation it opened in until it
     * answers (GameRequestCallback, which awards the invite sticker).
     */
    public final void inviteFriends() {
        start();
        GameRequestDialog dialog = new GameRequestDialog(GS60_Android_Main.gs60_android_main);
        dialog.registerCallback(callbackManager, new GameRequestCallback(this));
        dialogState = 1;
        GS60_Android_Main.gs60_android_main.setRequestedOrientation(14);
        dialog.show(new GameRequestContent.Builder().setMessage("Come play Pyramid Solitaire with me!").build());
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

    public final int idOf(String name) {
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
            if (profile != null && profile.image == null) {
                // First shown: the picture is fetched from its url (TiledImage's download thread).
                profile.image = new TiledImage();
                profile.image.loadImage(profile.caption);
            }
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
