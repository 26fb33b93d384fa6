/*
 * Wraps a constant boolean so that isSet reports the value given at construction.
 */
package com.renririo.pyramid.solitaire;

public final class FixedFlag extends CountryCodeHolder {
   public final boolean value;

   public FixedFlag(boolean value) {
      this.value = value;
   }

   @Override
   public final boolean isSet() {
      return this.value;
   }
}
