/*
 * Draws game images, solid rectangles and hit areas through OpenGL ES 1.x fixed-function calls,
 * using the applet's offsetX and offsetY as a screen origin. Each draw returns at once while
 * paused, then brings blend, texturing, texture environment and client-array state into line
 * through cached int fields, so a GL call is issued only when the cached value differs;
 * resetGlState sets every cache to -1 so the next draws re-issue all of it. Quads and strips are
 * written by absolute index into two shared direct float buffers and drawn with glDrawArrays.
 * pushMatrix, transformAt, scale, translate and popMatrix change the GL matrix and also mirror its
 * scale and translation in per-depth float stacks, which registerHitArea and setScissor read to
 * map rectangles into screen space. initialize must run once gl is set and before any draw,
 * because the draws write into the buffers it creates and GL reads them through the pointers it
 * sets.
 */
package com.renririo.pyramid.solitaire;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class Graphics {
   /**
    * Context that every method issues its calls on; it is set outside this class and must be
    * non-null before initialize or resetGlState.
    */
   public GL10 gl;
   /**
    * Shared direct buffers of 512, 512 and 1024 floats once initialize runs; each draw overwrites
    * them from index 0, so their contents only last until the next draw.
    */
   public FloatBuffer vertexBuffer = null;
   public FloatBuffer texCoordBuffer = null;
   public FloatBuffer colorBuffer = null;
   /**
    * Global opacity in 0..255; any value below 255 makes the image draws take the tinted path.
    */
   public int alpha;
   /**
    * Picks the blend pair 770/1 instead of 1/771 for every image draw and fillRect.
    */
   public boolean additiveBlend;
   /**
    * Set by the first allocateTexture call, which generates the texture names and builds the
    * free-slot bitmask.
    */
   public boolean texturesReady = false;
   public int textureCapacity;
   public final int[] textureIds = new int[1024];
   /**
    * 32 words of 32 bits, one bit per slot of textureIds; a set bit means the slot is taken or has
    * no texture name.
    */
   public final int[] textureBitmask = new int[32];
   public final int[] textureUsage = new int[32];
   public int textureCount;
   /**
    * Starts true, so every draw is skipped until something outside this class clears it.
    */
   public boolean paused = true;
   /**
    * Index of the current level in the four mirror stacks below; each stack has 32 entries, so at
    * most 31 pushes may be outstanding.
    */
   public int stackDepth;
   public final float[] scaleXStack = new float[32];
   public final float[] scaleYStack = new float[32];
   public final float[] translateXStack = new float[32];
   public final float[] translateYStack = new float[32];
   /**
    * Active scissor in screen pixels with the applet offset already added; registerHitArea
    * subtracts the offset again when it clips to it.
    */
   public boolean scissorOn;
   public int scissorX;
   public int scissorY;
   public int scissorWidth;
   public int scissorHeight;
   /**
    * The rectangle exactly as passed to setScissor, before any offset, zoom or transform.
    */
   public int rectX;
   public int rectY;
   public int rectWidth;
   public int rectHeight;
   /**
    * Cached GL state; -1 means unknown and forces the next check to issue its call. For blendOn
    * and texture2dOn the value 0 records enabled, and texture2dOn 1 records disabled; for
    * colorArrayOn 0 records disabled, while vertexArrayOn and texCoordArrayOn use 1 for enabled.
    */
   public int boundTexture;
   public int texture2dOn;
   public int texCoordArrayOn;
   public int colorArrayOn;
   public int vertexArrayOn;
   public int blendOn;
   public int blendSrc;
   public int blendDst;
   public int matrixMode;
   public int cachedTexUnit;
   public int texEnvMode;
   public int shadeModel;
   /**
    * Optional second texture that drawQuad binds on texture unit 1 for the length of one draw.
    */
   public TiledImage overlay;

   // Draws the image as a strip of 18 segments displaced vertically along a sine wave.
   // Coordinates are fixed point with 14 fractional bits.
   public final void drawWave(TiledImage image, int x, int y, int width, int height, int srcWidth, int srcHeight, int color, int amplitude, int phase) {
      if(this.paused) {
         return;
      }
      if(image.ready) {
         // Position arguments are 14-bit fixed point, so the whole-pixel offsets are shifted left
         // by 14 before they are added.
         GameApplet applet = GS60_Android_Main.applet;
         int left = x + (applet.offsetX << 14);
         int top = y + (applet.offsetY << 14);
         // Only single-tile images are drawn; a multi-tile image draws nothing here.
         if(image.tileCount != 1) {
            return;
         }

         // 16777215 is 0xFFFFFF, so plain white at full alpha draws with the untinted environment
         // mode and no glColor4f call.
         boolean tinted = color != 16777215 || this.alpha != 255;

         if(this.blendOn != 0) {
            this.blendOn = 0;
            this.gl.glEnable(3042);
         }

         if(this.additiveBlend) {
            if(this.blendSrc != 770 || this.blendDst != 1) {
               this.blendSrc = 770;
               this.blendDst = 1;
               this.gl.glBlendFunc(770, 1);
            }
         } else if(this.blendSrc != 1 || this.blendDst != 771) {
            this.blendSrc = 1;
            this.blendDst = 771;
            this.gl.glBlendFunc(1, 771);
         }

         if(this.texture2dOn != 0) {
            this.texture2dOn = 0;
            this.gl.glEnable(3553);
         }

         if(tinted) {
            if(this.texEnvMode != 8448) {
               this.texEnvMode = 8448;
               this.gl.glTexEnvf(8960, 8704, 8448.0F);
            }

            float alphaValue = (float)this.alpha / 255.0F;
            float colorScale = alphaValue / 255.0F;
            // Premultiplied colour: each channel is scaled by alpha/255, matching the 1/771 blend
            // pair used when additiveBlend is off.
            this.gl.glColor4f((float)(color >> 16 & 255) * colorScale, (float)(color >> 8 & 255) * colorScale, (float)(color & 255) * colorScale, alphaValue);
         } else if(this.texEnvMode != 7681) {
            this.texEnvMode = 7681;
            this.gl.glTexEnvf(8960, 8704, 7681.0F);
         }

         if(this.colorArrayOn != 0) {
            this.colorArrayOn = 0;
            this.gl.glDisableClientState(32886);
         }

         if(this.vertexArrayOn != 1) {
            this.vertexArrayOn = 1;
            this.gl.glEnableClientState(32884);
         }

         if(this.texCoordArrayOn != 1) {
            this.texCoordArrayOn = 1;
            this.gl.glEnableClientState(32888);
         }

         // Compares against image size in fixed point; a source larger than the image gets the
         // other wrap mode instead of clamping.
         boolean clamp = srcWidth <= image.width << 14 && srcHeight <= image.height << 14;

         // Phase uses 16384 units per full turn, so phase 8192 is pi radians. Each of the 18 steps
         // moves the angle back by 13107/18 units, and the 18 steps together span 13107/16384,
         // about 0.8 of a turn.
         float angle = (float)(phase * 3.141592653589793D / 8192.0D);
         float angleStep = -(float)(13107 * 3.141592653589793D / 8192.0D / 18);
         float waveHeight = (float)amplitude / 16384.0F;
         float vertexX = (float)left / 16384.0F;
         float vertexTop = (float)top / 16384.0F;
         float vertexBottom = (float)(top + height) / 16384.0F;
         float vertexStepX = ((float)(left + width) / 16384.0F - vertexX) / 18;
         float srcOffset = 0;
         Frame frame = image.tiles[0];
         float texWidth = frame.scaleX * 16384.0F;
         float texHeight = frame.scaleY * 16384.0F;
         float texTop = srcOffset / texHeight;
         float texBottom = (float)srcHeight / texHeight + texTop;
         float texStepX = (float)srcWidth / texWidth / 18;
         // The sine at the starting angle is added to both edges, and each column later subtracts
         // its own sine, so column 0 lands exactly on vertexTop and the other columns move
         // relative to it.
         float startOffset = (float)(Math.sin((double)angle) * waveHeight);
         float waveTop = vertexTop + startOffset;
         float waveBottom = vertexBottom + startOffset;
         float texX = srcOffset / texWidth;

         // 19 columns bound 18 segments; column n fills buffer floats 4n to 4n+3 (top vertex, then
         // bottom vertex), giving the 38 vertices drawn below.
         for(int step = 0; step < 19; ++step) {
            float offset = (float)(Math.sin((double)angle) * waveHeight);
            int column = step * 2;
            int topIndex = column * 2;
            int bottomIndex = (column + 1) * 2;
            this.texCoordBuffer.put(topIndex, texX);
            this.texCoordBuffer.put(topIndex + 1, texTop);
            this.texCoordBuffer.put(bottomIndex, texX);
            this.texCoordBuffer.put(bottomIndex + 1, texBottom);
            this.vertexBuffer.put(topIndex, vertexX);
            this.vertexBuffer.put(topIndex + 1, waveTop - offset);
            this.vertexBuffer.put(bottomIndex, vertexX);
            this.vertexBuffer.put(bottomIndex + 1, waveBottom - offset);
            angle += angleStep;
            vertexX += vertexStepX;
            waveTop += 0.0F;
            texX += texStepX;
            texTop += 0.0F;
         }

         // Filtering is set after the bind because texture parameters belong to the bound texture.
         this.bindTexture(image.tiles[0].textureId());
         this.gl.glTexParameterf(3553, 10241, 9729.0F);
         this.gl.glTexParameterf(3553, 10240, 9729.0F);
         if(clamp) {
            this.gl.glTexParameterf(3553, 10242, 33071.0F);
            this.gl.glTexParameterf(3553, 10243, 33071.0F);
         } else {
            this.gl.glTexParameterf(3553, 10242, 10497.0F);
            this.gl.glTexParameterf(3553, 10243, 10497.0F);
         }

         this.gl.glDrawArrays(5, 0, 38);
      }
   }

   public final void drawTile(TiledImage image, int x, int y, int width, int height, int originX, int originY, int color) {
      this.drawTiledRegion(image, x, y, width, height, originX, originY, color);
   }

   public final void drawImage(TiledImage image, int x, int y, int color) {
      // Passing x and y as both the position and the origin draws the whole image unclipped at
      // that position.
      this.drawTiledRegion(image, x, y, image.width, image.height, x, y, color);
   }

   // Draws a source rectangle of the image onto an arbitrary quad given by four fixed point corners.
   public final void drawQuad(TiledImage image, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int srcX, int srcY, int srcWidth, int srcHeight, int color) {
      if(this.paused) {
         return;
      }
      if(image.ready) {
         GameApplet applet = GS60_Android_Main.applet;
         // Corner coordinates are 14-bit fixed point, so the pixel offset is shifted by 14 before
         // it is added to each corner.
         int offsetX = applet.offsetX << 14;
         int left1 = x1 + offsetX;
         int left2 = x2 + offsetX;
         int left3 = x3 + offsetX;
         int left4 = x4 + offsetX;
         int offsetY = applet.offsetY << 14;
         int top1 = y1 + offsetY;
         int top2 = y2 + offsetY;
         int top3 = y3 + offsetY;
         int top4 = y4 + offsetY;
         if(image.tileCount != 1) {
            return;
         }

         boolean tinted = color != 16777215 || this.alpha != 255;

         if(this.blendOn != 0) {
            this.blendOn = 0;
            this.gl.glEnable(3042);
         }

         if(this.additiveBlend) {
            if(this.blendSrc != 770 || this.blendDst != 1) {
               this.blendSrc = 770;
               this.blendDst = 1;
               this.gl.glBlendFunc(770, 1);
            }
         } else if(this.blendSrc != 1 || this.blendDst != 771) {
            this.blendSrc = 1;
            this.blendDst = 771;
            this.gl.glBlendFunc(1, 771);
         }

         if(this.texture2dOn != 0) {
            this.texture2dOn = 0;
            this.gl.glEnable(3553);
         }

         if(tinted) {
            if(this.texEnvMode != 8448) {
               this.texEnvMode = 8448;
               this.gl.glTexEnvf(8960, 8704, 8448.0F);
            }

            float alphaValue = (float)this.alpha / 255.0F;
            float colorScale = alphaValue / 255.0F;
            this.gl.glColor4f((float)(color >> 16 & 255) * colorScale, (float)(color >> 8 & 255) * colorScale, (float)(color & 255) * colorScale, alphaValue);
         } else if(this.texEnvMode != 7681) {
            this.texEnvMode = 7681;
            this.gl.glTexEnvf(8960, 8704, 7681.0F);
         }

         if(this.colorArrayOn != 0) {
            this.colorArrayOn = 0;
            this.gl.glDisableClientState(32886);
         }

         if(this.vertexArrayOn != 1) {
            this.vertexArrayOn = 1;
            this.gl.glEnableClientState(32884);
         }

         if(this.texCoordArrayOn != 1) {
            this.texCoordArrayOn = 1;
            this.gl.glEnableClientState(32888);
         }

         float vx1 = (float)left1 / 16384.0F;
         float vx2 = (float)left2 / 16384.0F;
         float vx3 = (float)left3 / 16384.0F;
         float vx4 = (float)left4 / 16384.0F;
         float vy1 = (float)top1 / 16384.0F;
         float vy2 = (float)top2 / 16384.0F;
         float vy3 = (float)top3 / 16384.0F;
         float vy4 = (float)top4 / 16384.0F;
         // Clamping is used only when the source rectangle lies wholly inside the image; any
         // overhang on any side gets the other wrap mode.
         boolean clamp = srcX >= 0 && srcY >= 0 && srcX + srcWidth <= image.width << 14 && srcY + srcHeight <= image.height << 14;

         Frame frame = image.tiles[0];
         int frameX = frame.originX;
         // First of four overlap tests between the frame rectangle (origin and size scaled by
         // 16384 into fixed point) and the source rectangle; the remaining three follow below.
         if(frameX * 16384 < srcX + srcWidth) {
            int frameY = frame.originY;
            // Skip drawing when the source rectangle misses the frame.
            if(frameY * 16384 < srcY + srcHeight && (frameX + frame.frameWidth) * 16384 >= srcX && (frameY + frame.frameHeight) * 16384 >= srcY) {
               float texWidth = frame.scaleX * 16384.0F;
               float texLeft = (float)srcX / texWidth;
               float texHeight = frame.scaleY * 16384.0F;
               float texTop = (float)srcY / texHeight;
               float texRight = (float)srcWidth / texWidth + texLeft;
               float texBottom = (float)srcHeight / texHeight + texTop;
               // Texture corners are written in the order left-bottom, right-bottom, left-top,
               // right-top, and the vertices as corners 3, 4, 1, 2. Corners 3 and 4 therefore take
               // the source's bottom edge, corners 1 and 2 its top edge, and corners 1 and 3 its
               // left edge.
               this.texCoordBuffer.put(0, texLeft);
               this.texCoordBuffer.put(1, texBottom);
               this.texCoordBuffer.put(2, texRight);
               this.texCoordBuffer.put(3, texBottom);
               this.texCoordBuffer.put(4, texLeft);
               this.texCoordBuffer.put(5, texTop);
               this.texCoordBuffer.put(6, texRight);
               this.texCoordBuffer.put(7, texTop);
               this.vertexBuffer.put(0, vx3);
               this.vertexBuffer.put(1, vy3);
               this.vertexBuffer.put(2, vx4);
               this.vertexBuffer.put(3, vy4);
               this.vertexBuffer.put(4, vx1);
               this.vertexBuffer.put(5, vy1);
               this.vertexBuffer.put(6, vx2);
               this.vertexBuffer.put(7, vy2);
               this.bindTexture(image.tiles[0].textureId());
               this.gl.glTexParameterf(3553, 10241, 9729.0F);
               this.gl.glTexParameterf(3553, 10240, 9729.0F);
               if(clamp) {
                  this.gl.glTexParameterf(3553, 10242, 33071.0F);
                  this.gl.glTexParameterf(3553, 10243, 33071.0F);
               } else {
                  this.gl.glTexParameterf(3553, 10242, 10497.0F);
                  this.gl.glTexParameterf(3553, 10243, 10497.0F);
               }

               // The overlay is bound directly on unit 1 rather than through bindTexture, so
               // boundTexture keeps tracking unit 0 only. Unit 0 is made active again before the
               // draw so that later state changes apply to it.
               TiledImage overlayBefore = this.overlay;
               if(overlayBefore != null && overlayBefore.ready) {
                  this.gl.glActiveTexture(33985);
                  this.gl.glClientActiveTexture(33985);
                  this.gl.glEnable(3553);
                  this.gl.glBindTexture(3553, this.overlay.tiles[0].textureId());
                  this.gl.glActiveTexture(33984);
                  this.gl.glClientActiveTexture(33984);
               }

               this.gl.glDrawArrays(5, 0, 4);
               // Texturing on unit 1 is switched off again after the draw so that later draws
               // sample only unit 0.
               TiledImage overlayAfter = this.overlay;
               if(overlayAfter != null && overlayAfter.ready) {
                  this.gl.glActiveTexture(33985);
                  this.gl.glClientActiveTexture(33985);
                  this.gl.glDisable(3553);
                  this.gl.glActiveTexture(33984);
                  this.gl.glClientActiveTexture(33984);
               }
            }
         }
      }
   }

   public final void drawTiledRegion(TiledImage image, int x, int y, int width, int height, int originX, int originY, int color) {
      if(this.paused) {
         return;
      }
      if(image.ready) {
         GameApplet applet = GS60_Android_Main.applet;
         // Unlike drawWave and drawQuad, this method works in whole pixels, so the offsets are
         // added without shifting.
         int offsetX = applet.offsetX;
         int drawX = x + offsetX;
         int offsetY = applet.offsetY;
         int drawY = y + offsetY;
         int baseX = originX + offsetX;
         int baseY = originY + offsetY;
         this.gl.glTexParameterf(3553, 10242, 33071.0F);
         this.gl.glTexParameterf(3553, 10243, 33071.0F);
         boolean stateReady = false;

         // Each tile sits at its frame origin relative to originX/originY, and the requested
         // rectangle is clipped to that tile. With zero offsets, 256-pixel tiles and x=200,
         // width=100: tile 0 gives left 200 and width 100-(300-256)=56; tile 1 cuts 56 from the
         // left, giving left 256 and width 44.
         for(int tile = 0; tile < image.tileCount; ++tile) {
            Frame frame = image.tiles[tile];
            int tileLeft = frame.originX + baseX;
            int tileTop = frame.originY + baseY;
            int drawWidth;
            int drawLeft;
            if(tileLeft > drawX) {
               int cut = tileLeft - drawX;
               drawWidth = width - cut;
               drawLeft = drawX + cut;
            } else {
               drawWidth = width;
               drawLeft = drawX;
            }

            int drawTop;
            int drawHeight;
            if(tileTop > drawY) {
               int cut = tileTop - drawY;
               drawHeight = height - cut;
               drawTop = drawY + cut;
            } else {
               drawHeight = height;
               drawTop = drawY;
            }

            int drawRight = drawLeft + drawWidth;
            int frameWidth = frame.frameWidth;
            if(drawRight > tileLeft + frameWidth) {
               drawWidth -= drawRight - tileLeft - frameWidth;
            }

            int drawBottom = drawTop + drawHeight;
            int frameHeight = frame.frameHeight;
            if(drawBottom > tileTop + frameHeight) {
               drawHeight -= drawBottom - tileTop - frameHeight;
            }

            // Tiles that the rectangle misses get zero or negative size and are skipped without
            // any draw or state change.
            if(drawWidth > 0 && drawHeight > 0) {
               float invScaleX = 1.0F / frame.scaleX;
               float invScaleY = 1.0F / frame.scaleY;
               // Texture coordinates are the clipped offset within the tile divided by the frame's
               // scale, so the part of the tile the draw covers maps onto the same part of its
               // texture.
               float texLeft = (float)(drawLeft - tileLeft) * invScaleX;
               float texTop = (float)(drawTop - tileTop) * invScaleY;
               float widthF = (float)drawWidth;
               float texRight = invScaleX * widthF + texLeft;
               float heightF = (float)drawHeight;
               float texBottom = invScaleY * heightF + texTop;
               this.texCoordBuffer.put(0, texLeft);
               this.texCoordBuffer.put(1, texBottom);
               this.texCoordBuffer.put(2, texRight);
               this.texCoordBuffer.put(3, texBottom);
               this.texCoordBuffer.put(4, texLeft);
               this.texCoordBuffer.put(5, texTop);
               this.texCoordBuffer.put(6, texRight);
               this.texCoordBuffer.put(7, texTop);
               float left = (float)drawLeft;
               float top = (float)drawTop;
               float bottom = heightF + top;
               float right = widthF + left;
               this.vertexBuffer.put(0, left);
               this.vertexBuffer.put(1, bottom);
               this.vertexBuffer.put(2, right);
               this.vertexBuffer.put(3, bottom);
               this.vertexBuffer.put(4, left);
               this.vertexBuffer.put(5, top);
               this.vertexBuffer.put(6, right);
               this.vertexBuffer.put(7, top);
               this.bindTexture(frame.textureId());
               // Nearest filtering while no matrix transform is pushed.
               this.gl.glTexParameterf(3553, 10241, this.stackDepth == 0 ? 9728.0F : 9729.0F);
               this.gl.glTexParameterf(3553, 10240, this.stackDepth == 0 ? 9728.0F : 9729.0F);
               // Blend, environment and client-array state are set once, on the first visible
               // tile, and reused for the remaining tiles of the same image.
               if(!stateReady) {
                  boolean tinted = color != 16777215 || this.alpha != 255;

                  if(this.colorArrayOn != 0) {
                     this.colorArrayOn = 0;
                     this.gl.glDisableClientState(32886);
                  }

                  if(this.blendOn != 0) {
                     this.blendOn = 0;
                     this.gl.glEnable(3042);
                  }

                  if(this.additiveBlend) {
                     if(this.blendSrc != 770 || this.blendDst != 1) {
                        this.blendSrc = 770;
                        this.blendDst = 1;
                        this.gl.glBlendFunc(770, 1);
                     }
                  } else if(this.blendSrc != 1 || this.blendDst != 771) {
                     this.blendSrc = 1;
                     this.blendDst = 771;
                     this.gl.glBlendFunc(1, 771);
                  }

                  if(this.texture2dOn != 0) {
                     this.texture2dOn = 0;
                     this.gl.glEnable(3553);
                  }

                  if(tinted) {
                     if(this.texEnvMode != 8448) {
                        this.texEnvMode = 8448;
                        this.gl.glTexEnvf(8960, 8704, 8448.0F);
                     }

                     float alphaValue = (float)this.alpha / 255.0F;
                     float colorScale = alphaValue / 255.0F;
                     this.gl.glColor4f((float)(color >> 16 & 255) * colorScale, (float)(color >> 8 & 255) * colorScale, (float)(color & 255) * colorScale, alphaValue);
                  } else if(this.texEnvMode != 7681) {
                     this.texEnvMode = 7681;
                     this.gl.glTexEnvf(8960, 8704, 7681.0F);
                  }

                  if(this.vertexArrayOn != 1) {
                     this.vertexArrayOn = 1;
                     this.gl.glEnableClientState(32884);
                  }

                  if(this.texCoordArrayOn != 1) {
                     this.texCoordArrayOn = 1;
                     this.gl.glEnableClientState(32888);
                  }

                  stateReady = true;
               }

               this.gl.glDrawArrays(5, 0, 4);
            }
         }
      }
   }

   /**
    * Fills a rectangle in whole pixels with a solid 0xRRGGBB colour at the current alpha, blended
    * like the image draws. Texturing is switched off for the fill; the next image draw turns it
    * back on through texture2dOn.
    */
   public final void fillRect(int x, int y, int width, int height, int color) {
      if(this.paused || width <= 0 || height <= 0) {
         return;
      }
      GameApplet applet = GS60_Android_Main.applet;
      float left = (float)(x + applet.offsetX);
      float top = (float)(y + applet.offsetY);
      float right = left + (float)width;
      float bottom = top + (float)height;

      if(this.blendOn != 0) {
         this.blendOn = 0;
         this.gl.glEnable(3042);
      }

      if(this.additiveBlend) {
         if(this.blendSrc != 770 || this.blendDst != 1) {
            this.blendSrc = 770;
            this.blendDst = 1;
            this.gl.glBlendFunc(770, 1);
         }
      } else if(this.blendSrc != 1 || this.blendDst != 771) {
         this.blendSrc = 1;
         this.blendDst = 771;
         this.gl.glBlendFunc(1, 771);
      }

      if(this.texture2dOn != 1) {
         this.texture2dOn = 1;
         this.gl.glDisable(3553);
      }

      if(this.colorArrayOn != 0) {
         this.colorArrayOn = 0;
         this.gl.glDisableClientState(32886);
      }

      if(this.vertexArrayOn != 1) {
         this.vertexArrayOn = 1;
         this.gl.glEnableClientState(32884);
      }

      // Premultiplied like the tinted image draws: 0xFF8000 at alpha 128 gives about
      // (0.502, 0.251, 0, 0.502).
      float alphaValue = (float)this.alpha / 255.0F;
      float colorScale = alphaValue / 255.0F;
      this.gl.glColor4f((float)(color >> 16 & 255) * colorScale, (float)(color >> 8 & 255) * colorScale, (float)(color & 255) * colorScale, alphaValue);
      this.vertexBuffer.put(0, left);
      this.vertexBuffer.put(1, bottom);
      this.vertexBuffer.put(2, right);
      this.vertexBuffer.put(3, bottom);
      this.vertexBuffer.put(4, left);
      this.vertexBuffer.put(5, top);
      this.vertexBuffer.put(6, right);
      this.vertexBuffer.put(7, top);
      this.gl.glDrawArrays(5, 0, 4);
   }

   public final void initialize() {
      if(this.vertexBuffer == null) {
         // Direct buffers in native byte order are what the GL pointer calls in resetGlState read
         // from; the null checks keep existing buffers when initialize runs again.
         ByteBuffer buffer = ByteBuffer.allocateDirect(2048);
         buffer.order(ByteOrder.nativeOrder());
         this.vertexBuffer = buffer.asFloatBuffer();
      }

      if(this.texCoordBuffer == null) {
         ByteBuffer buffer = ByteBuffer.allocateDirect(2048);
         buffer.order(ByteOrder.nativeOrder());
         this.texCoordBuffer = buffer.asFloatBuffer();
      }

      if(this.colorBuffer == null) {
         ByteBuffer buffer = ByteBuffer.allocateDirect(4096);
         buffer.order(ByteOrder.nativeOrder());
         this.colorBuffer = buffer.asFloatBuffer();
      }

      // Depth 0 of the mirror stacks is reset to scale 1 and translation 0, matching the GL matrix
      // before any push.
      this.boundTexture = -1;
      this.alpha = 255;
      this.additiveBlend = false;
      this.stackDepth = 0;
      this.scaleXStack[0] = 1.0F;
      this.scaleYStack[0] = 1.0F;
      this.translateXStack[0] = 0.0F;
      this.translateYStack[0] = 0.0F;
      this.resetGlState();
   }

   /**
    * Every cached state field is set to -1 so the next checks re-issue their calls, for example
    * after the GL context changes. Array pointers are set on both texture units, and unit 1 also
    * gets its vertex and texture-coordinate arrays enabled for drawQuad's overlay, before unit 0
    * becomes active again.
    */
   public final void resetGlState() {
      this.boundTexture = -1;
      this.texture2dOn = -1;
      this.texCoordArrayOn = -1;
      this.colorArrayOn = -1;
      this.vertexArrayOn = -1;
      this.blendOn = -1;
      this.blendSrc = -1;
      this.blendDst = -1;
      this.matrixMode = -1;
      this.cachedTexUnit = -1;
      this.texEnvMode = -1;
      this.shadeModel = -1;
      this.gl.glVertexPointer(2, 5126, 0, this.vertexBuffer);
      this.gl.glTexCoordPointer(2, 5126, 0, this.texCoordBuffer);
      this.gl.glColorPointer(4, 5126, 0, this.colorBuffer);
      this.gl.glActiveTexture(33985);
      this.gl.glClientActiveTexture(33985);
      this.gl.glVertexPointer(2, 5126, 0, this.vertexBuffer);
      this.gl.glTexCoordPointer(2, 5126, 0, this.texCoordBuffer);
      this.gl.glColorPointer(4, 5126, 0, this.colorBuffer);
      this.gl.glEnableClientState(32884);
      this.gl.glEnableClientState(32888);
      this.gl.glActiveTexture(33984);
      this.gl.glClientActiveTexture(33984);
   }

   public final void bindTexture(int textureId) {
      // Skips redundant binds; a boundTexture of -1 after a reset forces the next bind through.
      if(this.boundTexture != textureId) {
         this.gl.glBindTexture(3553, textureId);
         this.boundTexture = textureId;
      }

   }

   /**
    * Records a rectangle in the applet's per-index arrays and reports whether the current touch
    * falls inside it. Flag 256 maps the rectangle through the current mirrored scale and
    * translation: with scale 2, translate 0 and offset 0, x=10 and width=20 become x=20 and
    * width=40. Flag 512 clips it to the active scissor.
    */
   public final boolean registerHitArea(int x, int y, int width, int height, int tag, int flags) {
      if((flags & 256) != 0) {
         GameApplet applet = GS60_Android_Main.applet;
         int offsetX = applet.offsetX;
         int offsetY = applet.offsetY;
         width = (int)((float)width * this.scaleXStack[this.stackDepth]);
         height = (int)((float)height * this.scaleYStack[this.stackDepth]);
         x = (int)((float)(x + offsetX) * this.scaleXStack[this.stackDepth] + this.translateXStack[this.stackDepth]) - offsetX;
         y = (int)((float)(y + offsetY) * this.scaleYStack[this.stackDepth] + this.translateYStack[this.stackDepth]) - offsetY;
      }

      // scissorX and scissorY include the applet offset, so the offset is subtracted to compare
      // them with the offset-free x and y.
      if(this.scissorOn && (flags & 512) != 0) {
         int clipX = this.scissorX;
         int clipY = this.scissorY;
         GameApplet applet = GS60_Android_Main.applet;
         clipX -= applet.offsetX;
         clipY -= applet.offsetY;
         int cut;
         if(x < clipX) {
            width -= cut = clipX - x;
            x += cut;
         }

         if(y < clipY) {
            height -= cut = clipY - y;
            y += cut;
         }

         if(x + width > clipX + this.scissorWidth) {
            width -= x + width - (clipX + this.scissorWidth);
         }

         if(y + height > clipY + this.scissorHeight) {
            height -= y + height - (clipY + this.scissorHeight);
         }
      }

      boolean hit = false;
      // An area clipped to nothing is neither stored nor hit-tested; otherwise it goes into slot
      // cardGapX and that counter moves on by one.
      if(width > 0 && height > 0) {
         GameApplet applet = GS60_Android_Main.applet;
         int index = applet.cardGapX;
         int areaX = x + applet.offsetX;
         applet.cachedX[index] = areaX;
         int areaY = y + applet.offsetY;
         applet.cachedY[index] = areaY;
         applet.cardIndexes[index] = width;
         applet.cardSuits[index] = height;
         applet.cardDepths[index] = tag;
         applet.cardFaces[index] = flags;
         applet.cardGapX = index + 1;
         // The touch test runs only while applet.dirty is set and is half-open: an area at x=10
         // with width 20 reports hits for touch x 10 to 29.
         if(applet.dirty) {
            int pointX = applet.touchX + applet.offsetX;
            if(pointX >= areaX) {
               int pointY = applet.touchY + applet.offsetY;
               if(pointY >= areaY && pointX < areaX + width && pointY < areaY + height) {
                  hit = true;
               }
            }
         }
      }

      return hit;
   }

   public final void popMatrix() {
      if(this.matrixMode != 5888) {
         this.matrixMode = 5888;
         this.gl.glMatrixMode(5888);
      }

      // Only the depth counter moves; the level below keeps the values it had before the push, so
      // the mirror stacks stay in step with the GL matrix as long as pushes and pops are paired.
      this.gl.glPopMatrix();
      --this.stackDepth;
   }

   public final void pushMatrix() {
      if(this.matrixMode != 5888) {
         this.matrixMode = 5888;
         this.gl.glMatrixMode(5888);
      }

      this.gl.glPushMatrix();
      // The new level starts as a copy of the current one, so later scale and translate calls
      // change only the pushed level.
      int depth = this.stackDepth;
      this.scaleXStack[depth + 1] = this.scaleXStack[depth];
      this.scaleYStack[depth + 1] = this.scaleYStack[depth];
      this.translateXStack[depth + 1] = this.translateXStack[depth];
      this.translateYStack[depth + 1] = this.translateYStack[depth];
      this.stackDepth = depth + 1;
   }

   // Pushes a matrix that scales and rotates around the given fixed point pivot.
   public final void transformAt(int scaleX, int scaleY, int pivotX, int pivotY, int angle) {
      // Always pushes first, so each transformAt needs a matching popMatrix (flush does one).
      this.pushMatrix();
      GameApplet applet = GS60_Android_Main.applet;
      pivotX += applet.offsetX << 14;
      pivotY += applet.offsetY << 14;
      float centerX = (float)pivotX / 16384.0F;
      float centerY = (float)pivotY / 16384.0F;
      float factorX = (float)scaleX / 16384.0F;
      float factorY = (float)scaleY / 16384.0F;
      this.gl.glTranslatef(centerX, centerY, 0.0F);
      // Angle uses 16384 units per full turn: 4096 rotates 90 degrees.
      this.gl.glRotatef((float)angle * 360.0F / 16384.0F, 0.0F, 0.0F, 1.0F);
      this.gl.glScalef(factorX, factorY, 1.0F);
      this.gl.glTranslatef(-centerX, -centerY, 0.0F);
      // The mirror tracks only the translate, scale, translate-back part of the transform and
      // ignores rotation. From scale 1 and translate 0 with pivot 100 and factor 2: translate
      // becomes 100, scale 2, then 100-200=-100, so x maps to 2x-100 and the pivot stays at 100.
      int depth = this.stackDepth;
      this.translateXStack[depth] = this.scaleXStack[depth] * centerX + this.translateXStack[depth];
      this.translateYStack[depth] = this.scaleYStack[depth] * centerY + this.translateYStack[depth];
      this.scaleXStack[depth] *= factorX;
      this.scaleYStack[depth] *= factorY;
      this.translateXStack[depth] -= centerX * this.scaleXStack[depth];
      this.translateYStack[depth] -= centerY * this.scaleYStack[depth];
   }

   public final void rotate(int angle) {
      if(this.matrixMode != 5888) {
         this.matrixMode = 5888;
         this.gl.glMatrixMode(5888);
      }

      // Only the GL matrix is rotated; the mirror stacks are not updated, so hit areas and
      // scissors ignore rotation.
      float degrees = (float)angle * 360.0F / 16384.0F;
      this.gl.glRotatef(degrees, 0.0F, 0.0F, 1.0F);
   }

   public final void scale(int scaleX, int scaleY) {
      if(this.matrixMode != 5888) {
         this.matrixMode = 5888;
         this.gl.glMatrixMode(5888);
      }

      float factorX = (float)scaleX / 16384.0F;
      float factorY = (float)scaleY / 16384.0F;
      this.gl.glScalef(factorX, factorY, 1.0F);
      // Multiplies into the current level, so nested scales compound, for example 0.5 within 2
      // gives 1.
      this.scaleXStack[this.stackDepth] = this.scaleXStack[this.stackDepth] * factorX;
      this.scaleYStack[this.stackDepth] = this.scaleYStack[this.stackDepth] * factorY;
   }

   public final void translate(int dx, int dy) {
      if(this.matrixMode != 5888) {
         this.matrixMode = 5888;
         this.gl.glMatrixMode(5888);
      }

      float moveX = (float)dx / 16384.0F;
      float moveY = (float)dy / 16384.0F;
      this.gl.glTranslatef(moveX, moveY, 0.0F);
      // The move is scaled by the current scale because GL applies it inside the already scaled
      // space: with scale 2, a translate of 10 pixels adds 20 to the mirrored translation.
      this.translateXStack[this.stackDepth] = moveX * this.scaleXStack[this.stackDepth] + this.translateXStack[this.stackDepth];
      this.translateYStack[this.stackDepth] = moveY * this.scaleYStack[this.stackDepth] + this.translateYStack[this.stackDepth];
   }

   public final void clearScissor() {
      this.gl.glDisable(3089);
      this.scissorOn = false;
   }

   /** Ends a button: pops the transform its registration pushed (GameApplet.registerButton). */
   public final void flush() {
      this.popMatrix();
   }

   public final void setScissor(int x, int y, int width, int height, int flags) {
      this.rectX = x;
      this.rectY = y;
      this.rectWidth = width;
      this.rectHeight = height;
      int left;
      int top;
      // Flag 1 maps the rectangle through the mirrored transform; unlike registerHitArea, the
      // offset is kept in the result because the scissor fields hold screen coordinates.
      if((flags & 1) != 0) {
         GameApplet applet = GS60_Android_Main.applet;
         x += applet.offsetX;
         y += applet.offsetY;
         width = (int)((float)width * this.scaleXStack[this.stackDepth]);
         height = (int)((float)height * this.scaleYStack[this.stackDepth]);
         left = (int)((float)x * this.scaleXStack[this.stackDepth] + this.translateXStack[this.stackDepth]);
         top = (int)((float)y * this.scaleYStack[this.stackDepth] + this.translateYStack[this.stackDepth]);
      } else {
         GameApplet applet = GS60_Android_Main.applet;
         // When active2 is set, the rectangle is shifted by scrollX and pauseStartTime and sized
         // by scrollY as a 14-bit fixed-point factor. A height of 100 stays 100 at zoom 16384 and
         // becomes 50 at zoom 8192.
         if(applet.active2) {
            x += applet.scrollX;
            y += applet.pauseStartTime;
            int zoom = applet.scrollY;
            height = (int)((long)(height << 14) * (long)zoom >> 14) >> 14;
            width = (int)((long)(width << 14) * (long)zoom >> 14) >> 14;
         }

         left = x + applet.offsetX;
         top = y + applet.offsetY;
      }

      this.scissorOn = true;
      this.scissorX = left;
      this.scissorY = top;
      this.scissorWidth = width;
      this.scissorHeight = height;
      GL10 gl = this.gl;
      // GL measures the scissor from the bottom edge, so top is flipped against the screen height:
      // on an 800-pixel screen, top 100 with height 50 gives 650.
      int screenHeight = GS60_Android_Main.gs60_android_main.true_screen_h;
      gl.glScissor(left, screenHeight - (top + height), width, height);
      this.gl.glEnable(3089);
   }

   // Returns a free slot index from the bitmask; slots without a generated texture stay marked as used.
   public final int allocateTexture() {
      int[] bitmask = this.textureBitmask;
      if(!this.texturesReady) {
         this.texturesReady = true;

         // On first use every slot is zeroed and 1023 names are generated into slots 1 to 1023, so
         // slot 0 stays 0 and is marked taken along with any slot left at 0.
         for(int index = 0; index < 1024; ++index) {
            this.textureIds[index] = 0;
         }

         for(int word = 0; word < 32; ++word) {
            bitmask[word] = 0;
            this.textureUsage[word] = 0;
         }

         this.textureCapacity = 1024;
         this.textureCount = 0;
         this.gl.glGenTextures(1023, this.textureIds, 1);

         for(int index = 0; index < 1024; ++index) {
            if(this.textureIds[index] == 0) {
               bitmask[index / 32] |= 1 << index % 32;
            }
         }
      }

      // Words equal to -1 have all 32 bits set and are skipped. Otherwise the lowest clear bit is
      // claimed and its slot returned, for example bit 5 of word 1 gives 37.
      for(int word = 0; word < 32; ++word) {
         if(bitmask[word] != -1) {
            for(int bit = 0; bit < 32; ++bit) {
               int mask = bitmask[word];
               int flag = 1 << bit;
               if((mask & flag) == 0) {
                  bitmask[word] = mask | flag;
                  return word * 32 + bit;
               }
            }
         }
      }

      // Reached only when every bit is set; 0 is the slot that never holds a generated name.
      return 0;
   }
}
