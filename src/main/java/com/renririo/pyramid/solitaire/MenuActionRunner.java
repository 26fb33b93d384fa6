package com.renririo.pyramid.solitaire;

/**
 * Runs one owner action chosen by caseIndex: indices 1, 3, 6 and 9 copy seedValue into
 * pendingSlides; every other index, including any outside 0 to 10, calls proceed().
 */
public final class MenuActionRunner implements GS60_Android_SupplierVoid {
   public final int caseIndex;
   public final GameHost owner;

   public MenuActionRunner(GameHost owner, int caseIndex) {
      this.caseIndex = caseIndex;
      this.owner = owner;
   }

   @Override
   public final void get() {
      int caseIndex = this.caseIndex;
      // The owner is used as a SolitaireGameBase.
      SolitaireGameBase game = this.owner;
      switch(caseIndex) {
         case 0:
            game.proceed();
            break;
         case 1:
            game.pendingSlides = game.seedValue;
            break;
         case 2:
            game.proceed();
            break;
         case 3:
            game.pendingSlides = game.seedValue;
            break;
         case 4:
            game.proceed();
            break;
         case 5:
            game.proceed();
            break;
         case 6:
            game.pendingSlides = game.seedValue;
            break;
         case 7:
            game.proceed();
            break;
         case 8:
            game.proceed();
            break;
         case 9:
            game.pendingSlides = game.seedValue;
            break;
         case 10:
            game.proceed();
            break;
         default:
            game.proceed();
      }

   }
}
