package com.renririo.pyramid.solitaire;

/**
 * The theme store, where card fronts, card backs and tables are bought. Every caller sets
 * backScreen, the screen that opened it, before showing it. The home screen also sets scrollY to
 * 0 and startSection to 15 when opened from its promo area, else 0; the game's pause menu and HUD
 * set needsClear; the theme store dialog sets dirtyTabBits to 15, all four tabs. Menu actions 1, 2
 * and 5 select currentTab 4, and 1 and 2 call layoutScroller(0) without showing the store.
 * PreGameScreen calls preload with the store index of the applied card back, card front and
 * background (applet.findPileIndex).
 *
 * The store shows the catalogue's items as rows under five tabs: 0 all items, 1 tables, 2 card
 * backs, 3 card fronts, 4 the items owned. A section is one item of the catalogue: startSection
 * opens the list of all items at that item (15, the first theme after the starter ones). Each row
 * has the item's image and a button that applies an owned item, buys one for coins (a player short
 * of coins is sent to the coin shop) or buys one for money through Play Billing.
 */
public final class CustomizationScreen extends Screen {
    public Screen backScreen;
    public int startSection;
    public int scrollY;
    public int currentTab;
    public boolean needsClear;
    public int dirtyTabBits;

    /** Commands: Back, the five tabs from TAB_COMMAND, the rows' buttons from ITEM_COMMAND plus store index. */
    public static final int BACK_COMMAND = 17600;
    public static final int TAB_COMMAND = 17601;
    public static final int ITEM_COMMAND = 17610;
    public static final String[] TAB_NAMES = {"All", "Tables", "Card Backs", "Card Fronts", "My Themes"};
    public static final String[] KIND_NAMES = {"Card Front", "Card Back", "Table"};
    /** Kinds of item (as selectThemeItem takes them) that each tab shows, -1 for all. */
    public static final int[] TAB_KINDS = {-1, 2, 1, 0, -1};
    /** storeItemTypes: a starter item, free to all; one bought with coins; one bought through Play Billing. */
    public static final int FREE = 0, COINS = 1, PLAY = 3;
    /**
     * The catalogue, one row per item: its id (its image rs_asset__ plus the id), kind (0 card
     * front, 1 card back, 2 table), storeItemTypes value and price in coins. Ids 1 to 15 are the
     * starter themes of the first-run picker (GameApplet.STARTER_TABLES and the others).
     */
    public static final int[][] CATALOGUE = {
        {1, 2, FREE, 0}, {2, 2, FREE, 0}, {3, 2, FREE, 0},
        {4, 1, FREE, 0}, {5, 1, FREE, 0}, {6, 1, FREE, 0}, {7, 1, FREE, 0}, {8, 1, FREE, 0},
        {9, 1, FREE, 0}, {10, 1, FREE, 0}, {11, 1, FREE, 0}, {12, 1, FREE, 0},
        {13, 0, FREE, 0}, {14, 0, FREE, 0}, {15, 0, FREE, 0},
        {16, 2, COINS, 2000}, {17, 1, COINS, 500}, {18, 0, COINS, 1000}, {19, 2, PLAY, 0},
    };

    /** Store indexes of the rows of the current tab, rowCount of them, and the rows' height. */
    public int[] rows = new int[CATALOGUE.length];
    public int rowCount;
    public int rowHeight;
    /** The list's top and height on the screen. */
    public int listTop;
    public int listHeight;
    /** The pointer's y on the last frame it was down, -1 while it is up. */
    public int dragY = -1;

    /**
     * Makes the catalogue the store's: storeItemCount, storeItemTypes, storeItemProductIds (the
     * Play product com.renririo.pyramid.solitaire.rs_ plus the id) and cardIds2 (the item ids).
     */
    public static void loadCatalog() {
        GameApplet applet = GS60_Android_Main.applet;
        int count = CATALOGUE.length;
        applet.storeItemTypes = new int[count];
        applet.storeItemProductIds = new String[count];
        applet.cardIds2 = new int[count];
        for (int i = 0; i < count; i++) {
            applet.cardIds2[i] = CATALOGUE[i][0];
            applet.storeItemTypes[i] = CATALOGUE[i][2];
            if (CATALOGUE[i][2] == PLAY) {
                applet.storeItemProductIds[i] = "com.renririo.pyramid.solitaire.rs_" + CATALOGUE[i][0];
            }
        }
        applet.storeItemCount = count;
        applet.storeCatalog = CATALOGUE;
    }

    /** True when the player may apply item index: a starter item, or one bought (its store flag). */
    public static boolean owned(int index) {
        int id = CATALOGUE[index][0];
        return CATALOGUE[index][2] == FREE || (GS60_Android_Main.applet.bitFlags[93 + (id >> 6)] >> (id & 63) & 1) != 0;
    }

    /** The id of the applied item of kind. */
    public static int appliedId(int kind) {
        GameApplet applet = GS60_Android_Main.applet;
        return kind == 0 ? applet.themeCardFrontId : kind == 1 ? applet.themeCardBackId : applet.themeTableId;
    }

    /** Fills the rows of currentTab and scrolls the list to scroll, kept inside the list. */
    public final void layoutScroller(int scroll) {
        rowCount = 0;
        int tab = currentTab;
        for (int i = 0; i < GS60_Android_Main.applet.storeItemCount; i++) {
            if (tab == 4 ? owned(i) : TAB_KINDS[tab] < 0 || TAB_KINDS[tab] == CATALOGUE[i][1]) {
                rows[rowCount++] = i;
            }
        }
        int max = Math.max(0, rowCount * rowHeight - listHeight);
        scrollY = Math.max(0, Math.min(scroll, max));
    }

    /** Loads the images of store item index (its skin), so the store and the game show them at once; -1 loads nothing. */
    public final void preload(int index) {
        if (index >= 0) {
            GS60_Android_Main.applet.skinCache.load(index);
        }
    }

    /** Sizes the tabs and the list for the screen; each frame and when the store opens. */
    private void measure() {
        GameApplet applet = GS60_Android_Main.applet;
        applet.updateLayout();
        int shortSide = Math.min(applet.screenHeight, applet.screenWidth);
        rowHeight = shortSide * 26 / 100;
        listTop = applet.topMargin + shortSide / 8 + applet.edgeMargin;
        listHeight = applet.screenWidth - listTop - applet.bottomMargin;
    }

    @Override
    public final void onMessage(int msg) {
        markActive();
        GS60_Android_Main.applet.updateRateTimer();
        if (msg == 1) {
            measure();
            if (startSection > 0) {
                currentTab = 0;
                layoutScroller(startSection * rowHeight);
                startSection = 0;
            } else {
                layoutScroller(scrollY);
            }
        }
    }

    /** Leaving the store for a game in progress (needsClear) frees the store's images. */
    @Override
    public final void onTouchDown(int result) {
        if (result == 1 && needsClear) {
            needsClear = false;
            for (int i = 0; i < rowCount; i++) {
                int id = CATALOGUE[rows[i]][0];
                GameApplet applet = GS60_Android_Main.applet;
                if (id != applet.themeTableId && id != applet.themeCardBackId && id != applet.themeCardFrontId
                        && applet.skinImages[id] != null) {
                    applet.skinImages[id].releaseTiles();
                }
            }
        }
    }

    @Override
    public final void onFrame() {
        GameApplet applet = GS60_Android_Main.applet;
        measure();
        int width = applet.screenHeight;
        int shortSide = Math.min(width, applet.screenWidth);
        applet.drawMenuBackground();
        // A drag moves the list.
        if (applet.touchDown) {
            if (dragY >= 0) {
                scrollY += dragY - applet.touchY;
            }
            dragY = applet.touchY;
        } else {
            dragY = -1;
        }
        layoutScroller(scrollY);
        applet.drawBackButton(BACK_COMMAND, backScreen == applet.adManager2 ? "Home" : "Back");
        StringBuffer coins = new StringBuffer("Coins: ");
        GameApplet.appendGrouped(coins, (int) applet.achievements.getValue(0));
        applet.font.setColor(0, 16777215);
        applet.drawText(width / 2, applet.topBarY, width / 2 - applet.edgeMargin, applet.topBarHeight, coins.toString(), 2);
        // The tabs: the current one green, one with news orange, the others grey.
        int tabWidth = (width - applet.edgeMargin * 2) / 5;
        int tabHeight = shortSide / 8;
        for (int t = 0; t < 5; t++) {
            int color = t == currentTab ? 0x2EA048 : (dirtyTabBits >> t & 1) != 0 ? 0xE08A1E : 0x8C8C8C;
            applet.font.setColor(0, 16777215);
            applet.drawActionButton(TAB_NAMES[t], TAB_COMMAND + t, 50, applet.edgeMargin + t * tabWidth, applet.topMargin,
                    tabWidth - applet.edgeMargin / 2, tabHeight, 0, 0, 0, false, color);
        }
        applet.renderer.setScissor(0, listTop, width, listHeight, 1);
        for (int r = 0; r < rowCount; r++) {
            int y = listTop + r * rowHeight - scrollY;
            if (y + rowHeight <= listTop || y >= listTop + listHeight) {
                continue;
            }
            drawRow(rows[r], y, width, shortSide);
        }
        applet.renderer.clearScissor();
        applet.updateBannerLayout();
        checkInactiveAd();
    }

    /** One row: the item's image, its name and price, and its button. */
    private void drawRow(int index, int y, int width, int shortSide) {
        GameApplet applet = GS60_Android_Main.applet;
        int[] item = CATALOGUE[index];
        int pad = applet.edgeMargin;
        int skin = applet.skinIndexForId(item[0]);
        preload(skin);
        TiledImage image = applet.skinImages[skin];
        int imageHeight = rowHeight - pad * 2;
        int imageWidth = imageHeight * 8 / 10;
        if (image != null && image.ready) {
            imageWidth = image.width * imageHeight / image.height;
            applet.renderer.drawQuad(image, pad << 14, y + pad << 14, pad + imageWidth << 14, y + pad << 14, pad << 14,
                    y + pad + imageHeight << 14, pad + imageWidth << 14, y + pad + imageHeight << 14, 0, 0,
                    image.width << 14, image.height << 14, 16777215);
        }
        int textX = pad * 2 + imageWidth;
        int buttonWidth = width * 3 / 10;
        int textWidth = width - textX - buttonWidth - pad * 2;
        int textSize = shortSide / 18;
        applet.font.setColor(0, 16777215);
        applet.drawText(textX, y + rowHeight / 2 - textSize, textWidth, textSize, KIND_NAMES[item[1]] + " " + item[0], 0);
        boolean owned = owned(index);
        String label;
        int color = 0x2EA048;
        int command = ITEM_COMMAND + index;
        if (owned && appliedId(item[1]) == item[0]) {
            label = "Applied";
            color = 0x8C8C8C;
            command = 0;
        } else if (owned) {
            label = "Apply";
        } else if (item[2] == PLAY) {
            String price = applet.dialogController == null ? null : applet.dialogController.getFormattedPrice2(applet.storeItemProductIds[index]);
            label = price == null ? "Buy" : price;
            color = 0x2C6FD1;
        } else {
            label = item[3] + " Coins";
            color = 0xE08A1E;
        }
        int buttonY = y + (rowHeight - shortSide / 9) / 2;
        // A button cut by the list's edge does not answer taps.
        if (buttonY < listTop || buttonY + shortSide / 9 > listTop + listHeight) {
            command = 0;
        }
        applet.font.setColor(0, 16777215);
        applet.drawActionButton(label, command, 50, width - pad - buttonWidth, buttonY, buttonWidth, shortSide / 9,
                0, 0, 0, false, color);
    }

    @Override
    public final void onTouchUp(int id) {
        GameApplet applet = GS60_Android_Main.applet;
        if (id == BACK_COMMAND || id == 2) {
            applet.soundPlayer.play(applet.backSound, 1);
            applet.reset(5, 300, 1);
            applet.setScreen(backScreen != null ? backScreen : applet.adManager2);
        } else if (id >= TAB_COMMAND && id < TAB_COMMAND + 5) {
            applet.soundPlayer.playSound(applet.clickSound, 1);
            currentTab = id - TAB_COMMAND;
            dirtyTabBits &= ~(1 << currentTab);
            layoutScroller(0);
        } else if (id >= ITEM_COMMAND && id < ITEM_COMMAND + applet.storeItemCount) {
            int index = id - ITEM_COMMAND;
            int[] item = CATALOGUE[index];
            applet.soundPlayer.playSound(applet.clickSound, 1);
            if (owned(index)) {
                apply(item[1], item[0]);
            } else if (item[2] == PLAY) {
                if (NetworkStatus.isConnected() == 0) {
                    HomeScreen.showNoNetworkAlert();
                } else if (applet.dialogController != null && !applet.dialogController.isQueryInProgress()) {
                    applet.dialogController.launchPurchaseFlow(applet.storeItemProductIds[index]);
                }
            } else if (applet.achievements.getValue(0) >= item[3]) {
                // Bought with coins: the coins go, the item's store flag is set (the user-data
                // sync takes it to the server) and the item is applied.
                applet.achievements.add(0, -item[3]);
                applet.markFlag(item[0]);
                applet.loadAssets(item[0]);
                apply(item[1], item[0]);
                applet.appState.startSync(1);
            } else {
                // Short of coins: the coin shop, which returns here.
                DialogScreen3 shop = applet.achievementDialog;
                shop.returnScreen = this;
                shop.notEnoughCoins = true;
                applet.reset(4, 300, 0);
                applet.setScreen(shop);
            }
        }
    }

    /** Makes item id of kind the applied one, saves the choice and draws the game with it. */
    private static void apply(int kind, int id) {
        GameApplet applet = GS60_Android_Main.applet;
        if (kind == 0) {
            applet.themeCardFrontId = id;
        } else if (kind == 1) {
            applet.themeCardBackId = id;
        } else {
            applet.themeTableId = id;
        }
        applet.selectThemeItem(kind, id);
        applet.saveSettings(false, true);
        // refreshSlots applies the theme and records it as the one the round is played with,
        // which the round's sticker lists take at its end.
        applet.refreshSlots(false, false);
    }
}
