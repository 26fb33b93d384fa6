/*
 * Wraps one deferred action on a SolitaireGameBase as a no-argument callback. The index fixed at
 * construction decides, on every get(), whether the owner counts a move or takes seedValue as
 * pendingSlides.
 */
package com.renririo.pyramid.solitaire;

/**
 * Runs one owner action chosen by caseIndex: indices 1, 3, 6 and 9 copy seedValue into
 * pendingSlides; every other index, including any outside 0 to 10, calls countMove().
 */
public final class MenuActionRunner implements GS60_Android_SupplierVoid {
   /**
    * Fixed at construction, so one runner performs the same action each time get() runs.
    */
   public final int caseIndex;
   /**
    * Game that get() mutates; it is read without a null check, so a null owner fails with an
    * exception when get() runs.
    */
   public final SolitaireGameBase owner;

   public MenuActionRunner(SolitaireGameBase owner, int caseIndex) {
      this.caseIndex = caseIndex;
      this.owner = owner;
   }

   @Override
   public final void get() {
      int caseIndex = this.caseIndex;
      SolitaireGameBase game = this.owner;
      // Each case reads the owner's state at call time, so copying seedValue picks up its current
      // value, not the one at construction.
      switch(caseIndex) {
         case 0:
            game.countMove();
            break;
         case 1:
            game.pendingSlides = game.seedValue;
            break;
         case 2:
            game.countMove();
            break;
         case 3:
            game.pendingSlides = game.seedValue;
            break;
         case 4:
            game.countMove();
            break;
         case 5:
            game.countMove();
            break;
         case 6:
            game.pendingSlides = game.seedValue;
            break;
         case 7:
            game.countMove();
            break;
         case 8:
            game.countMove();
            break;
         case 9:
            game.pendingSlides = game.seedValue;
            break;
         case 10:
            game.countMove();
            break;
         default:
            game.countMove();
      }

   }
}
