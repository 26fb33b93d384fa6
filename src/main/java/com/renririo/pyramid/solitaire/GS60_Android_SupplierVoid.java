/*
 * Functional interface for a no-argument callback run only for its effects.
 */
package com.renririo.pyramid.solitaire;

@FunctionalInterface
public interface GS60_Android_SupplierVoid {
    void get();
}
