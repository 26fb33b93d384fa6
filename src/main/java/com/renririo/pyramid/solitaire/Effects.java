/*
 * Loads particle-effect definitions from JSON, caches them as Pile emitters, and runs a pooled
 * linked list of live SpriteInstance particles. getEmitter is the entry point: it looks a name up
 * in emitterList, and on a miss it calls parseEmitter to read the raw definition (texture,
 * affectors, flags, ranges, waypoints), copies it into a new entry, fills unset values, checks the
 * waypoints and precomputes per-frame interpolation steps. loadAffectors must run before emitters
 * are parsed, because parseEmitter resolves affector names against affectorList. spawnParticle
 * links a recycled or new particle into activeParticles, stepParticles moves finished ones onto
 * freeParticles, and renderParticles draws those whose originX lies in a range. Quantities use
 * 14-bit fixed point (16384 = 1.0), and millisecond times are turned into sixtieths of a second.
 */
package com.renririo.pyramid.solitaire;

import affector.Affector;
import com.google.common.reflect.o0_2;
import waypoint.CardSlot;

public final class Effects {

   /**
    * Cache of raw definitions built by parseEmitter, linked through next and searched by name;
    * failed parses stay in it with a nonzero state, so each name is parsed only once.
    */
   public Pile parsedEmitters;
   /**
    * Cache of finished emitters built by getEmitter from the raw definitions; failures are kept
    * here too, and a later lookup of the same name returns null without parsing again.
    */
   public Pile emitterList;
   /**
    * Live particles, linked through nextPooled with the newest first; stepParticles, findParticle
    * and renderParticles all walk this list from its head.
    */
   public SpriteInstance activeParticles;
   /**
    * Finished particles that stepParticle has unlinked, kept so that obtainParticle can reuse them
    * before it allocates a new SpriteInstance.
    */
   public SpriteInstance freeParticles;
   /**
    * Passed to setup and then incremented, so ids handed out by this instance start at 1 and rise
    * by one per particle.
    */
   public int nextParticleId;
   /**
    * Filled by loadAffectors, newest entry first, and searched by name when parseEmitter reads an
    * emitter's affectors list.
    */
   public Affector affectorList;
   /**
    * Image cache shared by all emitters, searched by texture name in parseEmitter so each texture
    * file is loaded at most once.
    */
   public o0_2 textureList;
   public Particle spriteCache;
   // 1.0 in 14-bit fixed point
   public int fixedOne;

   public Effects() {
      this.parsedEmitters = null;
      this.emitterList = null;
      this.activeParticles = null;
      this.freeParticles = null;
      this.spriteCache = null;
      this.fixedOne = 16384;
      this.nextParticleId = 1;
      this.affectorList = null;
      this.textureList = null;
   }

   /**
    * Only forwards the offsets to render; it changes no list or particle state, so renderParticles
    * can call it on every particle in range.
    */
   public static void updateParticle(SpriteInstance particle, int offsetX, int offsetY) {
      particle.render(offsetX, offsetY);
   }

   /**
    * Returns 0 when the emitter is unknown, failed validation, or yields no particle; otherwise it
    * returns the particle's seedFactor, the value findParticle later matches against.
    */
   public final int spawnParticle(int particleType, String paramName) {
      Pile emitterDefinition = this.getEmitter(paramName);
      if (emitterDefinition != null && emitterDefinition.state == 0) {
         SpriteInstance particle = this.obtainParticle(emitterDefinition, particleType, 0);
         if (particle != null) {
            // obtainParticle does not link the particle anywhere, so pushing it on the head here
            // is what makes it visible to stepping and rendering.
            particle.nextPooled = this.activeParticles;
            this.activeParticles = particle;
            return particle.seedFactor;
         }
      }

      return 0;
   }

   /**
    * Pops the head of freeParticles when there is one and allocates otherwise; it returns null,
    * and consumes no id, when the emitter is null or its state is nonzero.
    */
   public final SpriteInstance obtainParticle(Pile emitterDefinition, int paramX, int paramY) {
      SpriteInstance particle = null;
      if (emitterDefinition != null && emitterDefinition.state == 0) {
         if (this.freeParticles != null) {
            particle = this.freeParticles;
            this.freeParticles = this.freeParticles.nextPooled;
         } else {
            particle = new SpriteInstance();
         }

         particle.setup(emitterDefinition, paramX, paramY, this.nextParticleId++);
      }

      return particle;
   }

   /**
    * Unlinks the particle from activeParticles and calls recycle on it; when the particle is not
    * in the list, or the list is empty, nothing happens.
    */
   public final void releaseParticle(SpriteInstance particle) {
      if (this.activeParticles != null) {
         if (this.activeParticles == particle) {
            this.activeParticles = this.activeParticles.nextPooled;
            particle.recycle();
         } else {
            SpriteInstance emitter = this.activeParticles;

            // Walks with a one-step lookahead so the predecessor is at hand to bypass the match in
            // a singly linked list.
            while (emitter.nextPooled != null) {
               if (emitter.nextPooled == particle) {
                  emitter.nextPooled = emitter.nextPooled.nextPooled;
                  particle.recycle();
                  return;
               }

               emitter = emitter.nextPooled;
            }

         }
      }
   }

   /**
    * Same result as spawnParticle, under another name.
    */
   public final int create(int particleType, String paramName) {
      return spawnParticle(particleType, paramName);
   }

   /**
    * Same result as findParticle, under another name.
    */
   public final SpriteInstance get(int particleId) {
      return findParticle(particleId);
   }

   /**
    * Linear search of the live list by seedFactor; it returns null once the particle has finished
    * and moved to the free list.
    */
   public final SpriteInstance findParticle(int particleId) {
      SpriteInstance particle = this.activeParticles;

      while (particle != null) {
         if (particle.seedFactor == particleId) {
            return particle;
         }

         particle = particle.nextPooled;
      }

      return null;
   }

   /**
    * Lookup is by exact string match through compareTo, so name must be non-null; a cached entry
    * with a nonzero state makes the method return null.
    */
   public final Pile getEmitter(String name) {
      Pile emitter = this.emitterList;

      Pile parsedEmitter;
      while (emitter != null) {
         if (name.compareTo(emitter.name) == 0) {
            if (emitter.state != 0) {
               parsedEmitter = null;
            } else {
               parsedEmitter = emitter;
            }

            return parsedEmitter;
         }

         emitter = emitter.next;
      }

      // The entry goes into the list before parsing, so a nested getEmitter call for the same name
      // made while parsing finds this entry instead of starting another parse.
      emitter = new Pile(name);
      emitter.next = this.emitterList;
      this.emitterList = emitter;
      // parseEmitter keeps its own cache, so the raw definition is shared while this entry
      // receives a copy of it and gets its own defaults and checks.
      parsedEmitter = this.parseEmitter(name);
      if (parsedEmitter != null && parsedEmitter.state == 0) {
         // The state is set to 4 in the else branch when parsing failed, which also makes the name
         // fail on every later lookup.
         parsedEmitter.copyInto(emitter, 0, 0);
         // An emitter that carries children, or whose state copyInto already made nonzero, skips
         // all defaulting and checks below and is returned only if its state is 0.
         if (emitter.state != 0 || emitter.childCount != 0) {
            if (emitter.state == 0) {
               return emitter;
            }

            return null;
         }

         // Without particle waypoints the state becomes 6, and without emitter waypoints it
         // becomes 7; both make this method return null.
         if (emitter.rowCount == 0) {
            emitter.state = 6;
         } else {
            if (emitter.slotCount == 0) {
               emitter.state = 7;
            } else {
               // Integer.MAX_VALUE marks a value the definition left unset
               if (emitter.limitH == Integer.MAX_VALUE) {
                  emitter.limitH = 0;
               }

               if (emitter.limitI == Integer.MAX_VALUE) {
                  emitter.limitI = 0;
               }

               if (emitter.limitN == Integer.MAX_VALUE) {
                  emitter.limitN = 0;
               }

               if (emitter.limitJ == Integer.MAX_VALUE) {
                  // Unset spawn distance defaults to a tenth of fixedOne, which is 16384 / 10 =
                  // 1638, while unset size further down defaults to a full 16384.
                  emitter.limitJ = GS60_Android_Main.applet.S1.fixedOne / 10;
               }

               if (emitter.limitK == Integer.MAX_VALUE) {
                  emitter.limitK = 0;
               }

               if (emitter.limitL == Integer.MAX_VALUE) {
                  emitter.limitL = 0;
               }

               if (emitter.limitM == Integer.MAX_VALUE) {
                  emitter.limitM = 0;
               }

               if (emitter.limitO == Integer.MAX_VALUE) {
                  emitter.limitO = 0;
               }

               if (emitter.limitP == Integer.MAX_VALUE) {
                  emitter.limitP = 0;
               }

               if (emitter.limitQ == Integer.MAX_VALUE) {
                  emitter.limitQ = GS60_Android_Main.applet.S1.fixedOne;
               }

               if (emitter.limitR == Integer.MAX_VALUE) {
                  emitter.limitR = 0;
               }

               if (emitter.limitW == Integer.MAX_VALUE) {
                  emitter.limitW = 0;
               }

               if (emitter.limitX == Integer.MAX_VALUE) {
                  emitter.limitX = 0;
               }

               // A single emitter waypoint sets locked.
               if (emitter.slotCount == 1) {
                  emitter.locked = true;
               }

               int slotIndex;
               ParticleStyle rowStyle;
               ParticleStyle previousSlotStyle;
               CardSlot slot;
               for (int rowIndex = 0; rowIndex < emitter.rowCount; ++rowIndex) {
                  // The last particle waypoint must have a duration of 0, and an unset one counts
                  // as 0; any other value sets state 8, while an unset duration on an earlier
                  // waypoint sets state 9.
                  if (rowIndex == emitter.rowCount - 1 && emitter.rows[rowIndex].minCost == Integer.MAX_VALUE) {
                     emitter.rows[rowIndex].minCost = 0;
                  }

                  if (rowIndex == emitter.rowCount - 1 && emitter.rows[rowIndex].minCost != 0) {
                     emitter.state = 8;
                     break;
                  }

                  if (rowIndex != emitter.rowCount - 1 && emitter.rows[rowIndex].minCost == Integer.MAX_VALUE) {
                     emitter.state = 9;
                     break;
                  }

                  // In the first waypoint, unset r, g, b and a default to 255, scale to 16384
                  // (1.0) and rpm to 0.
                  if (rowIndex == 0) {
                     rowStyle = emitter.rows[rowIndex];
                     if (rowStyle.bestScore == Integer.MAX_VALUE) {
                        rowStyle.bestScore = 255;
                     }

                     if (rowStyle.worstScore == Integer.MAX_VALUE) {
                        rowStyle.worstScore = 255;
                     }

                     if (rowStyle.bestMove == Integer.MAX_VALUE) {
                        rowStyle.bestMove = 255;
                     }

                     if (rowStyle.minBranch == Integer.MAX_VALUE) {
                        rowStyle.minBranch = 255;
                     }

                     if (rowStyle.minDepth == Integer.MAX_VALUE) {
                        rowStyle.minDepth = 16384;
                     }

                     if (rowStyle.maxBranch == Integer.MAX_VALUE) {
                        rowStyle.maxBranch = 0;
                     }
                  } else {
                     // Later waypoints inherit each unset value from the one before, which the
                     // loop has already filled, so a value written once carries forward.
                     rowStyle = emitter.rows[rowIndex];
                     if (rowStyle.bestScore == Integer.MAX_VALUE) {
                        rowStyle.bestScore = emitter.rows[rowIndex - 1].bestScore;
                     }

                     if (rowStyle.worstScore == Integer.MAX_VALUE) {
                        rowStyle.worstScore = emitter.rows[rowIndex - 1].worstScore;
                     }

                     if (rowStyle.bestMove == Integer.MAX_VALUE) {
                        rowStyle.bestMove = emitter.rows[rowIndex - 1].bestMove;
                     }

                     if (rowStyle.minBranch == Integer.MAX_VALUE) {
                        rowStyle.minBranch = emitter.rows[rowIndex - 1].minBranch;
                     }

                     if (rowStyle.minDepth == Integer.MAX_VALUE) {
                        rowStyle.minDepth = emitter.rows[rowIndex - 1].minDepth;
                     }

                     if (rowStyle.maxBranch == Integer.MAX_VALUE) {
                        rowStyle.maxBranch = emitter.rows[rowIndex - 1].maxBranch;
                     }
                  }

                  // per-frame steps from the previous waypoint towards this one
                  if (rowIndex > 0) {
                     previousSlotStyle = emitter.rows[rowIndex - 1];
                     if (previousSlotStyle.minCost != 0) {
                        previousSlotStyle.sumA = (emitter.rows[rowIndex].bestScore - previousSlotStyle.bestScore << 14) / previousSlotStyle.minCost;
                        previousSlotStyle.sumB = (emitter.rows[rowIndex].worstScore - previousSlotStyle.worstScore << 14) / previousSlotStyle.minCost;
                        previousSlotStyle.sumC = (emitter.rows[rowIndex].bestMove - previousSlotStyle.bestMove << 14) / previousSlotStyle.minCost;
                        previousSlotStyle.countA = (emitter.rows[rowIndex].minBranch - previousSlotStyle.minBranch << 14) / previousSlotStyle.minCost;
                        // Scale and rpm are already fixed point, so they are divided without
                        // shifting; scale 16384 to 8192 over 60 frames gives -136 after
                        // truncation.
                        previousSlotStyle.countB = (emitter.rows[rowIndex].minDepth - previousSlotStyle.minDepth) / previousSlotStyle.minCost;
                        previousSlotStyle.countC = (emitter.rows[rowIndex].maxBranch - previousSlotStyle.maxBranch) / previousSlotStyle.minCost;
                        // visited is set when the r, g and b steps are all zero or the earlier
                        // waypoint has no duration; the a, scale and rpm steps are not part of
                        // this test.
                        if (previousSlotStyle.sumA == 0 && previousSlotStyle.sumB == 0 && previousSlotStyle.sumC == 0) {
                           previousSlotStyle.visited = true;
                        }
                     } else {
                        previousSlotStyle.visited = true;
                     }
                  }
               }

               // emitter waypoints are only checked when all particle waypoints passed
               if (emitter.state == 0) {
                  // Same pattern as the particle waypoints: the last duration must end up 0,
                  // durations before it must be set, and unset values are taken from the slot
                  // before.
                  for (slotIndex = 0; slotIndex < emitter.slotCount; ++slotIndex) {
                     if (slotIndex == emitter.slotCount - 1) {
                        if (emitter.slots[slotIndex].duration == Integer.MAX_VALUE) {
                           emitter.slots[slotIndex].duration = 0;
                        }

                        if (emitter.slots[slotIndex].duration != 0) {
                           emitter.state = 8;
                           break;
                        }
                     }

                     if (emitter.slots[slotIndex].duration == Integer.MAX_VALUE) {
                        emitter.state = 9;
                        break;
                     }

                     // The first slot must set spawn_rate, or the state becomes 10. Burst chance
                     // defaults to 16384, minimum burst length to 1 frame and burst increment to
                     // 0.
                     if (slotIndex == 0) {
                        slot = emitter.slots[slotIndex];
                        if (slot.spawnRate == Integer.MAX_VALUE) {
                           emitter.state = 10;
                           break;
                        }

                        if (slot.burstChance == Integer.MAX_VALUE) {
                           slot.burstChance = 16384;
                        }

                        if (slot.burstDurationMin == Integer.MAX_VALUE) {
                           slot.burstDurationMin = 1;
                        }

                        if (slot.burstDurationInc == Integer.MAX_VALUE) {
                           slot.burstDurationInc = 0;
                        }
                     } else {
                        if (emitter.slots[slotIndex].spawnRate == Integer.MAX_VALUE) {
                           emitter.slots[slotIndex].spawnRate = emitter.slots[slotIndex - 1].spawnRate;
                        }

                        if (emitter.slots[slotIndex].burstChance == Integer.MAX_VALUE) {
                           emitter.slots[slotIndex].burstChance = emitter.slots[slotIndex - 1].burstChance;
                        }

                        if (emitter.slots[slotIndex].burstDurationMin == Integer.MAX_VALUE) {
                           emitter.slots[slotIndex].burstDurationMin = emitter.slots[slotIndex - 1].burstDurationMin;
                        }

                        if (emitter.slots[slotIndex].burstDurationInc == Integer.MAX_VALUE) {
                           emitter.slots[slotIndex].burstDurationInc = emitter.slots[slotIndex - 1].burstDurationInc;
                        }
                     }
                  }
               }

            }
         }
      } else {
         // Also reached when the raw definition parsed but has a nonzero state, for example state
         // 5 from parseEmitter.
         emitter.state = 4;
      }

      if (emitter.state == 0) {
         return emitter;
      } else {
         return null;
      }
   }

   /**
    * Builds the raw definition only: it fills fields straight from the JSON and applies no
    * defaults or checks. The result is cached by name and the entry is returned only when its
    * state is 0.
    */
   public final Pile parseEmitter(String name) {
      Pile emitter = this.parsedEmitters;

      Pile parsedEmitter;
      while (emitter != null) {
         if (name.compareTo(emitter.name) == 0) {
            if (emitter.state != 0) {
               parsedEmitter = null;
            } else {
               parsedEmitter = emitter;
            }

            return parsedEmitter;
         }

         emitter = emitter.next;
      }

      emitter = new Pile(name);
      emitter.next = this.parsedEmitters;
      this.parsedEmitters = emitter;
      // State 3 stays set when parseString returns null, and it also covers a parse still in
      // progress, so a parent reference back to this name returns null.
      emitter.state = 3;
      JsonParser parser = new JsonParser();
      JsonNode root = parser.parseString(name);
      if (root != null) {
         emitter.state = 0;
         // The node's longValue is read as the element count, the same convention used below for
         // affectors and both waypoint lists.
         JsonNode childList = root.findChild("child_list");
         int childIndex;
         if (childList != null) {
            emitter.childCount = (int) childList.longValue;
            emitter.children = new Pile[emitter.childCount];
            emitter.childIndexes = new int[emitter.childCount];

            for (childIndex = 0; childIndex < emitter.childCount; ++childIndex) {
               String temp = childList.getChildAt((long) childIndex).findChild("Fname").stringValue;
               // Each child goes through the full getEmitter path, so it is parsed, checked and
               // cached recursively; a child that fails gives a null array entry.
               emitter.children[childIndex] = GS60_Android_Main.applet.S1.getEmitter(temp);
               emitter.childIndexes[childIndex] = Integer.MAX_VALUE;
               JsonNode childR = childList.getChildAt((long) childIndex).findChild("r");
               JsonNode childG = childList.getChildAt((long) childIndex).findChild("g");
               JsonNode childB = childList.getChildAt((long) childIndex).findChild("b");
               // Only when at least one of r, g or b is given, the missing channels take 255 and
               // the three are packed as 0xRRGGBB. Example: r = 128 alone gives (128 << 16) + (255
               // << 8) + 255.
               if (childR != null || childG != null || childB != null) {
                  emitter.childIndexes[childIndex] = ((childR != null ? (int) childR.longValue : 255) << 16) + ((childG != null ? (int) childG.longValue : 255) << 8) + (childB != null ? (int) childB.longValue : 255);
               }
            }
         }

         JsonNode texture = root.findChild("texture");
         if (texture != null) {
            String textureName = texture.stringValue;
            // Searches the shared image cache for a matching name. On a miss it adds a new node at
            // the head and loads the image only if imageExists reports it, so a missing file is
            // cached as null and not looked up again.
            o0_2 curNode = GS60_Android_Main.applet.S1.textureList;

            TiledImage loadedTexture;
            o0_2 textureNode;
            while (true) {
               if (curNode == null) {
                  textureNode = new o0_2();
                  textureNode.d = textureName;
                  textureNode.c = GS60_Android_Main.applet.S1.textureList;
                  GS60_Android_Main.applet.S1.textureList = textureNode;
                  if (TiledImage.imageExists(textureName)) {
                     TiledImage image = new TiledImage();
                     textureNode.f = image;
                     image.loadImage(textureName);
                  }

                  loadedTexture = (TiledImage) textureNode.f;
                  break;
               }

               if (textureName.compareTo((String) curNode.d) == 0) {
                  loadedTexture = (TiledImage) curNode.f;
                  break;
               }

               curNode = (o0_2) curNode.c;
            }

            emitter.badge = loadedTexture;
            if (emitter.badge != null) {
               // Texture width in 14-bit fixed point; a width of 64 gives 64 << 14 = 1048576.
               emitter.badgeValue = emitter.badge.width << 14;
            }
         }

         JsonNode affectorEntries = root.findChild("affectors");
         int waypointIndex;
         if (affectorEntries != null) {
            int affectorCount = (int) root.findChild("affectors").longValue;
            emitter.cardCount = 0;

            for (childIndex = 0; childIndex < affectorCount; ++childIndex) {
               JsonNode affectorData = affectorEntries.getChildAtOffset(childIndex);
               // The second array element, in thousandths, is written before the affector is
               // resolved. Example: 500 gives (500 << 14) / 1000 = 8192.
               emitter.cardFlags[emitter.cardCount] = ((int) affectorData.getChildAt(1L).longValue << 14) / 1000;
               String affectorName = affectorData.getChildAt(0L).stringValue;
               Affector affector = GS60_Android_Main.applet.S1.affectorList;
               while (affector != null && affectorName.compareTo((String) affector.name) != 0) {
                  affector = (Affector) affector.next;
               }

               // An unknown affector name leaves cardCount unchanged, so the next entry overwrites
               // this slot and unresolved names are dropped.
               emitter.cards[emitter.cardCount] = affector;
               if (emitter.cards[emitter.cardCount] != null) {
                  ++emitter.cardCount;
               }

               // At most 8 affectors are kept; further entries are ignored.
               if (emitter.cardCount >= 8) {
                  break;
               }
            }
         }

         JsonNode parentName = root.findChild("parent");
         if (parentName != null) {
            String parentFileName = parentName.stringValue;
            // The parent is read through parseEmitter, so it stays a raw definition without
            // defaults, unlike children and hit emitters.
            emitter.parent = GS60_Android_Main.applet.S1.parseEmitter(parentFileName);
         }

         JsonNode billboard = root.findChild("flags");
         JsonNode curFlagNode;
         // Each flag present in the file sets or clears its bit in flags and marks the same bit in
         // flagMask, so flags the file omits can be told apart from flags set to false.
         if (billboard != null) {
            curFlagNode = billboard.findChild("flipbook_rand_start");
            if (curFlagNode != null) {
               if (curFlagNode.isTrueValue()) {
                  emitter.flags |= 64;
               } else {
                  emitter.flags &= -65;
               }

               emitter.flagMask |= 64;
            }

            curFlagNode = billboard.findChild("flipbook_randomly_backwards");
            if (curFlagNode != null) {
               if (curFlagNode.isTrueValue()) {
                  emitter.flags |= 128;
               } else {
                  emitter.flags &= -129;
               }

               emitter.flagMask |= 128;
            }

            curFlagNode = billboard.findChild("2D");
            if (curFlagNode != null) {
               if (curFlagNode.isTrueValue()) {
                  emitter.flags |= 4;
               } else {
                  emitter.flags &= -5;
               }

               emitter.flagMask |= 4;
            }

            curFlagNode = billboard.findChild("decal");
            if (curFlagNode != null) {
               if (curFlagNode.isTrueValue()) {
                  emitter.flags |= 2;
               } else {
                  emitter.flags &= -3;
               }

               emitter.flagMask |= 2;
            }

            curFlagNode = billboard.findChild("lit");
            if (curFlagNode != null) {
               if (curFlagNode.isTrueValue()) {
                  emitter.flags |= 1;
               } else {
                  emitter.flags &= -2;
               }

               emitter.flagMask |= 1;
            }

            curFlagNode = billboard.findChild("zero_starting_orientation");
            if (curFlagNode != null) {
               if (curFlagNode.isTrueValue()) {
                  emitter.flags |= 8;
               } else {
                  emitter.flags &= -9;
               }

               emitter.flagMask |= 8;
            }

            curFlagNode = billboard.findChild("reverse_velocity");
            if (curFlagNode != null) {
               if (curFlagNode.isTrueValue()) {
                  emitter.flags |= 16;
               } else {
                  emitter.flags &= -17;
               }

               emitter.flagMask |= 16;
            }

            curFlagNode = billboard.findChild("inherit_color");
            if (curFlagNode != null) {
               if (curFlagNode.isTrueValue()) {
                  emitter.flags |= 32;
               } else {
                  emitter.flags &= -33;
               }

               emitter.flagMask |= 32;
            }

            curFlagNode = billboard.findChild("additive");
            if (curFlagNode != null) {
               if (curFlagNode.isTrueValue()) {
                  emitter.flags |= 256;
               } else {
                  emitter.flags &= -257;
               }

               emitter.flagMask |= 256;
            }

            curFlagNode = billboard.findChild("randomly_reverse_spin");
            if (curFlagNode != null) {
               if (curFlagNode.isTrueValue()) {
                  emitter.flags |= 512;
               } else {
                  emitter.flags &= -513;
               }

               emitter.flagMask |= 512;
            }

            // This one is not read as a boolean: its presence alone sets limitN to 1.
            curFlagNode = billboard.findChild("spawn_along_emitter_dir");
            if (curFlagNode != null) {
               emitter.limitN = 1;
            }

            curFlagNode = billboard.findChild("face_camera");
            if (curFlagNode != null) {
               if (curFlagNode.isTrueValue()) {
                  emitter.flags |= 1024;
               } else {
                  emitter.flags &= -1025;
               }

               emitter.flagMask |= 1024;
            }
         }

         // distances and sizes are given in thousandths and scaled to 14-bit fixed point
         JsonNode spawnAlong = root.findChild("emit_dist_min");
         // Thousandths become fixed point and are then multiplied by fixedOne and shifted back;
         // with fixedOne at 16384 that is a plain conversion. Example: 500 gives 8192, i.e. 0.5.
         if (spawnAlong != null) {
            emitter.limitJ = (int) ((long) (int) (((long) (int) spawnAlong.longValue << 14) / 1000L) * GS60_Android_Main.applet.S1.fixedOne >> 14);
         }

         spawnAlong = root.findChild("emit_dist_inc");
         if (spawnAlong != null) {
            emitter.limitK = (int) ((long) (int) (((long) (int) spawnAlong.longValue << 14) / 1000L) * GS60_Android_Main.applet.S1.fixedOne >> 14);
         }

         // Degrees become a fraction of a full turn, so 90 gives (90 << 14) / 360 = 4096.
         spawnAlong = root.findChild("emit_fan_min");
         if (spawnAlong != null) {
            emitter.limitL = ((int) spawnAlong.longValue << 14) / 360;
         }

         spawnAlong = root.findChild("emit_fan_inc");
         if (spawnAlong != null) {
            emitter.limitM = ((int) spawnAlong.longValue << 14) / 360;
         }

         // The value is scaled by fixedOne and divided by 60; 120 gives 120 * 16384 / 60 = 32768.
         spawnAlong = root.findChild("emit_speed_min");
         if (spawnAlong != null) {
            emitter.limitO = (int) spawnAlong.longValue * GS60_Android_Main.applet.S1.fixedOne / 60;
         }

         spawnAlong = root.findChild("emit_speed_inc");
         if (spawnAlong != null) {
            emitter.limitP = (int) spawnAlong.longValue * GS60_Android_Main.applet.S1.fixedOne / 60;
         }

         spawnAlong = root.findChild("emit_size_min");
         if (spawnAlong != null) {
            emitter.limitQ = (int) ((long) (int) (((long) (int) spawnAlong.longValue << 14) / 1000L) * GS60_Android_Main.applet.S1.fixedOne >> 14);
         }

         spawnAlong = root.findChild("emit_size_inc");
         if (spawnAlong != null) {
            emitter.limitR = (int) ((long) (int) (((long) (int) spawnAlong.longValue << 14) / 1000L) * GS60_Android_Main.applet.S1.fixedOne >> 14);
         }

         spawnAlong = root.findChild("flipbook_frame_msec");
         if (spawnAlong != null) {
            // Adding 8 ms before the integer division rounds to the nearest sixtieth of a second:
            // 100 ms gives 108 * 60 / 1000 = 6 frames.
            emitter.limitY = ((int) spawnAlong.longValue + 8) * 60 / 1000;
         }

         spawnAlong = root.findChild("flipbook_num_frames");
         if (spawnAlong != null) {
            emitter.limitW = (int) spawnAlong.longValue;
         }

         spawnAlong = root.findChild("flipbook_grid_width");
         if (spawnAlong != null) {
            emitter.limitX = (int) spawnAlong.longValue;
         }

         JsonNode entryNode;
         JsonNode durationNode;
         JsonNode spawnRateNode;
         JsonNode burstChanceNode;
         JsonNode burstDurationMinNode;
         JsonNode burstDurationIncNode;
         JsonNode emitterEntry = root.findChild("emitter_waypoints");
         if (emitterEntry != null) {
            // Array sizes come from the count in the file, and every CardSlot is created before
            // any field is read.
            emitter.slotCount = (int) emitterEntry.longValue;
            emitter.slots = new CardSlot[emitter.slotCount];

            for (waypointIndex = 0; waypointIndex < emitter.slotCount; ++waypointIndex) {
               emitter.slots[waypointIndex] = new CardSlot();
            }

            if (emitter.slotCount == 1) {
               emitter.slots[0].duration = -1;
            }

            for (waypointIndex = 0; waypointIndex < emitter.slotCount; ++waypointIndex) {
               // Each slot records the total number of emitter waypoints.
               emitter.slots[waypointIndex].count = emitter.slotCount;
               entryNode = emitterEntry.getChildAtOffset(waypointIndex);
               durationNode = entryNode.findChild("duration");
               if (durationNode != null) {
                  // Rounds like the flipbook time; a nonzero time too short to reach one frame,
                  // such as 5 ms giving 13 * 60 / 1000 = 0, is raised to 1.
                  emitter.slots[waypointIndex].duration = ((int) durationNode.longValue + 8) * 60 / 1000;
                  if (emitter.slots[waypointIndex].duration == 0 && (int) durationNode.longValue != 0) {
                     emitter.slots[waypointIndex].duration = 1;
                  }
               }

               spawnRateNode = entryNode.findChild("spawn_rate");
               if (spawnRateNode != null) {
                  // Divided by 3600 after the shift; 60 gives (60 << 14) / 3600 = 273.
                  emitter.slots[waypointIndex].spawnRate = ((int) spawnRateNode.longValue << 14) / 3600;
               }

               burstChanceNode = entryNode.findChild("burst_chance");
               if (burstChanceNode != null) {
                  emitter.slots[waypointIndex].burstChance = ((int) burstChanceNode.longValue << 14) / 3600;
               }

               burstDurationMinNode = entryNode.findChild("burst_duration_min");
               if (burstDurationMinNode != null) {
                  // Truncated to frames with no rounding and then clamped, so 10 ms gives 0 and
                  // becomes 1.
                  emitter.slots[waypointIndex].burstDurationMin = (int) burstDurationMinNode.longValue * 60 / 1000;
                  if (emitter.slots[waypointIndex].burstDurationMin < 1) {
                     emitter.slots[waypointIndex].burstDurationMin = 1;
                  }
               }

               burstDurationIncNode = entryNode.findChild("burst_duration_inc");
               if (burstDurationIncNode != null) {
                  emitter.slots[waypointIndex].burstDurationInc = (int) burstDurationIncNode.longValue * 60 / 1000;
               }
            }
         }

         emitterEntry = root.findChild("particle_waypoints");
         if (emitterEntry != null) {
            // Particle waypoints are built the same way, with each style recording the waypoint
            // count in depth.
            emitter.rowCount = (int) emitterEntry.longValue;
            emitter.rows = new ParticleStyle[emitter.rowCount];

            for (waypointIndex = 0; waypointIndex < emitter.rowCount; ++waypointIndex) {
               emitter.rows[waypointIndex] = new ParticleStyle();
            }

            for (waypointIndex = 0; waypointIndex < emitter.rowCount; ++waypointIndex) {
               emitter.rows[waypointIndex].depth = emitter.rowCount;
               entryNode = emitterEntry.getChildAtOffset(waypointIndex);
               durationNode = entryNode.findChild("duration");
               if (durationNode != null) {
                  // Unlike emitter waypoint durations, this one gets no +8 rounding and no minimum
                  // of 1, so it can be 0.
                  emitter.rows[waypointIndex].minCost = (int) durationNode.longValue * 60 / 1000;
               }

               spawnRateNode = entryNode.findChild("rpm");
               if (spawnRateNode != null) {
                  // rpm is scaled by 32 / 3600 after the shift; 60 gives (983040 * 32) / 60 / 60 =
                  // 8738.
                  emitter.rows[waypointIndex].maxBranch = ((int) spawnRateNode.longValue << 14) * 32 / 60 / 60;
               }

               burstChanceNode = entryNode.findChild("scale");
               if (burstChanceNode != null) {
                  // Scale in thousandths becomes fixed point, so 1000 gives 16384.
                  emitter.rows[waypointIndex].minDepth = ((int) burstChanceNode.longValue << 14) / 1000;
               }

               burstDurationMinNode = entryNode.findChild("r");
               if (burstDurationMinNode != null) {
                  // Colour channels are stored as given, with no scaling; the first-waypoint
                  // default for each is 255.
                  emitter.rows[waypointIndex].bestScore = (int) burstDurationMinNode.longValue;
               }

               burstDurationIncNode = entryNode.findChild("g");
               if (burstDurationIncNode != null) {
                  emitter.rows[waypointIndex].worstScore = (int) burstDurationIncNode.longValue;
               }

               JsonNode colorNode = entryNode.findChild("b");
               if (colorNode != null) {
                  emitter.rows[waypointIndex].bestMove = (int) colorNode.longValue;
               }

               colorNode = entryNode.findChild("a");
               if (colorNode != null) {
                  emitter.rows[waypointIndex].minBranch = (int) colorNode.longValue;
               }

               JsonNode waypointEmitterNode = entryNode.findChild("wp_hit_emitter");
               if (waypointEmitterNode != null) {
                  JsonNode waypointEmitterFnameNode = waypointEmitterNode.findChild("Fname");
                  if (waypointEmitterFnameNode != null) {
                     String hitEmitterName = waypointEmitterFnameNode.stringValue;
                     // The hit emitter is resolved through getEmitter and so gets the full checks;
                     // an unknown name leaves parent null.
                     emitter.rows[waypointIndex].parent = GS60_Android_Main.applet.S1.getEmitter(hitEmitterName);
                     Pile hitEmitter = emitter.rows[waypointIndex].parent;
                  }
               }
            }
         }

         // A definition that has both a parent and a child list is given state 5, which makes this
         // method and getEmitter return null for it.
         if (emitter.parent != null && emitter.children != null) {
            emitter.state = 5;
         }
      }

      if (emitter.state == 0) {
         return emitter;
      } else {
         return null;
      }
   }

   /**
    * Reads /pe_affectors.json and prepends each valid entry to affectorList. An entry is valid
    * only when it has a name, a type of 0 or 1, and a magnitude.
    */
   public final void loadAffectors() {
      JsonParser parser = new JsonParser();
      JsonNode root = parser.parseString("/pe_affectors.json");
      if (root != null) {
         // Count of affector entries, read from the node's longValue as parseEmitter does.
         int affectorIndex = (int) root.findChild("affectors").longValue;

         for (int affectorEntry = 0; affectorEntry < affectorIndex; ++affectorEntry) {
            Affector affector = new Affector();
            JsonNode entryNode = root.findChild("affectors").getChildAtOffset(affectorEntry);
            boolean isValid = false;
            JsonNode child = entryNode.findChild("name");
            if (child != null) {
               affector.name = child.stringValue;
               child = entryNode.findChild("type");
               if (child != null) {
                  affector.type = (int) child.longValue;
                  child = entryNode.findChild("magnitude");
                  if (child != null) {
                     // Magnitude in thousandths becomes fixed point and is then divided by 60;
                     // 1000 gives 16384 / 60 = 273.
                     affector.magnitude = ((int) child.longValue << 14) / 1000 / 60;
                     isValid = true;
                     if (affector.type != 0 && affector.type != 1) {
                        isValid = false;
                     }
                  }
               }
            }

            // Entries that fail validation are discarded, and nothing is reported.
            if (isValid) {
               affector.next = this.affectorList;
               this.affectorList = affector;
            }
         }

      }
   }

   /**
    * Only particles whose originX lies in the inclusive range minX..maxX are advanced; the others
    * keep their state until a later call covers them.
    */
   public final void stepParticles(int minX, int maxX, int deltaFraction) {
      SpriteInstance nextParticle;
      // the successor is read first because a finished particle moves to the free list
      for (SpriteInstance emitterDefinition = this.activeParticles; emitterDefinition != null; emitterDefinition = nextParticle) {
         nextParticle = emitterDefinition.nextPooled;
         if (emitterDefinition.originX >= minX && emitterDefinition.originX <= maxX) {
            this.stepParticle(emitterDefinition, deltaFraction);
         }
      }

   }

   /**
    * When update returns true the particle is unlinked from activeParticles, using a linear search
    * when it is not the head, and pushed onto freeParticles for reuse.
    */
   public final void stepParticle(SpriteInstance spriteInstance, int deltaFraction) {
      if (spriteInstance.update(deltaFraction)) {
         if (this.activeParticles == spriteInstance) {
            this.activeParticles = this.activeParticles.nextPooled;
         } else {
            for (SpriteInstance emitter = this.activeParticles; emitter != null; emitter = emitter.nextPooled) {
               if (emitter.nextPooled == spriteInstance) {
                  emitter.nextPooled = spriteInstance.nextPooled;
                  break;
               }
            }
         }

         // The particle keeps its old data until obtainParticle calls setup on it again.
         spriteInstance.nextPooled = this.freeParticles;
         this.freeParticles = spriteInstance;
      }

   }

   /** stepParticles under the name the round summary uses for its confetti (slot 11). */
   public final void setRange(int minX, int maxX, int deltaFraction) {
      this.stepParticles(minX, maxX, deltaFraction);
   }

   /** renderParticles under the name the round summary uses for its confetti (slot 11). */
   public final void select(int minX, int maxX, int offsetX, int offsetY) {
      this.renderParticles(minX, maxX, offsetX, offsetY);
   }

   /** stepParticles under the name the post-game sticker reveal uses: finished particles go. */
   public final void removeParticlesInRange(int minX, int maxX, int direction) {
      this.stepParticles(minX, maxX, direction);
   }

   /** renderParticles under the name the post-game sticker reveal uses, offset by (x, y). */
   public final void applyToParticlesInRange(int minX, int maxX, int x, int y) {
      this.renderParticles(minX, maxX, x, y);
   }

   /**
    * Uses the same inclusive originX filter as stepParticles, so a caller that steps a range
    * usually draws the same range.
    */
   public final void renderParticles(int minX, int maxX, int offsetX, int offsetY) {
      for (SpriteInstance spriteInstance = this.activeParticles; spriteInstance != null; spriteInstance = spriteInstance.nextPooled) {
         if (spriteInstance.originX >= minX && spriteInstance.originX <= maxX) {
            Effects.updateParticle(spriteInstance, offsetX, offsetY);
         }
      }
   }
}
