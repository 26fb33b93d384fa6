package com.renririo.pyramid.solitaire;

/**
 * Sticker catalogue, unlock and streak state plus its server sync. Per-id tables hold 1024
 * entries, and bitmask tables hold 32 words of 32 bits, so 1024 ids each. A bit for id n sits in
 * word n / 32 at bit n % 32.
 */
public final class StickerManager extends GameActivityMonitor {
   public int bgCount;
   public int cbCount;
   public int cfCount;
   public int cardCount;
   public boolean finished;
   public boolean dirty;
   public boolean closing;
   public boolean dirty2;
   public int animationStep;
   public int columnCount;
   public int cachedWidth;
   public int nextResetTime;
   public int innerHeight;
   public int awardDelay;
   public int cachedTotal;
   public boolean hasMoved;
   public int boardWidth;
   public int boardHeight;
   public int stepCount;
   public int awardDailyDate;
   public TiledImage wallpaperPattern2;
   public final short[] stickerIds = new short[1024];
   public final short[] cardLabelIndex = new short[1024];
   public final JsonNode[] achievements = new JsonNode[1024];
   public final int[] awarded = new int[32];
   public final int[] cardSuits = new int[32];
   public final int[] cardRanks = new int[32];
   public final int[] cardX = new int[32];
   public final int[] awardDaily = new int[32];
   public final int[] cardFlags = new int[32];
   public final int[] cardStates = new int[32];
   public final int[] bestTimes = new int[32];
   public final int[] clearBits = new int[32];
   public final int[] rowStartX = new int[17];
   public final short[] downloadedFlags = new short[1024];
   public final SpriteState[] cachedImages = new SpriteState[1024];
   public final int[] bgIds = new int[10];
   public final int[] cbIds = new int[10];
   public final int[] bonusTable = new int[10];
   public final int[][] groupIds;
   public final int[] groupCounts;
   public final int[] foundValueCounts;
   public final boolean[] groupFlags;
   public JsonNode currentScreen;
   public boolean showHint;
   public int frameCounter;
   public int focusIndex;
   public boolean isPaused;
   public boolean compactMode;
   public boolean animating;
   public int stickerTotal;
   public int actionId;
   public boolean autoSave;
   public boolean active;
   public byte mode;
   public int lastIndex;
   public final Object lock;
   public JsonNode currentAnim;
   public SpriteState activeImage;

   public final void loadStickerImage(final boolean isStatic, final int slot, final boolean useActive) {
      final StringBuffer buffer = new StringBuffer(32767);
      final StringBuffer buffer2 = new StringBuffer(1024);
      SpriteState image;
      if (useActive) {
         image = this.activeImage;
      } else {
         image = this.cachedImages[slot];
      }

      final JsonNode[] achievements = this.achievements;
      // The image id picks the cardFlags bit. Image 70 uses word 2, bit 6.
      final int imageId = (int)achievements[slot].findChild("img").longValue;
      if (imageId < 0 || imageId >= 1024) {
         return;
      }
      final int word = imageId / 32;
      final int[] cardFlags = this.cardFlags;
      final boolean hasResource = (cardFlags[word] >> imageId % 32 & 0x1) == 0x1;
      final boolean hasCache = image != null;
      // Nothing is loaded when the image is already registered and cached, or when it was never
      // downloaded.
      if (hasResource && hasCache || this.downloadedFlags[imageId] == 0) {
         return;
      }
      if (!hasCache) {
         buffer2.setLength(0);
         buffer2.append("stickers_");
         // Ids are zero-padded to four digits: 7 becomes stickers_0007 and 42 becomes
         // stickers_0042. Ids from 1000 up are not padded.
         if (imageId < 1000) {
            buffer2.append("0");
         }
         if (imageId < 100) {
            buffer2.append("0");
         }
         if (imageId < 10) {
            buffer2.append("0");
         }
         buffer2.append(imageId);
         buffer.setLength(0);
         buffer.append("/");
         buffer.append(buffer2.toString());
         buffer.append(".anm");
         final String animPath = buffer.toString();
         buffer.setLength(0);
         buffer.append("/dl_").append(buffer2.toString()).append(".bin");
         if (achievements[slot].hasChild("multi")) {
            final int multiIndex = (int)achievements[slot].findChild("multi").longValue;
            // The multi suffix goes only into the sprite name. The file path was already built
            // without it.
            buffer2.append("_");
            buffer2.append(multiIndex);
         }
         final String spriteName = buffer2.toString();
         if (ResourceLoader.exists(animPath)) {
            // The file is registered once per image id, under key imageId + 1000.
            if (!hasResource) {
               GS60_Android_Main.applet.layout.registerFile(imageId + 1000, animPath);
            }
            image = GS60_Android_Main.applet.layout.getSprite(spriteName);
            final int[] cardStates = this.cardStates;
            if (isStatic) {
               // The cardStates bit records whether the sprite uses static or dynamic storage.
               cardStates[word] |= 1 << imageId % 32;
               GS60_Android_Main.applet.layout.setStorage(image, "static");
            } else {
               cardStates[word] &= ~(1 << imageId % 32);
               GS60_Android_Main.applet.layout.setStorage(image, "dynamic");
            }
            ++this.cachedWidth;
            if (16 < GS60_Android_Main.applet.animSpeed) {
               GS60_Android_Main.applet.animSpeed = 16;
            }
            cardFlags[word] |= 1 << imageId % 32;
         }
      }
      // If the file does not exist, null is stored back into the slot.
      if (useActive) {
         this.activeImage = image;
      } else {
         this.cachedImages[slot] = image;
      }
   }

   public final int findNextSticker(final int start, int pass) {
      int j = start + 1;
      // Pass 0 scans category 4 from start + 1. Pass 1 then scans category 0 from index 0. A
      // caller passing pass 1 skips category 4, and pass 2 or more returns the not-found value at
      // once.
      while (pass < 2) {
         int category;
         if (pass == 0) {
            category = 4;
         } else {
            category = 0;
         }
         while (j < 1024) {
            if (this.stickerIds[j] >= 0 && this.stickerIds[j] < 1024 && this.cardLabelIndex[this.stickerIds[j]] == category && this.isCompleted(this.stickerIds[j])) {
               int result = j;
               // A hit found on the second pass is offset by 65535
               if (pass != 0) {
                  result = j + 65535;
               }
               return result;
            }
            ++j;
         }
         ++pass;
         j = 0;
      }
      // Returned when neither pass finds a completed sticker.
      return 536870911;
   }

   public final int countAvailable() {
      int count = 0;
      for (int i = 0; i < 1024; ++i) {
         // A category of -1 marks ids absent from the loaded catalogue.
         if (this.cardLabelIndex[i] >= 0 && this.isSelectable(i) && this.isEarned(i) && this.isCompleted(i)) {
            ++count;
         }
      }
      return count;
   }

   public final void loadSaveData(final int offset, final byte[] data) {
      final StringBuffer sb = new StringBuffer(32767);
      final StringBuffer sb2 = new StringBuffer(1024);

      // Force reset if overwrite local is set
      sb.setLength(0);
      // The reset runs first so every value read below lands on the reset board.
      if (GS60_Android_Main.applet.appendValue("fm_overwrite_local", data, offset, sb)) {
         GS60_Android_Main.applet.resetBoard();
      }

      // Winning times per group
      int index;
      for (int i = 0; i < 17; ++i) {
         sb2.setLength(0);
         sb.setLength(0);
         sb2.append("winning_times");
         sb2.append(i);
         sb2.append("_count");
         GS60_Android_Main.applet.appendValue(sb2.toString(), data, offset, sb);
         final int count = GS60_Android_Main.applet.getIntOr(0, sb);
         this.groupCounts[i] = count;
         // At most 25 entries are read per group. A larger saved count is cut to 25.
         if (count > 25) {
            this.groupCounts[i] = 25;
         }
         for (int j = 0; j < this.groupCounts[i]; ++j) {
            sb2.setLength(0);
            sb.setLength(0);
            sb2.append("winning_times");
            sb2.append(i);
            GS60_Android_Main.applet.readTaggedSection(sb2.toString(), j, data, offset, sb);
            this.groupIds[i][j] = GS60_Android_Main.applet.getIntOr(0, sb);
         }
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("cb_count", data, offset, sb);
      this.cbCount = GS60_Android_Main.applet.getIntOr(0, sb);
      // cb, cf and bg counts are capped at 10 to fit their 10-slot arrays.
      if (this.cbCount > 10) {
         this.cbCount = 10;
      }
      for (int k = 0; k < this.cbCount; ++k) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("cb", k, data, offset, sb);
         this.cbIds[k] = GS60_Android_Main.applet.getIntOr(0, sb);
      }

      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("cf_count", data, offset, sb);
      this.cfCount = GS60_Android_Main.applet.getIntOr(0, sb);
      if (this.cfCount > 10) {
         this.cfCount = 10;
      }
      for (int l = 0; l < this.cfCount; ++l) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("cf", l, data, offset, sb);
         this.bonusTable[l] = GS60_Android_Main.applet.getIntOr(0, sb);
      }

      // Load BG from save
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("bg_count", data, offset, sb);
      this.bgCount = GS60_Android_Main.applet.getIntOr(0, sb);
      if (this.bgCount > 10) {
         this.bgCount = 10;
      }
      for (int i2 = 0; i2 < this.bgCount; ++i2) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("bg", i2, data, offset, sb);
         this.bgIds[i2] = GS60_Android_Main.applet.getIntOr(0, sb);
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("sticker_count", data, offset, sb);
      final int stickerCount = GS60_Android_Main.applet.getIntOr(0, sb);
      for (int i3 = 0; i3 < stickerCount && i3 < 32; ++i3) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("sticker", i3, data, offset, sb);
         final int bits = GS60_Android_Main.applet.getIntOr(0, sb);
         for (int bit = 0; bit < 32; ++bit) {
            index = i3 * 32 + bit;
            // Only bits newly set against the current awarded word reach markUnlocked. That is why
            // awarded is overwritten after the bit loop and not before. Word 3 bit 5 is id 101.
            if (index < 1024 && (this.awarded[i3] >> bit & 0x1) == 0x0 && (bits >> bit & 0x1) == 0x1) {
               this.markUnlocked(index);
            }
         }
         this.awarded[i3] = bits;
      }
      for (int j2 = 0; j2 < stickerCount && j2 < 32; ++j2) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("award_daily", j2, data, offset, sb);
         this.awardDaily[j2] = GS60_Android_Main.applet.getIntOr(0, sb);
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("postgame", data, offset, sb);
      final boolean postgame = GS60_Android_Main.applet.getIntOr(0, sb) != 0;
      for (int k2 = 0; k2 < 17; ++k2) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("streak", k2, data, offset, sb);
         final int previous = this.foundValueCounts[k2];
         this.foundValueCounts[k2] = GS60_Android_Main.applet.getIntOr(0, sb);
         // Ribbon events fire only on postgame loads, and only when a streak crosses 5, 10 or 25.
         // Reloading an unchanged streak reports nothing.
         if (postgame) {
            if (previous < 5 && this.foundValueCounts[k2] >= 5) {
               GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Earn_5_Day_Ribbon", null, "cbqvy4");
            }
            if (previous < 10 && this.foundValueCounts[k2] >= 10) {
               GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Earn_10_Day_Ribbon", null, "srovw6");
            }
            if (previous < 25 && this.foundValueCounts[k2] >= 25) {
               GS60_Android_Main.gs60_android_main.AnalyticsReportEvent("Earn_25_Day_Ribbon", null, "dng5ae");
            }
         }
         // Groups 1 to 16 map to streakLostTimes[0..15]. The loss time is stamped when a streak
         // falls to 0, or when no time was recorded yet (-1).
         if (k2 > 0 && this.foundValueCounts[k2] == 0 && (previous > 0 || GS60_Android_Main.applet.streakLostTimes[k2 - 1] == -1)) {
            GS60_Android_Main.applet.streakLostTimes[k2 - 1] = (int)(System.currentTimeMillis() / 1000L);
         }
      }
      for (int l2 = 0; l2 < 17; ++l2) {
         sb.setLength(0);
         GS60_Android_Main.applet.readTaggedSection("streak_ext", l2, data, offset, sb);
         this.groupFlags[l2] = (GS60_Android_Main.applet.getIntOr(0, sb) == 1);
      }
      if (postgame) {
         GS60_Android_Main.applet.appState.loadState(offset, data);
         if (this.applyRules(true, false, GS60_Android_Main.applet.filterParamA, 0, 0, 0, 0, false, 0, 0, true)) {
            this.focusIndex = 0;
            this.mode = 2;
         }
      } else {
         this.applyRules(false, false, 0, 0, 0, 0, 0, false, 0, 0, false);
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("sec_to_reset", data, offset, sb);
      // The save holds seconds remaining. They become an absolute reset time in epoch seconds, and
      // a missing value (-1) keeps the current one.
      final int secondsToReset = GS60_Android_Main.applet.getIntOr(-1, sb);
      if (secondsToReset >= 0) {
         this.nextResetTime = (int)(System.currentTimeMillis() / 1000L) + secondsToReset;
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("today", data, offset, sb);
      final int today = GS60_Android_Main.applet.getIntOr(-1, sb);
      if (today != -1) {
         this.awardDailyDate = today;
         this.awardDelay = today;
      }
      this.dirty = true;
      this.closing = true;
      if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.settings) {
         this.recalculateAvailable();
      }
      for (int n4 = 0; n4 < 32; ++n4) {
         this.cardRanks[n4] = 0;
      }
      GS60_Android_Main.applet.saveGame();
   }

   public final void applyStickerUpdate(final int offset, final byte[] data) {
      final StringBuffer sb = new StringBuffer(32767);
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("StickerVer", data, offset, sb);
      final int version = GS60_Android_Main.applet.getIntOr(-1, sb);
      // Only a version above cardCount is applied. cardCount moves only if sticker.bin was
      // written, so a failed write is applied again next time.
      if (version > this.cardCount) {
         synchronized (this.lock) {
            if (GS60_Android_Main.applet.writeSaveFile("StickerJSON", data, offset, "sticker.bin")) {
               this.cardCount = version;
            }
         }
         this.loadStickers();
         for (int i = 0; i <= this.actionId && i < 1024; ++i) {
            // An img_ver entry of 0 drops the downloaded file for that image and clears its flag,
            // so loadStickerImage stops loading it. A failed delete is ignored. Id 42 names
            // dl_stickers_0042.bin.
            if ((int)this.currentAnim.getChildAt(i).longValue == 0) {
               if (this.downloadedFlags[i] != 0) {
                  final StringBuffer sb2 = new StringBuffer(1024);
                  sb2.setLength(0);
                  sb2.append("dl_stickers_");
                  if (i < 1000) {
                     sb2.append("0");
                  }
                  if (i < 100) {
                     sb2.append("0");
                  }
                  if (i < 10) {
                     sb2.append("0");
                  }
                  sb2.append(i);
                  sb2.append(".bin");
                  final String fileName = sb2.toString();
                  try {
                     GS60_Android_Main.gs60_android_main.deleteFile(fileName);
                  }
                  catch (Exception ex) {}
                  this.downloadedFlags[i] = 0;
               }
            }
         }
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("sec_to_reset", data, offset, sb);
      final int secondsToReset = GS60_Android_Main.applet.getIntOr(-1, sb);
      if (secondsToReset >= 0) {
         this.nextResetTime = (int)(System.currentTimeMillis() / 1000L) + secondsToReset;
      }
      sb.setLength(0);
      GS60_Android_Main.applet.appendValue("today", data, offset, sb);
      final int today = GS60_Android_Main.applet.getIntOr(-1, sb);
      // Unlike loadSaveData, this path updates awardDelay only, not awardDailyDate.
      if (today != -1) {
         this.awardDelay = today;
      }
   }

   public final void recalculateAvailable() {
      this.animationStep = 0;
      this.updateCardMasks();
      for (int i = 0; i < 17; ++i) {
         // countAvailable takes no row argument, so all 17 entries get the same total.
         this.rowStartX[i] = this.countAvailable();
      }
      for (int j = 0; j < 1024; ++j) {
         // These are the two categories findNextSticker scans.
         if (this.cardLabelIndex[j] == 0 || this.cardLabelIndex[j] == 4) {
            if (this.isCompleted(j)) {
               ++this.animationStep;
            }
         }
      }
   }

   public final void updateTick() {
      final boolean connected = NetworkStatus.getConnectionType() != 0;
      final int now = (int)(System.currentTimeMillis() / 1000L);
      // Flags bit 0x40000000 of scrollX2 once the reset time has passed and no sync is in flight.
      // It also needs 30 seconds since focusIndex and a mode other than 1.
      if (now - this.nextResetTime > 0 && !this.active && (this.focusIndex == 0 || now - this.focusIndex >= 30) && this.mode != 1) {
         final GameState applet = GS60_Android_Main.applet;
         applet.scrollX2 |= 0x40000000;
      }
      if (connected && !this.hasMoved) {
         this.frameCounter = now - 30;
      }
      this.hasMoved = connected;
      // Sends the catalogue update request once per autoSave flag. showHint marks a request in
      // flight and blocks every other request and the daily reset until it is cleared.
      // frameCounter stamps the send time for the 30-second spacing.
      if (this.autoSave && !this.showHint && (this.frameCounter == 0 || now - this.frameCounter >= 30) && NetworkStatus.getConnectionType() != 0) {
         this.autoSave = false;
         final StringBuffer sb = new StringBuffer(32767);
         sb.setLength(0);
         sb.append(GS60_Android_Main.applet.getConfigString("PROJ_STICKER_UPDATE_URL", ""));
         sb.append("?appid=");
         sb.append("SOL5_PYR2");
         final String url = sb.toString();
         sb.setLength(0);
         final String body = sb.append("&").append("zdlkmgp23wl94h=alkjbires4o5j").append("&json_ver=").append(this.cardCount).append("&sticker_ver=").append(4).toString();
         final HttpRequest httpRequest = new HttpRequest();
         httpRequest.open(2, url);
         httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
         httpRequest.setHeader("Content-Language", "en-US");
         httpRequest.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
         httpRequest.setHeader("Connection", "close");
         httpRequest.setBody(body);
         httpRequest.send(19, 0, null);
         this.showHint = true;
         this.frameCounter = (int)(System.currentTimeMillis() / 1000L);
      }
      syncBlock:
      {
         // Modes 0 and 3 never sync, and mode 1 asks appendQuery for a full sync. If the network,
         // user id or catalogue is missing, mode stays as it is and the sync is retried on a later
         // tick. The break skips the mode-3 promotion below.
         if (this.mode != 0 && this.mode != 3 && !this.active && !this.showHint && (this.focusIndex == 0 || now - this.focusIndex >= 30)) {
            final boolean fullSync = this.mode == 1;
            if (NetworkStatus.getConnectionType() != 0 && GS60_Android_Main.applet.userId > 0 && this.currentScreen != null) {
               final StringBuffer sb2 = new StringBuffer(32767);
               sb2.setLength(0);
               sb2.append(GS60_Android_Main.applet.getConfigString("PROJ_STICKER_SYNC_URL", ""));
               final String url = sb2.toString();
               sb2.setLength(0);
               sb2.append("zdlkmgp23wl94h=alkjbires4o5j");
               sb2.append("&uid=");
               sb2.append(GS60_Android_Main.applet.userId);
               sb2.append("&app_version=");
               sb2.append(73663232);
               sb2.append("&prod=");
               sb2.append("SOL5_PYR2");
               sb2.append("&pid=");
               sb2.append(23001);
               final String facebookId = GS60_Android_Main.applet.saveLabel;
               if (facebookId != null && facebookId.length() > 1) {
                  sb2.append("&facebook_id=");
                  sb2.append(GS60_Android_Main.applet.saveLabel);
               }
               this.appendQuery(sb2, fullSync);
               final GameState applet = GS60_Android_Main.applet;
               // scorePosted is set before the send, so the score is attached to one sync request
               // only.
               if (applet.scorePostPending && !applet.scorePosted) {
                  applet.scorePosted = true;
                  sb2.append("&postscore=1");
                  GS60_Android_Main.applet.appendParams(sb2);
               }
               final CharSequence[] parts = { sb2.toString(), GS60_Android_Main.applet.achievements.toQuery(true) };
               final String body = new StringBuilder().append(parts[0]).append((CharSequence)"").append(parts[1]).toString();
               final HttpRequest httpRequest2 = new HttpRequest();
               httpRequest2.open(2, url);
               httpRequest2.setHeader("Content-Type", "application/x-www-form-urlencoded");
               httpRequest2.setHeader("Content-Language", "en-US");
               httpRequest2.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
               httpRequest2.setHeader("Connection", "close");
               httpRequest2.setBody(body);
               httpRequest2.send(21, 0, null);
               this.active = true;
            }
            break syncBlock;
         }
         // boardHeight and focusIndex are used here as second timestamps, and 0 means none. After
         // 30 seconds, mode 3 becomes mode 1 on the game screen and mode 2 elsewhere. Clearing
         // focusIndex lets the next tick sync without the 30-second wait.
         if (this.mode == 3 && now - this.boardHeight > 30) {
            if (GS60_Android_Main.applet.currentScreen2 == GS60_Android_Main.applet.gameScreen) {
               this.mode = 1;
            } else {
               this.mode = 2;
            }
            this.focusIndex = 0;
         }
      }
      if (this.isPaused && connected) {
         this.animating = true;
         this.isPaused = false;
      }
      // compactMode stays true after the request, so requestStickers is not called again while it
      // is set. lastIndex adds a 60-second spacing.
      if (!GS60_Android_Main.applet.appPaused && this.animating && !this.compactMode && connected && !this.showHint && (this.lastIndex == 0 || now - this.lastIndex > 60)) {
         this.columnCount = 0;
         this.animating = false;
         this.compactMode = true;
         this.requestStickers();
      }
      if (!this.showHint && !this.active && now - this.nextResetTime > 0) {
         this.resetDaily();
      }
   }

   public final void loadStickers() {
      synchronized (this.lock) {
         final JsonParser jsonParser = new JsonParser();
         // A downloaded sticker.bin takes precedence over the built-in catalogue.
         byte[] data = ResourceLoader.readFile("sticker.bin", false);
         if (data == null) {
            data = ResourceLoader.readFile("builtin_sticker_json.json", false);
         }
         if (data != null) {
            // finished stays true while the tables are rebuilt. refreshState runs on both sides of
            // the rebuild.
            this.finished = true;
            this.refreshState();
            final JsonNode previous = this.currentScreen;
            this.currentScreen = jsonParser.parseBytes(0, GS60_Android_Main.applet.getThreadValue(), data);
            this.stickerTotal = 0;
            this.actionId = -1;
            if (this.currentScreen != null) {
               for (int i = 0; i < 1024; ++i) {
                  this.cardLabelIndex[i] = -1;
                  this.stickerIds[i] = -1;
               }
               final JsonNode stickerInfo = this.currentScreen.findChild("sticker_info");
               final int categoryCount = (int)stickerInfo.longValue;
               for (int j = 0; j < 1024; ++j) {
                  this.achievements[j] = null;
               }
               for (int k = 0; k < 32; ++k) {
                  this.bestTimes[k] = 0;
               }
               for (int category = 0; category < categoryCount; ++category) {
                  final JsonNode categoryNode = stickerInfo.getChildAt(category);
                  for (int entryCount = (int)categoryNode.longValue, entry = 0; entry < entryCount; ++entry) {
                     final int stickerId = (int)categoryNode.getChildAt(entry).findChild("id").longValue;
                     final int imageId = (int)categoryNode.getChildAt(entry).findChild("img").longValue;
                     // Entries with an id or img outside 0..1023 are skipped. A repeated id
                     // overwrites achievements and category but adds a second stickerIds entry.
                     if (stickerId < 0 || stickerId >= 1024 || imageId < 0 || imageId >= 1024 || this.stickerTotal >= 1024) {
                        continue;
                     }
                     this.achievements[stickerId] = categoryNode.getChildAt(entry);
                     this.cardLabelIndex[stickerId] = (short)category;
                     this.stickerIds[this.stickerTotal] = (short)stickerId;
                     if (this.isSelectable(stickerId)) {
                        // This mask is keyed by image id, not sticker id.
                        this.bestTimes[imageId / 32] |= 1 << imageId % 32;
                     }
                     ++this.stickerTotal;
                  }
               }
               this.buildStickerIndex();
               this.currentAnim = this.currentScreen.findChild("img_ver");
               // actionId ends as the highest img_ver index with a positive value, or -1 if there
               // is none. It bounds the cleanup loop in applyStickerUpdate.
               for (int n7 = 0; n7 < (int)this.currentAnim.longValue; ++n7) {
                  if ((int)this.currentAnim.getChildAt(n7).longValue > 0) {
                     this.actionId = n7;
                  }
               }
            }
            else {
               // On a parse failure the previous catalogue is restored. The tables keep their old
               // contents.
               this.currentScreen = previous;
            }
            this.columnCount = 0;
            this.animating = true;
            this.updateCardMasks();
            this.finished = false;
            this.refreshState();
         }
      }
      // This runs after the catalogue lock is released and whether or not a file was read.
      if (AnimationQueue.isReady() && !this.isEarned(476) && GS60_Android_Main.applet.settings.isSelectable(476)) {
         synchronized (GS60_Android_Main.applet.adManager3.lock) {
            GS60_Android_Main.applet.settings.awardSticker(476);
            GS60_Android_Main.applet.adManager3.setSticker(476, false);
         }
      }
   }

   public final void resetDaily() {
      final int now = (int)(System.currentTimeMillis() / 1000L);
      final int resetTime = this.nextResetTime;
      final int days = android.support.v4.media.q_2.d(now, resetTime, 86400, 1);
      this.awardDelay += days;
      // The reset moves forward in whole days from the previous reset time, so the time of day is
      // kept. A reset time of 1000 and 2 days gives 173800.
      this.nextResetTime = 86400 * days + resetTime;
      for (int i = 0; i < 17; ++i) {
         // A set groupFlags entry keeps a streak across one day only. The flag is cleared on every
         // reset, so it protects a single reset.
         if (!this.groupFlags[i] || days > 1) {
            if (i > 0 && this.foundValueCounts[i] > 0) {
               GS60_Android_Main.applet.streakLostTimes[i - 1] = (int)(System.currentTimeMillis() / 1000L);
            }
            this.foundValueCounts[i] = 0;
         }
         this.groupCounts[i] = 0;
         this.groupFlags[i] = false;
      }
      for (int j = 0; j < 32; ++j) {
         this.awardDaily[j] = 0;
      }
      this.refreshState();
   }

}
