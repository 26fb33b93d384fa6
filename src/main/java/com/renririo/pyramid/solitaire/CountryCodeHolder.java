package com.renririo.pyramid.solitaire;

/**
 * One analytics parameter value: a flag (FixedFlag), a number (LongConstant) or a value read on
 * demand (LazyValue). Each kind answers its own getter; asked for another kind, a holder answers
 * false, 0 or "", as LazyValue does for a mismatched kind.
 */
public abstract class CountryCodeHolder {
    /** False unless the holder is a flag. */
    public boolean isSet() {
        // A number or a string is no flag.
        return false;
    }

    public boolean isTrue() {
        return isSet();
    }

    public final boolean getBoolean() {
        return isTrue();
    }

    /** 0 unless the holder is a number. */
    public long getValue() {
        // A flag or a string has no number.
        return 0;
    }

    public long asLong() {
        return getValue();
    }

    public final long getLong() {
        return asLong();
    }

    /** "" unless the holder is a string. */
    public String asString() {
        // A flag or a number has no text.
        return "";
    }

    public final String getString() {
        return asString();
    }

    public final String getCountryCode() {
        return asString();
    }

    /** A holder of the value as it is now; a holder of a fixed value is that already. */
    public CountryCodeHolder resolve() {
        return this;
    }

    public final CountryCodeHolder copy() {
        return resolve();
    }
}
