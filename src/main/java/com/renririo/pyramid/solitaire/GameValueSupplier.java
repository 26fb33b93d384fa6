/*
 * Returns one game value per get() call, chosen by the kind fixed at construction. The values are
 * a sign-in provider label, banner text, user id, cache counter, start time, or elapsedTime
 * divided by 1000.
 */
package com.renririo.pyramid.solitaire;

public final class GameValueSupplier implements GS60_Android_Supplier {
    public final int kind;
    public final GameApplet game;

    public GameValueSupplier(GameApplet game, int kind) {
        super();
        this.kind = kind;
        this.game = game;
    }

    @Override
    public final Object get() {
        // Any kind outside 0 to 4 takes the default branch. That branch truncates elapsedTime, so
        // 65400 becomes 65.
        switch(this.kind) {
            case 0: {
                String result = "";
                String provider = this.game.buttonLabel;
                // A null label yields "" rather than null. compareTo is an exact, case-sensitive
                // match, so only "fb" and "apple" are renamed and any other label, such as
                // "Apple", is returned unchanged.
                if(provider != null) {
                    if(provider.compareTo("fb") == 0) {
                        return "FB";
                    }

                    if(provider.compareTo("apple") == 0) {
                        return "AppleSignIn";
                    }

                    return this.game.buttonLabel;
                }

                return result;
            }
            case 1: {
                String text = this.game.bannerText;
                if(text == null) {
                    text = "";
                }

                return text;
            }
            case 2: {
                return Long.valueOf(((long)this.game.userId));
            }
            case 3: {
                return Long.valueOf(((long)this.game.cacheCounter));
            }
            case 4: {
                return this.game.startTime;
            }
            default: {
                return this.game.elapsedTime / 1000L;
            }
        }
    }
}
