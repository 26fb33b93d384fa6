/*
 * Wraps a value that is either pulled from a GS60_Android_Supplier on every call or held as a
 * fixed string, with kind choosing the type. Each accessor answers only for its own kinds and
 * otherwise returns false, 0 or an empty string. Kind 3 turns the supplied long into decimal text.
 * resolve() takes the current value once and returns a holder that no longer calls the supplier.
 */
package com.renririo.pyramid.solitaire;

public final class LazyValue extends CountryCodeHolder {
    public final Object source;
    public final int kind; // 0=boolean, 1=long, 2=string, 3=long->string, 4=fixed string

    public LazyValue(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean isTrue() {
        if (kind == 0) {
            return ((Boolean) ((GS60_Android_Supplier) source).get()).booleanValue();
        }
        return false;
    }

    @Override
    public final long asLong() {
        if (kind == 1) {
            return ((Long) ((GS60_Android_Supplier) source).get()).longValue();
        }
        return 0;
    }

    @Override
    public final String asString() {
        switch (kind) {
            case 2:
                return (String) ((GS60_Android_Supplier) source).get();
            case 3: {
                StringBuffer sb = new StringBuffer(1024);
                long lv = ((Long) ((GS60_Android_Supplier) source).get()).longValue();
                sb.setLength(0);
                sb.append(lv);
                return sb.toString();
            }
            case 4:
                return (String) source;
        }
        return "";
    }

    @Override
    public final CountryCodeHolder resolve() {
        switch (kind) {
            case 0:
                return new FixedFlag(isTrue());
            case 1:
                return new LongConstant(asLong());
            case 2:
                return new LazyValue(asString(), 4);
            case 3:
                return new LazyValue(asString(), 4);
        }
        return this;
    }
}
