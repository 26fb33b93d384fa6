package com.renririo.pyramid.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;

// Draws the leaderboard rows and the animated theme store popup.
public final class DialogManager
{
	public int	containerWidth, panelX, panelY, panelW, panelH, startTime2;

	public final String[]	imagePaths	= new String[4];

	public final int[]		colors		= new int[4];

	public String title;

	public Texture	portraitTopImage, portraitBottomImage, landscapeLeftImage, landscapeRightImage,
			closeButton, fillColorImage, slotO, slotQ, rankPillFillImage, rankPillStrokeImage;

	public int hitCount;

	public int frameCount;

	public boolean closing;

	/**
	 * Draws one leaderboard row: its frame, player icon, rank pill and score pill. index must be
	 * 0..3 to fit imagePaths and colors, and imagePaths[index] must not be null because compareTo
	 * is called on it.
	 */
	public final void drawRow( int index, int x, int y, int w, int h, int pillWidth, int pillHeight, int scoreWidthBase, final long score, final int rank )
	{
		final StringBuffer sb = new StringBuffer( 1024 );
		// Textures load lazily, and the load is retried on every call until ready reports true.
		if ( slotO == null || !slotO.ready )
		{
			if ( slotO == null )
			{
				slotO = new Texture();
			}
			slotO.loadImage( "/m2_leaderboard_row_stroke_color.png" );
		}

		if (fillColorImage == null || !fillColorImage.ready)
		{
			if ( fillColorImage == null )
			{
				fillColorImage = new Texture();
			}
			fillColorImage.loadImage( "/m2_leaderboard_row_fill_color.png" );
		}
		// 0 when the row belongs to the signed-in player
		int otherPlayer;
		int c = colors[index];
		final String name = imagePaths[index];
		// A row is highlighted as the player's own only when signed in and its name matches
		// saveLabel exactly. That choice picks the colours below.
		if ( GS60_Android_Main.applet.animationQueue.isSignedIn() && null != GS60_Android_Main.applet.saveLabel && name.compareTo( GS60_Android_Main.applet.saveLabel ) == 0 )
			otherPlayer = 0;
		else
			otherPlayer = 1;

		GS60_Android_Main.applet.drawSpriteRotated( slotO, x, y, w, h, slotO.width, slotO.height, slotO.width / 3, slotO.height / 3, 1, GS60_Android_Main.applet.alerts.getInterpolatedRank(2, otherPlayer != 0 ? 12 : 37, true) );
		GS60_Android_Main.applet.drawSpriteRotated( fillColorImage, x, y, w, h, fillColorImage.width, fillColorImage.height, fillColorImage.width / 3, fillColorImage.height / 3, 1, GS60_Android_Main.applet.alerts.getInterpolatedRank(2, otherPlayer != 0 ? 11 : 36, true) );

		// Sizes scale from a 750-unit row. At w = 750, inset is 10 and doubleInset is 20, and the
		// square icon is h - 20 on a side.
		final int inset = w * 10 / 750, kx = x + inset, ph = y + inset, doubleInset = w * 20 / 750, kw = h - doubleInset, kh = kw;
		int d = 2;
		// Unlike the highlight test, this one does not check sign-in. A matching name with colour
		// -1 switches the icon to d = 0, c = 0.
		if ( -1 == c && null != GS60_Android_Main.applet.saveLabel && name.compareTo( GS60_Android_Main.applet.saveLabel ) == 0 )
		{
			d = 0;
			c = 0;
		}
		// hitCount counts the rows for which drawIcon returned true.
		if ( GS60_Android_Main.applet.animationQueue.drawIcon( kx, ph, false, kw, kh, d, c ) ) ++hitCount;
		if ( slotQ == null || !slotQ.ready )
		{
			if ( slotQ == null )
			{
				slotQ = new Texture();
			}
			slotQ.loadImage( "/m2_sticker_cell_stroke.png" );
		}
		// Corner coordinates and texture extents are passed in 14-bit fixed point.
		GS60_Android_Main.applet.graphics.drawQuad( slotQ, kx << 14, ph << 14, ( kx + kw ) << 14, ph << 14, kx << 14, ( ph + kh ) << 14, ( kx + kw ) << 14, ( ph + kh ) << 14, 0, 0, slotQ.width << 14, slotQ.height << 14, GS60_Android_Main.applet.alerts.getInterpolatedRank(2, 37, true) );

		if ( rankPillFillImage == null || !rankPillFillImage.ready )
		{
			if ( rankPillFillImage == null )
			{
				rankPillFillImage = new Texture();
			}
			rankPillFillImage.loadImage( "/m2_leaderboard_rank_score_pill_fill_color.png" );
		}
		if ( rankPillStrokeImage == null || !rankPillStrokeImage.ready )
		{
			if ( rankPillStrokeImage == null )
			{
				rankPillStrokeImage = new Texture();
			}
			rankPillStrokeImage.loadImage( "/m2_leaderboard_rank_score_pill_stroke_color.png" );
		}
		final int oh=pillHeight*8/10;
		final int rankX = kw + inset + kx;
		final int pillY = androidx.concurrent.futures.a_2.a( w, 15, 750, y );
		GS60_Android_Main.applet.drawSpriteRotated( rankPillStrokeImage, rankX, pillY, pillWidth, pillHeight, rankPillStrokeImage.width, rankPillStrokeImage.height, rankPillStrokeImage.width / 3, rankPillStrokeImage.height / 2, 9, GS60_Android_Main.applet.alerts.getInterpolatedRank(2,  otherPlayer != 0 ? 23 : 16, true) );
		GS60_Android_Main.applet.drawSpriteRotated( rankPillFillImage, rankX, pillY, pillWidth, pillHeight, rankPillFillImage.width, rankPillFillImage.height, rankPillFillImage.width / 3, rankPillFillImage.height / 2, 9, GS60_Android_Main.applet.alerts.getInterpolatedRank(2,  otherPlayer != 0 ? 23 : 16, true) );
		GS60_Android_Main.applet.counterWa.setColor( 0, GS60_Android_Main.applet.alerts.getInterpolatedRank(2, 0, true) );
		sb.setLength( 0 );
		sb.append( "Rank: " );
		sb.append( rank );
		// With pillHeight 50, the text height oh is 40 and gap is 10. The text starts 12 in and is
		// 25 narrower than the pill.
		final int textInset = pillHeight / 4, gap = pillHeight - oh, halfHeight = pillHeight / 2;
		GS60_Android_Main.applet.drawText( rankX + textInset, androidx.concurrent.futures.a_2.a( gap, 52, 100, pillY ), pillWidth - halfHeight, oh, sb.toString(), 0 );

		final int h2=pillHeight*9/10,y2=android.support.v4.media.q_2.D( y, h, inset, h2 );
		final int z = w - h - doubleInset;
		GS60_Android_Main.applet.counterWa.setColor( 0, GS60_Android_Main.applet.alerts.getInterpolatedRank(2, otherPlayer != 0 ? 23 : 35, true) );
		GS60_Android_Main.applet.drawText( rankX, y2, z, h2, GS60_Android_Main.applet.animationQueue.getIconLabel( d, c ), 0 );

		GS60_Android_Main.applet.counterWa.setColor( 0, GS60_Android_Main.applet.alerts.getBaseColor(10) );
		final int maxScoreWidth = gi.w( w, 120, 750, w - pillWidth - kw );
		// The score pill is never wider than maxScoreWidth.
		final int ux = Math.min( androidx.concurrent.futures.a_2.D( pillHeight, 3, 2, scoreWidthBase ), maxScoreWidth );
		final int uox = android.support.v4.media.q_2.D( x, w, inset, ux );
		GS60_Android_Main.applet.drawSpriteRotated( rankPillStrokeImage, uox, pillY, ux, pillHeight, rankPillStrokeImage.width, rankPillStrokeImage.height, rankPillStrokeImage.width / 3, rankPillStrokeImage.height / 2, 9, GS60_Android_Main.applet.alerts.getInterpolatedRank(2,  otherPlayer != 0 ? 23 : 16, true) );
		GS60_Android_Main.applet.drawSpriteRotated( rankPillFillImage, uox, pillY, ux, pillHeight, rankPillFillImage.width, rankPillFillImage.height, rankPillFillImage.width / 3, rankPillFillImage.height / 2, 9, GS60_Android_Main.applet.alerts.getBaseColor(0) );
		sb.setLength( 0 );
		sb.append( "Score: " );
		GS60_Android_Main.applet.alerts.appendNumber( sb, score );
		GS60_Android_Main.applet.drawText( uox + textInset, gap / 2 + pillY, ux - halfHeight, oh, sb.toString(), 1 );
	}

	/**
	 * Draws the theme store popup scaled by its open or close animation, then the pulsing store
	 * button. The popup's resources are released once closing finishes.
	 */
	public final void render()
	{
		final int i = (int)SystemClock.uptimeMillis(), t = 420;
		// Zero marks the animation as not started, so the first frame records the start time.
		if ( startTime2 == 0 ) startTime2 = i;
		int u = i - startTime2;
		// A negative elapsed time, from the int cast of uptime wrapping or a start time ahead of
		// now, restarts the animation instead of running it backwards.
		if ( u < 0 )
		{
			startTime2 = i;
			u = 0;
		}
		// popup scale in 14-bit fixed point
		final int z;
		// The open or close scale runs for 420 ms, and animSpeed is capped at 16 while it runs.
		if ( u < t )
		{
			if ( 16 < GS60_Android_Main.applet.animSpeed )
				GS60_Android_Main.applet.animSpeed = 16;
			final int frac = GameApplet.rampFraction(u, t, true);
			// 16384 is scale 1.0, so closing shrinks the popup from full size to nothing.
			z = closing?16384 - frac:frac;
		}
		else
		{
			// Once the close animation has finished, the resources are released and nothing is
			// drawn this frame.
			if ( closing )
			{
				releaseResources();
				frameCount = 0;
				GS60_Android_Main.applet.storeButton.adShown = false;
				return;
			}
			z = 16384;
		}

		final int alignment = GS60_Android_Main.applet.applyAlignment( 15, false );

		// OFFSET is 66/768 of the shorter screen side, and the panel keeps at least OFFSET +
		// OFFSET/5 above it. For example, a 1080 short side gives 92 and a 110 px margin.
		final int OFFSET = ( GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth ) ? ( GS60_Android_Main.applet.screenWidth * 66 / 768 ) : ( GS60_Android_Main.applet.screenHeight * 66 / 768 );
		// In this method screenWidth is the vertical extent. A screenWidth larger than
		// screenHeight selects the portrait art, and panelY centres against screenWidth.
		if ( GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight )
		{
			if ( ( portraitTopImage == null || !portraitTopImage.ready ) )
			{
				if ( portraitTopImage == null )
				{
					portraitTopImage = new Texture();
				}
				portraitTopImage.loadImage( "/m_explore_theme_store_portrait_t.png" );
			}
			if ( ( portraitBottomImage == null || !portraitBottomImage.ready ) )
			{
				if ( portraitBottomImage == null )
				{
					portraitBottomImage = new Texture();
				}
				portraitBottomImage.loadImage( "/m_explore_theme_store_portrait_b.png" );
			}
			// This is the long side over the short side in 14-bit fixed point. 22937 is about 1.4
			// x 16384, so a 1080x2340 screen (35498) takes the larger 910 share.
			final int aspect = ( GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight ) ? ( GS60_Android_Main.applet.screenWidth << 14 ) / GS60_Android_Main.applet.screenHeight : ( GS60_Android_Main.applet.screenHeight << 14 ) / GS60_Android_Main.applet.screenWidth;
			panelW = GS60_Android_Main.applet.screenHeight * ( aspect <= 22937 ? 750 : 910 ) / 1000;
			// The top and bottom art are stacked, so the height is twice the top image's scaled
			// height. The bottom image is taken to have the top image's aspect.
			panelH = panelW * portraitTopImage.height / portraitTopImage.width * 2;
			panelY = ( GS60_Android_Main.applet.screenWidth - panelH ) / 2;
			if ( panelY < ( OFFSET / 5 + OFFSET ) )
			{
				final int aa = ( ( OFFSET / 5 + OFFSET ) - panelY );
				// Shrinking by twice the shortfall keeps the panel centred and gives it the
				// required top margin. The width is then rederived to keep the art's aspect.
				panelH = panelH - aa * 2;
				panelW = panelH * portraitTopImage.width / portraitTopImage.height / 2;
				panelY = ( GS60_Android_Main.applet.screenWidth - panelH ) / 2;
			}
			// The panel bottom must stay above the ad banner. Only the height is trimmed here, so
			// the panel is no longer centred afterwards.
			if ( ( panelY + panelH ) > ( GS60_Android_Main.applet.screenWidth - GS60_Android_Main.applet.adManager.getBannerHeight() ) )
			{
				panelH = ( GS60_Android_Main.applet.screenWidth - GS60_Android_Main.applet.adManager.getBannerHeight() - panelY );
				panelW = panelH * portraitTopImage.width / portraitTopImage.height / 2;
			}
		}
		else
		{
			if ( ( landscapeLeftImage == null || !landscapeLeftImage.ready ) )
			{
				if ( landscapeLeftImage == null )
				{
					landscapeLeftImage = new Texture();
				}
				landscapeLeftImage.loadImage( "/m_explore_theme_store_landscape_l.png" );
			}
			if ( ( landscapeRightImage == null || !landscapeRightImage.ready ) )
			{
				if ( landscapeRightImage == null )
				{
					landscapeRightImage = new Texture();
				}
				landscapeRightImage.loadImage( "/m_explore_theme_store_landscape_r.png" );
			}
			final int aspect = ( GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight ) ? ( GS60_Android_Main.applet.screenWidth << 14 ) / GS60_Android_Main.applet.screenHeight : ( GS60_Android_Main.applet.screenHeight << 14 ) / GS60_Android_Main.applet.screenWidth;
			panelH = ( aspect <= 22937 ? 680 : 850 ) * GS60_Android_Main.applet.screenWidth / 1000;
			// The left and right art sit side by side, hence the factor 2. The width is capped at
			// 98% of screenHeight.
			panelW = ( panelH * landscapeLeftImage.width / landscapeLeftImage.height * 2 );
			if ( panelW > GS60_Android_Main.applet.screenHeight * 98 / 100 )
			{
				panelW = GS60_Android_Main.applet.screenHeight * 98 / 100;
				panelH = ( panelW / 2 * landscapeLeftImage.height / landscapeLeftImage.width );
			}
			panelY = ( GS60_Android_Main.applet.screenWidth - panelH ) / 2;
			if ( panelY < ( OFFSET / 5 + OFFSET ) )
			{
				final int aa = ( ( OFFSET / 5 + OFFSET ) - panelY );
				panelH = panelH - aa * 2;
				panelY = ( GS60_Android_Main.applet.screenWidth - panelH ) / 2;
			}
			if ( ( panelY + panelH ) > ( GS60_Android_Main.applet.screenWidth - GS60_Android_Main.applet.adManager.getBannerHeight() ) )
			{
				panelH = ( GS60_Android_Main.applet.screenWidth - GS60_Android_Main.applet.adManager.getBannerHeight() - panelY );
			}
			// The width is rederived after both height clamps so that the two halves keep their
			// aspect.
			panelW = ( panelH * landscapeLeftImage.width / landscapeLeftImage.height * 2 );
		}
		panelX = android.support.v4.media.q_2.d( containerWidth, panelW, 2, 0 );
		// The full-screen area shares id 51004 with the close button, and the panel area shares
		// 51005 with the store button. The full-screen area takes screenHeight as its width and
		// screenWidth as its height, matching the axis use above.
		GS60_Android_Main.applet.graphics.registerHitArea( 0, 0, GS60_Android_Main.applet.screenHeight, GS60_Android_Main.applet.screenWidth, 51004, 24 );
		GS60_Android_Main.applet.graphics.registerHitArea( panelX, panelY, panelW, panelH, 51005, 24 );
		// This scales the popup about the panel's horizontal centre and the screen's vertical
		// centre. Each transformAt here is followed by two popMatrix calls, so keep them paired.
		GS60_Android_Main.applet.graphics.transformAt( z, z, ( panelX + panelW / 2 ) << 14, ( GS60_Android_Main.applet.screenWidth / 2 ) << 14, 0 );

		if ( GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight )
		{
			// portrait
			final int topH = panelW * portraitTopImage.height / portraitTopImage.width;
			GS60_Android_Main.applet.graphics.drawQuad( portraitTopImage, panelX << 14, panelY << 14, ( panelX + panelW ) << 14, panelY << 14, panelX << 14, ( panelY + topH ) << 14, ( panelX + panelW ) << 14, ( panelY + topH ) << 14, 0, 0, portraitTopImage.width << 14, portraitTopImage.height << 14, 0xFFFFFF );
			final int bottomH = panelW * portraitBottomImage.height / portraitBottomImage.width;
			GS60_Android_Main.applet.graphics.drawQuad( portraitBottomImage, panelX << 14, ( panelY + topH ) << 14, ( panelX + panelW ) << 14, ( panelY + topH ) << 14, panelX << 14, ( panelY + topH + bottomH ) << 14, ( panelX + panelW ) << 14, ( panelY + topH + bottomH ) << 14, 0, 0, portraitBottomImage.width << 14, portraitBottomImage.height << 14, 0xFFFFFF );
		}
		else
		{
			// landscape
			final int leftW = panelH * landscapeLeftImage.width / landscapeLeftImage.height;
			GS60_Android_Main.applet.graphics.drawQuad( landscapeLeftImage, panelX << 14, panelY << 14, ( panelX + leftW ) << 14, panelY << 14, panelX << 14, ( panelY + panelH ) << 14, ( panelX + leftW ) << 14, ( panelY + panelH ) << 14, 0, 0, landscapeLeftImage.width << 14, landscapeLeftImage.height << 14, 0xFFFFFF );
			final int rightW = panelH * landscapeRightImage.width / landscapeRightImage.height;
			GS60_Android_Main.applet.graphics.drawQuad( landscapeRightImage, ( panelX + leftW ) << 14, panelY << 14, ( panelX + leftW + rightW ) << 14, panelY << 14, ( panelX + leftW ) << 14, ( panelY + panelH ) << 14, ( panelX + leftW + rightW ) << 14, ( panelY + panelH ) << 14, 0, 0, landscapeRightImage.width << 14, landscapeRightImage.height << 14, 0xFFFFFF );
		}
		if ( closeButton == null || !closeButton.ready )
		{
			if ( closeButton == null )
			{
				closeButton = new Texture();
			}
			closeButton.loadImage( "/m2_x2.png" );
		}
		int cbw, cbh, cbx, cby;
		if ( GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight )
		{
			// portrait
			cbw = panelW * 16 / 100;
			cbh = cbw * closeButton.height / closeButton.width;
			cbx = androidx.concurrent.futures.a_2.a( panelW, 901, 1023, panelX );
			cby = panelY - panelW * 9 / 100;
		}
		else
		{
			// landscape
			cbw = panelH * 15 / 100;
			cbh = cbw * closeButton.height / closeButton.width;
			cbx = androidx.concurrent.futures.a_2.a( panelW, 1329, 1586, panelX );
			cby = panelY - panelH * 7 / 100;
		}
		GS60_Android_Main.applet.drawFullRect( cbx, cby, cbw, cbh, cbx, cby, cbw, cbh, 51004, 70, 0 );
		GS60_Android_Main.applet.graphics.drawQuad( closeButton, cbx << 14, cby << 14, ( cbx + cbw ) << 14, cby << 14, cbx << 14, ( cby + cbh ) << 14, ( cbx + cbw ) << 14, ( cby + cbh ) << 14, 0, 0, closeButton.width << 14, closeButton.height << 14, 0xFFFFFF );
		GS60_Android_Main.applet.graphics.popMatrix();
		GS60_Android_Main.applet.graphics.popMatrix();

		// This restores the alignment saved above, so the store button is not drawn with alignment
		// 15.
		GS60_Android_Main.applet.applyAlignment( alignment, true );
		final int buttonAspect = ( GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight ) ? ( GS60_Android_Main.applet.screenWidth << 14 ) / GS60_Android_Main.applet.screenHeight : ( GS60_Android_Main.applet.screenHeight << 14 ) / GS60_Android_Main.applet.screenWidth;
		// This is true only for portrait screens longer than 1.4:1.
		final boolean tallPortrait = buttonAspect > 22937 && GS60_Android_Main.applet.screenWidth > GS60_Android_Main.applet.screenHeight;
		final int buttonMargin = tallPortrait ? GS60_Android_Main.applet.screenHeight * 10 / 768 : GS60_Android_Main.applet.storeButton.margin / 5;
		final int headerHeight = ( GS60_Android_Main.applet.screenHeight > GS60_Android_Main.applet.screenWidth ) ? gi.d( GS60_Android_Main.applet.adManager, GS60_Android_Main.applet.screenWidth, 66, 768 ) : ( buttonAspect <= 22937 ? GS60_Android_Main.applet.screenHeight * 66 : GS60_Android_Main.applet.screenHeight * 84 ) / 768;
		final int prevX;
		final int buttonOffsetY;
		if ( tallPortrait )
		{
			prevX = 0 + buttonMargin + headerHeight + buttonMargin;
			buttonOffsetY = androidx.concurrent.futures.a_2.a( headerHeight, 5, 72, buttonMargin );
		}
		else
		{
			prevX = androidx.concurrent.futures.a_2.a( headerHeight, 3, 2, 0 + buttonMargin );
			buttonOffsetY = buttonMargin;
		}
		// The two halves cancel, so prevY always equals buttonOffsetY.
		final int prevY = GS60_Android_Main.applet.storeButton.foundationCount / 2 + buttonOffsetY - GS60_Android_Main.applet.storeButton.foundationCount / 2;
		// the button pulses for 2.4 s out of every 4.4 s while the popup is open
		final int s2;
		final int i2;
		if ( closing || ( i2 = u % 4400 ) > 2400 ) s2 = 16384;
		else
		{
			// 2400 ms of pulsing at 800 ms per cycle gives three pulses, and r2 = 1638 is one
			// tenth of 16384. While closing, the button stays at scale 1.0.
			final int i3 = i2 % 800, k2 = 800, r2 = 1638;
			s2 = GameApplet.sineScaled(i3, k2, r2);
		}
		GS60_Android_Main.applet.graphics.transformAt( s2, s2, ( GS60_Android_Main.applet.storeButton.margin / 2 + prevX ) << 14, ( GS60_Android_Main.applet.storeButton.foundationCount / 2 + prevY ) << 14, 0 );

		GS60_Android_Main.applet.drawFullRect( prevX, prevY, GS60_Android_Main.applet.storeButton.margin, GS60_Android_Main.applet.storeButton.foundationCount, prevX, prevY, GS60_Android_Main.applet.storeButton.margin, GS60_Android_Main.applet.storeButton.foundationCount, 51005, 50, 0 );

		GS60_Android_Main.applet.storeButton.drawButton( prevX, prevY, 6 );

		GS60_Android_Main.applet.graphics.popMatrix();
		GS60_Android_Main.applet.graphics.popMatrix();
	}

}
