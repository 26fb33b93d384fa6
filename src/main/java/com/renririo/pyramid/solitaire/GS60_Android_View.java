/*
 * GL surface view that routes key and touch input to the game object GS60_Android_Main.applet and
 * controls the soft keyboard. Key handlers lock on GS60_Android_Main.gs60_android_main.sync before
 * calling the applet, while touches are posted to the UI thread as an EventDispatchTask. Size
 * changes go to the main activity unless an applet with ads enabled exists. Most handlers
 * dereference GS60_Android_Main.gs60_android_main, so it must be set before the view receives
 * events.
 */
package com.renririo.pyramid.solitaire;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

/**
 * GLSurfaceView that forwards key and touch input to the game and manages the soft keyboard.
 */
public class GS60_Android_View extends GLSurfaceView {
	/*-------------------------------------------------------------------------*
	 * Constructors
	 *------------------------------------------------------------------------*/
	public GS60_Android_View(Context _context) {
		super(_context);
		sharedContructorProcessing();
	}

	public GS60_Android_View(Context _context, AttributeSet _attribute_set) {
		super(_context, _attribute_set);
		sharedContructorProcessing();
	}
	
	/**
	 * Focus in touch mode lets key events reach this view. The EGL context is asked to survive
	 * pause, so GL state need not be rebuilt on resume.
	 */
	private void sharedContructorProcessing() {
		setFocusable(true);
		setFocusableInTouchMode(true);

		setPreserveEGLContextOnPause(true);
	}

	/*-------------------------------------------------------------------------*
	 * Other Properties
	 *------------------------------------------------------------------------*/
	boolean keyboard_shown = false;	
	boolean hardware_keyboard = false;

	/*-------------------------------------------------------------------------*
	 * Subclass redefinitions 
	 *------------------------------------------------------------------------*/
	public boolean is_multi_touch;

	@Override public void onDraw(Canvas _canvas) {}

	public void Init() {
		is_multi_touch = true;
	} 
	
	@Override public void onSizeChanged(int _int_w4, int _int_h4, int _int_wo, int _int_ho) {
		super.onSizeChanged(_int_w4, _int_h4, _int_wo, _int_ho);

		// When an applet with ads enabled exists, size changes are ignored. Before the applet
		// exists, the dimensions are only stored; after that, the recalculation flag is also
		// raised.
		if(GS60_Android_Main.applet != null && GS60_Android_Main.applet.adsEnabled) {
			return;
		}
		GS60_Android_Main.gs60_android_main.updateScreenDimensions(_int_w4, _int_h4);

		if(GS60_Android_Main.applet != null) {
			GS60_Android_Main.gs60_android_main.should_send_recalc_screen_dimension_message = true;
		} 
	}

	/**
	 * For converting Android co-ordinates to your game co-ordinates
	 */
	public int convertTouchX(int _int) {
		// Identity mapping, so game coordinates equal view pixels.
		return _int;
	}
	
	/**
	 * For converting Android co-ordinates to your game co-ordinates
	 */
	public int convertTouchY(int _int) {
		return _int;
	}
	
	@Override public boolean onKeyDown(int _int_key_code, KeyEvent _keyevt) {
		// Without an applet, keys get only the default view handling.
		if(GS60_Android_Main.applet == null) {
			return super.onKeyDown(_int_key_code, _keyevt);
		}

		// Catch escape
		synchronized(GS60_Android_Main.gs60_android_main.sync) {
			// Back is consumed: the applet receives 2 through both handleKey and handleCommand,
			// and the default handler never sees it.
			if(_int_key_code == KeyEvent.KEYCODE_BACK) {
				GS60_Android_Main.applet.handleKey(2);
				GS60_Android_Main.applet.handleCommand(2);
				return true;
			}

			// Other keys reach the applet only while the keyboard is marked as shown.
			if(keyboard_shown) {
				int code = convertKeycode(_int_key_code, _keyevt.getUnicodeChar());
				if(code != -1) {
					GS60_Android_Main.applet.handleKey(code);
				}
			}
		}
		return super.onKeyDown(_int_key_code, _keyevt);
	}

	public int convertKeycode(int _key_code, int unicode) {
		// Enter maps to 1 and Delete to 5. Any other key yields its Unicode character, so 'a'
		// gives 97. Keys without a character, such as Shift, give -1, which callers skip.
		switch(_key_code) {
			case KeyEvent.KEYCODE_ENTER:
				return 1;
			case KeyEvent.KEYCODE_DEL:
				return 5;
			default:
				if(unicode != 0)
					return unicode;
				return -1;
		}
	}

	public void keyboardOnPause() {
		privateHideKeyboard();
	}

	@Override public boolean onKeyUp(int _int_key_code, KeyEvent _keyevt) {
		// Catch escape
		synchronized(GS60_Android_Main.gs60_android_main.sync) {
			// Key release sends the same converted code to handleCommand, whereas key press sent
			// it to handleKey.
			if(keyboard_shown) {
				int code = convertKeycode(_int_key_code, _keyevt.getUnicodeChar());
				if(code != -1) {
					GS60_Android_Main.applet.handleCommand(code);
				}
			}
		}
		return super.onKeyUp(_int_key_code, _keyevt);
	}

	@Override public boolean onTrackballEvent(MotionEvent _motionevt) {
		// Only waits for the sync lock, then consumes trackball events without acting on them.
		synchronized(GS60_Android_Main.gs60_android_main.sync) {
		}
		return true;
	}

	@Override public boolean onTouchEvent(final MotionEvent ev) {
		// Returning true claims the whole gesture, so later move and up events keep arriving.
		// Dispatch itself is deferred to the UI thread with type 0.
		GS60_Android_Main.gs60_android_main.runOnUiThread(new EventDispatchTask(0, GS60_Android_View.this, ev));
		return true;
	}

	/*-------------------------------------------------------------------------*
	 * Show/Hide
	 *------------------------------------------------------------------------*/
	public void setKeyboardToggleRect(int _int_x, int _int_y, int _int_w, int _int_h) {
		// Stores the rectangle; showKeyboard resets its width to 0.
		keyboard_rect_x = _int_x;
		keyboard_rect_y = _int_y;
		keyboard_rect_w = _int_w;
		keyboard_rect_h = _int_h;		
	}
	int keyboard_rect_x, keyboard_rect_y, keyboard_rect_w, keyboard_rect_h;

	public boolean showKeyboard(boolean _boolean_show) {
		if(_boolean_show) {			
			InputMethodManager inputManager = (InputMethodManager) GS60_Android_Main.gs60_android_main.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the current keyboard state, so a show request while the
			// keyboard is already visible can hide it. keyboard_shown is set to true either way.
			inputManager.toggleSoftInput(0, 0);
		} 
		else {
			privateHideKeyboard();
		}
		keyboard_shown = _boolean_show;
		keyboard_rect_w = 0;
		return true;
	}

	public boolean softKeyboardIsShown() {
		// Reports the opposite of hardware_keyboard; with its default of false, this returns true.
		return !hardware_keyboard ? true : false;
	}
	
	private void privateHideKeyboard() {
		InputMethodManager imm = (InputMethodManager) GS60_Android_Main.gs60_android_main.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any soft keyboard bound to this view's window. keyboardOnPause uses this without
		// clearing keyboard_shown.
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
}
