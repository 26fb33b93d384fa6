/*
 * Carries one deferred event, as a kind, a target and a payload, and handles it in run according
 * to kind. Touches become applet calls while the main sync lock is held. Facebook friend responses
 * are merged into the AnimationQueue friend list without repeating ids that are already loaded.
 * Any other kind parses a server response string with the applet's animator and passes the result
 * to a ServerSync target.
 */
package com.renririo.pyramid.solitaire;

// Runnable that handles touch input, the Adjust attribution id,
// Facebook graph responses and server responses, selected by kind.
public final class EventDispatchTask implements java.lang.Runnable {

	public final int kind; // 0: touch, 1: Adjust adid, 2 and 3: Facebook graph responses, other: server response
	public final java.lang.Object target; // GS60_Android_View, FacebookArrayCallback, UiThreadGraphCallback or ServerSync
	public final java.lang.Object payload; // MotionEvent, String or GraphResponse

	public EventDispatchTask(int kind, java.lang.Object target, java.lang.Object payload) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public final void run() {

		switch (this.kind) {
		case 0:
			synchronized (GS60_Android_Main.gs60_android_main.sync) {
				// While the keyboard is shown, every other touch is dropped and only a finger
				// lifted inside the keyboard rectangle toggles the soft input; the rectangle
				// includes its left and top edges but not its right and bottom ones.
				if (((GS60_Android_View) this.target).keyboard_shown) {
					if (((android.view.MotionEvent) this.payload).getAction() == android.view.MotionEvent.ACTION_UP) {
						final int x_ = (int) ((android.view.MotionEvent) this.payload).getX();
						final int y_ = (int) ((android.view.MotionEvent) this.payload).getY();
						if (x_ >= ((GS60_Android_View) this.target).keyboard_rect_x && y_ >= ((GS60_Android_View) this.target).keyboard_rect_y
								&& x_ < ((GS60_Android_View) this.target).keyboard_rect_x + ((GS60_Android_View) this.target).keyboard_rect_w
								&& y_ < ((GS60_Android_View) this.target).keyboard_rect_y + ((GS60_Android_View) this.target).keyboard_rect_h) {
							((android.view.inputmethod.InputMethodManager) GS60_Android_Main.gs60_android_main
									.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
						}
					}
				} else {
					// View coordinates are converted to game coordinates before each applet call,
					// and each call first checks for a null applet.
					final int x = (int) ((android.view.MotionEvent) this.payload).getX();
					final int y = (int) ((android.view.MotionEvent) this.payload).getY();
					switch (((android.view.MotionEvent) this.payload).getAction()) {
					case android.view.MotionEvent.ACTION_DOWN:
						if (GS60_Android_Main.applet != null) {
							GS60_Android_Main.applet.pressDown(((GS60_Android_View) this.target).convertTouchX(x),
									((GS60_Android_View) this.target).convertTouchY(y));
						}
						break;
					case android.view.MotionEvent.ACTION_UP:
						if (GS60_Android_Main.applet != null) {
							GS60_Android_Main.applet.endDrag(((GS60_Android_View) this.target).convertTouchX(x),
									((GS60_Android_View) this.target).convertTouchY(y));
						}
						break;
					case android.view.MotionEvent.ACTION_MOVE:
						final GameApplet applet_ = GS60_Android_Main.applet;
						if (applet_ != null) {
							final int newX = ((GS60_Android_View) this.target).convertTouchX(x);
							final int newY = ((GS60_Android_View) this.target).convertTouchY(y);
							// A busy applet cancels a drag by clearing dirty. Otherwise a move is
							// sent as event 1, but only while dirty and only when the
							// offset-adjusted position has changed.
							if (applet_.busyLevel != 0)
								applet_.dirty = false;
							else {
								if (applet_.dirty) {
									final int newX2 = newX - applet_.offsetX;
									final int newY2 = newY - applet_.offsetY;
									if (applet_.prevTouchX != newX2 || applet_.prevTouchY != newY2) {
										applet_.updateTouchPosition(newX2, newY2);
										applet_.dispatchEvent(1);
									}
								}
							}
						}
						break;
					default:
						break;
					}
				}
			}
			break;

		case 1:
			// The assignment inside the message stores the id in lastMessage2 as it is logged.
			GS60_Android_Application.Logi("GS60", "Adjust: attribution adid (" + (GS60_Android_Main.applet.lastMessage2 = (java.lang.String) this.payload) + ") assigned");
			break;

		case 2:
			AnimationQueue.processFriendsResponse(((FacebookArrayCallback) this.target).target, (com.facebook.GraphResponse) this.payload);
			break;

		case 3:
			if (((com.facebook.GraphResponse) this.payload).getError() != null) {
				GS60_Android_Main.applet.friendsPanel.refreshFriends();
			} else {
				final AnimationQueue queue = ((UiThreadGraphCallback) this.target).handler;
				final com.facebook.GraphResponse response = (com.facebook.GraphResponse) this.payload;
				synchronized (AnimationQueue.friendsLock) {
					try {
						final int n = queue.loadedCount;
						final org.json.JSONObject rawResult = response.getJSONObject();
						final java.util.Iterator<java.lang.String> it = rawResult.keys();
						// First pass: count the ids that are not among the first loadedCount
						// friends, whose subtitle holds the id, so the new array can be sized
						// exactly.
						int n2 = 0;
						while (it.hasNext()) {
							final java.lang.Object next = rawResult.get(it.next());
							if (next instanceof org.json.JSONObject) {
								final java.lang.String string = ((org.json.JSONObject) next).getString("id");
								if (string == null) continue;
								boolean b = false;
								for (int i = 0; i < n; i++) {
									if (string.equals(queue.friends[i].subtitle)) {
										b = true;
										break;
									}
								}
								if (!b) n2++;
							}
						}
						// The old entries are copied in before anything else, so if parsing throws
						// later, loadedCount keeps its old value and those entries remain in
						// place.
						TextureSlot[] old = null;
						if (n > 0) {
							old = new TextureSlot[n];
							System.arraycopy(queue.friends, 0, old, 0, n);
						}
						final int n3 = n + n2;
						if (n3 > 0) {
							queue.friends = new TextureSlot[n3];
							if (n > 0) {
								System.arraycopy(old, 0, queue.friends, 0, n);
							}
							final java.util.Iterator<java.lang.String> it2 = rawResult.keys();
							int n4 = 0;
							while (it2.hasNext()) {
								final java.lang.Object next2 = rawResult.get(it2.next());
								if (next2 instanceof org.json.JSONObject) {
									final org.json.JSONObject jsonObject = (org.json.JSONObject) next2;
									final java.lang.String string2 = jsonObject.getString("id");
									if (string2 == null) continue;
									boolean b2 = false;
									for (int j = 0; j < n; j++) {
										if (string2.equals(old[j].subtitle)) {
											b2 = true;
											break;
										}
									}
									if (!b2) {
										final java.lang.String string3 = jsonObject.getString("first_name");
										final java.lang.String substring = jsonObject.getString("last_name");
										// The name is the first name plus the last name's initial,
										// with a dot only for longer last names: "Ann" "Lee" gives
										// "Ann L.", "Bo" "X" gives "Bo X".
										java.lang.String s = string3 + " " + substring.substring(0, 1);
										if (substring.length() > 1) {
											s += ".";
										}
										queue.friends[n + n4] = new TextureSlot(s, string2, jsonObject.getJSONObject("picture").getJSONObject("data").getString("url"),
												"gs60_fb_cached_pic_" + jsonObject.getJSONObject("picture").getJSONObject("data").getString("cache_key") + ".jpg");
										// Stops once the array sized by the first pass is full.
										if (n + ++n4 >= n3) {
											break;
										}
									}
								}
							}
							queue.loadedCount = n + n4;
						} else {
							queue.loadedCount = 0;
						}
					} catch (final java.lang.Exception ex) {}
				}
				GS60_Android_Main.applet.friendsPanel.refreshFriends();
			}
			break;

		default: {
			int rc;
			try {
				// A parse exception clears the animator's buffer and becomes code -8, so the
				// ServerSync target is still called.
				rc = GS60_Android_Main.applet.animator.parse((java.lang.String) this.payload);
			} catch (final java.lang.Exception e) {
				try {
					GS60_Android_Main.applet.animator.data = null;
					GS60_Android_Main.applet.animator.dataLength = 0;
					rc = -8;
				} catch (java.lang.Exception e2) {
					return;
				}
			}
			try {
				synchronized (GS60_Android_Main.gs60_android_main.sync) {
					((ServerSync) this.target).handleResponse(rc, GS60_Android_Main.applet.animator.dataLength, GS60_Android_Main.applet.animator.data);
					// The buffer is released after handleResponse while the lock is still held;
					// exceptions from the handler are ignored.
					GS60_Android_Main.applet.animator.data = null;
				}
			} catch (final java.lang.Exception e) {
			}
			break;
		}
		}
	}
}
