package com.google.common.reflect;

import com.renririo.pyramid.solitaire.PurchaseManager;

/**
 * A node with three slots, by constructor:
 * <ul>
 * <li>() a texture cache entry: d the image name, f its TiledImage, c the next entry.</li>
 * <li>(manager) the consumed-products store of a PurchaseManager: d the preferences key, c the
 * set of product ids, f the manager.</li>
 * </ul>
 */
public final class o0_2 {
    public Object c;
    public Object d;
    public Object f;

    public o0_2() {
    }

    public o0_2(PurchaseManager manager) {
        this.f = manager;
        this.d = "consumed_products";
    }
}
