// Stand-in for the Facebook SDK's GraphRequest: answers from the local test users (TestUsers)
// instead of the Graph API. It knows "me", "me/friends", a user id, and the empty path with an
// "ids" parameter (one record per id, keyed by id). A request needs the current access token;
// without it, or for an unknown path or id, the response carries an error. Callbacks run on the
// main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", response -> callback.onCompleted(
                response.getJSONObject() == null ? null : response.getJSONObject().optJSONArray("data"), response));
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns void, unlike the SDK's GraphRequestAsyncTask; the answer is built now on this
     * thread, and only the callback is posted.
     */
    public void executeAsync() {
        GraphResponse response = answer();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }
    }

    private GraphResponse answer() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        // Only the current token works here; the Graph API takes any valid token that is passed
        // in.
        if (accessToken == null || current == null || !current.getToken().equals(accessToken.getToken())) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used."));
        }
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        try {
            if (path.isEmpty() && parameters.getString("ids") != null) {
                JSONObject users = new JSONObject();
                for (String id : parameters.getString("ids").split(",")) {
                    JSONObject user = TestUsers.user(id.trim());
                    if (user == null) {
                        return new GraphResponse(null, new FacebookRequestError("Unknown id: " + id));
                    }
                    users.put(id.trim(), user);
                }
                return new GraphResponse(users, null);
            }
            if (path.equals("me/friends")) {
                JSONArray friends = new JSONArray();
                for (String id : TestUsers.friendIds()) {
                    friends.put(TestUsers.user(id));
                }
                // Facebook's total_count counts all friends, not only those listed, as here.
                return new GraphResponse(new JSONObject().put("data", friends)
                        .put("summary", new JSONObject().put("total_count", friends.length())), null);
            }
            // Any fields parameter is ignored, so the whole record comes back; the Graph API gives
            // only the fields asked for.
            JSONObject user = TestUsers.user(path.equals("me") ? accessToken.getUserId() : path);
            if (user != null) {
                return new GraphResponse(user, null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
        return new GraphResponse(null, new FacebookRequestError("Unknown path: /" + path));
    }
}
