/*
 * Holds one raw Vector, created empty, that callers read directly.
 */
package com.renririo.pyramid.solitaire;

import java.util.Vector;

public final class PurchaseList
{
	public final Vector items;

	public PurchaseList()
	{
		items = new Vector();
	}
}
