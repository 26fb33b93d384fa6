/*
 * Implements e_2 by returning whatever j yields for a fixed string literal.
 */
package com.moloco.sdk.internal.services.usertracker;

import org.jetbrains.annotations.NotNull;

public final class a_2 implements e_2 {
   @Override
   @NotNull
   public String a() {
      return androidx.concurrent.futures.a_2.j("randomUUID().toString()");
   }
}
