// Part of the Facebook stand-in: the one local test account that sign-in signs in, and its
// friends, as the Graph stand-in answers them: id, name, first_name, last_name, email (the account
// only) and picture.data {url, cache_key, width, height}.
package com.facebook;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TestUsers {
    /**
     * Where the users' pictures are fetched from (each is <id>.png under it): GameHost.start()
     * points it at the game server's stand-in, which serves them.
     */
    public static String pictureBaseUrl;

    public static final String ACCOUNT_ID = "100000000000001";
    public static final String ACCESS_TOKEN = "local-test-account-token";

    /** id, first name, last name, email; the first row is the account, the others its friends. */
    private static final String[][] USERS = {
            {ACCOUNT_ID, "Sam", "Tester", "sam.tester@example.com"},
            {"100000000000002", "Ann", "Lee", null},
            {"100000000000003", "Bob", "Stone", null},
            {"100000000000004", "Cleo", "Marsh", null},
    };

    private TestUsers() {
    }

    /** Signs the account in: it becomes the current access token and profile. */
    public static AccessToken signIn() {
        AccessToken token = new AccessToken(ACCESS_TOKEN, ACCOUNT_ID);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(ACCOUNT_ID, USERS[0][1] + " " + USERS[0][2]));
        return token;
    }

    public static List<String> friendIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 1; i < USERS.length; i++) {
            ids.add(USERS[i][0]);
        }
        return ids;
    }

    /** The user's Graph record, or null for an unknown id. */
    static JSONObject user(String id) throws JSONException {
        for (String[] row : USERS) {
            if (row[0].equals(id)) {
                Map<String, Object> picture = new LinkedHashMap<>();
                picture.put("url", pictureBaseUrl + id + ".png");
                picture.put("cache_key", id);
                picture.put("width", 100);
                picture.put("height", 100);
                JSONObject user = new JSONObject();
                user.put("id", id);
                user.put("name", row[1] + " " + row[2]);
                user.put("first_name", row[1]);
                user.put("last_name", row[2]);
                if (row[3] != null) {
                    user.put("email", row[3]);
                }
                user.put("picture", new JSONObject().put("data", new JSONObject(picture)));
                return user;
            }
        }
        return null;
    }
}
