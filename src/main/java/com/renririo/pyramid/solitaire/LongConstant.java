/*
 * CountryCodeHolder whose getValue returns the long fixed at construction.
 */
package com.renririo.pyramid.solitaire;

public final class LongConstant extends CountryCodeHolder {
	public final long value;

	public LongConstant(final long value) {
		this.value = value;
	}

	@Override
	public final long getValue() {
		return this.value;
	}
}
