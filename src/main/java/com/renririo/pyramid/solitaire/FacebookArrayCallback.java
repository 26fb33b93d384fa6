/*
 * Hands a finished Graph API array request to the UI thread: the array is ignored, and the
 * response travels with this callback inside an EventDispatchTask tagged 2.
 */
package com.renririo.pyramid.solitaire;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

public final class FacebookArrayCallback implements GraphRequest.GraphJSONArrayCallback {

   public final AnimationQueue target;


   public FacebookArrayCallback(AnimationQueue target) {
      this.target = target;
   }

   @Override
   public final void onCompleted(JSONArray array, GraphResponse response) {
      GS60_Android_Main activity = GS60_Android_Main.gs60_android_main;
      EventDispatchTask task = new EventDispatchTask(2, this, response);
      // runOnUiThread runs the task at once if already on the UI thread, otherwise queues it.
      activity.runOnUiThread(task);
   }
}
