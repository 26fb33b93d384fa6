/*
 * Functional interface for a no-argument callback that returns a T.
 */
package com.renririo.pyramid.solitaire;

@FunctionalInterface
public interface GS60_Android_Supplier<T> {
    T get();
}
