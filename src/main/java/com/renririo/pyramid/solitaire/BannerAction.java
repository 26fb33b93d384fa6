/*
 * Carries out one banner view operation for a BannerAdController, chosen by kind: 0 restarts
 * refreshing and may reapply state, 1 shows the view, 2 hides it, and any other value tears it
 * down. Cases 1, 2 and the teardown skip their work when adView is null. They catch any exception
 * and report it through gi with the tag "GS60" rather than throwing out of run.
 */
package com.renririo.pyramid.solitaire;

import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.gi;

import java.io.StringWriter;

public final class BannerAction implements Runnable {
   public final BannerAdController banner;
   public final int kind;

   public BannerAction(BannerAdController banner, int kind) {
      this.kind = kind;
      this.banner = banner;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      BannerAdController banner = this.banner;
      switch (kind) {
         case 0: {
            // Auto refresh restarts only when refresh is not manual. The state is reapplied only
            // in mode 1.
            if (!banner.manualRefresh) {
               banner.adView.startAutoRefresh();
            }
            // The flag is read after the refresh decision and passed to setState as its first
            // argument, with false as the second.
            boolean manualRefresh = banner.manualRefresh;
            if (banner.mode == 1) {
               banner.setState(manualRefresh, false);
            }
            return;
         }
         case 1:
            // Show the banner and resume refreshing
            try {
               View view = banner.adView;
               if (view != null) {
                  view.setVisibility(View.VISIBLE);
                  banner.adView.startAutoRefresh();
               }
            } catch (Exception e) {
               // The exception is reported rather than rethrown, so a failing view call leaves the
               // banner in whatever state it had reached.
               StringWriter writer = new StringWriter();
               gi.n(e, gi.i(writer, e,
                     "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 191 error: "),
                     " stack: ", writer, "GS60");
            }
            return;
         case 2:
            // Hide the banner
            try {
               View view = banner.adView;
               if (view != null) {
                  view.setVisibility(View.GONE);
                  // On hide, auto refresh is stopped only in manual mode; otherwise it keeps
                  // running while the view is gone.
                  if (banner.manualRefresh) {
                     banner.adView.stopAutoRefresh();
                  }
               }
            } catch (Exception e) {
               StringWriter writer = new StringWriter();
               gi.n(e, gi.i(writer, e,
                     "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 218 error: "),
                     " stack: ", writer, "GS60");
            }
            return;
         default:
            // Detach and destroy the banner view
            try {
               View view = banner.adView;
               if (view != null) {
                  view.setVisibility(View.GONE);
                  banner.adView.stopAutoRefresh();
                  if (banner.adView.getParent() != null) {
                     ((ViewGroup) banner.adView.getParent()).removeView(banner.adView);
                  }
                  banner.adView.setListener(null);
                  banner.adView.setRevenueListener(null);
                  banner.adView.destroy();
                  // Setting adView to null makes any later show, hide or teardown run find no view
                  // and do nothing.
                  banner.adView = null;
               }
            } catch (Exception e) {
               StringWriter writer = new StringWriter();
               gi.n(e, gi.i(writer, e,
                     "--- Exception, file: GS60_AdMgr_BannerPrecache_Android_AppLovinMax.h, line: 248 error: "),
                     " stack: ", writer, "GS60");
            }
            return;
      }
   }
}
