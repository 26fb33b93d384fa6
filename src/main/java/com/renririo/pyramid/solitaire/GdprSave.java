/*
 * Persists two terms and privacy version numbers, the accepted one and the current one, plus
 * whether the first-time wording is still due, and raises a consent alert while the two differ.
 * The constructor loads the save and sets the current version to 1 when none is stored. SetPending
 * records a new current version, and ShowAgreement or ConsumePending reacts to a mismatch. Commit,
 * reached through open, makes the accepted version equal the current one, and each of these state
 * changes is written back through Save.
 */
package com.renririo.pyramid.solitaire;

import com.google.common.collect.gi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Keeps the accepted and current terms/privacy state in gs60_gdpr.sav and shows the consent alert.
public final class GdprSave {
   /**
    * Version the user has accepted; whenever staged differs from it, an alert is owed.
    */
   public int committed;
   public int staged;
   /**
    * True while the first-time "Agree" wording should be used; it is stored on disk inverted.
    */
   public boolean agreePrompt;
   /**
    * requested and alertShown each suppress further alerts until Commit clears them.
    */
   public boolean requested;
   public boolean alertShown;

   public GdprSave(boolean keepPrompt) {
      BufferedInputStream stream;

      try {
         stream = new BufferedInputStream(GS60_Android_Main.gs60_android_main.openFileInput("gs60_gdpr.sav"));
         // A first byte other than 1 rejects the file, so the fields keep their defaults.
         if (GS60_Android_Main.applet.readByte(stream) != 1) {
            stream.close();
            stream = null;
         }
      } catch (Exception ex) {
         stream = null;
      }

      try {
         // format version, not used
         GS60_Android_Main.applet.readInt32(stream);
         this.committed = GS60_Android_Main.applet.readInt32(stream);
         this.staged = GS60_Android_Main.applet.readInt32(stream);
         this.agreePrompt = !GS60_Android_Main.applet.readBoolean(stream);
      } catch (Exception ex) {
         // If the file is short or missing, reading stops here and any field not yet read keeps
         // its default.
         ;
      }

      if (stream != null) {
         try {
            stream.close();
         } catch (Exception ex) {
            ;
         }
      }

      // Zero means there is no usable save. staged becomes 1 while committed stays as loaded (0 on
      // a fresh install), so the alert becomes due; keepPrompt only decides whether the first-time
      // wording survives.
      if (this.staged == 0) {
         if (keepPrompt) {
            this.staged = 1;
         } else {
            this.staged = 1;
            this.agreePrompt = false;
         }

         this.Save();
      }

      this.requested = false;
      this.alertShown = false;
   }

   public final void Commit() {
      alertShown = false;
      requested = false;
      committed = staged;
      Save();
   }

   // The alert's "Agree" / "Got it!" button (command -32) accepts the agreement.
   public final void open() {
      Commit();
   }

   public final void ShowAgreement() {
      // Shows at most one alert per mismatch. The first-time text is used only once, because
      // agreePrompt is cleared before the alert is built.
      if (!this.requested && !this.alertShown && this.staged != this.committed) {
         this.alertShown = true;
         if (this.agreePrompt) {
            this.agreePrompt = false;
            if (GS60_Android_Main.gs60_android_main != null) {
               GS60_Android_Main.gs60_android_main
                  .createAlert(
                     0,
                     null,
                     "By tapping \"Agree\" you indicate your acceptance and acknowledgement (respectively) of Example Games' {push c=109,141,230;cf=186,202,248;menu=-33;hs=999}Terms of Service{pop} and {push c=109,141,230;cf=186,202,248;menu=-34;hs=998}Privacy Policy{pop}.",
                     "Agree",
                     0,
                     0,
                     -32,
                     null,
                     0,
                     0,
                     0,
                     null,
                     0,
                     0,
                     0
                  );
            }
         } else if (GS60_Android_Main.gs60_android_main != null) {
            GS60_Android_Main.gs60_android_main
               .createAlert(
                  0,
                  null,
                  "Please read our updated {push c=109,141,230;cf=186,202,248;menu=-33;hs=999}Terms of Service{pop} and {push c=109,141,230;cf=186,202,248;menu=-34;hs=998}Privacy Policy{pop}. By clicking the \"Got it!\" button below, you agree to the Terms of Service and acknowledge that the Privacy Policy applies.",
                  "Got it!",
                  0,
                  0,
                  -32,
                  null,
                  0,
                  0,
                  0,
                  null,
                  0,
                  0,
                  0
               );
         }
      }
   }

   public final void SetPending(int newState) {
      boolean saveNeeded = false;
      // When nothing is pending and the version is 1, committed moves along too, so no alert
      // follows: from staged=committed=1, SetPending(2) leaves both at 2. From staged=committed=2,
      // SetPending(3) leaves committed at 2 and an alert due.
      if (staged == committed && staged == 1) {
         committed = newState;
         saveNeeded = true;
      }

      if (staged != newState) {
         staged = newState;
         saveNeeded = true;
      }

      if (saveNeeded) {
         Save();
      }
   }

   public final void Save() {
      BufferedOutputStream stream = null;
      File file = null;

      try {
         File cacheDir = GS60_Android_Main.gs60_android_main.getCacheDir();
         try {
            // The write goes to a temporary file in the cache directory and is renamed onto
            // gs60_gdpr.sav only after all fields are written, so a failed write never reaches the
            // rename.
            file = File.createTempFile("gs60_loadsave__", ".tmp", cacheDir);
         } catch (IOException ex) {
            GS60_Android_Application.Loge("GS60", "Failed create temp file gs60_loadsave__****.sav for: gs60_gdpr.sav");
            file = null;
         }

         if (file != null) {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            GS60_Android_Main.applet.writeByte(out, 1);
            stream = out;
         }
      } catch (Exception ex) {
         gi.z(ex, new StringBuilder("Exception save opening: gs60_gdpr.sav exception: "), "GS60");
      }

      try {
         // Layout matches what the constructor reads: header byte 1, format int 1, committed,
         // staged, then agreePrompt inverted.
         GS60_Android_Main.applet.writeInt32(stream, 1);
         GS60_Android_Main.applet.writeInt32(stream, this.committed);
         GS60_Android_Main.applet.writeInt32(stream, this.staged);
         GS60_Android_Main.applet.writeBoolean(stream, !this.agreePrompt);
         if (stream != null) stream.flush();
      } catch (Exception ex) {
         gi.z(ex, new StringBuilder("Exception save writing: gs60_gdpr.sav exception: "), "GS60");
         try {
            stream.close();
         } catch (Exception e) {
         }
         // Deleting the partial temp file and nulling the stream makes the block below skip the
         // rename.
         file.delete();
         stream = null;
      }

      if (stream != null && file != null) {
         try {
            stream.flush();
         } catch (Exception e) {
            gi.z(e, new StringBuilder("Exception flush: gs60_gdpr.sav exception: "), "GS60");
         }

         try {
            stream.close();
         } catch (Exception e) {
            gi.z(e, new StringBuilder("Exception close: gs60_gdpr.sav exception: "), "GS60");
         }

         File target = GS60_Android_Main.gs60_android_main.getFileStreamPath("gs60_gdpr.sav");
         boolean existed = target.exists();
         if (!file.renameTo(target)) {
            gi.u(
               new StringBuilder("Failed rename save temp file: ").append(file.getPath()).append(" to: ").append(target).append(" exist: "),
               existed,
               "GS60"
            );
         }

         file.delete();
      }
   }

   public final boolean ConsumePending() {
      // Same conditions as ShowAgreement, but only while the first-time prompt is due. It returns
      // true once, after which requested blocks both this method and ShowAgreement until Commit.
      if (!this.requested && !this.alertShown && this.staged != this.committed && this.agreePrompt) {
         this.agreePrompt = false;
         this.requested = true;
         return true;
      } else {
         return false;
      }
   }
}
