package com.renririo.pyramid.solitaire;

/**
 * The boost offers on sale. The server sync withdraws the winnable-deal offer once
 * winnable_given is set, and the double-rewards offer once double_boost_given is set.
 */
public final class OfferState {
    public boolean winnableOfferAvailable;
    public boolean doubleBoostOfferAvailable;
}
