/*
 * Takes the Graph API reply to a Facebook profile request and applies it to a shared
 * AnimationQueue. Inside AnimationQueue.lock it either marks failure or builds a new TextureSlot
 * from the profile's name, id, picture url and picture cache_key, then sets state 1. For an
 * authorization request it also emits an auth:login:complete event carrying the email and names.
 * Outside the lock it marks the manager dirty when the save label changed, stores the access token
 * and calls onRefresh.
 */
package com.renririo.pyramid.solitaire;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    public final AnimationQueue manager;
    /**
     * Only "request_authorization" adds the login event; any other value just refreshes the
     * profile.
     */
    public final String requestType;
    public final AccessToken accessToken;

    public FacebookProfileCallback(final AnimationQueue manager, final String requestType, final AccessToken accessToken) {
        this.manager = manager;
        this.requestType = requestType;
        this.accessToken = accessToken;
    }

    @Override
    public final void onCompleted(JSONObject object, GraphResponse response) {
        // Cleared first, outside the lock, so loading ends whatever the response holds.
        manager.loading = 0;
        String type = requestType;

        synchronized(AnimationQueue.lock) {
            // A null response sets state 2 and reports 44. A response with no JSON changes nothing
            // inside the lock. Both cases still reach the token and refresh steps below.
            if (response == null) {
                manager.state = 2;
                AnimationQueue.reportError(44);
            } else {
                try {
                    JSONObject data = response.getJSONObject();
                    if (data != null) {
                        if (type.equals("request_authorization")) {
                            String email = data.optString("email");
                            String firstName = data.optString("first_name");
                            String lastName = data.optString("last_name");

                            GS60_Android_Main.applet.analytics.getClass();
                            com.amazon.aps.ads.c_2 event = new com.amazon.aps.ads.c_2("auth:login:complete");
                            event.i("feature", "social");
                            event.i("action", "fb_log_in");
                            event.i("email", email);
                            event.i("first_name", firstName);
                            event.i("last_name", lastName);
                            event.c();
                        }
                        TextureSlot slot = manager.slot;
                        if (slot != null) {
                            // The old slot's tiles are released and the slot is marked unloaded
                            // before it is replaced. If the JSON lacks a key used below, getString
                            // throws: the old slot then stays unloaded and error 46 is reported.
                            if (slot.image != null) {
                                TextureSlot tex = manager.slot;
                                tex.image.releaseTiles();
                            }
                            manager.slot.loaded = false;
                        }

                        manager.slot = new TextureSlot(
                                data.getString("name"),
                                data.getString("id"),
                                data.getJSONObject("picture").getJSONObject("data").getString("url"),
                                "gs60_fb_cached_pic_" + data.getJSONObject("picture").getJSONObject("data").getString("cache_key") + ".jpg"
                        );
                        manager.state = 1;

                        if (manager.mode == 1) {
                            GS60_Android_Main.applet.networkHandler.getClass();
                        }

                        // counts[1] is passed to recycle before both counts are reset to zero.
                        AnimationQueue.recycle(AnimationQueue.counts[1]);
                        AnimationQueue.counts[1] = 0;
                        AnimationQueue.counts[0] = 0;
                    }
                } catch (Exception e) {
                    AnimationQueue.reportError(46);
                }
            }
        }

        // The manager is marked dirty, and the bits 0xe0000008 are ORed into scrollX2, when no
        // label was remembered or the applet's saveLabel now differs. Equal labels leave both
        // alone.
        if (AnimationQueue.lastSaveLabel != null) {
            if (GS60_Android_Main.applet.saveLabel.compareTo(AnimationQueue.lastSaveLabel) != 0) {
                manager.dirty = true;
                GS60_Android_Main.applet.scrollX2 = 0xe0000008|GS60_Android_Main.applet.scrollX2;
            }
        } else {
            manager.dirty = true;
            GS60_Android_Main.applet.scrollX2 = 0xe0000008|GS60_Android_Main.applet.scrollX2;
        }
        // These steps run for every response, failures included. The current saveLabel and token
        // are remembered and tokenState becomes 1 before onRefresh runs.
        AnimationQueue.lastSaveLabel = null;
        AnimationQueue.lastSaveLabel = GS60_Android_Main.applet.saveLabel;
        AnimationQueue.cachedToken = null;
        AnimationQueue.cachedToken = accessToken.getToken();
        AnimationQueue.tokenState = 1;
        GS60_Android_Main.applet.animationQueue.onRefresh();
    }
}
