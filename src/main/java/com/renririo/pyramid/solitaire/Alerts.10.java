/*
 * Draws two team panels for a screen: a team's three favorite games with their scores, and a
 * five-row table comparing this week's and last week's top players. Both methods fit a layout to
 * the requested layoutWidth by dividing it by the layout's own "Width" coordinate, kept as 14-bit
 * fixed point (16384 means 1.0). The horizontal reference point is centerX + layoutWidth/2, and
 * every layout coordinate is an offset from that point and from centerY. The methods share
 * infoIconImage, which is loaded lazily, and columnIndex, which picks the team. drawWeeklyPlayers
 * also updates the row-0 entries of contribCounts, bonusLabelsA and bonusCodesA while it draws.
 */
package com.renririo.pyramid.solitaire;
import androidx.concurrent.futures.a_2;
import com.google.common.collect.gi;

public final class Alerts extends Screen {

   public int posX;
   public int posY;
   public Texture backgroundImage;
   public Texture frameImage;
   public int selectedIndex;
   public Texture headerImage;
   public int scrollOffset;
   public Texture buttonImage;
   public boolean layoutReady;
   public int animationTime;
   public LayoutAnimation auxAnimB;
   public LayoutAnimation favoriteGamesLayout;
   public Texture badgeImage;
   public Texture infoIconImage;
   /**
    * Game ids for the three favorite-game slots; a negative id leaves that slot empty, and
    * drawFavoriteGames skips it.
    */
   public final byte[] bytesBuffer = new byte[3];
   /**
    * Score printed under each favorite-game slot, indexed like bytesBuffer.
    */
   public final int[] gameScores = new int[3];
   /**
    * Only row 1 is read here, at ghostScores[1][columnIndex - 1], as the floor that row 0 of
    * contribCounts is raised to.
    */
   public final int[][] ghostScores;
   public final int[][] teamScores;
   /**
    * This week's contribution per team and row, indexed [columnIndex - 1][row] for rows 0 to 4.
    */
   public final int[][] contribCounts;
   public final String[][] bonusLabelsA;
   /**
    * Avatar and name id for this week's players; a negative value draws the default avatar and the
    * "Solitaire Player" name.
    */
   public final short[][] bonusCodesA;
   public final int[][] previousWeekScores;
   /**
    * Last week's player ids, with the same negative-means-default rule as bonusCodesA.
    */
   public final short[][] altTextIds;
   public final int[][] rankings;
   public final long[][] updateTimes;
   public final int[] teamTotals;
   public boolean loaded;
   public boolean shown;
   public boolean pending;
   /**
    * In drawWeeklyPlayers this is used 1-based, as columnIndex - 1, so it must be at least 1
    * there; in drawFavoriteGames it indexes the "TeamNames" group directly.
    */
   public int columnIndex;
   public StringTable stringTable;


   public final void drawFavoriteGames(int centerX, int centerY, int layoutWidth) {
  StringBuffer sb = new StringBuffer(1024);
  // The layout must report a non-zero "Width", or the division below throws ArithmeticException.
  // For example, layoutWidth 600 with Width 1200 gives (600 << 14) / 1200 = 8192, a scale of 0.5.
  int layoutWidthRef = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Width", 0);
  // scale factor in 14-bit fixed point
  int scaleX = (layoutWidth << 14) / layoutWidthRef;
  int scaleY = scaleX;
  // The scale and pivot are both shifted into 14-bit fixed point. Until the pops at the end, every
  // draw call is scaled about the panel's reference point.
  GS60_Android_Main.applet.graphics.transformAt(scaleX, scaleY, (layoutWidth / 2 + centerX) << 14, centerY << 14, 0);
  GS60_Android_Main.applet.layout.draw(this.favoriteGamesLayout, layoutWidth / 2 + centerX, centerY, 3);
  int textCenterX = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Title_Textbox", 0) + (layoutWidth / 2 + centerX);
  int textCenterY = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Title_Textbox", 1) + centerY;
  int textCenterWidth = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Title_Textbox", 2);
  int textCenterHeight = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Title_Textbox", 3);
  GS60_Android_Main.applet.textStyle.setColor(0, 11490060);
  sb.setLength(0);
  // The team name must not be empty, because the next line reads the character at length - 1 and
  // would throw StringIndexOutOfBoundsException on an empty string.
  sb.append(this.stringTable.getGroup("TeamNames").getEntry(this.columnIndex).text);
  char lastChar = sb.charAt(sb.length() - 1);
  // 115 is 's'. A name ending in s gets only an apostrophe ("Jacks' Favorite Games"); any other
  // name gets "'s".
  if(lastChar == 115) {
    sb.append("' Favorite Games");
  } else {
    sb.append("'s Favorite Games");
  }

  int infoButtonWidth = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Score_By_Game_Info_Button_Image", 2);
  // title area adjusted by the info button width
  GS60_Android_Main.applet.drawText(a_2.a(infoButtonWidth, 15, 60, textCenterX), textCenterY, gi.w(infoButtonWidth, 30, 60, textCenterWidth), textCenterHeight, sb.toString(), 1);

  // Each slot's preview rectangle and score box are four consecutive ints (x, y, width, height)
  // starting at slot * 4 in the named layout arrays.
  for(int slot = 0; slot < 3; ++slot) {
    byte btnId = this.bytesBuffer[slot];
    if(btnId >= 0) {
      int previewX = (layoutWidth / 2 + centerX) + GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Preview_Images", slot * 4 + 0);
      int previewY = centerY + GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Preview_Images", slot * 4 + 1);
      int previewWidth = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Preview_Images", slot * 4 + 2);
      int previewHeight = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Preview_Images", slot * 4 + 3);
      GS60_Android_Main.applet.drawGameButton(btnId, previewX, previewY, previewWidth, previewHeight, -1);
      int scoreX = (layoutWidth / 2 + centerX) + GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Score_Textboxes", slot * 4 + 0);
      int scoreY = centerY + GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Score_Textboxes", slot * 4 + 1);
      int scoreWidth = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Score_Textboxes", slot * 4 + 2);
      int scoreHeight = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Game_Score_Textboxes", slot * 4 + 3);
      sb.setLength(0);
      appendAmount(sb, this.gameScores[slot]);
      // The colour is set again for every slot because drawGameButton runs between text draws.
      GS60_Android_Main.applet.textStyle.setColor(0, 11490060);
      GS60_Android_Main.applet.drawText(scoreX, a_2.a(scoreHeight, 4, 116, scoreY), scoreWidth, scoreHeight, sb.toString(), 1);
    }
  }

  int infoButtonX = (layoutWidth / 2 + centerX) + GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Score_By_Game_Info_Button_Image", 0);
  int infoButtonY = centerY + GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Score_By_Game_Info_Button_Image", 1);
  int infoButtonHeight = GS60_Android_Main.applet.layout.getCoord(this.favoriteGamesLayout, "Score_By_Game_Info_Button_Image", 3);

  // The info button sprite is drawn before the icon quad so that the icon lands on top of it.
  GS60_Android_Main.applet.drawCardSprite(infoButtonX, infoButtonY, infoButtonWidth, infoButtonHeight, infoButtonX, infoButtonY, infoButtonWidth, infoButtonHeight, 74004, 50, 0, 0, GS60_Android_Main.applet.screenHeight * 2, 0, GS60_Android_Main.applet.screenWidth * 2, 792);

  // The icon texture is created on first use. loadImage is called again on every frame until the
  // texture reports ready; the quad is drawn whether or not it is ready.
  if(this.infoIconImage == null || !this.infoIconImage.ready) {
    if(this.infoIconImage == null) {
      this.infoIconImage = new Texture();
    }
    this.infoIconImage.loadImage("/info_icon_button.png");
  }

  // Corners are passed as top-left, top-right, bottom-left and bottom-right, and the source is the
  // whole texture. '+' binds tighter than '<<', so infoButtonX + infoButtonWidth << 14 shifts the
  // sum.
  GS60_Android_Main.applet.graphics.drawTexturedQuad(this.infoIconImage, infoButtonX << 14, infoButtonY << 14, infoButtonX + infoButtonWidth << 14, infoButtonY << 14, infoButtonX << 14, infoButtonY + infoButtonHeight << 14, infoButtonX + infoButtonWidth << 14, infoButtonY + infoButtonHeight << 14, 0, 0, this.infoIconImage.width << 14, this.infoIconImage.height << 14, 16777215);
  // Removing either pop would leave a transform on the stack for whatever is drawn next.
  GS60_Android_Main.applet.graphics.popMatrix();
  GS60_Android_Main.applet.graphics.popMatrix();
}

   /**
    * Unlike drawFavoriteGames, this method scales most positions itself through Interpolator
    * against the same fixed-point ratio. Only the layout's own images are drawn under a transform,
    * and that transform is popped before any text is drawn.
    */
   public final void drawWeeklyPlayers(int centerX, int centerY, int layoutWidth) {
  StringBuffer sb = new StringBuffer(1024);
  int layoutWidthRef = GS60_Android_Main.applet.layout.getCoord(this.auxAnimB, "Width", 0);
  // scale factor in 14-bit fixed point
  int scaleX = (layoutWidth << 14) / layoutWidthRef;

  for(int i = 0; i < 5; ++i) {
    int btnX = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Thumbnail_Images", i * 4 + 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
    int btnY = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Thumbnail_Images", i * 4 + 1, layoutWidth, layoutWidthRef, centerY);
    int btnW = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Thumbnail_Images", i * 4 + 2, layoutWidth, layoutWidthRef);
    int btnH = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Thumbnail_Images", i * 4 + 3, layoutWidth, layoutWidthRef);
    // Only row 0 is updated here. If the stored count is below ghostScores[1][columnIndex - 1], it
    // is raised to that value, so drawing never lowers it. The label and player id are refreshed
    // only when animationQueue reports it is available; otherwise the previous id stays.
    if(i == 0 && this.contribCounts[this.columnIndex - 1][i] < this.ghostScores[1][this.columnIndex - 1]) {
      this.contribCounts[this.columnIndex - 1][i] = this.ghostScores[1][this.columnIndex - 1];
      if(GS60_Android_Main.applet.animationQueue.isAvailable()) {
        this.bonusLabelsA[this.columnIndex - 1][i] = GS60_Android_Main.applet.saveLabel;
        this.bonusCodesA[this.columnIndex - 1][i] = (short)GS60_Android_Main.applet.animationQueue.getPlayerId(this.bonusLabelsA[this.columnIndex - 1][i]);
      }
    }

    if(this.bonusCodesA[this.columnIndex - 1][i] >= 0) {
      GS60_Android_Main.applet.animationQueue.drawAvatar(btnX, btnY, false, btnW, btnH, 2, this.bonusCodesA[this.columnIndex - 1][i]);
    } else {
      GS60_Android_Main.applet.animationQueue.drawDefaultAvatar(btnX, btnY, btnW, btnH);
    }

    // previous-week thumbnails are scaled with a 64-bit product
    long scale = scaleX;
    int prevX = ((int) ((long) (GS60_Android_Main.applet.layout.getCoord(this.auxAnimB, "Previous_Week_Player_Thumbnail_Images", i * 4 + 0) << 14) * scale >> 14) >> 14) + (layoutWidth / 2 + centerX);
    int prevY = ((int) ((long) (GS60_Android_Main.applet.layout.getCoord(this.auxAnimB, "Previous_Week_Player_Thumbnail_Images", i * 4 + 1) << 14) * scale >> 14) >> 14) + centerY;
    int prevW = (int) ((long) (GS60_Android_Main.applet.layout.getCoord(this.auxAnimB, "Previous_Week_Player_Thumbnail_Images", i * 4 + 2) << 14) * scale >> 14) >> 14;
    int prevH = (int) ((long) (GS60_Android_Main.applet.layout.getCoord(this.auxAnimB, "Previous_Week_Player_Thumbnail_Images", i * 4 + 3) << 14) * scale >> 14) >> 14;
    if(this.altTextIds[this.columnIndex - 1][i] >= 0) {
      GS60_Android_Main.applet.animationQueue.drawAvatar(prevX, prevY, false, prevW, prevH, 2, this.altTextIds[this.columnIndex - 1][i]);
    } else {
      GS60_Android_Main.applet.animationQueue.drawDefaultAvatar(prevX, prevY, prevW, prevH);
    }
  }

  // Pivot and scale match drawFavoriteGames, so the layout images line up with the thumbnails
  // placed by hand above.
  GS60_Android_Main.applet.graphics.transformAt(scaleX, scaleX, (layoutWidth / 2 + centerX) << 14, centerY << 14, 0);
  GS60_Android_Main.applet.layout.draw(this.auxAnimB, layoutWidth / 2 + centerX, centerY, 3);
  GS60_Android_Main.applet.graphics.popMatrix();

  // Pass two draws the text, now unscaled by any matrix: name and score for this week, then name
  // and score for last week. Row 0 gets its own colours and text mode 1, and the other rows use
  // mode 0.
  for(int row = 0; row < 5; ++row) {
    short currentId = this.bonusCodesA[this.columnIndex - 1][row];
    short previousId = this.altTextIds[this.columnIndex - 1][row];
    GS60_Android_Main.applet.textStyle.setColor(0, row == 0?16718929:13567494);
    int nameX = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Names_Textboxes", row * 4 + 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
    int nameY = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Names_Textboxes", row * 4 + 1, layoutWidth, layoutWidthRef, centerY);
    int nameW = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Names_Textboxes", row * 4 + 2, layoutWidth, layoutWidthRef);
    int nameH = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Names_Textboxes", row * 4 + 3, layoutWidth, layoutWidthRef);
    if(currentId >= 0) {
      GS60_Android_Main.applet.drawText(nameX, nameY, nameW, nameH, GS60_Android_Main.applet.animationQueue.getPlayerName(2, currentId), row == 0?1:0);
    } else {
      GS60_Android_Main.applet.drawText(nameX, nameY, nameW, nameH, "Solitaire Player", row == 0?1:0);
    }

    int scoreX = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Scores_Textboxes", row * 4 + 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
    int scoreY = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Scores_Textboxes", row * 4 + 1, layoutWidth, layoutWidthRef, centerY);
    int scoreW = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Scores_Textboxes", row * 4 + 2, layoutWidth, layoutWidthRef);
    int scoreH = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Current_Week_Player_Scores_Textboxes", row * 4 + 3, layoutWidth, layoutWidthRef);
    sb.setLength(0);
    // The score drawn is the count left after the row-0 update in pass one, so the raised value
    // shows up on the same frame.
    appendAmount(sb, this.contribCounts[this.columnIndex - 1][row]);
    GS60_Android_Main.applet.drawText(scoreX, scoreY, scoreW, scoreH, sb.toString(), row == 0?1:0);
    GS60_Android_Main.applet.textStyle.setColor(0, row == 0?15618048:13567494);
    int prevNameX = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Names_Textboxes", row * 4 + 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
    int prevNameY = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Names_Textboxes", row * 4 + 1, layoutWidth, layoutWidthRef, centerY);
    int prevNameW = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Names_Textboxes", row * 4 + 2, layoutWidth, layoutWidthRef);
    int prevNameH = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Names_Textboxes", row * 4 + 3, layoutWidth, layoutWidthRef);
    if(previousId >= 0) {
      GS60_Android_Main.applet.drawText(prevNameX, prevNameY, prevNameW, prevNameH, GS60_Android_Main.applet.animationQueue.getPlayerName(2, previousId), row == 0?1:0);
    } else {
      GS60_Android_Main.applet.drawText(prevNameX, prevNameY, prevNameW, prevNameH, "Solitaire Player", row == 0?1:0);
    }

    int prevScoreX = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Scores_Textboxes", row * 4 + 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
    int prevScoreY = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Scores_Textboxes", row * 4 + 1, layoutWidth, layoutWidthRef, centerY);
    int prevScoreW = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Scores_Textboxes", row * 4 + 2, layoutWidth, layoutWidthRef);
    int prevScoreH = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Previous_Week_Player_Scores_Textboxes", row * 4 + 3, layoutWidth, layoutWidthRef);
    int previousScore = this.previousWeekScores[this.columnIndex - 1][row];
    sb.setLength(0);
    appendAmount(sb, previousScore);
    GS60_Android_Main.applet.drawText(prevScoreX, prevScoreY, prevScoreW, prevScoreH, sb.toString(), row == 0?1:0);
  }

  int infoX = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image", 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
  int infoY = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image", 1, layoutWidth, layoutWidthRef, centerY);
  int infoW = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image", 2, layoutWidth, layoutWidthRef);
  int infoH = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image", 3, layoutWidth, layoutWidthRef);

  // This is the same lazy load as in drawFavoriteGames. Both methods share one texture field, so
  // whichever runs first creates it.
  if(this.infoIconImage == null || !this.infoIconImage.ready) {
    if(this.infoIconImage == null) {
      this.infoIconImage = new Texture();
    }
    this.infoIconImage.loadImage("/info_icon_button.png");
  }

  // Each drawCardSprite call here is followed by one popMatrix after its icon quad, the same
  // pairing as at the end of drawFavoriteGames.
  GS60_Android_Main.applet.drawCardSprite(infoX, infoY, infoW, infoH, infoX, infoY, infoW, infoH, 74002, 50, 0, 0, GS60_Android_Main.applet.screenHeight * 2, 0, GS60_Android_Main.applet.screenWidth * 2, 792);
  GS60_Android_Main.applet.graphics.drawTexturedQuad(this.infoIconImage, infoX << 14, infoY << 14, infoX + infoW << 14, infoY << 14, infoX << 14, infoY + infoH << 14, infoX + infoW << 14, infoY + infoH << 14, 0, 0, this.infoIconImage.width << 14, this.infoIconImage.height << 14, 16777215);
  GS60_Android_Main.applet.graphics.popMatrix();
  // The ratio is always long side over short side in 14-bit fixed point, so orientation does not
  // matter. For example, 1280 by 720 gives (1280 << 14) / 720 = 29127, while 1024 by 768 gives
  // 21845.
  int screenAspectRatio = GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight?(GS60_Android_Main.applet.screenWidth << 14) / GS60_Android_Main.applet.screenHeight:(GS60_Android_Main.applet.screenHeight << 14) / GS60_Android_Main.applet.screenWidth;
  // second info button only on screens with an aspect ratio above about 1.4
  if(screenAspectRatio > 22937) {
    int info2X = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image2", 0, layoutWidth, layoutWidthRef, layoutWidth / 2 + centerX);
    int info2Y = Interpolator.scaledPosition(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image2", 1, layoutWidth, layoutWidthRef, centerY);
    int info2W = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image2", 2, layoutWidth, layoutWidthRef);
    int info2H = Interpolator.scaledLength(GS60_Android_Main.applet.layout, this.auxAnimB, "Top_Contributors_Info_Button_Image2", 3, layoutWidth, layoutWidthRef);
    GS60_Android_Main.applet.drawCardSprite(info2X, info2Y, info2W, info2H, info2X, info2Y, info2W, info2H, 74003, 50, 0, 0, GS60_Android_Main.applet.screenHeight * 2, 0, GS60_Android_Main.applet.screenWidth * 2, 792);
    GS60_Android_Main.applet.graphics.drawTexturedQuad(this.infoIconImage, info2X << 14, info2Y << 14, info2X + info2W << 14, info2Y << 14, info2X << 14, info2Y + info2H << 14, info2X + info2W << 14, info2Y + info2H << 14, 0, 0, this.infoIconImage.width << 14, this.infoIconImage.height << 14, 16777215);
    GS60_Android_Main.applet.graphics.popMatrix();
  }
}

}
