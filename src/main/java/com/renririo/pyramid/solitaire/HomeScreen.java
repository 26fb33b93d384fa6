/*
 * Runs the home screen on the shared state in GS60_Android_Main.applet. Each onFrame call checks
 * for a screen switch, draws the layout through layoutScreen, and then overlays alerts, dialogs,
 * the news popup (profile, a NewsBanner) and a promo dialog. The landscape layout uses
 * drawSidePanel and a deck beside it, and the other orientation uses layoutPanels; both size
 * things with the draw helpers in measure mode (draw false) before drawing. Drawing registers
 * command codes such as 17100 or 17110, which onTouchUp dispatches to screens, dialogs or store
 * actions, while onKeyPressed turns horizontal drags over the deck band into game steps. Sizes are
 * integer pixels, scales and quad coordinates are 14-bit fixed point, and aspect tests divide the
 * long side by the short side.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import util.Easing;
import com.google.common.collect.gi;

/**
 * Home screen: game deck selector, home buttons, social and promo areas and the "what's new" popup.
 * Sizes are mostly 14-bit fixed point; an aspect ratio of 22937 is 1.4 and 27852 is 1.7.
 */
public final class HomeScreen extends Screen {
	/**
	 * Images owned by this screen. Each is created the first time it is used and loaded again
	 * whenever it is null or not ready, and releaseButtonImages releases the tiles of all of them
	 * together.
	 */
	public TiledImage themeButtonImage;
	public TiledImage promoAreaImage;
	public TiledImage unlockButtonImage;
	public TiledImage socialButtonImage;
	public TiledImage titleImage;
	public TiledImage deckDecorImage;
	public TiledImage arrowImage;
	public TiledImage backdropImage;
	public TiledImage themeFrameImage;
	public TiledImage deckImage;
	public TiledImage socialBoxImage;
	/**
	 * Holds checkPendingTransition's result for the rest of the frame; while true it holds back
	 * the music countdown and the promo dialog.
	 */
	public boolean inputConsumed;
	/**
	 * Uptime in ms at the last onMessage(1); drawDeckArea times its alternating game name label
	 * from this moment.
	 */
	public int screenEnterTime;
	/**
	 * Latched from abTestManager.isActive in onMessage(1) and cleared by onTouchDown(1). While
	 * set, the title is hidden and layoutScreen ends by drawing the logo in the panelLeft,
	 * panelTop, panelWidth and panelHeight rectangle.
	 */
	public boolean wideLayout;
	/**
	 * True while a drag that started inside the deck band is tracked; onFrame also caps animSpeed
	 * at 16 while it is set.
	 */
	public boolean touchActive;
	/**
	 * X of the touch at the start of the drag or at the last game step; each further step is
	 * measured from here.
	 */
	public int touchStartX;
	/**
	 * Value of app.currentTime after which the next drag step may fire.
	 */
	public int nextDragTime;
	/**
	 * Number of steps taken in the current drag; zero selects the longer first delay.
	 */
	public int dragSteps;
	/**
	 * Countdown of frames until the menu music starts; onMessage, and onFrame whenever the music
	 * may not start yet, set it back to 3.
	 */
	public int idleFrames;
	/**
	 * Left edge of the game preview in the last drawn deck; previewWidth is 67.7% of the deck
	 * width and the preview is centred.
	 */
	public int previewX;
	/**
	 * Vertical band of the last drawn deck, written only when drawDeckArea draws; onKeyPressed
	 * starts a drag only for a touch whose y lies in it.
	 */
	public int deckTop;
	public int deckBottom;
	public int previewWidth;
	/**
	 * Logo panel rectangle, filled by layoutPanels or layoutScreen in the same frame before
	 * layoutScreen draws the logo.
	 */
	public int panelTop;
	public int panelHeight;
	public int panelWidth;
	public int panelLeft;
	
	public HomeScreen() {
		// Starts without the logo layout; onMessage(1) decides it later from abTestManager.
		wideLayout = false;
	}
	
	/**
	 * Called once per frame from onFrame; returns true only when it switched to the daily bonus
	 * screen. canShow needs paused2 and dataReady set, no pending what's-new popup and no open
	 * news popup (profile.state 0).
	 */
	public static boolean checkPendingTransition() {
		GameApplet app = GS60_Android_Main.applet;
		boolean canShow = app.paused2 && app.dataReady && !app.whatsNewPending && app.profile.state == 0;
		// With a user id and any network connection, dealCount is compared with the current Unix
		// seconds. Once it is at or before now, and the app is not paused, the top bit of scrollX2
		// is set; zero skips the check.
		if (app.userId != 0 && NetworkStatus.connectionType() != 0) {
			GameApplet current = GS60_Android_Main.applet;
			int expiry = current.dealCount;
			if (expiry != 0 && !current.appPaused && expiry - (int) (System.currentTimeMillis() / 1000L) <= 0) {
				GS60_Android_Main.applet.scrollX2 |= 0x80000000;
			}
		}
		if (canShow) {
			GameApplet current = GS60_Android_Main.applet;
			// The flag is cleared before switching, so the bonus screen opens only once per
			// request even though this runs every frame.
			if (current.pendingDailyBonus) {
				current.pendingDailyBonus = false;
				current.dailyBonus.entryMode = 5;
				// The other screen switches here also call reset(4, 300, 0) before setScreen; the
				// intro in onMessage uses reset(0, 100, 0).
				current.reset(4, 300, 0);
				GameApplet target = GS60_Android_Main.applet;
				target.setScreen(target.dailyBonus);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Shows a one-button alert asking for a data network, and does nothing when gs60_android_main
	 * is null. Callers use it when NetworkStatus.connectionType() is 0.
	 */
	public static void showNoNetworkAlert() {
		GS60_Android_Main main = GS60_Android_Main.gs60_android_main;
		if (main != null) {
			main.createAlert(0, "", "Please connect to a data network to use this feature!", "Okay", 0, 0,
					0, null, 0, 0, 0, null, 0, 0, 0);
		}
	}
	
	/**
	 * Opens the store screen. fromPromo is true for 17104 from the promo area, which starts the
	 * store at section 15; the shop button's 17103 starts it at section 0.
	 */
	public static void openContentStore(boolean fromPromo) {
		GameApplet app = GS60_Android_Main.applet;
		// While appPaused is set, only the appVersion alert is shown, the same as the other
		// paused-guarded commands.
		if (app.appPaused) {
			app.showAlert(app.appVersion);
			return;
		}
		// Without a loaded storeCatalog the tap is ignored, and no click sound plays.
		if (app.storeCatalog != null) {
			app.soundPlayer.playSound(app.clickSound, 1);
			GameApplet app1 = GS60_Android_Main.applet;
			// scrollY is reset so the store always opens at its top.
			app1.storeScreen.scrollY = 0;
			app1.reset(4, 300, 0);
			GameApplet app2 = GS60_Android_Main.applet;
			CustomizationScreen store = app2.storeScreen;
			// backScreen keeps the screen that was current, so the store can go back to it.
			store.backScreen = app2.currentScreen2;
			store.startSection = fromPromo ? 15 : 0;
			app2.setScreen(store);
			GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("View_Content_Store", null, null);
		}
	}
	
	/**
	 * Lays out and draws the bottom row of home buttons, left to right: more games, stickers (only
	 * when getCardValue(6) > 0), leaderboard, shop (only when showShop) and settings. All buttons
	 * share one buttonHeight. The row is scaled so its height is scalePercent of headerHeight,
	 * shrunk if needed to fit width, centred in the left..left + width span and placed so it ends
	 * at bottom. Returns the row's top and writes buttonHeight and buttonCenterY into cardOptions
	 * even when measureOnly skips drawing, because layoutPanels reads them back.
	 */
	public static int layoutHomeButtons(int left, int width, int bottom, int scalePercent, boolean showShop, boolean measureOnly) {
		GameApplet app = GS60_Android_Main.applet;
		int screenH = app.screenHeight;
		int screenW = app.screenWidth;
		int buttonHeight;
		// The branch where screenHeight exceeds screenWidth uses 130/768 of screenWidth. Otherwise
		// the height is 160/768 of screenHeight up to aspect 1.4 and 230/768 above it. For
		// example, screenWidth 1280 and screenHeight 800 give aspect (1280 << 14) / 800 = 26214,
		// so buttonHeight = 800 * 230 / 768 = 239.
		if (screenH > screenW) {
			buttonHeight = screenW * 130 / 768;
		} else {
			buttonHeight = screenH * ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937 ? 160 : 230) / 768;
		}
		// Each button image is created if missing and reloaded if not ready before its width and
		// height are read, since those set the button's aspect.
		TiledImage shop = app.shopButton;
		if (shop == null || !shop.ready) {
			if (shop == null) {
				app.shopButton = new TiledImage();
			}
			GS60_Android_Main.applet.shopButton.loadImage("/m2_home_shop_button.png");
		}
		GameApplet app1 = GS60_Android_Main.applet;
		TiledImage settings = app1.settingsButton;
		if (settings == null || !settings.ready) {
			if (settings == null) {
				app1.settingsButton = new TiledImage();
			}
			GS60_Android_Main.applet.settingsButton.loadImage("/m2_home_settings_button.png");
		}
		GameApplet app2 = GS60_Android_Main.applet;
		TiledImage shopImage = app2.shopButton;
		// Widths keep each image's aspect at buttonHeight. rowWidth starts with the settings
		// button and adds the other buttons below.
		int shopWidth = shopImage.width * buttonHeight / shopImage.height;
		TiledImage settingsImage = app2.settingsButton;
		int rowWidth = settingsImage.width * buttonHeight / settingsImage.height;
		// count ends as the number of buttons (settings, optional stickers, more games,
		// leaderboard, optional shop) and is then decremented to the number of gaps. With stickers
		// and shop shown that is 5 buttons and 4 gaps.
		int count;
		if (app2.getCardValue(6) > 0) {
			GameApplet app3 = GS60_Android_Main.applet;
			TiledImage stickers = app3.stickersButton;
			if (stickers == null || !stickers.ready) {
				if (stickers == null) {
					app3.stickersButton = new TiledImage();
				}
				GS60_Android_Main.applet.stickersButton.loadImage("/m2_home_stickers_button.png");
			}
			TiledImage stickersImage = GS60_Android_Main.applet.stickersButton;
			rowWidth += stickersImage.width * buttonHeight / stickersImage.height;
			count = 2;
		} else {
			count = 1;
		}
		count++;
		GameApplet app3 = GS60_Android_Main.applet;
		TiledImage moreGames = app3.moreGamesButton;
		if (moreGames == null || !moreGames.ready) {
			if (moreGames == null) {
				app3.moreGamesButton = new TiledImage();
			}
			GS60_Android_Main.applet.moreGamesButton.loadImage("/m2_home_gmg_button.png");
		}
		GameApplet app4 = GS60_Android_Main.applet;
		TiledImage moreGamesImage = app4.moreGamesButton;
		int withMoreGames = moreGamesImage.width * buttonHeight / moreGamesImage.height + rowWidth;
		count++;
		TiledImage leaderboard = app4.leaderboardButton;
		if (leaderboard == null || !leaderboard.ready) {
			if (leaderboard == null) {
				app4.leaderboardButton = new TiledImage();
			}
			GS60_Android_Main.applet.leaderboardButton.loadImage("/m2_home_leaderboard_button.png");
		}
		GameApplet app5 = GS60_Android_Main.applet;
		TiledImage leaderboardImage = app5.leaderboardButton;
		int buttonsWidth = leaderboardImage.width * buttonHeight / leaderboardImage.height + withMoreGames;
		if (showShop) {
			buttonsWidth += shopWidth;
			count++;
		}
		// 14-bit scale that makes buttonHeight equal scalePercent of headerHeight. For
		// headerHeight 200, scalePercent 95 and buttonHeight 239 it is (190 << 14) / 239 = 13024,
		// about 0.79.
		int scale = (app5.headerHeight * scalePercent / 100 << 14) / buttonHeight;
		int sh = app5.screenHeight;
		int sw = app5.screenWidth;
		// Gap as a share of buttonHeight: none where screenHeight exceeds screenWidth, 37% up to
		// aspect 1.4 and 25% above it.
		int gap = (sh > sw ? buttonHeight * 0 : (sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937 ? buttonHeight * 37 : buttonHeight * 25)
				/ 100;
		count--;
		int totalWidth = count * gap + buttonsWidth;
		// If the scaled row fits in width the scale stays. Otherwise the scale becomes width /
		// totalWidth, so the row's unscaled total maps exactly onto width.
		if (scale * totalWidth >> 14 <= width) {
			int wideGap = (sh > sw ? buttonHeight * 0
					: (sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937 ? buttonHeight * 37 : buttonHeight * 25) / 100;
			if (Easing.mulAddScale(count, wideGap, buttonsWidth, scale) >> 14 <= width) {
				gap = wideGap;
			}
		} else {
			scale = (width << 14) / totalWidth;
		}
		// extra is a quarter of the shop width (18/72) after scaling, rounded by adding 8192, half
		// of 1 in 14 bits, before the shift. It widens the centred row and is spread evenly over
		// the gaps as spacing.
		int extra = shopWidth * 18 / 72 * scale + 8192 >> 14;
		int fullWidth = count * gap + buttonsWidth + extra;
		int spacing = extra / count + gap;
		// The row's top sits 105% of the scaled button height above bottom.
		int top = bottom - (buttonHeight * 105 / 100 * scale + 8192 >> 14);
		// Highlight factor: 1.27 where screenHeight is not below screenWidth; otherwise 1.65 up to
		// aspect 1.4 and 1.5 above it. In 14 bits, 1.65 is (165 << 14) / 100 = 27033.
		int highlightScale = ((sh < sw ? (sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937 ? 165 : 150 : 127) << 14)
				/ 100;
		int x = width / 2 + left - (androidx.concurrent.futures.a_2.a(fullWidth, scale, 2, 8192) >> 14);
		int badgeOffset;
		// A badge offset applies only where screenHeight is below screenWidth: -24/1536 of
		// screenWidth, so -24 at a width of 1536.
		if (sh < sw) {
			badgeOffset = sw * -24 / 1536;
		} else {
			badgeOffset = 0;
		}
		int scaledHeight = buttonHeight * scale + 8192 >> 14;
		PreGameScreen options = app5.cardOptions;
		// Stored for layoutPanels even in measure mode: the highlighted button height, and the
		// row's vertical centre moved by the scaled badge offset.
		options.buttonHeight = (int) ((long) (scaledHeight << 14) * highlightScale >> 14) >> 14;
		options.buttonCenterY = scaledHeight / 2 + top + ((int) ((long) (badgeOffset << 14) * scale >> 14) >> 14);
		// Measure mode returns here, after cardOptions is updated, so callers can fit other
		// content above the row before anything is drawn.
		if (measureOnly) {
			return top;
		}
		TiledImage moreImage = app5.moreGamesButton;
		int moreWidth = moreImage.width * buttonHeight / moreImage.height;
		int moreScaled = moreWidth * scale + 8192 >> 14;
		// touchPad is half the height the highlight adds, so the touch rectangle covers the
		// highlighted button. For scaledHeight 200 at 1.65 the highlighted height is 330 and the
		// pad is (330 - 200) / 2 = 65, giving touchTop = top - 65 and touchHeight = 330.
		int touchPad = ((scaledHeight * highlightScale + 8192 >> 14) - scaledHeight) / 2;
		int touchTop = top - touchPad;
		int touchHeight = touchPad * 2 + scaledHeight;
		// Every button uses the same sequence: drawSpriteLayer with its command code and the row's
		// touch rectangle, then drawButton with its badge flag, then graphics.popMatrix. Keep the
		// three calls together and in this order when adding a button; x then advances by the
		// button's scaled width plus spacing.
		app5.drawSpriteLayer(0, 0, moreWidth, buttonHeight, x, top, moreScaled, scaledHeight, 17105, 150, touchPad, x, moreScaled, touchTop, touchHeight);
		GS60_Android_Main.applet.drawButton(1, 0, false, badgeOffset, moreWidth, buttonHeight, highlightScale);
		int buttonX = x + (androidx.compose.foundation.gestures.a_2.b(spacing, moreWidth, scale, 8192) >> 14);
		GS60_Android_Main.applet.graphics.popMatrix();
		// Uses the same getCardValue(6) > 0 test as the measuring above, so the drawn row matches
		// the measured width.
		if (GS60_Android_Main.applet.getCardValue(6) > 0) {
			GameApplet app6 = GS60_Android_Main.applet;
			TiledImage stickersImage = app6.stickersButton;
			int stickersWidth = stickersImage.width * buttonHeight / stickersImage.height;
			int stickersScaled = stickersWidth * scale + 8192 >> 14;
			app6.drawSpriteLayer(0, 0, stickersWidth, buttonHeight, buttonX, top, stickersScaled, scaledHeight, 17106, 150, touchPad, buttonX, stickersScaled, touchTop, touchHeight);
			GameApplet app7 = GS60_Android_Main.applet;
			StickerManager book;
			boolean hasBadge;
			// The stickers badge needs new stickers, a non-null newStickers list and badgeEnabled,
			// on top of the getCardValue(6) test.
			if (app7.getCardValue(6) > 0 && (book = GS60_Android_Main.applet.settings).hasNewStickers && book.newStickers != null && book.badgeEnabled) {
				hasBadge = true;
			} else {
				hasBadge = false;
			}
			app7.drawButton(2, 0, hasBadge, badgeOffset, stickersWidth, buttonHeight, highlightScale);
			buttonX += androidx.compose.foundation.gestures.a_2.b(spacing, stickersWidth, scale, 8192) >> 14;
			GS60_Android_Main.applet.graphics.popMatrix();
		}
		GameApplet app6 = GS60_Android_Main.applet;
		TiledImage boardImage = app6.leaderboardButton;
		int boardWidth = boardImage.width * buttonHeight / boardImage.height;
		int boardScaled = boardWidth * scale + 8192 >> 14;
		app6.drawSpriteLayer(0, 0, boardWidth, buttonHeight, buttonX, top, boardScaled, scaledHeight, 1087, 150, touchPad, buttonX, boardScaled, touchTop, touchHeight);
		GameApplet app7 = GS60_Android_Main.applet;
		// the leaderboard badge shows until leaderboardVisited is set.
		app7.drawButton(3, 0, !app7.leaderboardVisited, badgeOffset, boardWidth, buttonHeight, highlightScale);
		int nextX = buttonX + (androidx.compose.foundation.gestures.a_2.b(boardWidth, spacing, scale, 8192) >> 14);
		GS60_Android_Main.applet.graphics.popMatrix();
		if (showShop) {
			GameApplet app8 = GS60_Android_Main.applet;
			TiledImage shopButtonImage = app8.shopButton;
			int shopButtonWidth = shopButtonImage.width * buttonHeight / shopButtonImage.height;
			int shopScaled = shopButtonWidth * scale + 8192 >> 14;
			app8.drawSpriteLayer(0, 0, shopButtonWidth, buttonHeight, nextX, top, shopScaled, scaledHeight, 17103, 150, touchPad, nextX, shopScaled, touchTop, touchHeight);
			GameApplet app9 = GS60_Android_Main.applet;
			// The shop badge shows while coinCount is below lastNewContentVersion.
			app9.drawButton(4, 0, app9.coinCount < app9.lastNewContentVersion, badgeOffset, shopButtonWidth, buttonHeight, highlightScale);
			nextX += androidx.compose.foundation.gestures.a_2.b(spacing, shopButtonWidth, scale, 8192) >> 14;
			GS60_Android_Main.applet.graphics.popMatrix();
		}
		GameApplet app8 = GS60_Android_Main.applet;
		TiledImage settingsButtonImage = app8.settingsButton;
		int settingsWidth = settingsButtonImage.width * buttonHeight / settingsButtonImage.height;
		int settingsScaled = settingsWidth * scale + 8192 >> 14;
		app8.drawSpriteLayer(0, 0, settingsWidth, buttonHeight, nextX, top, settingsScaled, scaledHeight, 17107, 150, touchPad, nextX, settingsScaled, touchTop, touchHeight);
		GS60_Android_Main.applet.drawButton(6, 0, false, badgeOffset, settingsWidth, buttonHeight, highlightScale);
		GS60_Android_Main.applet.graphics.popMatrix();
		return top;
	}
	
	/**
	 * Releases the tiles of the shared menu background's image and overlay, then the menu effects
	 * and layout group 16; a null image is skipped.
	 */
	@Override
	public final void onResume() {
		TiledImage img = (TiledImage) GS60_Android_Main.applet.menuBackground.image;
		if (img != null) {
			img.releaseTiles();
		}
		img = (TiledImage) GS60_Android_Main.applet.menuBackground.overlay;
		if (img != null) {
			img.releaseTiles();
		}
		GameApplet app = GS60_Android_Main.applet;
		AnimationPlayer.releaseEffects(app.menuEffects);
		GS60_Android_Main.applet.layout.unloadGroup(16);
	}
	
	/**
	 * Releases this screen's image tiles first. For any i other than 0 pile 0 is cleared. For i
	 * equal to 1, an active logo layout is switched off, and abTestManager.onHomeExit is reported
	 * unless the daily bonus is the current screen and visible; alerts.shownOnHome is also reset.
	 */
	@Override
	public final void onTouchDown(int i) {
		releaseButtonImages();
		if (i != 0) {
			GS60_Android_Main.applet.clearPile(0);
		}
		if (i == 1) {
			if (wideLayout) {
				wideLayout = false;
				GameApplet app = GS60_Android_Main.applet;
				Screen current = app.currentScreen2;
				DailyBonus bonus = app.dailyBonus;
				if (current != bonus || !bonus.visible) {
					app.abTestManager.onHomeExit();
				}
			}
			GS60_Android_Main.applet.alerts.shownOnHome = false;
		}
		GS60_Android_Main.applet.updateRateTimer();
	}
	
	@Override
	public final void onTouchMove(int i) {
		if (i == 2) {
			i = GS60_Android_Main.applet.dialogCode;
		}
	}
	
	/**
	 * Dispatches a released command code. Code 2 is first replaced by dialogCode, which the news
	 * popup sets to 17112. Routing order: the news popup takes 2, 3 and 17112 while it is open; an
	 * open popup takes every code; with no dialog showing, the home commands below run (except
	 * 17128); otherwise the dialog manager handles the code.
	 */
	@Override
	public final void onTouchUp(int keycode) {
		if (keycode == 2) {
			keycode = GS60_Android_Main.applet.dialogCode;
		}
		GameApplet app = GS60_Android_Main.applet;
		NewsBanner profile = app.profile;
		// The close is started only once. A second tap while closing leaves startTime alone, so
		// the 700 ms close animation does not restart.
		if (profile.state != 0 && (keycode == 2 || keycode == 3 || keycode == 17112)) {
			if (!profile.closing) {
				profile.closing = true;
				profile.startTime = (int) SystemClock.uptimeMillis();
			}
			return;
		}
		if (app.popup.isOpen()) {
			if (GS60_Android_Main.applet.popup.isOpen()) {
				GS60_Android_Main.applet.popup.onEvent(keycode);
			}
			return;
		}
		GameApplet app1 = GS60_Android_Main.applet;
		DialogManager dialogs = app1.dialogs;
		int activeDialog = dialogs.frameCount;
		// The dialog manager's frameCount is non-zero while a dialog shows; the code then goes to
		// handleCommand at the end instead.
		if (activeDialog == 0 && keycode != 17128) {
			if (keycode == 53005) {
				dialogs.open(5);
			} else if (keycode == 17111) {
				// 17111 is the left deck arrow. The current game's state is stored before stepping
				// back; the +15 mod 16 wraps level 0 to 15, and selectSlot gets the 1-based game
				// number.
				app1.storeGameState(0, app1.currentLevel, true);
				GameApplet app2 = GS60_Android_Main.applet;
				app2.currentLevel = (short) ((app2.currentLevel + 16 - 1) % 16);
				app2.selectSlot((byte) (app2.currentLevel + 1), app2.foundationCards[app2.currentLevel]);
			} else if (keycode == 17110) {
				app1.storeGameState(0, app1.currentLevel, true);
				GameApplet app2 = GS60_Android_Main.applet;
				// 17110 is the right deck arrow; it steps forward and wraps level 15 to 0.
				app2.currentLevel = (short) ((app2.currentLevel + 1) % 16);
				app2.selectSlot((byte) (app2.currentLevel + 1), app2.foundationCards[app2.currentLevel]);
			} else {
				com.google.common.net.a_2 clickSound = app1.clickSound;
				// 17107 is the settings button: it opens the main menu with this screen set as the
				// one to return to.
				if (keycode == 17107) {
					app1.soundPlayer.playSound(clickSound, 1);
					GS60_Android_Main.applet.reset(4, 300, 0);
					GameApplet app2 = GS60_Android_Main.applet;
					MainMenuScreen screen = app2.mainMenu;
					screen.savedState = 0;
					screen.currentScreen = this;
					app2.setScreen(screen);
				} else if (keycode == 17105) {
					app1.soundPlayer.playSound(clickSound, 1);
					if (NetworkStatus.connectionType() == 0) {
						showNoNetworkAlert();
					} else {
						GameApplet app2 = GS60_Android_Main.applet;
						app2.soundPlayer.playSound(app2.clickSound, 1);
						GameApplet app3 = GS60_Android_Main.applet;
						app3.moreGamesVisited = true;
						String url = app3.moreGamesUrl;
						if (url != null && url.length() > 1) {
							GS60_Android_Main.gs60_android_main.BrowserLaunch(GS60_Android_Main.applet.moreGamesUrl);
						} else {
							GS60_Android_Main.gs60_android_main.BrowserLaunch("market://search?q=pub:%22Sample%20Studio%22");
						}
					}
				} else if (keycode == 17106) {
					app1.soundPlayer.playSound(clickSound, 1);
					GameApplet app2 = GS60_Android_Main.applet;
					app2.settings.fontSize = 4;
					app2.openStickerPage();
				} else if (keycode == 1102) {
					app1.tryStart(2);
				} else if (keycode >= 1103 && keycode <= 1119) {
					app1.selectedDailyGame = keycode - 1103;
					app1.refreshDailyView();
				} else if (keycode == 17113) {
					app1.showDaily3Info = true;
					app1.refreshDailyView();
				} else if (keycode == 17114) {
					app1.tryStart(8);
				} else if (keycode == 1096) {
					app1.restorePopupVisible = false;
				} else if (keycode == 17101) {
					app1.refreshSlots(false, false);
					GameApplet app2 = GS60_Android_Main.applet;
					app2.soundPlayer.playSound(app2.clickSound, 1);
					GameApplet app3 = GS60_Android_Main.applet;
					app3.cardOptions.mode = 5;
					app3.reset(4, 300, 0);
					GameApplet app4 = GS60_Android_Main.applet;
					app4.setScreen(app4.cardOptions);
				} else if (keycode == 17100) {
					app1.finishRound(true);
				} else if (keycode == 17102) {
					app1.reset(4, 300, 0);
					GameApplet app2 = GS60_Android_Main.applet;
					app2.soundPlayer.playSound(app2.clickSound, 1);
					GameApplet app3 = GS60_Android_Main.applet;
					app3.currentLevel = 3;
					app3.refreshSlots(false, false);
					GameApplet app4 = GS60_Android_Main.applet;
					app4.soundPlayer.playSound(app4.clickSound, 1);
					GameApplet app5 = GS60_Android_Main.applet;
					PreGameScreen screen1 = app5.cardOptions;
					screen1.mode = 5;
					app5.setScreen(screen1);
				} else if (keycode != 17103 && keycode != 17104) {
					if (keycode != 17108 && keycode != 17109) {
						if (keycode == 17124) {
							// 17124 comes from the social box only when AnimationQueue is
							// available, and it is checked again here.
							if (AnimationQueue.isAvailable()) {
								GS60_Android_Main.applet.animationQueue.inviteFriends();
							}
						} else if ((keycode != 2 || activeDialog != 0) && keycode == 1087) {
							if (app1.appPaused) {
								app1.showAlert(app1.appVersion);
								return;
							}
							app1.soundPlayer.playSound(clickSound, 1);
							GS60_Android_Main.applet.alerts.show(1);
						}
					} else {
						if (app1.appPaused) {
							app1.showAlert(app1.appVersion);
							return;
						}
						if (NetworkStatus.connectionType() == 0) {
							showNoNetworkAlert();
						} else {
							GS60_Android_Main.applet.dialogs.open(10);
							GS60_Android_Main.applet.dialogs.pendingSlot = 1;
						}
					}
				} else {
					openContentStore(keycode == 17104);
				}
			}
			return;
		}
		dialogs.handleCommand(keycode);
	}
	
	/**
	 * Updates and draws one frame, in an order the code depends on. The transition check runs
	 * first so that inputConsumed is set for the music countdown and the promo check. The layout
	 * is drawn before alerts, dialogs and the news popup so those appear on top. The alignment
	 * saved from applyAlignment(15, false) is restored only after all drawing.
	 */
	@Override
	public final void onFrame() {
		// Sticker settings refresh under the same getCardValue(6) > 0 test that shows the stickers
		// button.
		if (GS60_Android_Main.applet.getCardValue(6) > 0) {
			GS60_Android_Main.applet.settings.refresh();
		}
		GS60_Android_Main.applet.updateLayout();
		inputConsumed = false;
		boolean transitioned = checkPendingTransition();
		inputConsumed = transitioned;
		if (!transitioned) {
			GameApplet app = GS60_Android_Main.applet;
			if (!app.whatsNewPending) {
				int state = app.profile.state;
			}
		}
		if (!transitioned) {
			GameApplet app = GS60_Android_Main.applet;
			if (!app.whatsNewPending) {
				int state = app.profile.state;
			}
		}
		// counts frames down to the menu music start; the countdown restarts while the music may not start yet
		music: {
			if (NetworkStatus.connectionType() != 0) {
				GameApplet app = GS60_Android_Main.applet;
				if (!app.menuMusicEnabled || inputConsumed || app.busy || idleFrames <= 0) {
					idleFrames = 3;
					break music;
				}
			}
			// Starting from 3, the music starts on the third frame that passes the checks, and the
			// musicTrack test keeps it from restarting afterwards. Without a network the checks
			// are skipped and the countdown runs anyway.
			if (--idleFrames == 0) {
				GameApplet app = GS60_Android_Main.applet;
				if (app.musicTrack != 1) {
					app.soundPlayer.stopMusic();
					GameApplet app1 = GS60_Android_Main.applet;
					app1.musicTrack = 1;
					app1.soundPlayer.playMusic("/menu_music");
				}
			}
		}
		GameApplet app = GS60_Android_Main.applet;
		// startSync(1) is requested on every frame while pendingStateSave stays set.
		if (app.pendingStateSave) {
			app.appState.startSync(1);
		}
		GS60_Android_Main.applet.drawMenuBackground();
		// Restored at the end of onFrame; drawing in between must not leave another alignment in
		// force.
		int savedAlignment = GS60_Android_Main.applet.applyAlignment(15, false);
		if (GS60_Android_Main.applet.banner.isVisible()) {
			GS60_Android_Main.applet.drawShadow();
		}
		GameApplet app1 = GS60_Android_Main.applet;
		int screenH = app1.screenHeight;
		int screenW = app1.screenWidth;
		if (screenH > screenW) {
			int ratio = (screenH << 14) / screenW;
		} else {
			int ratio = (screenW << 14) / screenH;
		}
		layoutScreen(false);
		GS60_Android_Main.applet.alerts.draw();
		DialogManager dialogs = GS60_Android_Main.applet.dialogs;
		if (dialogs.frameCount != 0) {
			dialogs.draw();
		}
		GameApplet app2 = GS60_Android_Main.applet;
		// A pending what's-new opens the news popup once paused2 is set. The flag is cleared and
		// the popup's state and timers are reset, so its slide-in starts fresh.
		if (app2.paused2 && app2.whatsNewPending) {
			app2.whatsNewPending = false;
			NewsBanner pending = app2.profile;
			pending.state = 1;
			pending.closing = false;
			pending.startTime = 0;
			pending.frameCount = 0;
		}
		NewsBanner profile = app2.profile;
		int state = profile.state;
		if (state != 0) {
			if (state != 0) {
				// buildNewsMessages may change state, so state is read again; only state 1 draws
				// the popup.
				profile.buildNewsMessages();
				int stateAfter = profile.state;
				if (stateAfter != 0) {
					if (stateAfter == 1) {
						// frameCount counts frames since the popup opened, while the images below
						// load lazily.
						profile.frameCount++;
						TiledImage popupImage = profile.popupImage;
						if (popupImage == null || !popupImage.ready) {
							if (popupImage == null) {
								profile.popupImage = new TiledImage();
							}
							profile.popupImage.loadImage("/m2_whats_new_popup.png");
						}
						TiledImage starImage = profile.starImage;
						if (starImage == null || !starImage.ready) {
							if (starImage == null) {
								profile.starImage = new TiledImage();
							}
							profile.starImage.loadImage("/m2_whats_new_star.png");
						}
						TiledImage ropeImage = profile.ropeImage;
						if (ropeImage == null || !ropeImage.ready) {
							if (ropeImage == null) {
								profile.ropeImage = new TiledImage();
							}
							profile.ropeImage.loadImage("/m2_whats_new_rope.png");
						}
						TiledImage heading;
						if (profile.isNewUser) {
							TiledImage newUserTitle = profile.newUserTitleImage;
							if (newUserTitle == null || !newUserTitle.ready) {
								if (newUserTitle == null) {
									profile.newUserTitleImage = new TiledImage();
								}
								profile.newUserTitleImage.loadImage("/m2_whats_new_title_new_user.png");
							}
							heading = profile.newUserTitleImage;
						} else {
							TiledImage returningTitle = profile.returningTitleImage;
							if (returningTitle == null || !returningTitle.ready) {
								if (returningTitle == null) {
									profile.returningTitleImage = new TiledImage();
								}
								profile.returningTitleImage.loadImage("/m2_whats_new_title_returning_user.png");
							}
							heading = profile.returningTitleImage;
						}
						// ownsTexture guards the one-time load of the youwin sheet into layout
						// slot 8 and the creation of its animation object.
						if (!profile.ownsTexture) {
							profile.ownsTexture = true;
							GS60_Android_Main.applet.layout.loadSheet(8, "/youwin.anm");
							Animation winAnim = profile.winAnim = GS60_Android_Main.applet.layout.createObject("youwin");
							GS60_Android_Main.applet.layout.setAnimationByName(winAnim, "youwin");
						}
						GameApplet app3 = GS60_Android_Main.applet;
						// Dims the whole screen at alpha 192 under the popup, then restores full
						// alpha for the popup itself.
						app3.graphics.alpha = 192;
						app3.colorTint = 0;
						int overlayAlignment = app3.applyAlignment(0, false);
						GameApplet app4 = GS60_Android_Main.applet;
						app4.fillRect(0, 0, app4.screenHeight, app4.screenWidth);
						GS60_Android_Main.applet.applyAlignment(overlayAlignment, true);
						GameApplet app5 = GS60_Android_Main.applet;
						app5.graphics.alpha = 255;
						app5.colorOverride = 0;
						// the popup is only drawn once it has been shown for a few frames
						if (profile.frameCount >= 10) {
							app5.dialogCode = 0;
							int popupAlignment = app5.applyAlignment(32, false);
							GameApplet app6 = GS60_Android_Main.applet;
							int sh = app6.screenHeight;
							int sw = app6.screenWidth;
							// Where screenHeight exceeds screenWidth, the panel is 94% of
							// screenWidth tall. Otherwise it is 98% (aspect up to 1.4) or 100% of
							// screenHeight wide. The other side follows the popup image's aspect,
							// and the panel is centred.
							if (sh > sw) {
								if (sw > sh) {
									int ratio = (sw << 14) / sh;
								} else {
									int ratio = (sh << 14) / sw;
								}
								int height = profile.panelHeight = sw * 94 / 100;
								TiledImage popup = profile.popupImage;
								profile.panelWidth = popup.width * height / popup.height;
							} else {
								int width = profile.panelWidth = ((sw > sh ? (sw << 14) / sh : (sh << 14) / sw) <= 22937 ? 98 : 100)
										* sh / 100;
								TiledImage popup = profile.popupImage;
								profile.panelHeight = popup.height * width / popup.width;
							}
							profile.panelX = android.support.v4.media.q_2.d(sh, profile.panelWidth, 2, 0);
							profile.panelY = (sw - profile.panelHeight) / 2;
							if (16 < app6.animSpeed) {
								app6.animSpeed = 16;
							}
							// startTime 0 marks a fresh open, so the first drawn frame sets it and
							// starts the first swing; a close from onTouchUp sets it to the tap
							// time instead.
							int now = (int) SystemClock.uptimeMillis();
							if (profile.startTime == 0) {
								profile.startTime = now;
								profile.swinging = true;
								profile.lastSwingTime = 0;
								profile.firstSwing = true;
							}
							int elapsed = now - profile.startTime;
							// slide progress, 16384 when fully shown
							int slide;
							// slide is sin(angle) / sin(4915) in 14 bits, so angle 4915 at 700 ms
							// gives exactly 16384 and elapsed 0 gives 0. Closing runs the same
							// curve backwards and returns the popup to state 0 once 700 ms have
							// passed.
							if (profile.closing) {
								int angle = (int) ((700 - elapsed << 14) / 700 * 4915L >> 14);
								long scaled = (long) GameApplet.sin(angle) << 14;
								slide = (int) (scaled / GameApplet.sin(4915));
								GameApplet app7 = GS60_Android_Main.applet;
								if (16 < app7.animSpeed) {
									app7.animSpeed = 16;
								}
								if (elapsed >= 700) {
									profile.state = 0;
								}
							} else if (elapsed <= 700) {
								int angle = (int) ((elapsed << 14) / 700 * 4915L >> 14);
								long scaled = (long) GameApplet.sin(angle) << 14;
								slide = (int) (scaled / GameApplet.sin(4915));
								GameApplet app7 = GS60_Android_Main.applet;
								if (16 < app7.animSpeed) {
									app7.animSpeed = 16;
								}
							} else {
								slide = 16384;
							}
							// slideOffset is travel * slide - travel. With screenWidth 800 and
							// panelHeight 600, travel is 700: slide 0 gives -700, placing the
							// panel (top at 100) just above the screen; 8192 gives -350; and 16384
							// gives 0.
							GameApplet app7 = GS60_Android_Main.applet;
							int travel = (app7.screenWidth + profile.panelHeight) / 2;
							profile.slideOffset = ((int) ((long) (travel << 14) * slide >> 14) >> 14) - travel;
							// Everything in the panel, the mascot included, is drawn under this
							// translation; the matching popMatrix calls come at the end of the
							// block.
							app7.graphics.pushMatrix();
							GS60_Android_Main.applet.graphics.translate(0, profile.slideOffset << 14);
							GameApplet app8 = GS60_Android_Main.applet;
							// The ropes start above the screen at -ropeTop and are 4/512 of the
							// panel wide; the right rope sits 395/512 across the panel.
							int ropeTop = app8.screenWidth >> 3;
							int popupW = profile.panelWidth;
							int ropeWidth = popupW * 4 / 512;
							int popupY = profile.panelY;
							int ropeLength = LayoutMath.fractionOffset(profile.panelHeight, 33, 512, popupY, ropeTop);
							int leftRopeCenter = androidx.concurrent.futures.a_2.a(popupW, 105, 512, profile.panelX);
							int halfRope = ropeWidth / 2;
							int leftRopeX = leftRopeCenter - halfRope;
							int ropeStart = -ropeTop;
							TiledImage rope = profile.ropeImage;
							int ropeImageWidth = rope.width;
							int ropeImageHeight = rope.height;
							Graphics renderer = app8.graphics;
							int leftX0 = leftRopeX << 14;
							int ropeEndY = ropeStart + ropeLength << 14;
							int leftX1 = leftRopeX + ropeWidth << 14;
							int ropeStartY = ropeStart << 14;
							int ropeU = ropeImageWidth << 14;
							// The texture's V extent grows with the rope's length-to-width ratio
							// rather than being fixed to one image height.
							int ropeV = ropeImageHeight * ropeLength / ropeWidth << 14;
							renderer.drawQuad(rope, leftX0, ropeEndY, leftX1, ropeEndY, leftX0, ropeStartY, leftX1, ropeStartY, 0, 0, ropeU, ropeV, 16777215);
							int popupLeft = profile.panelX;
							int rightRopeX = profile.panelWidth * 395 / 512 + popupLeft - halfRope;
							Graphics rightRenderer = GS60_Android_Main.applet.graphics;
							TiledImage rightRope = profile.ropeImage;
							int rightX0 = rightRopeX << 14;
							int rightX1 = rightRopeX + ropeWidth << 14;
							rightRenderer.drawQuad(rightRope, rightX0, ropeEndY, rightX1, ropeEndY, rightX0, ropeStartY, rightX1, ropeStartY, 0, 0, ropeU, ropeV, 16777215);
							Graphics popupRenderer = GS60_Android_Main.applet.graphics;
							TiledImage popup = profile.popupImage;
							int popupX = profile.panelX;
							int popupLeftFixed = popupX << 14;
							int popupTopY = profile.panelY;
							int popupTopFixed = popupTopY << 14;
							int popupRightFixed = popupX + profile.panelWidth << 14;
							int popupBottomFixed = popupTopY + profile.panelHeight << 14;
							popupRenderer.drawQuad(popup, popupLeftFixed, popupTopFixed, popupRightFixed, popupTopFixed, popupLeftFixed, popupBottomFixed, popupRightFixed, popupBottomFixed, 0, 0, popup.width << 14, popup.height << 14, 16777215);
							int headingPanelWidth = profile.panelWidth;
							// The heading is 52.4% of the panel width wide and 7.6% tall, centred
							// horizontally.
							int headingWidth = headingPanelWidth * 524 / 1000;
							int headingHeight = headingPanelWidth * 76 / 1000;
							int headingY = androidx.concurrent.futures.a_2.a(headingPanelWidth, 103, 1000, profile.panelY);
							int headingX = android.support.v4.media.q_2.d(headingPanelWidth, headingWidth, 2, profile.panelX);
							Graphics headingRenderer = GS60_Android_Main.applet.graphics;
							int headingLeft = headingX << 14;
							int headingTop = headingY << 14;
							int headingRight = headingX + headingWidth << 14;
							int headingBottom = headingY + headingHeight << 14;
							headingRenderer.drawQuad(heading, headingLeft, headingTop, headingRight, headingTop, headingLeft, headingBottom, headingRight, headingBottom, 0, 0, heading.width << 14, heading.height << 14, 16777215);
							int textPanelWidth = profile.panelWidth;
							// The text is scaled by panelWidth / 1000 about the panel centre, so
							// its sizes are in thousandths of the panel width: a 568-wide column
							// and 605 of height shared between the lines.
							int textScale = (textPanelWidth << 14) / 1000;
							Graphics textRenderer = GS60_Android_Main.applet.graphics;
							int centerPanelX = profile.panelX;
							int centerX = textPanelWidth / 2 + centerPanelX << 14;
							int centerPanelY = profile.panelY;
							textRenderer.transformAt(textScale, textScale, centerX, profile.panelHeight / 2 + centerPanelY << 14, 0);
							GS60_Android_Main.applet.font.setColors(16777215, 8328756);
							int textPanelX = profile.panelX;
							int textPanelW = profile.panelWidth;
							int textLeft = textPanelW / 2 + textPanelX - 283;
							int textPanelY = profile.panelY;
							int textPanelH = profile.panelHeight;
							int textTop = textPanelH / 2 + textPanelY - (textPanelH * 1000 / textPanelW / 2 - 175);
							TiledImage star = profile.starImage;
							int starImageWidth = star.width;
							int starImageHeight = star.height;
							int starSize = 766740 * starImageWidth / starImageHeight;
							int starX = (textLeft << 14) - starSize - 0;
							int widestLine = 0;
							int textHeight = 0;
							int line = 0;
							int lineCount;
							String[] messages;
							// First pass, drawing nothing (false): adds up the line heights and
							// keeps the widest line, read from lastTextWidth after each call.
							while (true) {
								lineCount = profile.messageCount;
								messages = profile.messages;
								if (line >= lineCount) {
									break;
								}
								textHeight += GS60_Android_Main.applet.drawScaledText(false, messages[line], 0, 0, 568, 999999, -7, 0, 0, 52);
								int lineWidth = GS60_Android_Main.applet.lastTextWidth;
								if (widestLine < lineWidth) {
									widestLine = lineWidth;
								}
								line++;
							}
							int lineGap;
							// The unused part of the 605 height becomes equal gaps above, between
							// and below the lines; a single line gets none. For example, three
							// lines totalling 305 give (605 - 305) / 4 = 75.
							if (lineCount <= 1) {
								lineGap = 0;
							} else {
								lineGap = (605 - textHeight) / (lineCount + 1);
							}
							int lineY = textTop + lineGap;
							// indent centres the widest line in the 568 column; every line and its
							// star use the same indent.
							int indent = (568 - widestLine) / 2;
							int lineX = textLeft + indent;
							int starLeft = starX + (indent << 14);
							// Second pass draws each line with a star to its left, stepping down
							// by the drawn height plus the gap.
							for (int index = 0; index < profile.messageCount; index++) {
								int drawnHeight = GS60_Android_Main.applet.drawScaledText(true, messages[index], lineX, lineY, 568, 999999, -7, 0, 0, 52);
								int starTop = (lineY << 14) + 42614;
								Graphics starRenderer = GS60_Android_Main.applet.graphics;
								TiledImage bullet = profile.starImage;
								int starRight = starLeft + starSize;
								int starBottom = starTop + 766740;
								starRenderer.drawQuad(bullet, starLeft, starTop, starRight, starTop, starLeft, starBottom, starRight, starBottom, 0, 0, starImageWidth << 14, starImageHeight << 14, 16777215);
								lineY += drawnHeight + lineGap;
							}
							GS60_Android_Main.applet.graphics.popMatrix();
							// The height from the last getBounds call on frame 4 sets cardScale,
							// which makes that part 30% of panelHeight.
							GS60_Android_Main.applet.layout.setFrame(profile.winAnim, 4);
							GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							short trophyHeight = (short) GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							profile.cardScale = (profile.panelHeight * 30 / 100 << 14) / trophyHeight;
							GameApplet app9 = GS60_Android_Main.applet;
							int chainTop = app9.screenWidth >> 3;
							app9.layout.setFrame(profile.winAnim, 5);
							GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							// The spacing between chain links is the scaled frame 5 height times
							// 700/938.
							int linkSpacing = ((int) ((long) ((short) GS60_Android_Main.applet.layout.getBounds(profile.winAnim) << 14)
									* profile.cardScale >> 14) >> 14) * 700 / 938;
							int mascotPanelX = profile.panelX;
							int mascotX = androidx.concurrent.futures.a_2.a(profile.panelWidth, 9, 100, mascotPanelX);
							int mascotPanelY = profile.panelY;
							int mascotY = LayoutMath.fractionOffset(profile.panelHeight, 379, 1121, mascotPanelY, chainTop);
							int chainY = -chainTop;
							int swingTime;
							int wobbling;
							int swingAngle;
							int wobbleAngle;
							// Swing sequence: the first swing starts 500 ms after the slide-in
							// starts and lasts 5500 ms, wobbling for its first 2200 ms. A 3000 ms
							// rest follows, then later swings of 6000 ms with envelope 318 instead
							// of 682 and a 2400 ms wobble, alternating with rests. While closing,
							// everything stays still.
							if (!profile.closing) {
								if (profile.swinging) {
									int start = profile.lastSwingTime;
									GameApplet app10 = GS60_Android_Main.applet;
									if (16 < app10.animSpeed) {
										app10.animSpeed = 16;
									}
									int duration;
									if (profile.firstSwing) {
										swingTime = elapsed - 500;
										if (swingTime >= 0) {
											int amplitude = GameApplet.envelope(682, swingTime, 550, 1650, 5500);
											int timeFixed = swingTime << 14;
											// The phase advances 8192 units every 600 ms, starting
											// from 4096; later swings start at 8192 and run the
											// other way.
											int phase = (int) (timeFixed / 600 * 8192L >> 14) + 4096;
											swingAngle = (int) ((long) GameApplet.sin(phase) * amplitude >> 14);
											if (swingTime < 2200) {
												int wobbleAmplitude = GameApplet.envelope(682, swingTime, 220, 440, 2200);
												int wobblePhase = (int) (timeFixed / 150 * 8192L >> 14);
												wobbleAngle = (int) ((long) GameApplet.sin(wobblePhase) * wobbleAmplitude >> 14);
												wobbling = 1;
											} else {
												wobbling = 0;
												wobbleAngle = 0;
											}
											duration = 5500;
										} else {
											swingAngle = 0;
											duration = 5500;
											wobbling = 0;
											wobbleAngle = 0;
										}
									} else {
										swingTime = elapsed - start;
										int amplitude = GameApplet.envelope(318, swingTime, 600, 1800, 6000);
										int timeFixed = swingTime << 14;
										int phase = 8192 - (int) (timeFixed / 600 * 8192L >> 14);
										swingAngle = (int) ((long) GameApplet.sin(phase) * amplitude >> 14);
										if (swingTime < 2400) {
											int wobbleAmplitude = GameApplet.envelope(682, swingTime, 240, 480, 2400);
											int wobblePhase = (int) (timeFixed / 150 * 8192L >> 14);
											wobbleAngle = (int) ((long) GameApplet.sin(wobblePhase) * wobbleAmplitude >> 14);
											duration = 6000;
											wobbling = 1;
										} else {
											duration = 6000;
											wobbling = 0;
											wobbleAngle = 0;
										}
									}
									// Once past its duration, a swing ends and lastSwingTime marks
									// the start of the rest.
									if (swingTime > duration) {
										profile.lastSwingTime = elapsed;
										profile.swinging = false;
									}
								} else {
									swingTime = elapsed - profile.lastSwingTime;
									// After 3000 ms of rest the next swing starts, using the
									// later-swing curve.
									if (swingTime > 3000) {
										profile.lastSwingTime = elapsed;
										profile.swinging = true;
										profile.firstSwing = false;
									}
									wobbleAngle = 0;
									wobbling = 0;
									swingAngle = 0;
								}
							} else {
								swingTime = 0;
								wobbleAngle = 0;
								wobbling = 0;
								swingAngle = 0;
							}
							// While wobbling, the wobble angle is recomputed with a fixed 682 and
							// a phase that advances 8192 every 200 ms, replacing the value from
							// the envelope.
							if (wobbling != 0) {
								int wobblePhase = (int) ((swingTime << 14) / 200 * 8192L >> 14);
								wobbleAngle = (int) (GameApplet.sin(wobblePhase) * 682L >> 14);
							}
							Graphics swingRenderer = GS60_Android_Main.applet.graphics;
							int mascotXFixed = mascotX << 14;
							int rotation;
							int swing = rotation = swingAngle;
							// The swing rotates about (mascotX, 0) at the top of the screen, so
							// the chain and the mascot hang from there until this transform is
							// popped near the end.
							swingRenderer.transformAt(16384, 16384, mascotXFixed, 0, rotation);
							GS60_Android_Main.applet.layout.setFrame(profile.winAnim, 9);
							Graphics mascotRenderer = GS60_Android_Main.applet.graphics;
							long animScale = profile.cardScale;
							long one = 16384;
							int mascotScale = (int) (animScale * one >> 14);
							int mascotYFixed = mascotY << 14;
							// Frame 9 is scaled by cardScale and turned by the wobble about the
							// mascot's own position.
							mascotRenderer.transformAt(mascotScale, mascotScale, mascotXFixed, mascotYFixed, wobbleAngle);
							GS60_Android_Main.applet.layout.draw(profile.winAnim, mascotX, mascotY, 3);
							GS60_Android_Main.applet.graphics.popMatrix();
							// The scissor hides chain links below the swung mascot: its height is
							// slideOffset plus mascotY times sin(swing + 4096), clamped at 0.
							int cosine = GameApplet.sin(swing + 4096);
							int clipHeight = profile.slideOffset + ((int) ((long) mascotYFixed * cosine >> 14) >> 14);
							GameApplet app10 = GS60_Android_Main.applet;
							app10.graphics.setScissor(0, 0, app10.screenHeight, clipHeight < 0 ? 0 : clipHeight, 0);
							GS60_Android_Main.applet.layout.setFrame(profile.winAnim, 5);
							GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							short linkOffset = (short) GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							// Chain links are stamped every linkSpacing from above the screen down
							// to mascotY.
							for (; chainY < mascotY; chainY += linkSpacing) {
								Graphics chainRenderer = GS60_Android_Main.applet.graphics;
								int chainScale = profile.cardScale;
								chainRenderer.transformAt(chainScale, chainScale, mascotXFixed, chainY << 14, 0);
								GS60_Android_Main.applet.layout.draw(profile.winAnim, mascotX, chainY + linkOffset, 3);
								GS60_Android_Main.applet.graphics.popMatrix();
							}
							GS60_Android_Main.applet.graphics.clearScissor();
							// Frames 10 and 11 finish the mascot; frame 10 is drawn without the
							// wobble and frame 11 with it.
							GS60_Android_Main.applet.layout.setFrame(profile.winAnim, 10);
							GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							GS60_Android_Main.applet.layout.getBounds(profile.winAnim);
							long partHeight = (short) GS60_Android_Main.applet.layout.getBounds(profile.winAnim) << 14;
							long partScale = profile.cardScale;
							int halfPartHeight = ((int) (partHeight * partScale >> 14) >> 14) / 2;
							Graphics partRenderer = GS60_Android_Main.applet.graphics;
							int partScaleFixed = (int) (partScale * one >> 14);
							partRenderer.transformAt(partScaleFixed, partScaleFixed, mascotXFixed, mascotYFixed, 0);
							GS60_Android_Main.applet.layout.draw(profile.winAnim, mascotX, mascotY, 3);
							GS60_Android_Main.applet.graphics.popMatrix();
							GS60_Android_Main.applet.layout.setFrame(profile.winAnim, 11);
							Graphics topRenderer = GS60_Android_Main.applet.graphics;
							int topScale = (int) (profile.cardScale * one >> 14);
							topRenderer.transformAt(topScale, topScale, mascotXFixed, mascotYFixed, wobbleAngle);
							GS60_Android_Main.applet.layout.draw(profile.winAnim, mascotX, mascotY, 3);
							GS60_Android_Main.applet.graphics.popMatrix();
							GS60_Android_Main.applet.graphics.popMatrix();
							profile.renderCardSwing(elapsed);
							GameApplet app11 = GS60_Android_Main.applet;
							// A full-screen hit area and dialogCode both carry 17112, so a tap
							// anywhere, or the generic code 2, closes the popup through onTouchUp.
							app11.graphics.registerHitArea(0, 0, app11.screenHeight, app11.screenWidth, 17112, 24);
							GameApplet app12 = GS60_Android_Main.applet;
							app12.dialogCode = 17112;
							int buttonPanelWidth = profile.panelWidth;
							// The Let's Play button is 32.1% by 10.6% of the panel width and also
							// sends 17112.
							int playWidth = buttonPanelWidth * 321 / 1000;
							int playHeight = buttonPanelWidth * 106 / 1000;
							int playX = gi.w(buttonPanelWidth, 11, 1000, android.support.v4.media.q_2.d(buttonPanelWidth, playWidth, 2, profile.panelX));
							int playY = androidx.concurrent.futures.a_2.a(buttonPanelWidth, 820, 1000, profile.panelY) - playHeight / 2;
							app12.font.setColors(0, 5251842);
							GS60_Android_Main.applet.drawTextButton("Let's Play!", 17112, 50, playX, playY, playWidth, playHeight, playWidth * 8 / 10,
									playHeight * 6 / 10, 0);
							GS60_Android_Main.applet.graphics.popMatrix();
							GS60_Android_Main.applet.applyAlignment(popupAlignment, true);
							int lastWidth = GS60_Android_Main.applet.screenHeight;
						}
					} else {
						int lastWidth = GS60_Android_Main.applet.screenHeight;
					}
				}
			}
		} else {
			// popup.draw runs only when no news popup is open.
			app2.popup.draw();
		}
		GameApplet app3 = GS60_Android_Main.applet;
		// Dialog 14 opens at most once per promoVersion, because shownPromoVersion is updated
		// before opening. It opens only when nothing else is showing, input was not consumed and a
		// network is available.
		if (!app3.busy && app3.dialogs.frameCount == 0 && !app3.popup.isOpen()) {
			GameApplet app4 = GS60_Android_Main.applet;
			if (!app4.alerts.visible && app4.profile.state == 0 && !app4.whatsNewPending && app4.paused2 && !inputConsumed && app4.dataReady && !app4.promoSuppressed
					&& NetworkStatus.connectionType() != 0) {
				GameApplet app5 = GS60_Android_Main.applet;
				int shown = app5.shownPromoVersion;
				int latest = app5.promoVersion;
				if (shown < latest) {
					app5.shownPromoVersion = latest;
					app5.dialogs.open(14);
				}
			}
		}
		GS60_Android_Main.applet.applyAlignment(savedAlignment, true);
		// While a drag is tracked, animSpeed is kept at 16 or below.
		if (touchActive) {
			GameApplet app4 = GS60_Android_Main.applet;
			if (16 < app4.animSpeed) {
				app4.animSpeed = 16;
			}
		}
		GameApplet app4 = GS60_Android_Main.applet;
		// showLeaderboardUnavailable is called on every frame while pendingLeaderboardNotice is
		// set.
		if (app4.pendingLeaderboardNotice) {
			app4.showLeaderboardUnavailable();
		}
		GS60_Android_Main.applet.animationQueue.update();
		GS60_Android_Main.applet.updateBannerLayout();
		checkInactiveAd();
	}
	
	/**
	 * Every call marks activity, stops drag tracking, deactivates the current game, loads the
	 * store if it is not loaded and restarts the music countdown. Code 1 also sets up the home
	 * state, and the first call ever switches to the intro screen.
	 */
	@Override
	public final void onMessage(int i) {
		markActive();
		GS60_Android_Main.applet.updateRateTimer();
		touchActive = false;
		GameApplet app = GS60_Android_Main.applet;
		SolitaireGameBase game = app.currentGame;
		if (game != null) {
			game.active = false;
		}
		if (!app.storeLoaded) {
			app.loadStore();
		}
		idleFrames = 3;
		if (i == 1) {
			// wideLayout stays true once abTestManager is active; the test is started only while
			// wideLayout is still false.
			if (!(wideLayout |= GS60_Android_Main.applet.abTestManager.isActive())) {
				GS60_Android_Main.applet.abTestManager.start();
			}
			GameApplet app1 = GS60_Android_Main.applet;
			app1.gameMode = app1.currentLevel + 1;
			// the deck's game and play style give the record the stats popup opens on (as each step
			// of the deck does).
			app1.selectSlot((byte) app1.gameMode, app1.foundationCards[app1.currentLevel]);
			int screenH = app1.screenHeight;
			int screenW = app1.screenWidth;
			if (screenH > screenW) {
				int ratio = (screenH << 14) / screenW;
			} else {
				int ratio = (screenW << 14) / screenH;
			}
			// The entry time drives the name/variant label cycle in drawDeckArea.
			screenEnterTime = (int) SystemClock.uptimeMillis();
			GameApplet app2 = GS60_Android_Main.applet;
			if (app2.gameMode == 0) {
				app2.gameMode = 4;
			}
			// Moves the value pending in achievement slot 1 into slot 0 by adding it there and
			// subtracting it from slot 1.
			long pending = (int) app2.achievements.getValue(1);
			if (pending > 0L) {
				GS60_Android_Main.applet.achievements.add(0, pending);
				GS60_Android_Main.applet.achievements.add(1, -pending);
			}
		}
		GameApplet app1 = GS60_Android_Main.applet;
		// introShown makes this happen only once. An open news popup is cancelled, with its
		// resources released and its what's-new flags cleared, so it does not show over the intro.
		if (!app1.introShown) {
			app1.introShown = true;
			app1.reset(0, 100, 0);
			GameApplet app2 = GS60_Android_Main.applet;
			app2.setScreen(app2.introScreen);
			NewsBanner profile = GS60_Android_Main.applet.profile;
			if (profile.state != 0) {
				profile.state = 0;
				profile.closing = false;
				profile.startTime = 0;
				profile.frameCount = 0;
				profile.releaseResources();
				GameApplet app3 = GS60_Android_Main.applet;
				app3.whatsNewPage = 0;
				app3.whatsNewPending = false;
			}
		}
		clearScreenState();
	}
	
	/**
	 * Handles pointer phases: 0 starts a drag over the deck, 1 moves it, and 0 and 2 end any
	 * tracked drag. An open popup or dialog takes the event first, and a daily game popup or the
	 * news popup blocks swiping.
	 */
	@Override
	public final void onKeyPressed(int i) {
		if (GS60_Android_Main.applet.popup.isOpen()) {
			GS60_Android_Main.applet.popup.notifyTouch(i);
			return;
		}
		if (i == 0 || i == 2) {
			touchActive = false;
		}
		GameApplet app = GS60_Android_Main.applet;
		DialogManager dialogs = app.dialogs;
		if (dialogs.frameCount != 0) {
			dialogs.handlePointerEvent(i);
		} else {
			if (app.selectedDailyGame >= 0) {
				return;
			}
			if (app.profile.state == 0) {
				if (i == 0) {
					int downX = app.touchDownX;
					if (downX >= 0 && downX <= app.screenHeight) {
						int downY = app.touchDownY;
						if (downY >= deckTop && downY <= deckBottom) {
							touchActive = true;
							touchStartX = downX;
							nextDragTime = app.currentTime;
							dragSteps = 0;
						}
					}
				} else if (i == 1 && touchActive) {
					int touchX = app.touchX;
					int startX = touchStartX;
					int delta = touchX - startX;
					int now = app.currentTime;
					// A step needs the delay to have passed and a move of more than 1/50 of the
					// larger screen side, which is 25 px on a 1280 by 800 screen. Dragging right
					// selects the previous game and dragging left the next, wrapping over 16.
					if (now - nextDragTime > 0 && Math.abs(delta) > Math.max(app.screenWidth, app.screenHeight) / 50) {
						if (delta > 0) {
							app.currentLevel = (short) ((app.currentLevel + 16 - 1) % 16);
							touchStartX = startX + 0;
						} else if (delta < 0) {
							app.currentLevel = (short) ((app.currentLevel + 1) % 16);
							touchStartX = startX - 0;
						}
						app.selectSlot((byte) (app.currentLevel + 1), app.foundationCards[app.currentLevel]);
						// touchStartX moves to the current x, so each further step needs another
						// threshold of movement.
						touchStartX = touchX;
						int steps = dragSteps;
						// the first step waits longer than the following repeats
						nextDragTime = now + (steps == 0 ? 175 : 75);
						dragSteps = steps + 1;
					}
				}
			}
		}
	}
	
	public final void clearScreenState() {
	}
	
	/**
	 * Releases the tiles of all eleven screen-owned images but keeps the objects; onTouchDown
	 * calls it.
	 */
	public final void releaseButtonImages() {
		TiledImage i = promoAreaImage;
		if (i != null) {
			i.releaseTiles();
		}
		i = themeFrameImage;
		if (i != null) {
			i.releaseTiles();
		}
		i = themeButtonImage;
		if (i != null) {
			i.releaseTiles();
		}
		i = socialBoxImage;
		if (i != null) {
			i.releaseTiles();
		}
		i = socialButtonImage;
		if (i != null) {
			i.releaseTiles();
		}
		i = unlockButtonImage;
		if (i != null) {
			i.releaseTiles();
		}
		i = titleImage;
		if (i != null) {
			i.releaseTiles();
		}
		i = deckImage;
		if (i != null) {
			i.releaseTiles();
		}
		i = deckDecorImage;
		if (i != null) {
			i.releaseTiles();
		}
		i = arrowImage;
		if (i != null) {
			i.releaseTiles();
		}
		i = backdropImage;
		if (i != null) {
			i.releaseTiles();
		}
	}
	
	/**
	 * Lays out the orientation where screenHeight is not above screenWidth: title or logo panel at
	 * the header, home buttons at the bottom, the deck fitted between them, then the daily box and
	 * any daily game, Daily 3 info or restore overlay. With measureOnly, no title, deck or overlay
	 * is drawn, but layoutHomeButtons still updates cardOptions.
	 */
	public final void layoutPanels(boolean measureOnly) {
		GameApplet app = GS60_Android_Main.applet;
		int screenW = app.screenWidth;
		int screenH = app.screenHeight;
		if (screenW > screenH) {
			int ratio = (screenW << 14) / screenH;
		} else {
			int ratio = (screenH << 14) / screenW;
		}
		boolean drawDeck = !measureOnly;
		boolean inside = true;
		if (!measureOnly) {
			int headerHeight = app.headerHeight;
			int headerY = app.headerY;
			int titleX = androidx.concurrent.futures.a_2.a(headerHeight, 11, 169, headerY);
			boolean showTitle;
			// In the logo layout the title is hidden and the logo panel takes the header. Up to
			// aspect 1.4 it is 95% of headerX wide and 105% of headerHeight tall; above that it is
			// 95% of screenHeight wide and 189/191 of headerHeight tall.
			if (wideLayout) {
				if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937) {
					int headerX = app.headerX;
					int width = panelWidth = headerX * 95 / 100;
					panelHeight = headerHeight * 105 / 100;
					panelLeft = headerX / 2 - width / 2;
					panelTop = headerY;
				} else {
					int width = panelWidth = screenH * 95 / 100;
					panelHeight = headerHeight * 189 / 191;
					panelLeft = screenH / 2 - width / 2;
					panelTop = headerY;
				}
				showTitle = false;
			} else {
				showTitle = true;
			}
			drawTitle(titleX, showTitle, false, headerY, headerHeight);
		}
		GameApplet app1 = GS60_Android_Main.applet;
		int viewW = app1.screenWidth;
		int viewH = app1.screenHeight;
		// Up to aspect 1.4 the buttons are 95% of the header height with side margins of 17% of
		// screenHeight; above that they are 110% with margins of 5%.
		int scalePercent = (viewW > viewH ? (viewW << 14) / viewH : (viewH << 14) / viewW) <= 22937 ? 95 : 110;
		int margin;
		if ((viewW > viewH ? (viewW << 14) / viewH : (viewH << 14) / viewW) <= 22937) {
			margin = viewH * 170 / 1000;
		} else {
			margin = viewH / 20;
		}
		layoutHomeButtons(margin, viewH - margin * 2, gi.w(viewW, 10, 2048, viewW - app1.headerY), scalePercent, true, measureOnly);
		GameApplet app2 = GS60_Android_Main.applet;
		PreGameScreen options = app2.cardOptions;
		TiledImage moreGames = app2.moreGamesButton;
		// Reads back the buttonHeight that layoutHomeButtons has just stored.
		options.iconWidth = moreGames.width * options.buttonHeight / moreGames.height * 40 / 72;
		TiledImage actionButton = app2.actionBtnSprite;
		if (actionButton == null || !actionButton.ready) {
			if (actionButton == null) {
				app2.actionBtnSprite = new TiledImage();
			}
			GS60_Android_Main.applet.actionBtnSprite.loadImage("/m2_action_btn.png");
		}
		GameApplet app3 = GS60_Android_Main.applet;
		int areaH = app3.screenHeight;
		int areaW = app3.screenWidth;
		int buttonScale = ((areaH > areaW ? areaW * 60 : areaH * 60) / app3.actionBtnSprite.width << 14) / 768;
		// The deck starts at 82% of screenHeight; this drawDeckArea call only measures.
		int deckWidth = areaH * 82 / 100;
		drawDeckArea(0, 0, deckWidth, false);
		GameApplet app4 = GS60_Android_Main.applet;
		PreGameScreen options1 = app4.cardOptions;
		int sideMargin = (0 - options1.marginX) / 2;
		int halfIcon = options1.iconWidth / 2;
		int limitW = app4.screenWidth;
		int centerY = options1.buttonCenterY;
		int buttonHeight = options1.buttonHeight;
		// The space kept below the deck is the larger of half the icon width and the distance
		// below the buttons' centre less 36/86 of their height; available is what remains between
		// the header bottom and the buttons' top.
		int below = limitW - centerY - buttonHeight * 36 / 86 + 0;
		int reserved = halfIcon < below ? below : halfIcon;
		int buttonsTop = centerY - buttonHeight / 2;
		int available = buttonsTop - reserved - app4.headerY - app4.headerHeight;
		int deckHeight = deckWidth * 1359 / 1000;
		// The deck is 1.359 times as tall as it is wide. If that is too tall, it shrinks in
		// proportion and then by 460/487 more: width 600 (height 815) with 700 available becomes
		// 600 * 700 / 815 * 460 / 487 = 486.
		if (deckHeight > available) {
			deckWidth = deckWidth * available / deckHeight * 460 / 487;
			drawDeckArea(0, 0, deckWidth, false);
		}
		int deckTotal = deckWidth * 1380 / 1000;
		GameApplet app5 = GS60_Android_Main.applet;
		int fullH = app5.screenHeight;
		int fullW = app5.screenWidth;
		int homeButtonHeight = (fullH > fullW ? fullW * 130
				: ((fullW > fullH ? (fullW << 14) / fullH : (fullH << 14) / fullW) <= 22937 ? 160 : 230) * fullH) / 768;
		// deckY halves the space between the header and the buttons that is left after the deck's
		// 1.38-times-width height, with a small share of the home button height, so the deck is
		// centred there.
		int space = app5.headerY + app5.headerHeight + buttonsTop - deckTotal;
		int deckY = (homeButtonHeight * 58 / 1000 + space) / 2;
		drawDeckArea((fullH - deckWidth) / 2, deckY, deckWidth, drawDeck);
		// Each overlay registers a full-screen hit area (1102, 17114 or 1096) after drawing its
		// popup, so taps beside it reach onTouchUp. touchInside is true only while a touch is down
		// inside the screen.
		if (!measureOnly) {
			drawDailyBox();
			GameApplet app6 = GS60_Android_Main.applet;
			int dailyGame = app6.selectedDailyGame;
			if (dailyGame >= 0) {
				app6.drawDailyGamePopup(dailyGame);
				GameApplet app7 = GS60_Android_Main.applet;
				app7.graphics.registerHitArea(0, 0, app7.screenHeight, app7.screenWidth, 1102, 64);
				GameApplet app8 = GS60_Android_Main.applet;
				int touchX;
				int touchY;
				if (!app8.touchDown || (touchX = app8.touchX) < 0 || touchX > app8.screenHeight + 0 || (touchY = app8.touchY) < 0
						|| touchY > app8.screenWidth + 0) {
					inside = false;
				}
				app8.touchInside = inside;
			} else if (app6.showDaily3Info) {
				int infoX = app6.viewLeft;
				app6.drawInfoBox(app6.viewWidth / 2 + infoX, 0, 0, 17114,
						"Daily 3 games are our most popular selections. Complete all three to compete on the special Daily 3 leaderboard.",
						0, 0);
				GameApplet app7 = GS60_Android_Main.applet;
				app7.graphics.registerHitArea(0, 0, app7.screenHeight, app7.screenWidth, 17114, 64);
				GameApplet app8 = GS60_Android_Main.applet;
				int touchX;
				int touchY;
				if (!app8.touchDown || (touchX = app8.touchX) < 0 || touchX > app8.screenHeight + 0 || (touchY = app8.touchY) < 0
						|| touchY > app8.screenWidth + 0) {
					inside = false;
				}
				app8.touchInside = inside;
			} else if (app6.restorePopupVisible) {
				app6.drawRestorePopup();
				GameApplet app7 = GS60_Android_Main.applet;
				app7.graphics.registerHitArea(0, 0, app7.screenHeight, app7.screenWidth, 1096, 64);
				GameApplet app8 = GS60_Android_Main.applet;
				int touchX;
				int touchY;
				if (!app8.touchDown || (touchX = app8.touchX) < 0 || touchX > app8.screenHeight + 0 || (touchY = app8.touchY) < 0
						|| touchY > app8.screenWidth + 0) {
					inside = false;
				}
				app8.touchInside = inside;
			}
		}
	}
	
	/** The Daily 3 games, Klondike, Pyramid and TriPeaks, by game index. */
	static final int[] DAILY_GAMES = {0, 3, 4};

	/**
	 * draws the daily games box in the top left corner, beside the header (the bottom left one
	 * in landscape, beside the deck): a "Daily 3" button (17113, the Daily 3 info box) over the
	 * Daily 3 games' pictures, each opening its daily game popup (1103 + its board; board 1 is
	 * game 0).
	 */
	public final void drawDailyBox() {
		GameApplet app = GS60_Android_Main.applet;
		// Example: headerHeight 200 gives 72 px icons, a 9 px gap, an 18 px left edge and a 39 px
		// label. The label button spans 3 * 72 + 2 * 9 = 234, the width of the icon row.
		int iconSize = app.headerHeight * 36 / 100;
		int gap = iconSize / 8;
		int x = gap * 2;
		int labelHeight = iconSize * 55 / 100;
		// Where screenHeight exceeds screenWidth, the box sits at the bottom with three gaps below
		// the icons; otherwise it starts at headerY.
		int y = app.screenHeight > app.screenWidth ? app.screenWidth - labelHeight - iconSize - gap * 3 : app.headerY;
		app.font.setColors(0, 16777215);
		app.drawActionButton("Daily 3", 17113, 50, x, y, iconSize * 3 + gap * 2, labelHeight, 0, 0, 0, false, 3046856);
		y += labelHeight + gap;
		for (int i = 0; i < DAILY_GAMES.length; i++) {
			int iconX = x + i * (iconSize + gap);
			app.drawGamePreview(DAILY_GAMES[i], iconX, y, iconSize, iconSize);
			app.graphics.registerHitArea(iconX, y, iconSize, iconSize, 1103 + DAILY_GAMES[i] + 1, 0);
		}
	}

	/**
	 * Returns the social box height for the given width from the image aspect. With draw it also
	 * draws the box, a headline and one button; drawSidePanel calls it once to measure and once to
	 * draw.
	 */
	public final int drawSocialBox(int x, int y, int width, boolean draw) {
		GameApplet app = GS60_Android_Main.applet;
		int screenW = app.screenWidth;
		int screenH = app.screenHeight;
		// Up to aspect 1.4 the full box image is used; above it, the trimmed one.
		if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937) {
			TiledImage box = socialBoxImage;
			if (box == null || !box.ready) {
				if (box == null) {
					socialBoxImage = new TiledImage();
				}
				socialBoxImage.loadImage("/m2_facebook_box.png");
			}
		} else {
			TiledImage box = socialBoxImage;
			if (box == null || !box.ready) {
				if (box == null) {
					socialBoxImage = new TiledImage();
				}
				socialBoxImage.loadImage("/m2_facebook_box_trimmed.png");
			}
		}
		GameApplet app1 = GS60_Android_Main.applet;
		TiledImage fill = app1.actionBtnFill;
		if (fill == null || !fill.ready) {
			if (fill == null) {
				app1.actionBtnFill = new TiledImage();
			}
			GS60_Android_Main.applet.actionBtnFill.loadImage("/m2_action_btn_fill.png");
		}
		TiledImage box = socialBoxImage;
		int imageWidth = box.width;
		int imageHeight = box.height;
		int height = width * imageHeight / imageWidth;
		if (draw) {
			// The box image is drawn between beginButton, which gets the image size and the target
			// rectangle, and popMatrix.
			GS60_Android_Main.applet.beginButton(0, 0, imageWidth, imageHeight, x, y, width, height, 0, 50, 0);
			GS60_Android_Main.applet.graphics.drawImage(socialBoxImage, 0, 0, 16777215);
			GS60_Android_Main.applet.graphics.popMatrix();
			int buttonWidth = imageWidth * 196 / 256;
			int buttonHeight = imageWidth * 51 / 256;
			int scale = (width << 14) / imageWidth;
			GS60_Android_Main.applet.font.setColors(0, 1517128);
			int headlineBase = height * 40;
			GameApplet app2 = GS60_Android_Main.applet;
			int viewW = app2.screenWidth;
			int viewH = app2.screenHeight;
			// The headline is 40/383 of the box height tall up to aspect 1.4 and 40/197 above it;
			// its top is 35/383 or 35/197 of the height down.
			int headlineHeight = headlineBase / ((viewW > viewH ? (viewW << 14) / viewH : (viewH << 14) / viewW) <= 22937 ? 383 : 197);
			int headlineWidth = width * 84 / 100;
			String headline = AnimationQueue.isAvailable() ? "Solitaire is better with Friends!" : "Unlock additional features!";
			GameApplet app3 = GS60_Android_Main.applet;
			int headlineX = android.support.v4.media.q_2.d(width, headlineWidth, 2, x);
			int areaW = app3.screenWidth;
			int areaH = app3.screenHeight;
			app3.drawTextInBox(headlineX, height * 35 / ((areaW > areaH ? (areaW << 14) / areaH : (areaH << 14) / areaW) <= 22937 ? 383 : 197) + y,
					headlineWidth, headlineHeight, headline, 1);
			int scaledButtonWidth = scale * buttonWidth + 8192 >> 14;
			int scaledButtonHeight = scale * buttonHeight + 8192 >> 14;
			// The button is placed 30/256 and 34/256 of the image width in from the box's left and
			// top, scaled and rounded.
			int buttonX = x + (scale * 30 * imageWidth / 256 + 8192 >> 14);
			int buttonY = y + (scale * 34 * imageWidth / 256 + 8192 >> 14);
			GameApplet app4 = GS60_Android_Main.applet;
			int fillThird = app4.actionBtnFill.width / 3;
			String label;
			int social;
			int command;
			// label and command depend on AnimationQueue: Invite Friends sends 17124, Manage
			// Logins sends 17109, both handled in onTouchUp.
			if (AnimationQueue.isAvailable()) {
				label = "Invite Friends";
				social = 1;
				command = 17124;
			} else {
				label = "Manage Logins";
				social = 0;
				command = 17109;
			}
			TiledImage icon;
			if (social == 0) {
				TiledImage unlock = unlockButtonImage;
				if (unlock == null || !unlock.ready) {
					if (unlock == null) {
						unlockButtonImage = new TiledImage();
					}
					unlockButtonImage.loadImage("/m2_home_generic_unlock_button.png");
				}
				icon = unlockButtonImage;
			} else {
				TiledImage socialButton = socialButtonImage;
				if (socialButton == null || !socialButton.ready) {
					if (socialButton == null) {
						socialButtonImage = new TiledImage();
					}
					socialButtonImage.loadImage("/m2_home_facebook_button2.png");
				}
				icon = socialButtonImage;
			}
			GS60_Android_Main.applet.beginButton(0, 0, buttonWidth, buttonHeight, buttonX, buttonY, scaledButtonWidth, scaledButtonHeight, command, 50, 0);
			int buttonScale = GS60_Android_Main.applet.computeScale(null, 0, 0, 0, buttonWidth, buttonHeight, buttonWidth, buttonHeight);
			int iconImageWidth = icon.width;
			GameApplet app5 = GS60_Android_Main.applet;
			// Inside the button, sizes are in button-image units. padding is 19/120 of the fill
			// image width times computeScale's result, the icon is a square centred vertically,
			// and the label gets the width left after the icon, the padding and a tenth of the
			// fill width.
			int padding = (int) ((long) (app5.actionBtnFill.width * 19 / 120 << 14) * buttonScale >> 14) >> 14;
			int doublePadding = padding * 2;
			int iconSize = gi.b(buttonHeight, doublePadding, 78, 100);
			int iconOffset = (buttonHeight - iconSize) / 2;
			Graphics renderer = app5.graphics;
			int iconStart = iconOffset << 14;
			int iconEnd = iconStart + (iconSize << 14);
			int iconUv = iconImageWidth << 14;
			renderer.drawQuad(icon, iconStart, iconStart, iconEnd, iconStart, iconStart, iconEnd, iconEnd, iconEnd, 0, 0, iconUv, iconUv, 16777215);
			GS60_Android_Main.applet.font.setColors(0, 16777215);
			GameApplet app6 = GS60_Android_Main.applet;
			int labelWidth = buttonWidth - iconSize - iconOffset - doublePadding - app6.actionBtnFill.width / 10;
			int labelHeight = gi.b(buttonHeight, padding, 6, 10);
			app6.drawTextInBox(iconOffset + iconSize + padding, (buttonHeight - labelHeight) / 2, labelWidth, labelHeight, label, 1);
			GS60_Android_Main.applet.graphics.popMatrix();
		}
		return height;
	}
	
	/**
	 * Sizes the title from its image aspect, taking size as the width when byWidth is set and as
	 * the height otherwise, and returns the height; it draws only when draw is set. Its command 0
	 * takes no taps.
	 */
	public final int drawTitle(int x, boolean draw, boolean byWidth, int y, int size) {
		TiledImage title = titleImage;
		if (title == null || !title.ready) {
			if (title == null) {
				titleImage = new TiledImage();
			}
			titleImage.loadImage("/m2_home_title.png");
		}
		TiledImage image = titleImage;
		int imageWidth = image.width;
		int imageHeight = image.height;
		int height;
		int width;
		if (byWidth) {
			height = size * imageHeight / imageWidth;
			width = size;
		} else {
			width = size * imageWidth / imageHeight;
			height = size;
		}
		if (draw) {
			GS60_Android_Main.applet.beginButton(x, y, imageWidth, imageHeight, x, y, width, height, 0, 0, 0);
			GS60_Android_Main.applet.graphics.drawImage(titleImage, x, y, 16777215);
			GS60_Android_Main.applet.graphics.popMatrix();
		}
		return height;
	}
	
	/**
	 * Sizes the deck from its image aspect at the given width. With draw false it only loads
	 * images and computes sizes. With draw true it records the deck band and draws the deck (17100
	 * with a saved game, 17101 without), the arrows, decorations, preview, name label, badge and
	 * the Play or Resume and New Game buttons. Returns 96% of the deck height, which callers use
	 * as the deck's layout height.
	 */
	public final int drawDeckArea(int x, int top, int width, boolean draw) {
		TiledImage deck = deckImage;
		if (deck == null || !deck.ready) {
			if (deck == null) {
				deckImage = new TiledImage();
			}
			deckImage.loadImage("/m2_card_deck.png");
		}
		TiledImage arrow = arrowImage;
		if (arrow == null || !arrow.ready) {
			if (arrow == null) {
				arrowImage = new TiledImage();
			}
			arrowImage.loadImage("/m2_choose_game_arrow.png");
		}
		TiledImage decorLoad = deckDecorImage;
		if (decorLoad == null || !decorLoad.ready) {
			if (decorLoad == null) {
				deckDecorImage = new TiledImage();
			}
			deckDecorImage.loadImage("/m2_card_deck_decor.png");
		}
		TiledImage deckFrame = deckImage;
		int imageWidth = deckFrame.width;
		int imageHeight = deckFrame.height;
		int height = width * imageHeight / imageWidth;
		if (draw) {
			// Written only when drawing, so a measure call does not move the swipe band.
			deckTop = top;
			deckBottom = top + height;
			GameApplet app = GS60_Android_Main.applet;
			app.beginButton(x, top, imageWidth, imageHeight, x, top, width, height, app.hasSavedGame[app.currentLevel] ? 17100 : 17101, 0, 0);
			GS60_Android_Main.applet.graphics.drawImage(deckImage, x, top, 16777215);
			GS60_Android_Main.applet.graphics.popMatrix();
			// the arrows on the deck's sides step through the sixteen games: 17111 (the left one,
			// drawn mirrored) to the previous, 17110 to the next.
			TiledImage arrowLoaded = arrowImage;
			int arrowWidth = width / 10;
			int arrowHeight = arrowWidth * arrowLoaded.height / arrowLoaded.width;
			int arrowY = top + (height - arrowHeight) / 2;
			for (int side = 0; side < 2; side++) {
				int arrowX = side == 0 ? x - arrowWidth / 2 : x + width - arrowWidth / 2;
				GS60_Android_Main.applet.beginButton(arrowX, arrowY, arrowWidth, arrowHeight, arrowX, arrowY, arrowWidth, arrowHeight, side == 0 ? 17111 : 17110, 50, arrowWidth / 2);
				// The left arrow is drawn mirrored by swapping its left and right x.
				int arrowLeft = (side == 0 ? arrowX + arrowWidth : arrowX) << 14;
				int arrowRight = (side == 0 ? arrowX : arrowX + arrowWidth) << 14;
				int arrowTop = arrowY << 14;
				int arrowBottom = arrowY + arrowHeight << 14;
				GS60_Android_Main.applet.graphics.drawQuad(arrowLoaded, arrowLeft, arrowTop, arrowRight, arrowTop, arrowLeft, arrowBottom, arrowRight, arrowBottom, 0, 0, arrowLoaded.width << 14, arrowLoaded.height << 14, 16777215);
				GS60_Android_Main.applet.graphics.popMatrix();
			}
			int decorX = width * 151 / 1000 + x;
			int decorY = androidx.concurrent.futures.a_2.a(width, 73, 1000, top);
			TiledImage decor = deckDecorImage;
			int decorImageWidth = decor.width;
			int decorImageHeight = decor.height;
			int decorWidth = width * 153 / 1000;
			int decorHeight = decorWidth * decorImageHeight / decorImageWidth;
			GameApplet app1 = GS60_Android_Main.applet;
			StickerManager book = app1.settings;
			int unlockedMask = book.unlockedMask;
			short game = app1.currentLevel;
			int gameBit = game + 1;
			// Bit game + 1 of unlockedMask is the game's unlock flag; marked is set by a non-zero
			// unlock time or by that flag.
			int unlocked = (unlockedMask >> gameBit & 1) == 1 ? 1 : 0;
			int marked = app1.unlockTimes[game] == 0 && unlocked == 0 ? 0 : 1;
			// The upper pair of decorations is drawn only for a game with no progress that is not
			// marked; the lower pair is always drawn. The second quad of each pair is mirrored.
			if (book.progress[gameBit] == 0 && marked == 0) {
				Graphics renderer = app1.graphics;
				int left = decorX << 14;
				int lower = decorY + decorHeight << 14;
				int right = decorX + decorWidth << 14;
				int upper = decorY << 14;
				int u = decorImageWidth << 14;
				int v = decorImageHeight << 14;
				renderer.drawQuad(decor, left, lower, right, lower, left, upper, right, upper, 0, 0, u, v, 16777215);
				int mirrorX = androidx.concurrent.futures.a_2.a(width, 694, 1000, x);
				Graphics mirrorRenderer = GS60_Android_Main.applet.graphics;
				TiledImage mirrorDecor = deckDecorImage;
				int mirrorLeft = mirrorX + decorWidth << 14;
				int mirrorRight = mirrorX << 14;
				mirrorRenderer.drawQuad(mirrorDecor, mirrorLeft, lower, mirrorRight, lower, mirrorLeft, upper, mirrorRight, upper, 0, 0, u, v, 16777215);
			}
			int bottomY = androidx.concurrent.futures.a_2.a(width, 1044, 1000, top);
			Graphics renderer = GS60_Android_Main.applet.graphics;
			TiledImage bottomDecor = deckDecorImage;
			int left = decorX << 14;
			int upper = bottomY << 14;
			int right = decorX + decorWidth << 14;
			int lower = bottomY + decorHeight << 14;
			int u = decorImageWidth << 14;
			int v = decorImageHeight << 14;
			renderer.drawQuad(bottomDecor, left, upper, right, upper, left, lower, right, lower, 0, 0, u, v, 16777215);
			int mirrorX = androidx.concurrent.futures.a_2.a(width, 694, 1000, x);
			Graphics mirrorRenderer = GS60_Android_Main.applet.graphics;
			TiledImage mirrorDecor = deckDecorImage;
			int mirrorLeft = decorWidth + mirrorX << 14;
			int mirrorRight = mirrorX << 14;
			mirrorRenderer.drawQuad(mirrorDecor, mirrorLeft, upper, mirrorRight, upper, mirrorLeft, lower, mirrorRight, lower, 0, 0, u, v, 16777215);
			GameApplet app2 = GS60_Android_Main.applet;
			short currentGame = app2.currentLevel;
			int showBadge;
			// showBadge uses the same progress, unlock flag and unlock timer tests, but only while
			// getCardValue(6) is from 1 to 99; outside that range it is 0.
			if (app2.getCardValue(6) > 0 && GS60_Android_Main.applet.getCardValue(6) > 0 && GS60_Android_Main.applet.getCardValue(6) < 100) {
				StickerManager stickers = GS60_Android_Main.applet.settings;
				int[] progress = stickers.progress;
				int bit = currentGame + 1;
				if (progress[bit] <= 0) {
					int isUnlocked = (stickers.unlockedMask >> bit & 1) == 1 ? 1 : 0;
					int nowSeconds = (int) (System.currentTimeMillis() / 1000L);
					int[] unlockTimes = app2.unlockTimes;
					int unlockTime = unlockTimes[currentGame];
					int since = nowSeconds - unlockTime;
					// an expired unlock timer is cleared
					if (unlockTime != -1 && unlockTime != 0 && (since < 0 || since >= app2.unlockDuration)) {
						unlockTimes[currentGame] = 0;
					}
					if (unlockTimes[currentGame] == 0 && isUnlocked == 0) {
						showBadge = 0;
					} else {
						showBadge = 1;
					}
				} else {
					showBadge = 1;
				}
			} else {
				showBadge = 0;
			}
			previewX = android.support.v4.media.q_2.d(width, previewWidth = width * 677 / 1000, 2, x);
			int previewOffset;
			int labelOffset;
			// In the same getCardValue(6) range, the preview moves down by 5.5% and the label by
			// 6.7% of the deck height.
			if (GS60_Android_Main.applet.getCardValue(6) > 0 && GS60_Android_Main.applet.getCardValue(6) < 100) {
				previewOffset = height * 55 / 1000;
				labelOffset = height * 67 / 1000;
			} else {
				previewOffset = 0;
				labelOffset = 0;
			}
			int previewY = LayoutMath.fractionOffset(height, 20, 100, top, previewOffset);
			int previewHeight = height * 28 / 100;
			GameApplet app3 = GS60_Android_Main.applet;
			app3.drawGamePreview(app3.currentLevel, previewX, previewY, previewWidth, previewHeight);
			GameApplet app4 = GS60_Android_Main.applet;
			short level = app4.currentLevel;
			String variantLabel;
			if (level == 0) {
				variantLabel = "(Classic)";
			} else {
				variantLabel = null;
			}
			// Game names are strings entry currentLevel + 6; only level 0 has a variant label.
			String gameName = app4.strings.get(level + 6);
			int labelY = LayoutMath.fractionOffset(height, 8, 100, top, labelOffset);
			int labelHeight = height * 10 / 100;
			int labelWidth = width * 65 / 100;
			int labelX = android.support.v4.media.q_2.d(width, labelWidth, 2, x);
			GS60_Android_Main.applet.font.setColors(0, 16777215);
			int sinceEnter = (int) SystemClock.uptimeMillis() - screenEnterTime;
			int showVariant;
			int alpha;
			if (variantLabel != null) {
				if (showBadge != 0) {
					// alternates the game name and the variant label every two seconds with a fade
					showVariant = (sinceEnter + 250) / 2000 % 2;
					int cycle = sinceEnter % 2000;
					if (cycle > 1500 && cycle <= 1750) {
						alpha = 255 - ((int) (GameApplet.ease(cycle - 1500, 250, true) * 4177920L >> 14) >> 14);
					} else if (cycle > 1750 && cycle <= 2000) {
						alpha = (int) (GameApplet.ease(cycle - 1500 - 250, 250, true) * 4177920L >> 14) >> 14;
					} else {
						alpha = 255;
					}
				} else {
					// Without the badge both texts show together: the game name just above the
					// label slot and the variant label in it.
					GS60_Android_Main.applet.drawTextInBox(previewX, gi.w(labelHeight, 80, 100, labelY), previewWidth, labelHeight, gameName, 1);
					alpha = 255;
					showVariant = 1;
				}
			} else {
				alpha = 255;
				showVariant = 0;
			}
			GameApplet app5 = GS60_Android_Main.applet;
			app5.graphics.alpha = alpha;
			app5.drawTextInBox(labelX, labelY, labelWidth, labelHeight, showVariant == 0 ? gameName : variantLabel, 1);
			GameApplet app6 = GS60_Android_Main.applet;
			app6.graphics.alpha = 255;
			if (draw) {
				app6.drawGameBadge(app6.currentLevel, width / 2 + x, top, true, true, width, 0);
			}
		}
		// Returned whether or not anything is drawn, so measure calls get the same layout height.
		int result = height * 960 / 1000;
		GS60_Android_Main.applet.font.setColors(0, 5251842);
		GameApplet app = GS60_Android_Main.applet;
		int screenH = app.screenHeight;
		int screenW = app.screenWidth;
		int buttonScale = ((screenH > screenW ? screenW * 60 : screenH * 60) / app.actionBtnSprite.width << 14) / 768;
		// Action buttons are 58.8% (aspect up to 1.4) or 60.2% of the deck width, centred. Their
		// height is the action image height scaled by heightFactor / 60 and buttonScale, plus
		// buttonGap.
		int buttonWidth = ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937 ? 588 : 602) * width / 1000;
		int buttonX = android.support.v4.media.q_2.d(width, buttonWidth, 2, x);
		int buttonGap = width * 123 / 893;
		TiledImage actionButton = app.actionBtnSprite;
		int actionHeight = actionButton.height;
		int heightFactor;
		if (screenH < screenW) {
			if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937) {
				heightFactor = 16;
			} else {
				heightFactor = 20;
			}
		} else if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937) {
			heightFactor = 26;
		} else {
			heightFactor = 20;
		}
		int buttonHeight = ((int) ((long) (actionHeight * heightFactor / 60 << 14) * buttonScale >> 14) >> 14) + buttonGap;
		int centerY = androidx.concurrent.futures.a_2.a((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937
				? screenH > screenW ? 738 : 767 : screenH > screenW ? 790 : 801, width, 893, top);
		int halfButton = buttonHeight / 2;
		int resumeY = centerY - halfButton;
		if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937) {
			int textHeight = buttonHeight * 73 / 100;
		} else {
			int textHeight = buttonHeight * 81 / 120;
		}
		int textWidth = buttonWidth * 88 / 100;
		// The action button image is loaded again when it is not ready, before any button is
		// drawn.
		if (!actionButton.ready) {
			actionButton.loadImage("/m2_action_btn.png");
		}
		GameApplet app1 = GS60_Android_Main.applet;
		int viewW = app1.screenWidth;
		int viewH = app1.screenHeight;
		// New Game's top is 901 to 945 per 893 of the deck width below top, minus half a button,
		// depending on aspect and orientation.
		int newGameY = ((viewW > viewH ? (viewW << 14) / viewH : (viewH << 14) / viewW) <= 22937 ? viewH > viewW ? 901 : 911
				: viewH > viewW ? 945 : 943) * width / 893 + top - halfButton;
		if (draw) {
			// With a saved game, Resume and New Game are drawn; otherwise a single Play button
			// goes midway between their two positions.
			if (app1.hasSavedGame[app1.currentLevel]) {
				app1.drawActionButton("Resume", 17100, 50, buttonX, resumeY, buttonWidth, buttonHeight, textWidth, 0, 0, true, 16115065);
				int innerHeight = buttonHeight * 700 / 1000;
				GS60_Android_Main.applet.drawActionButton("New Game", 17101, 50, buttonX, newGameY, buttonWidth, buttonHeight, textWidth, 0, -buttonHeight * 25 / 1000, true,
						16115065);
			} else {
				app1.drawActionButton("Play", 17101, 50, buttonX, (resumeY + newGameY) / 2, buttonWidth, buttonHeight, textWidth, 0, -buttonHeight * 25 / 1000, true, 16115065);
			}
			GameApplet app2 = GS60_Android_Main.applet;
			// Once more games has been visited, the market badge is drawn at the deck centre, a
			// fifth of the deck width wide.
			if (app2.moreGamesVisited) {
				int badgeSize = width * 2 / 10;
				TiledImage badge = app2.marketBadge;
				int badgeCenterX = width / 2 + x;
				int halfBadge = badgeSize / 2;
				GameApplet.drawScaledImage(badge, badgeCenterX - halfBadge, result / 2 + top - halfBadge, badgeSize, badgeSize, 16777215);
			}
		}
		return result;
	}
	
	/**
	 * Returns the promo area height and, with draw, draws the area. A downloaded /dl_ image is
	 * used when ResourceLoader finds it, otherwise the bundled one. With showTheme the area takes
	 * command 17104 and gets a theme frame behind it and a theme button on top, both placed in
	 * image units.
	 */
	public final int drawPromoArea(int x, int y, int width, int height, boolean draw, boolean showTheme) {
		if (ResourceLoader.exists("/dl_home_promo_area.png")) {
			TiledImage promo = promoAreaImage;
			if (promo == null || !promo.ready) {
				if (promo == null) {
					promoAreaImage = new TiledImage();
				}
				promoAreaImage.loadImage("/dl_home_promo_area.png");
			}
		} else {
			TiledImage promo = promoAreaImage;
			if (promo == null || !promo.ready) {
				if (promo == null) {
					promoAreaImage = new TiledImage();
				}
				promoAreaImage.loadImage("/m2_home_promo_area.png");
			}
		}
		TiledImage promo = promoAreaImage;
		int imageWidth = promo.width;
		int imageHeight = promo.height;
		// A height of 0 means the height follows the image aspect at the given width.
		if (height == 0) {
			height = width * imageHeight / imageWidth;
		}
		if (draw) {
			GS60_Android_Main.applet.beginButton(x, y, imageWidth, imageHeight, x, y, width, height, showTheme ? 17104 : 0, 50, 0);
			if (showTheme) {
				TiledImage frameLoad = themeFrameImage;
				if (frameLoad == null || !frameLoad.ready) {
					if (frameLoad == null) {
						themeFrameImage = new TiledImage();
					}
					themeFrameImage.loadImage("/m2_theme_thumbnail_frame.png");
				}
				TiledImage frame = themeFrameImage;
				int frameHeight = frame.height;
				int frameWidth = frame.width;
				int scaledHeight = imageWidth * frameHeight / frameWidth;
				Graphics renderer = GS60_Android_Main.applet.graphics;
				int left = x << 14;
				int top = y << 14;
				int right = x + imageWidth << 14;
				int bottom = scaledHeight + y << 14;
				renderer.drawQuad(frame, left, top, right, top, left, bottom, right, bottom, 0, 0, frameWidth << 14, frameHeight << 14, 16777215);
			}
			GS60_Android_Main.applet.graphics.drawImage(promoAreaImage, x, y, 16777215);
			if (showTheme) {
				TiledImage buttonLoad = themeButtonImage;
				if (buttonLoad == null || !buttonLoad.ready) {
					if (buttonLoad == null) {
						themeButtonImage = new TiledImage();
					}
					themeButtonImage.loadImage("/m2_theme_thumbnail_button.png");
				}
				int buttonX = androidx.concurrent.futures.a_2.a(imageWidth, 289, 1000, x);
				int buttonY = androidx.concurrent.futures.a_2.a(imageWidth, 548, 1000, y);
				int buttonWidth = imageWidth * 668 / 1000;
				TiledImage button = themeButtonImage;
				int buttonImageHeight = button.height;
				int buttonImageWidth = button.width;
				int buttonHeight = buttonWidth * buttonImageHeight / buttonImageWidth;
				Graphics renderer = GS60_Android_Main.applet.graphics;
				int left = buttonX << 14;
				int top = buttonY << 14;
				int right = buttonX + buttonWidth << 14;
				int bottom = buttonY + buttonHeight << 14;
				renderer.drawQuad(button, left, top, right, top, left, bottom, right, bottom, 0, 0, buttonImageWidth << 14, buttonImageHeight << 14, 16777215);
			}
			GS60_Android_Main.applet.graphics.popMatrix();
		}
		return height;
	}
	
	/**
	 * Lays out the landscape side column. The home buttons go at the bottom without the shop,
	 * since the promo area opens the store, and the social box and promo area are stacked above
	 * them with dividers. The height left between the header bottom and the buttons' top after
	 * both boxes is split into five gaps: two above the social box with a divider in their middle,
	 * one between the boxes, and the rest below the promo's divider.
	 */
	public final void drawSidePanel(boolean measureOnly) {
		GameApplet app = GS60_Android_Main.applet;
		int columnWidth = app.headerWidth;
		int promoWidth = gi.c(columnWidth, 484, 512, 646, 626);
		int buttonsTop = layoutHomeButtons(android.support.v4.media.q_2.d(columnWidth, promoWidth, 2, app.headerX), promoWidth, app.screenWidth - app.headerY, 80, false, measureOnly);
		int promoHeight = drawPromoArea(0, 0, promoWidth, 0, false, true);
		int contentHeight = drawSocialBox(0, 0, columnWidth, false) + promoHeight;
		GameApplet app1 = GS60_Android_Main.applet;
		int contentTop = app1.headerY + app1.headerHeight;
		// Example: 100 px left over gives a gap of 20, the first divider at contentTop + 20 and
		// the social box at contentTop + 40.
		int gap = (buttonsTop - contentTop - contentHeight) / 5;
		int doubleGap = gap * 2;
		int headerX = app1.headerX;
		int headerWidth = app1.headerWidth;
		int centerX = headerWidth / 2 + headerX;
		int dividerWidth = headerWidth * 90 / 100;
		int halfGap = doubleGap / 2;
		app1.drawDivider(centerX, contentTop + halfGap, dividerWidth, 12299158, false);
		int socialY = contentTop + doubleGap;
		GameApplet app2 = GS60_Android_Main.applet;
		int left = app2.headerX;
		int promoY = drawSocialBox((app2.headerWidth - columnWidth) / 2 + left, socialY, columnWidth, true) + socialY + gap;
		GameApplet app3 = GS60_Android_Main.applet;
		TiledImage dividerLoad = app3.dividerImage;
		if (dividerLoad == null || !dividerLoad.ready) {
			if (dividerLoad == null) {
				app3.dividerImage = new TiledImage();
			}
			GS60_Android_Main.applet.dividerImage.loadImage("/m2_divider.png");
		}
		GameApplet app4 = GS60_Android_Main.applet;
		TiledImage divider = app4.dividerImage;
		int dividerImageWidth = divider.width;
		int dividerHeight = divider.height * dividerWidth / dividerImageWidth;
		int areaX = app4.headerX;
		int promoBottom = promoY + drawPromoArea(android.support.v4.media.q_2.d(app4.headerWidth, promoWidth, 2, areaX), promoY, promoWidth, 0, true, true);
		GS60_Android_Main.applet.drawDivider(centerX, promoBottom + halfGap - dividerHeight / 4, dividerWidth, 12299158, true);
	}
	
	/**
	 * Draws the background, then one of two layouts: where screenHeight exceeds screenWidth,
	 * drawSidePanel with the deck beside it; otherwise layoutPanels. When wideLayout is set the
	 * logo panel is drawn last; onFrame calls this with measureOnly false.
	 */
	public final void layoutScreen(boolean measureOnly) {
		boolean wide = this.wideLayout;
		boolean inside = false;
		boolean drawBackdrop;
		if (wide) {
			GameApplet app = GS60_Android_Main.applet;
			int screenW = app.screenWidth;
			int screenH = app.screenHeight;
			// The backdrop is left out only in the logo layout above aspect 1.4.
			if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) > 22937) {
				drawBackdrop = false;
			} else {
				drawBackdrop = true;
			}
		} else {
			drawBackdrop = true;
		}
		GS60_Android_Main.applet.drawBackground(drawBackdrop, false);
		GameApplet app = GS60_Android_Main.applet;
		if (app.screenHeight > app.screenWidth) {
			drawSidePanel(measureOnly);
			GameApplet app1 = GS60_Android_Main.applet;
			int screenW = app1.screenWidth;
			int screenH = app1.screenHeight;
			int preferred;
			if ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937) {
				// The preferred deck width is 115% of headerWidth up to aspect 1.4, or a value
				// from gi.b otherwise, capped at 475/640 of screenWidth.
				preferred = app1.headerWidth * 115 / 100;
			} else {
				preferred = gi.b(screenH, app1.headerWidth, 95, 100);
			}
			int deckWidth = screenW * 475 / 640;
			if (preferred <= deckWidth) {
				deckWidth = preferred;
			}
			// The deck goes in the space left of the header: at half of it up to aspect 1.7, and
			// at 65% from 1.7 up.
			int deckX = (app1.headerX - deckWidth + 0) * ((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) >= 27852 ? 65 : 50) / 100;
			int deckHeight = drawDeckArea(0, 0, deckWidth, false);
			GameApplet app2 = GS60_Android_Main.applet;
			int viewW = app2.screenWidth;
			int viewH = app2.screenHeight;
			int titleBase = (viewW > viewH ? (viewW << 14) / viewH : (viewH << 14) / viewW) <= 22937 ? deckWidth : deckWidth * 86 / 100;
			if ((viewW > viewH ? (viewW << 14) / viewH : (viewH << 14) / viewW) <= 22937) {
				int titleMargin = titleBase * 250 / 1000;
			}
			int titleWidth = ((viewW > viewH ? (viewW << 14) / viewH : (viewH << 14) / viewW) <= 22937 ? 70 : 80) * deckWidth / 100;
			int stacked;
			boolean showTitle;
			// Three cases by aspect: up to 1.4 the title is stacked over the deck and its height
			// is added; below 1.7 the deck is stacked without a title; from 1.7 the title moves
			// into the header.
			if ((viewW > viewH ? (viewW << 14) / viewH : (viewH << 14) / viewW) <= 22937) {
				deckHeight += drawTitle(0, false, true, 0, titleWidth);
				stacked = 1;
				showTitle = true;
			} else if ((viewW > viewH ? (viewW << 14) / viewH : (viewH << 14) / viewW) < 27852) {
				stacked = 1;
				showTitle = false;
			} else {
				stacked = 0;
				showTitle = true;
			}
			GameApplet app3 = GS60_Android_Main.applet;
			int freeHeight = app3.screenWidth - deckHeight;
			// Stacked layouts start 53/271 of the free height down, the others 46/72; the space
			// between title and deck is 35/53 of that start.
			int deckY = stacked != 0 ? freeHeight * 53 / 271 : freeHeight * 46 / 72;
			int spacing = deckY * 35 / 53;
			int arrowSize = deckWidth * 300 / 1000;
			if (showTitle) {
				if (stacked != 0) {
					int titleX = androidx.concurrent.futures.a_2.a(titleWidth, 11, 256,
							android.support.v4.media.q_2.d(deckWidth, titleWidth, 2, deckX));
					int titleBottom = drawTitle(titleX, this.wideLayout ? false : showTitle, true, deckY, titleWidth) + deckY;
					// With the logo layout the title is not drawn, and the logo panel takes its
					// place: 80% of headerX wide, headerHeight tall and centred on the title.
					if (this.wideLayout) {
						GameApplet app4 = GS60_Android_Main.applet;
						int width = this.panelWidth = app4.headerX * 80 / 100;
						int height = this.panelHeight = app4.headerHeight;
						this.panelLeft = titleWidth / 2 + titleX - width / 2;
						this.panelTop = (deckY + titleBottom - height) * 35 / 100;
					}
					deckY = titleBottom + spacing;
				} else {
					int headerHeight = app3.headerHeight;
					int headerY = app3.headerY;
					drawTitle(headerHeight * 11 / 169 + headerY, showTitle, false, headerY, headerHeight);
					// In the header case the logo panel is 98% of the width to the right of the
					// deck.
					if (this.wideLayout) {
						GameApplet app4 = GS60_Android_Main.applet;
						int fullH = app4.screenHeight;
						this.panelLeft = gi.w(this.panelWidth = (fullH - deckX - deckWidth) * 98 / 100, 102, 100, fullH);
						this.panelTop = app4.headerY;
						this.panelHeight = app4.headerHeight * 169 / 190;
					}
				}
			}
			// This is the draw call that records the deck band onKeyPressed tests for swipes.
			drawDeckArea(deckX, deckY, deckWidth, true);
			drawDailyBox();
			GameApplet app4 = GS60_Android_Main.applet;
			int dailyGame = app4.selectedDailyGame;
			// The same overlays and hit areas as at the end of layoutPanels; here inside starts
			// false and becomes true only for a touch down inside the screen.
			if (dailyGame >= 0) {
				app4.drawDailyGamePopup(dailyGame);
				GameApplet app5 = GS60_Android_Main.applet;
				app5.graphics.registerHitArea(0, 0, app5.screenHeight, app5.screenWidth, 1102, 64);
				GameApplet app6 = GS60_Android_Main.applet;
				if (app6.touchDown) {
					int touchX = app6.touchX;
					if (touchX >= 0 && touchX <= app6.screenHeight + 0) {
						int touchY = app6.touchY;
						if (touchY >= 0 && touchY <= app6.screenWidth + 0) {
							inside = true;
						}
					}
				}
				app6.touchInside = inside;
			} else if (app4.showDaily3Info) {
				int infoX = app4.viewLeft;
				app4.drawInfoBox(app4.viewWidth / 2 + infoX, 0, 0, 17114,
						"Daily 3 games are our most popular selections. Complete all three to compete on the special Daily 3 leaderboard.",
						0, 0);
				GameApplet app5 = GS60_Android_Main.applet;
				app5.graphics.registerHitArea(0, 0, app5.screenHeight, app5.screenWidth, 17114, 64);
				GameApplet app6 = GS60_Android_Main.applet;
				if (app6.touchDown) {
					int touchX = app6.touchX;
					if (touchX >= 0 && touchX <= app6.screenHeight + 0) {
						int touchY = app6.touchY;
						if (touchY >= 0 && touchY <= app6.screenWidth + 0) {
							inside = true;
						}
					}
				}
				app6.touchInside = inside;
			} else if (app4.restorePopupVisible) {
				app4.drawRestorePopup();
				GameApplet app5 = GS60_Android_Main.applet;
				app5.graphics.registerHitArea(0, 0, app5.screenHeight, app5.screenWidth, 1096, 64);
				GameApplet app6 = GS60_Android_Main.applet;
				if (app6.touchDown) {
					int touchX = app6.touchX;
					if (touchX >= 0 && touchX <= app6.screenHeight + 0) {
						int touchY = app6.touchY;
						if (touchY >= 0 && touchY <= app6.screenWidth + 0) {
							inside = true;
						}
					}
				}
				app6.touchInside = inside;
			}
		} else {
			layoutPanels(measureOnly);
		}
		if (this.wideLayout) {
			GameApplet app1 = GS60_Android_Main.applet;
			int left = this.panelLeft;
			int top = this.panelTop;
			int width = this.panelWidth;
			int height = this.panelHeight;
			int screenW = app1.screenWidth;
			int screenH = app1.screenHeight;
			// The height passed to drawLogo is 38% of the panel height up to aspect 1.4; above
			// that it is 45% where screenHeight exceeds screenWidth and 42% otherwise.
			app1.drawLogo(left, top, width, height,
					((screenW > screenH ? (screenW << 14) / screenH : (screenH << 14) / screenW) <= 22937 ? 38 : screenH > screenW ? 45 : 42) * height / 100);
		}
	}
}
