package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

import com.amazon.aps.ads.c_2;
import com.google.common.collect.gi;

import java.util.HashMap;

public final class DialogScreen3 extends Screen {

   public boolean notEnoughCoins = false;
   public boolean coinPopupOpen;
   public Screen returnScreen;
   public TiledImage bankrollBox;
   public int coinReward;
   public int scaleX;
   public int scaleY;
   public int contentWidth;
   public int contentHeight;
   public int lastClickTime;

   @Override
   public final void onResume() {
      GS60_Android_Main.applet.screenState.active = false;
   }

   @Override
   public final void onTouchDown(int result) {
      if(this.notEnoughCoins) {
         c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:closed", "feature", "store");
         event.i("reason", "not_enough_coins");
         event.i("sale_mechanic", "buy_menu");
         event.c();
      } else {
         c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:closed", "feature", "store");
         event.i("reason", "by_user");
         event.i("sale_mechanic", "buy_menu");
         event.c();
      }

      this.notEnoughCoins = false;
      if(result == 1) {
         GS60_Android_Main.applet.getClass();
         this.releaseImages();
      }

      GS60_Android_Main.applet.updateRateTimer();
   }

   @Override
   public final void onTouchMove(int buttonId) {
   }

   @Override
   public final void onTouchUp(int buttonId) {
      if(GS60_Android_Main.applet.adManager3.isReady()) {
         if(GS60_Android_Main.applet.adManager3.isReady()) {
            GS60_Android_Main.applet.adManager3.onEvent(buttonId);
         }

      } else {
         if(buttonId != 17400 && buttonId != 2) {
            if(buttonId >= 17410 && buttonId <= 17499) {
               int index = buttonId - 17410;
               GameApplet applet = GS60_Android_Main.applet;
               String productId = applet.extraProductIds[index];
               if(productId == null) {
                  String popupType = applet.rvPlacementIds[index];
                  c_2 event = gi.e(applet.analytics, "button:clicked", "feature", "game");
                  event.i("popup_type", popupType);
                  event.i("action", "watch_ad");
                  event.c();
                  GS60_Android_Main.applet.pushHistory(this.coinReward, 3, popupType);
               } else if(!applet.dialogController.isQueryInProgress() && NetworkStatus.isConnected() != 0) {
                  HashMap productDetails = GS60_Android_Main.applet.dialogController.oneTimeProductDetails;
                  boolean detailsLoaded;
                  if(productDetails != null) {
                     detailsLoaded = true;
                  } else {
                     detailsLoaded = false;
                  }

                  if(detailsLoaded) {
                     int now = (int)SystemClock.uptimeMillis();
                     int lastClick = this.lastClickTime;
                     int elapsed = now - lastClick;
                     // ignore repeated taps within five seconds
                     if(lastClick == 0 || elapsed < 0 || elapsed > 5000) {
                        this.lastClickTime = now;

                        String sku = new StringBuffer(1024).append(productId).toString();
                        int number = 0;
                        // the coin amount is the run of digits after "com.renririo.pyramid.solitaire.coin_" (36 characters)
                        for(int i = 36; i < productId.length(); ++i) {
                           int ch = productId.charAt(i);

                           if(ch < 48 || ch > 57) {
                              break;
                           }

                           number = number * 10 + (ch - 48);
                        }
                        String coinStr = new StringBuffer(1024).append("{\"coins\":").append(number).append("}").toString();
                        String price = GS60_Android_Main.applet.dialogController.getPriceAmountDecimal(productId);
                        String currency = GS60_Android_Main.applet.dialogController.getPriceCurrencyCode2(productId);

                        if(this.notEnoughCoins) {
                           c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:clicked", "feature", "store");
                           event.i("reason", "not_enough_coins");
                           event.i("reward", coinStr);
                           event.i("price", price);
                           event.i("currency", currency);
                           event.i("sale_mechanic", "coins");
                           event.i("sku", sku);
                           event.c();
                        } else {
                           c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:clicked", "feature", "store");
                           event.i("reason", "by_user");
                           event.i("reward", coinStr);
                           event.i("price", price);
                           event.i("currency", currency);
                           event.i("sale_mechanic", "coins");
                           event.i("sku", sku);
                           event.c();
                        }

                        GS60_Android_Main.applet.dialogController.launchPurchaseFlow(productId);
                     }
                  }
               }

            }
         } else {
            GameApplet applet = GS60_Android_Main.applet;
            applet.soundPlayer.play(applet.backSound, 1);
            GS60_Android_Main.applet.reset(5, 300, 1);
            GS60_Android_Main.applet.setScreen(this.returnScreen);
         }

      }
   }

   @Override
   public final void onFrame() {
      GS60_Android_Main.applet.getClass();
      int alignY = GS60_Android_Main.applet.applyAlignment(0, false);
      GameApplet applet = GS60_Android_Main.applet;
      if(applet.screenHeight > applet.screenWidth) {
         TiledImage image = applet.backgroundBottom;
         if(image != null) {
            image.releaseTiles();
         }

         image = GS60_Android_Main.applet.backgroundTop;
         if(image != null) {
            image.releaseTiles();
         }
      } else {
         TiledImage image = applet.background;
         if(image != null) {
            image.releaseTiles();
         }

         image = GS60_Android_Main.applet.backgroundRight;
         if(image != null) {
            image.releaseTiles();
         }
      }

      // the dl_ backgrounds are used when they are present
      if(!ResourceLoader.exists("/dl_coin_store_bg_landscape_l.png") && !ResourceLoader.exists("/dl_coin_store_bg_landscape_l.jpg")) {
         applet = GS60_Android_Main.applet;
         if(applet.screenHeight > applet.screenWidth) {
            TiledImage image = applet.background;
            if(image == null || !image.ready) {
               if(image == null) {
                  applet.background = new TiledImage();
               }

               GS60_Android_Main.applet.background.loadImage("/coin_store_bg_landscape_l.png");
            }

            applet = GS60_Android_Main.applet;
            image = applet.backgroundRight;
            if(image == null || !image.ready) {
               if(image == null) {
                  applet.backgroundRight = new TiledImage();
               }

               GS60_Android_Main.applet.backgroundRight.loadImage("/coin_store_bg_landscape_r.png");
            }
         } else {
            TiledImage image = applet.backgroundBottom;
            if(image == null || !image.ready) {
               if(image == null) {
                  applet.backgroundBottom = new TiledImage();
               }

               GS60_Android_Main.applet.backgroundBottom.loadImage("/coin_store_bg_portrait_b.png");
            }

            applet = GS60_Android_Main.applet;
            image = applet.backgroundTop;
            if(image == null || !image.ready) {
               if(image == null) {
                  applet.backgroundTop = new TiledImage();
               }

               GS60_Android_Main.applet.backgroundTop.loadImage("/coin_store_bg_portrait_t.png");
            }
         }
      } else {
         applet = GS60_Android_Main.applet;
         if(applet.screenHeight > applet.screenWidth) {
            TiledImage image = applet.background;
            if(image == null || !image.ready) {
               if(image == null) {
                  applet.background = new TiledImage();
               }

               GS60_Android_Main.applet.background.loadImage("/dl_coin_store_bg_landscape_l.png");
            }

            applet = GS60_Android_Main.applet;
            image = applet.backgroundRight;
            if(image == null || !image.ready) {
               if(image == null) {
                  applet.backgroundRight = new TiledImage();
               }

               GS60_Android_Main.applet.backgroundRight.loadImage("/dl_coin_store_bg_landscape_r.png");
            }
         } else {
            TiledImage image = applet.backgroundBottom;
            if(image == null || !image.ready) {
               if(image == null) {
                  applet.backgroundBottom = new TiledImage();
               }

               GS60_Android_Main.applet.backgroundBottom.loadImage("/dl_coin_store_bg_portrait_b.png");
            }

            applet = GS60_Android_Main.applet;
            image = applet.backgroundTop;
            if(image == null || !image.ready) {
               if(image == null) {
                  applet.backgroundTop = new TiledImage();
               }

               GS60_Android_Main.applet.backgroundTop.loadImage("/dl_coin_store_bg_portrait_t.png");
            }
         }
      }

      applet = GS60_Android_Main.applet;
      applet.colorTint = 0;
      applet.drawQuad(0, 0, applet.screenHeight, applet.screenWidth);
      applet = GS60_Android_Main.applet;
      applet.cardGapX = 0;
      int bgWidth;
      if(applet.screenHeight > applet.screenWidth) {
         bgWidth = applet.background.width;
         this.contentWidth = GameApplet.layoutSprites(applet.background, applet.backgroundRight);
      } else {
         bgWidth = applet.backgroundTop.width;
         applet.backgroundBottom.getClass();
         applet = GS60_Android_Main.applet;
         this.contentWidth = GameApplet.layoutSprites(applet.backgroundTop, applet.backgroundBottom);
      }

      // The packs and the title stay on the screen: on a screen shaped unlike the backgrounds (a
      // tablet) the scale that covers it with them would put the outer packs past its edges.
      this.contentWidth = Math.min(this.contentWidth, fitScale());
      // scales are 14-bit fixed point
      this.contentHeight = this.contentWidth;
      this.scaleX = (int)((long)this.contentWidth * ((bgWidth << 14) / GS60_Android_Main.applet.refSize) >> 14);
      this.scaleY = this.scaleX;
      int alignBottom = GS60_Android_Main.applet.applyAlignment(60, false);
      GS60_Android_Main.applet.drawXpPanel(false, false);
      String value = "Back";
      applet = GS60_Android_Main.applet;
      if(this.returnScreen == applet.adManager2) {
         value = "Home";
      }

      applet.drawBackButton(17400, value);
      TiledImage box = this.bankrollBox;
      if(box == null || !box.ready) {
         if(box == null) {
            this.bankrollBox = new TiledImage();
         }

         this.bankrollBox.loadImage("/m2_shop_bankroll_box.png");
      }

      box = this.bankrollBox;
      int boxWidth = box.width;
      int boxHeight = box.height;
      applet = GS60_Android_Main.applet;
      int barHeight = applet.topBarHeight;
      int aspect;
      if(applet.screenWidth > applet.screenHeight) {
         aspect = (applet.screenWidth << 14) / applet.screenHeight;
      } else {
         aspect = (applet.screenHeight << 14) / applet.screenWidth;
      }

      int percent = 84;
      if(aspect > 22937) {
         percent = 70;
      }

      int drawHeight = percent * barHeight / 100;
      int drawWidth = boxWidth * drawHeight / boxHeight;
      int top = android.support.v4.media.q_2.d(barHeight, drawHeight, 2, applet.topBarY);
      int left = applet.screenHeight - (applet.screenHeight < applet.screenWidth ? 277 : 658) * drawHeight / 1000 - drawWidth;
      int minLeft = (applet.screenHeight + (this.scaleX >> 14)) / 2;
      if(left < minLeft) {
         left = minLeft;
      }

      applet.renderer.drawQuad(box, left << 14, top << 14, left + drawWidth << 14, top << 14, left << 14, top + drawHeight << 14, left + drawWidth << 14, top + drawHeight << 14, 0, 0, boxWidth << 14, boxHeight << 14, 16777215);
      int counter_a = (int)GS60_Android_Main.applet.achievements.getValue(0);
      applet = GS60_Android_Main.applet;
      if(applet.animDirection != 0) {
         if(16 < applet.animSpeed) {
            applet.animSpeed = 16;
         }

         int now = (int)SystemClock.uptimeMillis();
         applet = GS60_Android_Main.applet;
         int elapsed = now - applet.animStartTime;
         int duration = applet.animDuration;
         if(elapsed >= duration) {
            applet.animDirection = 0;
         } else {
            counter_a -= (duration - elapsed) * applet.animDirection / duration;
         }
      }

      StringBuffer counterText = new StringBuffer(1024);
      GS60_Android_Main.applet.getClass();
      GameApplet.appendGrouped(counterText, counter_a);
      int textWidth = drawWidth * 224 / 340;
      int textHeight = drawHeight * 439 / 1000;
      int textX = androidx.concurrent.futures.a_2.a(drawWidth, 17, 340, left);
      int textY = gi.x(drawHeight, textHeight, 55, 100, top);
      GS60_Android_Main.applet.font.setColor(0, 2826530);
      GS60_Android_Main.applet.drawText(textX, textY, textWidth, textHeight, counterText.toString(), 2);
      GS60_Android_Main.applet.applyAlignment(alignBottom, true);
      applet = GS60_Android_Main.applet;
      int color = (applet.priceColorR << 16) + (applet.priceColorG << 8) + applet.priceColorB;

      boolean loadFailed = false;
      for(int i = 0; i < GS60_Android_Main.applet.buttonCount; ++i) {
         applet = GS60_Android_Main.applet;
         String productId = applet.extraProductIds[i];
         boolean b = (productId != null);
         if(b) {
            // a paid item needs its price and a connection, otherwise the store cannot be shown
            if(applet.dialogController.getFormattedPrice2(productId) == null || NetworkStatus.isConnected() == 0) {
               loadFailed = true;
               continue;
            }
         }

         int x;
         int y;
         int buttonWidth;
         int buttonHeight;
         if(applet.screenHeight > applet.screenWidth) {
            x = this.toScreenX(applet.buttonXLandscape[i]);
            y = this.toScreenY(GS60_Android_Main.applet.buttonYLandscape[i]);
            applet = GS60_Android_Main.applet;
            buttonWidth = (int)((long)(applet.buttonWidthLandscape[i] << 14) * (long)this.scaleX >> 14) >> 14;
            buttonHeight = applet.buttonHeightLandscape[i];
         } else {
            x = this.toScreenX(applet.buttonXPortrait[i]);
            y = this.toScreenY(GS60_Android_Main.applet.buttonYPortrait[i]);
            applet = GS60_Android_Main.applet;
            buttonWidth = (int)((long)(applet.buttonWidthPortrait[i] << 14) * (long)this.scaleX >> 14) >> 14;
            buttonHeight = applet.buttonHeightPortrait[i];
         }

         buttonHeight = (int)((long)(buttonHeight << 14) * (long)this.scaleX >> 14) >> 14;
         int buttonId = i + 17410;
         GS60_Android_Main.applet.addTouchZone(x, y, buttonWidth, buttonHeight, x, y, buttonWidth, buttonHeight, buttonId, 50, 0);
         GS60_Android_Main.applet.renderer.flush();
         applet = GS60_Android_Main.applet;
         int iconX;
         int iconY;
         int iconImage;
         if(applet.screenHeight < applet.screenWidth) {
            iconX = applet.hoverGraphicY[i];
            iconY = applet.hoverGraphicWidth[i];
            iconImage = applet.hoverGraphicX[i];
         } else {
            iconX = applet.normalGraphicY[i];
            iconY = applet.normalGraphicWidth[i];
            iconImage = applet.normalGraphicX[i];
         }

         int imageIndex = iconImage - 1;
         // rewarded items without an available ad take their image index from dimmedButtonFlags
         if(!b && !applet.adManager.canShowPlacement(applet.rvPlacementIds[i])) {
            imageIndex = GS60_Android_Main.applet.dimmedButtonFlags[i] - 1;
         }

         TiledImage image = GS60_Android_Main.applet.storeImages[imageIndex];
         int imageWidth = (int)((long)(image.width << 14) * (long)this.contentWidth >> 14) >> 14;
         int imageHeight = (int)((long)(image.height << 14) * (long)this.contentHeight >> 14) >> 14;
         int iconScreenX = this.toScreenX(iconX);
         int iconScreenY = this.toScreenY(iconY);
         GS60_Android_Main.applet.addTouchZone(iconScreenX, iconScreenY, imageWidth, imageHeight, iconScreenX, iconScreenY, imageWidth, imageHeight, buttonId, 50, 0);
         this.drawItem(imageIndex, iconX, iconY);
         if(b) {
            applet = GS60_Android_Main.applet;
            int priceX;
            int priceY;
            int priceWidth;
            int priceHeight;
            if(applet.screenHeight < applet.screenWidth) {
               priceX = applet.priceX[i];
               priceY = applet.priceY[i];
               priceWidth = applet.priceWidth[i];
               priceHeight = applet.priceHeight[i];
            } else {
               priceX = applet.pricePressX[i];
               priceY = applet.pricePressY[i];
               priceWidth = applet.pricePressWidth[i];
               priceHeight = applet.pricePressHeight[i];
            }

            String price = applet.dialogController.getFormattedPrice2(applet.extraProductIds[i]);
            this.drawButton(2, color, 1, priceX, price, priceY, priceWidth, priceHeight);
         }

         GS60_Android_Main.applet.renderer.flush();
      }

      for(int i = 0; i < GS60_Android_Main.applet.slotCount; ++i) {
         applet = GS60_Android_Main.applet;
         int flag = applet.slotFlags[i];
         int findAlign;
         if(flag == 0) {
            findAlign = 0;
         } else if(flag == 1) {
            findAlign = 1;
         } else {
            findAlign = 2;
         }

         int slotId;
         int y;
         int orient;
         int graphic;
         if(applet.screenHeight < applet.screenWidth) {
            slotId = applet.slotWidths[i];
            y = applet.slotColors[i];
            orient = applet.slotTypes[i];
            graphic = applet.slotMarks[i];
         } else {
            slotId = applet.slotOrders[i];
            y = applet.slotOffsets[i];
            orient = applet.slotLinks[i];
            graphic = applet.slotHeights[i];
         }

         if(applet.coinRewardSlots[i]) {
            StringBuffer strBuffer = new StringBuffer(1024).append(this.coinReward);
            applet = GS60_Android_Main.applet;
            this.drawButton(applet.slotIds[i], applet.slotStates[i], findAlign, slotId, strBuffer.toString(), y, orient, graphic);
         } else {
            this.drawButton(applet.slotIds[i], applet.slotStates[i], findAlign, slotId, applet.slotNames[i], y, orient, graphic);
         }
      }

      for(int i = 0; i < GS60_Android_Main.applet.overlayCount; ++i) {
         applet = GS60_Android_Main.applet;
         int xOffset;
         int yOffset;
         int imgIdx;
         if(applet.screenHeight < applet.screenWidth) {
            xOffset = applet.overlayAltY[i];
            yOffset = applet.overlayAltWidth[i];
            imgIdx = applet.overlayAltX[i];
         } else {
            xOffset = applet.overlayGraphicY[i];
            yOffset = applet.overlayGraphicWidth[i];
            imgIdx = applet.overlayGraphicX[i];
         }

         this.drawItem(imgIdx - 1, xOffset, yOffset);
      }

      if(GS60_Android_Main.applet.adManager.isBannerVisible()) {
         GS60_Android_Main.applet.drawShadow();
      }

      if(loadFailed) {
         GameApplet current = GS60_Android_Main.applet;
         if(current.appPaused) {
            current.showAlert(current.appVersion);
         } else {
            GS60_Android_Main activity = GS60_Android_Main.gs60_android_main;
            if(activity != null) {
               activity.createAlert(0, "Coin Store", "Failed to load coin store data. Please check your network connection and try again.", "Okay", 0, '\u0000', '\u0000', (String)null, '\u0000', '\u0000', '\u0000', (String)null, '\u0000', '\u0000', '\u0000');
            }
         }

         GS60_Android_Main.applet.setScreen(this.returnScreen);
      }

      GS60_Android_Main.applet.adManager3.draw();
      GS60_Android_Main.applet.applyAlignment(alignY, true);
      GS60_Android_Main.applet.updateBannerLayout();
      this.checkInactiveAd();
   }

   @Override
   public final void onMessage(int result) {
      this.markActive();
      GS60_Android_Main.applet.updateRateTimer();
      if(result == 1) {
         GS60_Android_Main.applet.getClass();
         GS60_Android_Main.applet.loadBuyCoinLayout();
         int reward = GS60_Android_Main.applet.getCardValue(47);
         if(reward <= 0) {
            reward = 100;
         }

         this.coinReward = reward;
         if(this.notEnoughCoins) {
            c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:opened", "feature", "store");
            event.i("reason", "not_enough_coins");
            event.i("sale_mechanic", "buy_menu");
            event.c();
         } else {
            c_2 event = gi.e(GS60_Android_Main.applet.analytics, "payment:opened", "feature", "store");
            event.i("reason", "by_user");
            event.i("sale_mechanic", "buy_menu");
            event.c();
         }

         c_2 event = gi.e(GS60_Android_Main.applet.analytics, "pop-up:opened", "feature", "game");
         event.i("popup_type", "rewarded_CS_offer");
         event.h(GS60_Android_Main.applet.adManager.getStateFlags(), "ads_ready");
         event.c();
      }

      GameApplet applet = GS60_Android_Main.applet;
      if(applet.campaignType != 1) {
         applet.soundPlayer.stop();
         applet = GS60_Android_Main.applet;
         applet.campaignType = 1;
         applet.soundPlayer.playMusic("/menu_music");
      }

   }

   @Override
   public final void onKeyPressed(int key) {
      if(GS60_Android_Main.applet.adManager3.isReady()) {
         GS60_Android_Main.applet.adManager3.notifyTouch(key);
      }

   }

   public final void drawItem(int index, int x, int y) {
      TiledImage image = GS60_Android_Main.applet.storeImages[index];
      int width = image.width;
      int height = image.height;
      int screenX = this.toScreenX(x);
      int screenY = this.toScreenY(y);
      int scaledWidth = (int)((long)(width << 14) * (long)this.contentWidth >> 14);
      scaledWidth >>= 14;
      int scaledHeight = (int)((long)(height << 14) * (long)this.contentHeight >> 14);
      scaledHeight >>= 14;
      GameApplet applet = GS60_Android_Main.applet;
      applet.renderer.drawQuad(applet.storeImages[index], screenX << 14, screenY << 14, screenX + scaledWidth << 14, screenY << 14, screenX << 14, screenY + scaledHeight << 14, screenX + scaledWidth << 14, screenY + scaledHeight << 14, 0, 0, width << 14, height << 14, 16777215);
   }

   public final void drawButton(int style, int color, int align, int x, String text, int y, int width, int height) {
      GS60_Android_Main.applet.getClass();
      GameApplet.setChannelVolume(style, color);
      int screenX = this.toScreenX(x);
      int screenY = this.toScreenY(y);
      int scaledWidth = (int)((long)(width << 14) * (long)this.scaleX >> 14);
      scaledWidth >>= 14;
      int scaledHeight = (int)((long)(height << 14) * (long)this.scaleX >> 14);
      scaledHeight >>= 14;
      GS60_Android_Main.applet.drawText(screenX, screenY, scaledWidth, scaledHeight, text, align);
   }

   /** The largest scale (14-bit) at which every pack's area and the title lie within the screen. */
   private static int fitScale() {
      GameApplet applet = GS60_Android_Main.applet;
      boolean landscape = applet.screenHeight > applet.screenWidth;
      // toScreenX/Y put the layout's (refSize, refSize / 2) (landscape) or (refSize / 2, refSize) at the screen's centre.
      int cx = landscape ? applet.refSize : applet.refSize / 2;
      int cy = landscape ? applet.refSize / 2 : applet.refSize;
      int dx = 1;
      int dy = Math.abs((landscape ? applet.slotOffsets[0] : applet.slotColors[0]) - cy);
      for (int i = 0; i < applet.buttonCount; i++) {
         int x = landscape ? applet.buttonXLandscape[i] : applet.buttonXPortrait[i];
         int y = landscape ? applet.buttonYLandscape[i] : applet.buttonYPortrait[i];
         int w = landscape ? applet.buttonWidthLandscape[i] : applet.buttonWidthPortrait[i];
         int h = landscape ? applet.buttonHeightLandscape[i] : applet.buttonHeightPortrait[i];
         dx = Math.max(dx, Math.max(cx - x, x + w - cx));
         dy = Math.max(dy, Math.max(cy - y, y + h - cy));
      }
      return Math.min((applet.screenHeight / 2 << 14) / dx, (applet.screenWidth / 2 << 14) / dy);
   }

   public final int toScreenX(int x) {
      GameApplet applet = GS60_Android_Main.applet;
      int screenHeight = applet.screenHeight;
      if(screenHeight > applet.screenWidth) {
         x = (int)((long)(x - applet.refSize << 14) * (long)this.scaleX >> 14);
         x >>= 14;
         return screenHeight / 2 + x;
      } else {
         int bgWidth = applet.backgroundTop.width << 14;
         bgWidth = (int)((long)bgWidth * (long)this.contentWidth >> 14);
         bgWidth >>= 14;
         return ((int)((long)(x << 14) * (long)this.scaleX >> 14) >> 14) - (bgWidth - screenHeight) / 2;
      }
   }

   public final int toScreenY(int y) {
      GameApplet applet = GS60_Android_Main.applet;
      int screenHeight = applet.screenHeight;
      int screenWidth = applet.screenWidth;
      if(screenHeight < screenWidth) {
         y = (int)((long)(y - applet.refSize << 14) * (long)this.scaleY >> 14);
         y >>= 14;
         return screenWidth / 2 + y;
      } else {
         // The landscape halves stand side by side: the left one's height.
         int bgHeight = applet.background.height << 14;
         bgHeight = (int)((long)bgHeight * (long)this.contentWidth >> 14);
         bgHeight >>= 14;
         return ((int)((long)(y << 14) * (long)this.scaleY >> 14) >> 14) - (bgHeight - screenWidth) / 2;
      }
   }

   /** The coin packs sold for money: com.renririo.pyramid.solitaire.coin_ plus the coins; null is the watch-an-ad item. */
   public static final String[] PRODUCTS = {"com.renririo.pyramid.solitaire.coin_2500", "com.renririo.pyramid.solitaire.coin_10000",
         "com.renririo.pyramid.solitaire.coin_25000", "com.renririo.pyramid.solitaire.coin_50000", null};
   /** The item images: the four packs, the watch-an-ad item and that item while no ad is ready. */
   public static final String[] IMAGES = {"/coin_store_pack_1.png", "/coin_store_pack_2.png", "/coin_store_pack_3.png",
         "/coin_store_pack_4.png", "/coin_store_watch_ad.png", "/coin_store_watch_ad_off.png"};
   /** The labels: the title, each item's coins (the ad item's is coinReward) and the ad item's caption. */
   public static final String[] LABELS = {"Coin Store", "2,500", "10,000", "25,000", "50,000", null, "Watch Ad"};

   /**
    * Fills the shop's layout (GameApplet's button, icon, price and label tables) and loads its
    * images. Positions are in the background's pixels, refSize the width of one half: the halves
    * lie side by side (768 x 384) on a landscape screen and one above the other (384 x 768) on a
    * portrait one. Landscape shows the items in a row, portrait in two columns.
    */
   public final void loadLayout() {
      GameApplet applet = GS60_Android_Main.applet;
      int count = PRODUCTS.length;
      applet.refSize = 384;
      applet.buttonCount = count;
      applet.extraProductIds = PRODUCTS.clone();
      applet.rvPlacementIds = new String[count];
      applet.rvPlacementIds[count - 1] = "rewarded_coins";
      applet.buttonXLandscape = new int[count];
      applet.buttonYLandscape = new int[count];
      applet.buttonWidthLandscape = new int[count];
      applet.buttonHeightLandscape = new int[count];
      applet.buttonXPortrait = new int[count];
      applet.buttonYPortrait = new int[count];
      applet.buttonWidthPortrait = new int[count];
      applet.buttonHeightPortrait = new int[count];
      applet.hoverGraphicX = new int[count];
      applet.hoverGraphicY = new int[count];
      applet.hoverGraphicWidth = new int[count];
      applet.normalGraphicX = new int[count];
      applet.normalGraphicY = new int[count];
      applet.normalGraphicWidth = new int[count];
      applet.dimmedButtonFlags = new int[count];
      applet.priceX = new int[count];
      applet.priceY = new int[count];
      applet.priceWidth = new int[count];
      applet.priceHeight = new int[count];
      applet.pricePressX = new int[count];
      applet.pricePressY = new int[count];
      applet.pricePressWidth = new int[count];
      applet.pricePressHeight = new int[count];
      int slots = LABELS.length;
      applet.slotCount = slots;
      applet.slotNames = LABELS.clone();
      applet.coinRewardSlots = new boolean[slots];
      applet.slotIds = new int[slots];
      applet.slotStates = new int[slots];
      applet.slotFlags = new int[slots];
      applet.slotWidths = new int[slots];
      applet.slotColors = new int[slots];
      applet.slotTypes = new int[slots];
      applet.slotMarks = new int[slots];
      applet.slotOrders = new int[slots];
      applet.slotOffsets = new int[slots];
      applet.slotLinks = new int[slots];
      applet.slotHeights = new int[slots];
      for (int s = 0; s < slots; s++) {
         applet.slotIds[s] = 1;
         applet.slotStates[s] = s == 0 || s == slots - 1 ? 0x271615 : 0xA0520A;
         applet.slotFlags[s] = 1;
      }
      // The title across the top. The portrait tables are hoverGraphic*, price* and slotWidths,
      // slotColors, slotTypes, slotMarks; the landscape ones normalGraphic*, pricePress* and
      // slotOrders, slotOffsets, slotLinks, slotHeights (onFrame reads them so).
      setSlot(applet, 0, 0, 130, 384, 36, 0, 60, 768, 36);
      for (int i = 0; i < count; i++) {
         int lx = 80 + i * 124, ly = 110;
         int px = 26 + (i & 1) * 176, py = 175 + (i >> 1) * 172;
         applet.buttonXLandscape[i] = lx;
         applet.buttonYLandscape[i] = ly;
         applet.buttonWidthLandscape[i] = 116;
         applet.buttonHeightLandscape[i] = 164;
         applet.buttonXPortrait[i] = px;
         applet.buttonYPortrait[i] = py;
         applet.buttonWidthPortrait[i] = 156;
         applet.buttonHeightPortrait[i] = 164;
         applet.hoverGraphicX[i] = i + 1;
         applet.hoverGraphicY[i] = px + 24;
         applet.hoverGraphicWidth[i] = py;
         applet.normalGraphicX[i] = i + 1;
         applet.normalGraphicY[i] = lx + 4;
         applet.normalGraphicWidth[i] = ly;
         applet.dimmedButtonFlags[i] = i == count - 1 ? count + 1 : i + 1;
         applet.priceX[i] = px;
         applet.priceY[i] = py + 132;
         applet.priceWidth[i] = 156;
         applet.priceHeight[i] = 32;
         applet.pricePressX[i] = lx;
         applet.pricePressY[i] = ly + 132;
         applet.pricePressWidth[i] = 116;
         applet.pricePressHeight[i] = 32;
         // The coins under the image; the ad item's caption stands where a pack's price does.
         setSlot(applet, i + 1, px, py + 96, 156, 32, lx, ly + 96, 116, 32);
      }
      applet.coinRewardSlots[count] = true;
      setSlot(applet, slots - 1, applet.priceX[count - 1], applet.priceY[count - 1], 156, 32,
            applet.pricePressX[count - 1], applet.pricePressY[count - 1], 116, 32);
      applet.priceColorR = 30;
      applet.priceColorG = 122;
      applet.priceColorB = 52;
      applet.overlayCount = 0;
      applet.imageCount = IMAGES.length;
      if (applet.storeImages == null) {
         applet.storeImages = new TiledImage[IMAGES.length];
      }
      for (int i = 0; i < IMAGES.length; i++) {
         if (applet.storeImages[i] == null || !applet.storeImages[i].ready) {
            applet.storeImages[i] = GameApplet.loadImage(applet.storeImages[i], IMAGES[i]);
         }
      }
   }

   /** Places label s at (x, y, width, height) on a portrait screen and at the l ones on a landscape one. */
   private static void setSlot(GameApplet applet, int s, int x, int y, int width, int height, int lx, int ly, int lwidth, int lheight) {
      applet.slotWidths[s] = x;
      applet.slotColors[s] = y;
      applet.slotTypes[s] = width;
      applet.slotMarks[s] = height;
      applet.slotOrders[s] = lx;
      applet.slotOffsets[s] = ly;
      applet.slotLinks[s] = lwidth;
      applet.slotHeights[s] = lheight;
   }

   public final void releaseImages() {
      TiledImage image = GS60_Android_Main.applet.background;
      if(image != null) {
         image.releaseTiles();
      }

      image = GS60_Android_Main.applet.backgroundRight;
      if(image != null) {
         image.releaseTiles();
      }

      image = GS60_Android_Main.applet.backgroundBottom;
      if(image != null) {
         image.releaseTiles();
      }

      image = GS60_Android_Main.applet.backgroundTop;
      if(image != null) {
         image.releaseTiles();
      }

      image = this.bankrollBox;
      if(image != null) {
         image.releaseTiles();
      }

      if(GS60_Android_Main.applet.storeImages != null) {
         for(int i = 0; i < GS60_Android_Main.applet.imageCount; ++i) {
            image = GS60_Android_Main.applet.storeImages[i];
            if(image != null && image != null) {
               image.releaseTiles();
            }
         }
      }

   }
}
