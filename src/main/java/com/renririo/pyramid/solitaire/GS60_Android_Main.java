/*
 * Hosts the game as one Android activity and connects it to the platform and to the analytics, ad,
 * consent and notification libraries. onCreate sets up the persisted ids, tracking parameters, the
 * GL view and the consent and ad SDKs. The game object itself, the static applet, is built later
 * by HELPER_ConditionalOneTimeInit, which restores saved records, reports user properties and
 * starts the game. Static fields such as gs60_android_main, prefs and applet are shared with the
 * static helpers, so those helpers need onCreate to have run first. onPause saves state and
 * schedules a reminder alarm, onResume clears posted notifications and re-arms the one-shot
 * startup parameters, and Terminate tears the game object down.
 */
package com.renririo.pyramid.solitaire;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LogPrinter;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.helpshift.Helpshift;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.microedition.khronos.opengles.GL10;

/**
 * Only one instance drives the game: onCreate finishes any new instance while the static applet
 * from an earlier one still exists.
 */
public class GS60_Android_Main extends AppCompatActivity {
    /**
     * Cleared by the first onCreate that gets past the applet check, so the isTablet call there
     * runs at most once per process.
     */
    public static boolean first_time__must_force_orientation_if_requested = true;
    /**
     * Set to this in onCreate. The static notification, vibration and tablet helpers reach the
     * activity through it.
     */
    public static GS60_Android_Main gs60_android_main;
    public static boolean reloading_images_due_to_loss_of_opengl_context;
    public static Thread opengl_thread;
    /**
     * The running game object. It is null until HELPER_ConditionalOneTimeInit builds it and again
     * after Terminate, and many methods here return early or skip work while it is null.
     */
    public static GameApplet applet;
    public static FirebaseCrashlytics crashlyticsInstance;
    static final String APPLICATION_PREFS_FNAME = "com.renririo.pyramid.solitaireApplicationPrefs";
    static Context context;
    static int orientation_that_we_forced_to_at_startup;
    /**
     * Opened in onCreate before any saveSharePreferences call, because those calls write through
     * it.
     */
    public static SharedPreferences prefs;
    /**
     * Random UUID text created on the first launch and kept in prefs under keychain_swid, then
     * reused on every later launch.
     */
    public static String keychain_swid;
    /**
     * Created and stored like keychain_swid, under install_key. HELPER_ConditionalOneTimeInit
     * copies it into applet.bannerMessage and writes it back to prefs.
     */
    public static String install_key;
    private static LogPrinter printer = new LogPrinter(Log.INFO, "GS60:");
    public GameRenderer gs60_android_renderer;
    public GS60_Android_View gs60_android_view;
    public RelativeLayout gs60_android_view_group;
    /**
     * Armed by onResume and cleared by ConditionallySendStartupParametersToApplet, so the startup
     * JSON is handed over at most once per resume.
     */
    boolean activationParameters_OneShot;
    byte[] activationParameters_jsonBuffer;
    boolean activationParameters_IsFirstLaunch;
    /**
     * Written by loadAdvertisingInfo on the background executor. It is read only after fetchGAID's
     * Future.get has returned, which makes the written value visible to the reader.
     */
    boolean mAdTrackingAllowed;
    String mGAID;
    String mUUID;
    /**
     * Pending advertising-id lookup submitted in onCreate. fetchGAID waits on it once and then
     * sets it to null.
     */
    Future mGAIDFuture;
    int effective_screen_h;
    int effective_screen_w;
    boolean should_send_recalc_screen_dimension_message = false;
    /**
     * Lock shared by onPause and onResume around the applet's pause handling and
     * resume_state_machine_countdown.
     */
    public Object sync = new Object();
    Intent activationParameters_Intent = null;
    int resume_state_machine_countdown = 0;
    /**
     * Low 32 bits of the wall-clock milliseconds at onResume. reportTimeInAppThisSession subtracts
     * it from the time at pause.
     */
    int timeAtAppForeground;
    int true_screen_h;
    int true_screen_w;
    Handler GS60_Android_MessageHandler = new com.google.android.exoplayer2.mediacodec.d(this);
    /**
     * JSON object text that maps each ad point's full config key to its split id.
     * firebaseRemoteConfigUpdateValues rebuilds it, and it stays {} until a fetch completes.
     */
    String mConfigSplitIds = "{}";
    /**
     * Ad point settings keyed by the remote-config key with its ads_point_config_ prefix removed.
     */
    Map<String, AdPoint> mConfigAdPoint = new ConcurrentHashMap<>();
    /**
     * Stays 0 until firebaseRemoteConfigFetchAndActivate first gets past its Play Services check,
     * then becomes 1. The refetch method does nothing while it is 0.
     */
    int mConfigFetchStatus = 0;
    /**
     * Guards the two size probes in the category getters so they run once. screen_size_name stays
     * null if no probe matches.
     */
    boolean screen_size_name_has_been_established = false;
    String screen_size_name = null;
    String size_category_suffix = null;
    private ConsentInformation consentInformation;
    AppEventsLogger logger;

    /**
     * Called only after a consent form closes with changed ConsentData, from
     * loadConsentFormIfRequired and ShowConsentForm.
     */
    private void AnalyticsLogConsentChanged(ConsentData consentData) {
        com.amazon.aps.ads.c_2 event = new com.amazon.aps.ads.c_2("cmp:consent_changed");
        event.i("purpose_consents", consentData.purposeConsents);
        event.i("purpose_legitimate_interests", consentData.legitimateInterests);
        event.h(consentData.cmpSdkId, "cmp_sdk_id");
        event.h(consentData.cmpSdkVersion, "cmp_sdk_version");
        event.c();
    }

    /**
     * Firebase user properties are strings, so the boolean is sent as the text true or false.
     */
    public static void AnalyticsSetUserPropertyBoolean(String str, boolean z) {
        FirebaseAnalytics firebaseAnalytics = GS60_Android_Application.instance.firebaseAnalytics;
        String str2 = "true";
        if (!z) {
            str2 = "false";
        }
        firebaseAnalytics.setUserProperty(str, str2);
    }

    public static void AnalyticsSetUserPropertyInteger(String str, long j) {
        GS60_Android_Application.instance.firebaseAnalytics.setUserProperty(str, Long.toString(j));
    }

    public static void AnalyticsSetUserPropertyString(String str, String str2) {
        FirebaseAnalytics firebaseAnalytics = GS60_Android_Application.instance.firebaseAnalytics;
        // A null value is sent as an empty string instead of being passed through.
        if (str2 == null) {
            str2 = "";
        }
        firebaseAnalytics.setUserProperty(str, str2);
    }

    /**
     * Splits a signed second count into whole days, hours, minutes and seconds by truncating
     * division, so 90061 gives 1d,1h,1m,1s. Negative input keeps its sign in each part, so -1
     * gives 0d,0h,0m,-1s. Counts beyond 10000 days in either direction return a fixed phrase
     * instead.
     */
    public static String convertSecondsToPrettyTimeFilename(long seconds) {
        int i = (int) (seconds / ((int) (24 * 60 * 60)));
        int alpha = (int) (seconds - (86400 * i));
        int index = alpha / 3600;
        int beta = alpha - (index * 60) * 60;
        int gamma = beta / 60;

        if (i > 10000) {
            return "Far future";
        }
        if (i < -10000) {
            return "Far past";
        }
        return ""
                + i + "d," + index + "h," + gamma + "m," + (beta - gamma * 60) + "s";
    }

    public static void firebaseCrashlyticsKey(String str, String str2) {
        crashlyticsInstance.setCustomKey(str, str2);
    }

    public static void firebaseCrashlyticsLog(String str, Object... objArr) {
        crashlyticsInstance.log(String.format(str, objArr));
    }

    public static void firebaseCrashlyticsState(String str, boolean z) {
        crashlyticsInstance.setCustomKey(str, z);
    }

    /**
     * Reads one purpose from the purpose-consent string, where 1-based position arg holds 0 for
     * denied or another character for granted. When gdprApplies is 0, every purpose counts as
     * granted. Example: the string 1011 gives false for arg 2, true for arg 3, and false for arg 5
     * because the string has only 4 characters.
     */
    private boolean getPurposeConsentArgument(ConsentData args, int arg) {
        boolean result;
        if (args.gdprApplies == 0) {
            result = true;
        } else {
            String s = args.purposeConsents;
            result = s.length() < arg
                    ? false
                    : s.charAt(arg - 1) != '0';
        }
        return result;
    }

    /**
     * Reads the device's android_id secure setting. onCreate stores the result in mUUID and sends
     * it to Adjust.
     */
    public static synchronized String getUUID() {
        return Settings.Secure.getString(GS60_Android_Application.context.getContentResolver(), "android_id");
    }

    /**
     * Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, zeroed here to reach
     * today's local midnight. The cast to int comes before the division, which works because a day
     * is at most about 90,000,000 ms and fits in an int.
     */
    public static int get_current_local_time_since_midnight_in_seconds() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return (int) (now - calendar.getTimeInMillis()) / 1000;
    }

    /**
     * Counts local calendar days since a fixed start day, set through the YEAR, MONTH and
     * DAY_OF_MONTH fields at midnight. The UTC-second difference is corrected by the change in
     * zone offset, so daylight-saving shifts don't move day boundaries. Example: at 00:30 local, k
     * days later, with an offset one hour larger, the real elapsed time is k*86400+1800-3600
     * seconds, and adding the 3600 back yields day k.
     */
    public static int get_day_number_in_local_timezone() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(1, 2020);
        calendar.set(2, 0);
        calendar.set(5, 1);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        Long epochStart = calendar.getTimeInMillis();
        int nowOffset = TimeZone.getDefault().getOffset(now) / 1000;
        int epochOffset = TimeZone.getDefault().getOffset(epochStart) / 1000;
        int secondsSinceEpochStart = (int) ((now - epochStart) / 1000);
        return (secondsSinceEpochStart + nowOffset - epochOffset) / 86400;
    }

    /**
     * Seconds since the start of the local week: DAY_OF_WEEK (field 7) is set to the locale's
     * first day of the week at midnight, and the cleared minute, second and millisecond fields
     * count as 0. The argument is ignored. A week is 604,800,000 ms, so the int cast before
     * dividing stays in range.
     */
    public static int get_local_time_since_start_of_week_in_seconds(int utc_time_not_used) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(11, 0);
        calendar.clear(12);
        calendar.clear(13);
        calendar.clear(14);
        calendar.set(7, calendar.getFirstDayOfWeek());
        return (int) (now - calendar.getTimeInMillis()) / 1000;
    }

    public static void runLoadConsentForm(GS60_Android_Main main) {
        main.loadConsentFormIfRequired();
    }

    public static void logConsentInfoUpdateError(FormError formError) {
        logConsentUpdateError(formError);
    }

    /**
     * Runs on the single-thread executor that onCreate submits it to.
     */
    public static void fetchAdvertisingInfo(GS60_Android_Main main) {
        main.loadAdvertisingInfo();
    }

    /**
     * Blocks on the Play Services advertising-id query, so it must stay off the main thread. Any
     * of the three caught failures, or limit-ad-tracking being on, sets the id to the same
     * constant that onCreate assigns and turns tracking off.
     */
    private void loadAdvertisingInfo() {
        AdvertisingIdClient.Info advertisingIdInfo;
        try {
            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(GS60_Android_Application.context);
        } catch (IOException e) {
            e.printStackTrace();
            advertisingIdInfo = null;
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            advertisingIdInfo = null;
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            advertisingIdInfo = null;
        }
        if (advertisingIdInfo != null && !advertisingIdInfo.isLimitAdTrackingEnabled()) {
            mGAID = advertisingIdInfo.getId();
            // an all-zero id means the user opted out of tracking
            if (mGAID.equals("00000000-0000-0000-0000-000000000000")) {
                mAdTrackingAllowed = false;
            } else {
                mAdTrackingAllowed = true;
            }
        } else {
            mGAID = "00000000-0000-0000-0000-000000000000";
            mAdTrackingAllowed = false;
        }
    }

    /**
     * When the privacy-options requirement is NOT_REQUIRED, every consent signal is granted
     * through ConsentFormThirdPartySharingNotRequired and no form is shown. Otherwise the stored
     * ConsentData and the consent status are captured before the form, so the callback can tell
     * whether anything changed.
     */
    private void loadConsentFormIfRequired() {
        if (consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED) {
            ConsentFormThirdPartySharingNotRequired();
            return;
        }
        ConsentData oldConsentData = ConsentData.load(this);
        int oldConsentStatus = consentInformation.getConsentStatus();
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {
            if (formError != null) {
                GS60_Android_Application.Loge("GS60", "[UMP] loadAndShowConsentFormIfRequired error: " + formError.getMessage() + " [" + formError.getErrorCode() + "]");
            } else {
                int newConsentStatus = consentInformation.getConsentStatus();
                ConsentData newConsentData = ConsentData.load(this);
                // Partners are updated only when both the consent status and the stored consent
                // data changed. ShowConsentForm checks the data alone.
                if (oldConsentStatus != newConsentStatus && !oldConsentData.isSameAs(newConsentData)) {
                    AnalyticsLogConsentChanged(newConsentData);
                    ConsentFormThirdPartySharing(newConsentData);
                }
            }
        });
    }

    private static void logConsentUpdateError(FormError formError) {
        GS60_Android_Application.Loge("GS60", "[UMP] requestConsentInfoUpdate error: " + formError.getMessage() + " [" + formError.getErrorCode() + "]");
    }

    public static void logHeap(String message) {
        System.gc();
        System.gc();
        long allocatedKb = Debug.getNativeHeapAllocatedSize() / 1024;
        long heapSizeKb = Debug.getNativeHeapSize() / 1024;
        long freeKb = Debug.getNativeHeapFreeSize() / 1024;
        System.gc();
        System.gc();
    }

    /**
     * onResume calls this to remove every notification the app has posted.
     */
    public static void notificationCancelAll() {
        NotificationManagerCompat.from(GS60_Android_Application.context).cancelAll();
    }

    /**
     * Wraps the text in a LocalNotificationContainer with a zero delay. arg is ignored, and null
     * comes back only if construction throws.
     */
    public static Object notificationCreate(String message, int arg) {
        Object obj = null;
        if (notificationAvailable()) {
            try {
                obj = new LocalNotificationContainer(message);
            } catch (Exception e) {
            }
        }
        return obj;
    }

    /**
     * Schedules the notification through AlarmManager instead of posting it now; the broadcast
     * receiver gets the built Notification and its category as intent extras. Categories outside 1
     * to 999 are dropped. The rest become request codes 1001 to 1999, which keeps each category's
     * alarm apart from the others. Every exception is swallowed.
     */
    public static void notificationSend(Object n, int category) {
        if (!notificationAvailable()) {
            return;
        }
        if (category < 1) {
            return;
        }
        if (category > 999) {
            return;
        }
        try {
            LocalNotificationContainer container = (LocalNotificationContainer) n;
            // The post time is now plus the delay. seconds_from_now*1000 is computed in int, so a
            // delay must not exceed 2,147,483 seconds.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(GS60_Android_Application.context, "NotificationChannel_com.renririo.pyramid.solitaire")
                    .setContentTitle("Pyramid")
                    .setContentText(container.body)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(container.body))
                    .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                    .setWhen(System.currentTimeMillis() + container.seconds_from_now * 1000)
                    .setVisibility(1)
                    .setDefaults(-1)
                    .setLocalOnly(true);
            // Tapping the notification opens this activity. FLAG_IMMUTABLE is added only from API
            // 23, the first level that has it.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            notificationBuilder.setContentIntent(PendingIntent.getActivity(
                    gs60_android_main, 0,
                    new Intent(gs60_android_main, GS60_Android_Main.class), flags));
            Notification notification = notificationBuilder.build();
            // Moves the category into the request-code range 1001 to 1999. onPause looks up
            // category 1 by request code 1001.
            category += 1000;
            AlarmManager alarmManager = (AlarmManager) gs60_android_main.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(gs60_android_main, GS60_Android_BroadcastReceiver.class);
            intent.putExtra("GS60_Intent_Type", "NotificationAlarm");
            intent.putExtra("GS60_Notification", notification);
            intent.putExtra("GS60_Notification_Category", category);
            flags = PendingIntent.FLAG_ONE_SHOT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    gs60_android_main, category, intent, flags);
            // An RTC alarm doesn't wake the device; it fires at the notification's when time, or
            // as soon as the device is next awake after it.
            alarmManager.set(AlarmManager.RTC, notification.when, pendingIntent);
        } catch (Exception e) {
        }
    }

    public static void notificationAddPayload(Object notification, String key, String value) {
    }

    public static boolean notificationAvailable() {
        return true;
    }

    /**
     * Delays below 300 seconds are raised to 300, so 60 becomes 300. An object that isn't a
     * container fails the cast, and that exception is swallowed.
     */
    public static void notificationSetOneTimeDelay(Object n, int delay_in_seconds) {
        if (!notificationAvailable()) {
            return;
        }
        try {
            if (delay_in_seconds < 300)
                delay_in_seconds = 300;
            LocalNotificationContainer container = (LocalNotificationContainer) n;
            container.seconds_from_now = delay_in_seconds;
        } catch (Exception e) {
        }
    }

    /**
     * The repeat interval is ignored; only a one-time delay is recorded.
     */
    public static void notificationSetRecurringDelay(Object n, int delay_in_seconds, int repeat_in_seconds) {
        notificationSetOneTimeDelay(n, delay_in_seconds);
    }

    public static void println(String msg) {
        printer.println(msg);
    }

    /**
     * commit writes synchronously, so the caller waits until the preferences file is written.
     */
    public static void saveSharePreferences(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveSharePreferences(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Keeps the progress id in prefs and as an Adjust session parameter. onCreate reads it back to
     * build the next launch's session parameters.
     */
    public void AdjustChangeUsr(int progressId) {
        saveSharePreferences("progress_id", progressId);
        GS60_Android_Application.instance.AdjustAddSessionCallbackParameterInt("progress_id", progressId);
    }

    public void Amazon_TestMode() {
        AdRegistration.enableLogging(true);
        AdRegistration.enableTesting(true);
    }

    /**
     * Only AppLovin-mediated revenue is reported: once to Firebase as an ad_impression event in
     * USD, and once to Adjust. Revenue from any other mediator is ignored.
     */
    public void AnalyticsReportAdRevenue(String mediator, String placement, String network, String format, String placementUnit, double revenue) {
        Bundle reportParams;
        String providerName = "AppLovin";
        if (mediator.equals(providerName)) {
            reportParams = new Bundle();
            reportParams.putString("ad_platform", "appLovin");
            reportParams.putString("ad_source", network);
            reportParams.putString("ad_format", format);
            reportParams.putString("ad_unit_name", placementUnit);
            reportParams.putDouble("value", revenue);
            reportParams.putString("currency", "USD");
            GS60_Android_Application.instance.firebaseAnalytics.logEvent("ad_impression", reportParams);
        }
        if (mediator.equals(providerName)) {
            AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
            adjustAdRevenue.setRevenue(revenue, "USD");
            adjustAdRevenue.setAdRevenueNetwork(network);
            adjustAdRevenue.setAdRevenueUnit(placementUnit);
            adjustAdRevenue.setAdRevenuePlacement(placement);
            Adjust.trackAdRevenue(adjustAdRevenue);
        }
    }

    /**
     * Sends one event to three places: to the Facebook logger when it exists; to Firebase, with
     * the second argument as a parameter key set to true when it is non-null; and to Adjust by
     * eventToken.
     */
    public void AnalyticsReportEvent(String event, String unused2, String eventToken) {
        if (logger != null) {
            logger.logEvent(event);
        }
        if (unused2 == null) {
            GS60_Android_Application.instance.firebaseAnalytics.logEvent(event, null);
        } else {
            Bundle params = new Bundle();
            params.putBoolean(unused2, true);
            GS60_Android_Application.instance.firebaseAnalytics.logEvent(event, params);
        }
        GS60_Android_Application.instance.AdjustEvent(eventToken);
    }

    /**
     * Returns false, after logging, when no activity can handle the URL. Other start failures
     * propagate to the caller.
     */
    public boolean BrowserLaunch(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            GS60_Android_Main.this.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            GS60_Android_Application.Loge("GS60", "GS60:AdMgr: BrowserLaunch: url: " + url + " ActivityNotFoundException: " + exception.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Any exception while querying the vibrator makes the result false.
     */
    public boolean CanVibrate() {
        boolean canVibrate;
        try {
            Vibrator vibrator = (Vibrator) gs60_android_main.getSystemService(Context.VIBRATOR_SERVICE);
            canVibrate = vibrator != null && vibrator.hasVibrator();
        } catch (Exception e) {
            canVibrate = false;
        }
        return canVibrate;
    }

    /**
     * Acts only once the applet exists, and then only once per onResume. The one-shot flag is
     * cleared first, any buffered JSON is parsed, and the buffer and first-launch flag are reset.
     * HELPER_ConditionalOneTimeInit also calls this, which covers an onResume that ran before the
     * applet was built.
     */
    public void ConditionallySendStartupParametersToApplet() {
        GameApplet applet = GS60_Android_Main.applet;
        if (applet != null) {
            if (activationParameters_OneShot) {
                activationParameters_OneShot = false;
                byte[] jsonBuffer = activationParameters_jsonBuffer;
                int dataLength = (jsonBuffer == null) ? 0 : jsonBuffer.length;
                if (jsonBuffer != null) {
                    JsonParser parser = new JsonParser();
                    parser.parseBytes(0, dataLength, jsonBuffer);
                }

                activationParameters_IsFirstLaunch = false;
                activationParameters_jsonBuffer = null;
            }
        }
    }

    /**
     * Maps purpose consents onto Adjust's google_dma granular options and Firebase consent types.
     * Purpose 1 drives ad storage, personalization needs purposes 3 and 4, user data needs
     * purposes 1 and 7, and analytics storage is always granted. Example: purposes 1110001 with
     * GDPR applying give eea=1, ad_personalization=0 because purpose 4 is 0, and ad_user_data=1.
     */
    public void ConsentFormThirdPartySharing(ConsentData consentData) {
        String gdpr = "google_dma",
                smkey = "eea",
                smpkey = "ad_personalization",
                smpvalue = "0",
                smukey = "ad_user_data",
                smuvalue = "0",
                falseValue = "0",
                trueValue = "1";
        int gdprApplies = consentData.gdprApplies;
        boolean storeAccess = getPurposeConsentArgument(consentData, 1);
        boolean personalization = getPurposeConsentArgument(consentData, 3);
        boolean createNewPersonalizedAds = getPurposeConsentArgument(consentData, 4);
        boolean userDataProcessing = false;
        if (!createNewPersonalizedAds) {
            personalization = false;
        }
        if (getPurposeConsentArgument(consentData, 7)) {
            userDataProcessing = storeAccess;
        }
        AdjustThirdPartySharing sharing = new AdjustThirdPartySharing(null);
        // eea is 1 only when gdprApplies is exactly 1; any other value sends 0.
        String smvalue = (gdprApplies == 1) ? trueValue : smuvalue;
        sharing.addGranularOption(gdpr, smkey, smvalue);
        sharing.addGranularOption(gdpr, smpkey, (personalization) ? trueValue : smpvalue);
        String smAlias = (userDataProcessing) ? trueValue : falseValue;
        sharing.addGranularOption(gdpr, smukey, smAlias);
        Adjust.trackThirdPartySharing(sharing);
        EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        consentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE, (storeAccess ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED));
        consentMap.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, (userDataProcessing ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED));
        consentMap.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, (personalization ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED));
        GS60_Android_Application.instance.firebaseAnalytics.setConsent(consentMap);
    }

    /**
     * Used when privacy options are not required: eea is sent as 0, and every other Adjust option
     * and every Firebase consent type is granted.
     */
    public void ConsentFormThirdPartySharingNotRequired() {
        String gdpr = "google_dma",
                smkey = "eea",
                smpkey = "ad_personalization",
                smukey = "ad_user_data",
                falseValue = "0",
                trueValue = "1";
        AdjustThirdPartySharing sharing = new AdjustThirdPartySharing(null);
        sharing.addGranularOption(gdpr, smkey, falseValue);
        sharing.addGranularOption(gdpr, smpkey, trueValue);
        sharing.addGranularOption(gdpr, smukey, trueValue);
        Adjust.trackThirdPartySharing(sharing);
        EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        consentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.GRANTED);
        GS60_Android_Application.instance.firebaseAnalytics.setConsent(consentMap);
    }

    /**
     * Returns 4 for the subprovider name AppLovin and 0 for anything else, including null. The
     * other arguments are ignored.
     */
    public int GS60_AdMgr_Generic_BannerOrInterstitial_ExtractSubProvider(boolean isBanner, int providerId, String subproviderStartup) {
        int subProvider = 0;
        if ((subproviderStartup != null) && "AppLovin".equals(subproviderStartup)) {
            subProvider = 4;
        }
        return subProvider;
    }

    /**
     * Stores the orientation on the applet from the calling thread, then posts the rest of the
     * work to the UI thread.
     */
    public void GS60_forceOrientation(int orientation_frmo_gs60_thread) {
        applet.forcedOrientation = orientation_frmo_gs60_thread;
        gs60_android_main.runOnUiThread(new com.google.android.material.navigation.b(this, orientation_frmo_gs60_thread, 3));
    }

    public String GenerateNonceString() {
        UUID uuidValue = UUID.randomUUID();
        String s = null;
        if (uuidValue != null) {
            s = uuidValue.toString();
        }
        return s;
    }

    /**
     * Runs two probes on the first call, in order. large matches a long side of at least 1700
     * pixels with a max heap of at least 67,108,865 bytes; small matches any size; the first match
     * wins. The isTablet result is stored in applet.dividerDirty first, because the probes read
     * it. Example: 2400x1080 with a 256 MiB heap gives large, and 1280x720 gives small. The
     * effective screen size must already be set.
     */
    public String GetAndroidSizeCategory_Name() {
        if (!screen_size_name_has_been_established) {
            screen_size_name_has_been_established = true;
            GameApplet applet = GS60_Android_Main.applet;
            applet.dividerDirty = gs60_android_main.isTablet();
            GetAndroidSizeCategory_Name__PROJ_Callback(1700, 0, 99999, 99999, "large", 67108865, 0, 2);
            GetAndroidSizeCategory_Name__PROJ_Callback(0, 0, 99999, 99999, "small", 0, 0, 1);
        }
        return screen_size_name;
    }

    /**
     * Shares the one-time probing with GetAndroidSizeCategory_Name, so whichever getter runs first
     * fixes both results.
     */
    public String GetAndroidSizeCategory_Suffix() {
        if (!screen_size_name_has_been_established) {
            screen_size_name_has_been_established = true;
            GameApplet applet = GS60_Android_Main.applet;
            applet.dividerDirty = gs60_android_main.isTablet();
            GetAndroidSizeCategory_Name__PROJ_Callback(1700, 0, 99999, 99999, "large", 67108865, 0, 2);
            GetAndroidSizeCategory_Name__PROJ_Callback(0, 0, 99999, 99999, "small", 0, 0, 1);
        }
        return size_category_suffix;
    }

    /**
     * This and the next two shorter overloads forward with minMemory, flags and index all set to
     * 0, whatever extra values they were given.
     */
    public void GetAndroidSizeCategory_Name__PROJ_Callback(int minTabMinPixelsShort, int minShortSide, int maxTabMaxPixelsShort, int maxShortSide, String nameAssigned) {
        GetAndroidSizeCategory_Name__PROJ_Callback(minTabMinPixelsShort, minShortSide, maxTabMaxPixelsShort, maxShortSide, nameAssigned, 0, 0, 0);
    }

    public void GetAndroidSizeCategory_Name__PROJ_Callback(int minTabMinPixelsShort, int minShortSide, int maxTabMaxPixelsShort, int maxShortSide, String nameAssigned, int minMemory) {
        GetAndroidSizeCategory_Name__PROJ_Callback(minTabMinPixelsShort, minShortSide, maxTabMaxPixelsShort, maxShortSide, nameAssigned, 0, 0, 0);
    }

    public void GetAndroidSizeCategory_Name__PROJ_Callback(int minTabMinPixelsShort, int minShortSide, int maxTabMaxPixelsShort, int maxShortSide, String nameAssigned, int minMemory, int flags) {
        GetAndroidSizeCategory_Name__PROJ_Callback(minTabMinPixelsShort, minShortSide, maxTabMaxPixelsShort, maxShortSide, nameAssigned, 0, 0, 0);
    }

    /**
     * Assigns a name only while none is set, so the first matching probe wins. The long side is
     * tested against the first and third bounds, the short side against the second and fourth, and
     * minMemory against Runtime.maxMemory. A hyphenated name is split, so large-hd gives the name
     * large and the suffix -hd; a name without a hyphen gets an empty suffix. The matching probe's
     * index goes to applet.index.
     */
    public void GetAndroidSizeCategory_Name__PROJ_Callback(int minTabMinPixelsShort, int minShortSide, int maxTabMaxPixelsShort, int maxShortSide, String nameAssigned, int minMemory, int flags, int index) {
        if (screen_size_name == null) {
            int w = effective_screen_w;
            int h = effective_screen_h;
            int long_cutoff_needed = (w > h) ? w : h;
            int short_cutoff_needed = (w > h) ? h : w;

            // flag 1: phones only, flag 2: tablets only
            boolean phone_only = ((flags & 1) != 0);
            boolean tablet_only = ((flags & 2) != 0);
            long maxAllowed = Runtime.getRuntime().maxMemory();
            if ((long_cutoff_needed >= minTabMinPixelsShort)
                    && (long_cutoff_needed <= maxTabMaxPixelsShort)
                    && (short_cutoff_needed >= minShortSide)
                    && (short_cutoff_needed <= maxShortSide)
                    && (minMemory <= maxAllowed)
                    && (!phone_only || !applet.dividerDirty)
                    && (!tablet_only || applet.dividerDirty)) {
                String[] t = nameAssigned.split("-");
                if (t.length > 1) {
                    screen_size_name = t[0];
                    size_category_suffix = "-" + t[1];
                } else {
                    screen_size_name = nameAssigned;
                    size_category_suffix = "";
                }
                applet.index = index;
            }
        }
    }

    public void GS60_AdMgr_Generic_JsonRegister(byte[] jsonBuffer, int dataLength) {
    }

    /**
     * Returns the text after the last dot, or the whole name when there is no dot: game.sav gives
     * sav, and notes gives notes.
     */
    public String getFileExt(String filePath) {
        int dotIndex = filePath.lastIndexOf(".") + 1;
        int pathLength = filePath.length();
        return filePath.substring(dotIndex, pathLength);
    }

    public String getGAID() {
        return this.mGAID;
    }

    /**
     * Calendar field 2 is MONTH, counted from 0 for January.
     */
    public int get_month_of_year() {
        return Calendar.getInstance().get(2);
    }

    /**
     * Calendar field 3 is WEEK_OF_YEAR, which follows the locale's week rules.
     */
    public int get_week_of_year() {
        return Calendar.getInstance().get(3);
    }

    /**
     * Opens a Helpshift conversation with a prefilled message. Reason 8 adds a delete_account tag.
     * The metadata carries the user id, the lowercased applet.bannerMessage (the install key once
     * HELPER_ConditionalOneTimeInit has run), the save label or N/A, the device model, the SDK
     * level and the SWID. applet must exist, because its fields are read without checks.
     */
    public void HelpshiftShowConversation(String message, int reason) {
        HashMap<String, Object> config = new HashMap<>();
        config.put("showConversationInfoScreen", "yes");
        config.put("initialUserMessage", message);
        ArrayList<String> tags_list = new ArrayList<>();
        if (reason == 8) {
            tags_list.add("delete_account");
        }

        HashMap<String, Object> metadata = new HashMap<>();
        String s = "N/A";
        String app_name = "Pyramid Solitaire Deluxe 2";
        StringBuffer model = new StringBuffer(1024);
        model.append(Build.MODEL);
        String ual = model.toString();
        if (applet.saveLabel != null) {
            s = applet.saveLabel;
        }
        metadata.put("app_name", app_name);
        metadata.put("user_id", applet.userId);
        metadata.put("cik", applet.bannerMessage.toLowerCase());
        metadata.put("fb", s);
        metadata.put("app_version", "4.64.3");
        metadata.put("device_model", ual);
        metadata.put("os_version", Build.VERSION.SDK_INT);
        metadata.put("reason", reason);
        metadata.put("swid", keychain_swid);
        config.put("customMetadata", metadata);

        config.put("tags", tags_list.toArray(new String[0]));
        Helpshift.showConversation(this, config);
    }

    /**
     * Needs the consentInformation that onCreate assigns.
     */
    public boolean IsPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Passes the advertising-id tracking result to AppLovin as its consent and do-not-sell flags.
     * fetchGAID calls this after the lookup has finished.
     */
    public void onAdInfoCompleted() {

        if (mAdTrackingAllowed) {
            AppLovinPrivacySettings.setHasUserConsent(true, GS60_Android_Application.context);
            AppLovinPrivacySettings.setDoNotSell(false, GS60_Android_Application.context);
        } else {
            AppLovinPrivacySettings.setHasUserConsent(false, GS60_Android_Application.context);
            AppLovinPrivacySettings.setDoNotSell(true, GS60_Android_Application.context);
        }
    }

    public void PRINT_SDK_VERSION(String name, String info) {
        GS60_Android_Application.Logd("GS60", "SDK: " + name + ", version: " + info);
    }

    /**
     * Opens a plain-text chooser. The subject comes from unusedFinalSubject and the body from
     * finalBody; category, defaultSubject and defaultBody are not used.
     */
    public void SendEmail(int category, String emailTo, String defaultSubject, String defaultBody, String unusedFinalSubject, String finalBody) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        String[] s = {emailTo};
        intent.putExtra(Intent.EXTRA_EMAIL, s);
        intent.putExtra(Intent.EXTRA_SUBJECT, unusedFinalSubject);
        intent.putExtra(Intent.EXTRA_TEXT, finalBody);
        intent.setType("text/plain");
        GS60_Android_Main.this.startActivity(Intent.createChooser(intent, "Send mail client :"));
    }

    /**
     * Shows the privacy-options form. Partners and the consent-changed event are updated only when
     * the stored ConsentData differs afterwards.
     */
    public void ShowConsentForm() {
        ConsentData oldConsentData = ConsentData.load(this);
        UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {
            if (formError != null) {
                GS60_Android_Application.Loge("GS60", "[UMP] showPrivacyOptionsForm error: " + formError.getMessage() + " [" + formError.getErrorCode() + "]");
            } else {
                ConsentData newConsentData = ConsentData.load(this);
                if (!oldConsentData.isSameAs(newConsentData)) {
                    AnalyticsLogConsentChanged(newConsentData);
                    ConsentFormThirdPartySharing(newConsentData);
                }
            }
        });
    }

    /**
     * Tears the game object down in stages: the billing connection, flags and crash keys, sound,
     * screens, queued events, ads, animation and network references, then a one-time final save,
     * layout groups, the sound pool and the worker thread. Each try block swallows its own
     * exceptions, so the stages after it still run. At the end applet is set to null, and message
     * 4 goes to the activity's handler even when applet was already null.
     */
    public void Terminate() {
        if (applet != null) {
            if (applet.dialogController != null) {
                if (!applet.dialogController.connectionEnded) {
                    applet.dialogController.connectionEnded = true;
                    BillingClient billingClient = applet.dialogController.billingClient;
                    if (billingClient != null) {
                        billingClient.endConnection();
                    }
                }
                applet.dialogController = null;
            }
            applet.destroyCalled = true;
            GS60_Android_Main.firebaseCrashlyticsState("destroy_app_called", true);
            GS60_Android_Main.firebaseCrashlyticsLog("destroy_app_called");
            try {
                applet.soundPlayer.stopMusic();
                if (applet.soundPlayer != null) {
                    applet.soundPlayer.stopAllEffects();
                }
                if (applet.currentScreen2 != null) {
                    applet.currentScreen2.onTouchDown(2);
                    applet.currentScreen2 = null;

                    GS60_Android_Main.firebaseCrashlyticsKey("cur_canvas", "null");
                }
                applet.eventQueue.removeAllElements();

                applet.adManager.terminate();
                TiledImage adTexture = applet.adManager.texture;
                if (adTexture != null) {
                    adTexture.releaseTiles();
                }
                applet.adManager = null;

                applet.animationQueue.shutdown();
                if (applet.animationQueue.background != null) {
                    applet.animationQueue.background.releaseTiles();
                }

                applet.networkHandler.request = null;
                applet.networkHandler.response = null;
                applet.networkHandler.callback = null;

                if (applet.dialogController != null) {
                    if (!applet.dialogController.connectionEnded) {
                        applet.dialogController.connectionEnded = true;
                        BillingClient billingClient = applet.dialogController.billingClient;
                        if (billingClient != null) {
                            billingClient.endConnection();
                        }
                    }
                    applet.dialogController = null;
                }
            } catch (Exception e) {
            }
            try {
                // finalSaveDone keeps this save to one run per applet.
                if (!applet.finalSaveDone) {
                    if (applet.saveNeeded) {
                        applet.saveGame();
                        applet.saveNeeded = false;
                        applet.enabled2 = false;
                    }
                }
                applet.finalSaveDone = true;
                applet.currentScreen = null;
                if (applet.layout != null) {
                    for (int i = 0; i < applet.layout.capacity; ++i) {
                        SpriteSheet obj = applet.layout.entries[i];
                        if (obj != null) {
                            applet.layout.unloadGroup(obj.group);
                        }
                    }
                    applet.layout = null;
                }
                applet.appState.target = null;
                if (applet.animator != null) {
                    applet.animator.listener = null;
                    applet.animator = null;
                }
                applet.soundPlayer.soundPool.release();
                applet.soundPlayer.soundPool = null;
            } catch (Exception e) {
            }
            // join blocks until the worker thread has ended, after stopWorker has been set.
            if (applet.worker != null) {
                applet.stopWorker = true;
                try {
                    applet.worker.join();
                } catch (Exception e) {
                }
                applet.worker = null;
            }
            applet.killMessage = null;
            applet.killUrl = null;

            // When dragSource is set, every private file ending in .sav is deleted. That includes
            // gs60applet.sav and ab_test_mgr.sav, which HELPER_ConditionalOneTimeInit reads.
            if (applet.dragSource) {
                try {
                    gs60_android_main.deleteFiles("sav");
                } catch (Exception e) {
                }
            }

            applet = null;
        }
        Message msg = Message.obtain(GS60_Android_MessageHandler, 4, null);
        msg.sendToTarget();
    }

    /**
     * Vibrates for 500 ms when the device has a vibrator; any failure is ignored.
     */
    public void Vibrate() {
        try {
            Vibrator vibrator = (Vibrator) gs60_android_main.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(500L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the home screen, which sends this activity to the background without finishing it.
     */
    public void backgroundApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GS60_Android_Main.this.startActivity(intent);
    }

    /**
     * Builds an alert in applet.animationQueue2. It adds a new BannerLayout with the next
     * eventLevel id, then the title and body text, each optional and each followed by a 600-unit
     * spacer, then a button container, then one event per non-null label, and finally calls
     * flushEvents. It does nothing without an applet or queue.
     */
    public void createAlert(int level, String title, String body, String label1, int id1, int offsetOnLeft1, int lastArgLeft, String label2, int id2, int offsetOnVisibleTop2, int offsetOnLeft2, String label3, int id3, int offsetOnVisibleTop3, int offsetOnLeft3) {
        if (applet == null) return;
        if (applet.animationQueue2 == null) return;
        int layoutId = applet.animationQueue2.eventLevel++;
        applet.animationQueue2.tailGroup = new BannerLayout(layoutId, 0);

        int id2_offset = 600;
        int speed = 1;
        if (title != null && title.length() > 0) {
            applet.animationQueue2.addSimpleEvent(title, applet.alertFont, 13132047, speed, 8);
            applet.animationQueue2.currentNode.duration = 1700;
            // new elements are linked in front of the layout's element list
            TimedEffect spacer = new ScaledDelayCalculator(id2_offset, 0);
            applet.animationQueue2.currentNode = spacer;
            spacer.next = applet.animationQueue2.tailGroup.firstChild;
            applet.animationQueue2.tailGroup.firstChild = spacer;
        }

        if (body != null) {
            int length = body.length();
            if (length > 0) {
                StringBuffer buffer = new StringBuffer(length * 2);
                buffer.append(body);
                for (;;) {
                    // Replaces each newline with a single backslash, working from the last newline
                    // backwards until none remain.
                    int bytesToCopy = buffer.lastIndexOf("\n");
                    if (bytesToCopy < 0) {
                        break;
                    }
                    String separator = "\\";
                    buffer.replace(bytesToCopy, bytesToCopy + 1, separator);
                }
                applet.animationQueue2.addSimpleEvent(buffer.toString(), applet.alertFont, 7686970, speed, 0);
                int duration = 1000;
                applet.animationQueue2.currentNode.duration = duration;
                TimedEffect spacer = new ScaledDelayCalculator(id2_offset, 0);
                applet.animationQueue2.currentNode = spacer;
                spacer.next = applet.animationQueue2.tailGroup.firstChild;
                applet.animationQueue2.tailGroup.firstChild = spacer;
            }
        }
        // A third label selects container 5 instead of container 1.
        if (label3 == null) {
            TimedEffect buttons = new ContainerElement(1);
            applet.animationQueue2.currentNode = buttons;
            buttons.next = applet.animationQueue2.tailGroup.firstChild;
            applet.animationQueue2.tailGroup.firstChild = buttons;
        } else {
            TimedEffect buttons = new ContainerElement(5);
            applet.animationQueue2.currentNode = buttons;
            buttons.next = applet.animationQueue2.tailGroup.firstChild;
            applet.animationQueue2.tailGroup.firstChild = buttons;
        }
        if (label1 != null) {
            applet.animationQueue2.addEvent(label1, applet.alertFont, lastArgLeft, id1, offsetOnLeft1);
        }
        if (label2 != null) {
            applet.animationQueue2.addEvent(label2, applet.alertFont, offsetOnLeft2, id2, offsetOnVisibleTop2);
        }
        if (label3 != null) {
            applet.animationQueue2.addEvent(label3, applet.alertFont, offsetOnLeft3, id3, offsetOnVisibleTop3);
        }
        applet.animationQueue2.flushEvents();
    }

    /**
     * Deletes every file in the app's private files directory whose extension, as getFileExt
     * returns it, equals the argument.
     */
    public void deleteFiles(String extension) {
        String[] files = fileList();

        for (int i = 0; i < files.length; i++) {
            String f = files[i];
            if (getFileExt(f).equals(extension)) {
                deleteFile(f);
            }
        }
    }

    /**
     * Scales by horizontal dpi over 160 and rounds to the nearest pixel, so 10 dp at 320 xdpi
     * gives 20 px.
     */
    public int dpToPx(int dp) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float dpi = dm.xdpi;
        dpi /= 160f;
        return Math.round(dpi * dp);
    }

    /**
     * Waits for the advertising-id lookup started in onCreate, if there is one, so mGAID and
     * mAdTrackingAllowed are settled before onAdInfoCompleted reads them. Failures are printed and
     * ignored. Without Play Services no lookup was started, and the defaults from onCreate apply.
     * The calling thread blocks until the lookup ends.
     */
    public void fetchGAID() {
        if (mGAIDFuture != null) {
            try {
                mGAIDFuture.get();
            } catch (CancellationException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            mGAIDFuture = null;
        }
        onAdInfoCompleted();
    }

    /**
     * Skips the fetch when Play Services is unavailable. Otherwise it marks a fetch as started and
     * lets RemoteConfigFetchListener handle completion; the listener is registered against this
     * activity.
     */
    public void firebaseRemoteConfigFetchAndActivate() {
        int ret = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(GS60_Android_Application.context);
        if (ret != ConnectionResult.SUCCESS) {
            return;
        }

        mConfigFetchStatus = 1;

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new RemoteConfigFetchListener(this, remoteConfig));

    }

    /**
     * The lookup key is the config key with ads_point_config_ removed. The result is null when
     * that key is absent.
     */
    public AdPoint firebaseRemoteConfigGetAdPoint(String orientationFlags) {
        return mConfigAdPoint.get(orientationFlags);
    }

    /**
     * Refetches only after a first fetch has been started.
     */
    public void firebaseRemoteConfigRefetchAndActivate() {
        if (mConfigFetchStatus == 0) {
            return;
        }

        firebaseRemoteConfigFetchAndActivate();
    }

    /**
     * Rebuilds every ad point from the remote-config keys that start with ads_point_config_, whose
     * values are JSON objects. The old map is copied first, so each new point keeps
     * persistentCounter from the old point with the same key. A missing or mistyped field gets a
     * default and resets splitId to 0. values holds ad types ending in -1. Example: split_id 3,
     * is_enabled true, ad_type rewarded and cooldown 60 give splitId 3, enabled, values 2 then -1,
     * and cooldown 60.
     */
    public void firebaseRemoteConfigUpdateValues(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        Map<String, FirebaseRemoteConfigValue> configMap = mFirebaseRemoteConfig.getAll();
        Map<String, AdPoint> prevConfigAdPoint = new ConcurrentHashMap<>();
        for (Map.Entry<String, AdPoint> entry : mConfigAdPoint.entrySet()) {
            prevConfigAdPoint.put(entry.getKey(), entry.getValue());
        }
        mConfigAdPoint.clear();

        for (String s : configMap.keySet()) {
            FirebaseRemoteConfigValue c = configMap.get(s);
            JsonNode T;
            AdPoint ap;
            int[] pa;
            AdPoint oldAdPoint;
            int counter;

            if (!s.startsWith("ads_point_config_")) {
                continue;
            }
            ap = new AdPoint();
            ap.name = s;
            pa = ap.values;
            counter = 0;

            // 17 is the length of ads_point_config_. The map key is what follows it, while ap.name
            // keeps the full key.
            s = s.substring(17);
            byte[] buffer = c.asString().getBytes();
            T = new JsonParser().parseBytes(0, buffer.length, buffer);
            oldAdPoint = prevConfigAdPoint.containsKey(s) ? prevConfigAdPoint.get(s) : null;
            ap.persistentCounter = (oldAdPoint != null) ? oldAdPoint.persistentCounter : 0;

            // JSON that doesn't parse gives a disabled point with cooldown 30 and the single ad
            // type 1.
            if (T == null) {
                GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: %s not setup " + ap.name);
                ap.splitId = 0;
                ap.enabled = false;
                ap.cooldown = 30;

                pa[counter++] = 1;
                pa[counter++] = -1;
            } else {
                JsonNode t = null;

                // node types: 2 array, 3 string, 4 number, 5 boolean
                if (T.hasChild("split_id")) {
                    t = T.findChild("split_id");
                    if (t.type == 4) {
                        ap.splitId = (int) t.longValue;
                    } else {
                        GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: %s invalid type split_id: %d " + ap.name + " " + t.type);
                        ap.splitId = 0;
                    }
                } else {
                    GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: %s not setup split_id " + ap.name);
                    ap.splitId = 0;
                }
                if (T.hasChild("is_enabled")) {
                    t = T.findChild("is_enabled");
                    if (t.type == 5) {
                        ap.enabled = t.isTrueValue();
                    } else {
                        GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: %s invalid type is_enabled: %d " + ap.name + " " + t.type);
                        ap.enabled = false;
                        ap.splitId = 0;
                    }
                } else {
                    GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: %s not setup is_enabled " + ap.name);
                    ap.enabled = false;
                    ap.splitId = 0;
                }
                if (T.hasChild("ad_type")) {
                    t = T.findChild("ad_type");
                    if (t.type == 3) {
                        String h;
                        h = t.stringValue;
                        // Only the exact words interstitial and rewarded are accepted, mapped to 1
                        // and 2. Any other word falls back to 1.
                        boolean is_interstitial = (0 == h.compareTo("interstitial"));
                        boolean is_rewarded = (0 == h.compareTo("rewarded"));
                        if (is_interstitial == true) {
                            int adType = 1;
                            pa[counter++] = adType;
                            pa[counter++] = -1;
                        } else if (is_rewarded == true) {
                            int adType = 2;
                            pa[counter++] = adType;
                            pa[counter++] = -1;
                        } else {
                            GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: " + ap.name + " invalid value ad_type: " + h);
                            pa[counter++] = 1;
                            pa[counter++] = -1;
                            ap.splitId = 0;
                        }
                    } else {
                        GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: " + ap.name + " invalid type ad_type: " + t.type);
                        pa[counter++] = 1;
                        pa[counter++] = -1;
                        ap.splitId = 0;
                    }
                } else if (T.hasChild("ad_type_sequence")) {
                    t = T.findChild("ad_type_sequence");
                    if (t.type == 2) {
                        JsonNode n;
                        int N;
                        // For an array node, the number of elements is read from longValue.
                        N = (int) t.longValue;
                        if (0 == N) {
                            GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: " + ap.name + " invalid empty ad_type_sequence");
                            pa[counter++] = 1;
                            pa[counter++] = -1;
                            ap.splitId = 0;
                        } else {
                            // The cap keeps at most 64 entries plus the -1 terminator, so values
                            // needs room for 65 ints.
                            if (N > 64) {
                                GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: " + ap.name + " invalid limit type_sequence index: 64");
                                N = 64;
                                ap.splitId = 0;
                            }
                            for (int j = 0; j != N; ++j) {
                                n = t.getChildAt(j);
                                if (n.type == 4) {
                                    int n_value;
                                    n_value = (int) n.longValue;
                                    // Allowed entries are 0, 1, 2 and 99. Any other number, or a
                                    // non-number, is stored as 1.
                                    if (n_value != 0
                                            && n_value != 1
                                            && n_value != 2
                                            && n_value != 99) {
                                        GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: " + ap.name + " invalid value type_sequence index: " + j + " value: " + n_value);
                                        pa[counter++] = 1;
                                        ap.splitId = 0;
                                    } else {
                                        pa[counter++] = n_value;
                                    }
                                } else {
                                    GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: " + ap.name + " invalid type type_sequence index: " + j + " type: " + n.type);
                                    pa[counter++] = 1;
                                    ap.splitId = 0;
                                }
                            }
                            pa[counter++] = -1;
                        }
                    } else {
                        GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: " + ap.name + " invalid type ad_type_sequence: " + t.type);
                        pa[counter++] = 1;
                        pa[counter++] = -1;
                        ap.splitId = 0;
                    }
                } else {
                    GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: " + ap.name + " not setup 'ad_type' or 'ad_type_sequence'");
                    pa[counter++] = 1;
                    pa[counter++] = -1;
                    ap.splitId = 0;
                }
                // A negative, mistyped or missing cooldown becomes 30.
                if (T.hasChild("cooldown")) {
                    t = T.findChild("cooldown");
                    if (t.type == 4) {
                        int value;
                        value = (int) t.longValue;
                        if (value >= 0) {
                            ap.cooldown = value;
                        } else {
                            GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: " + ap.name + " invalid value cooldown: " + value);
                            ap.cooldown = 30;
                            ap.splitId = 0;
                        }
                    } else {
                        GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: " + ap.name + " invalid type cooldown: " + t.type);
                        ap.cooldown = 30;
                        ap.splitId = 0;
                    }
                } else {
                    GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: " + ap.name + " not setup cooldown");
                    ap.cooldown = 30;
                    ap.splitId = 0;
                }
                // timer_name is optional: leaving it out keeps splitId, but a value that isn't a
                // string resets splitId to 0.
                if (T.hasChild("timer_name")) {
                    t = T.findChild("timer_name");
                    if (t.type == 3) {
                        ap.timerName = t.stringValue;
                    } else {
                        GS60_Android_Application.Loge("GS60", "[FRC] AdPoint: " + ap.name + " invalid type timer_name: " + t.type);
                        ap.splitId = 0;
                    }
                }
            }
            mConfigAdPoint.put(s, ap);
        }

        // Builds mConfigSplitIds as JSON text from the full key names in the map's iteration
        // order, such as {"ads_point_config_a":3, "ads_point_config_b":0}.
        StringBuffer b = new StringBuffer("{");
        boolean f = true;
        for (String one : mConfigAdPoint.keySet()) {
            AdPoint ap = mConfigAdPoint.get(one);
            if (f) {
                f = false;
            } else {
                b.append(", ");
            }
            b.append("\"").append(ap.name).append("\"").append(":").append(ap.splitId);
        }
        b.append("}");
        mConfigSplitIds = b.toString();
    }

    public String getConfigSplitIds() {
        return mConfigSplitIds;
    }

    /**
     * Counts a screen as a tablet when its diagonal is at least 5.95 inches, measured as pixels
     * over physical dpi. 720x1280 at 320 dpi is 2.25 by 4 inches, about 4.59 diagonal, so false.
     * 1080x2400 at 400 dpi is about 6.58, so true.
     */
    public boolean isTablet() {
        DisplayMetrics dm = new DisplayMetrics();
        gs60_android_main.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = (double) dm.widthPixels / dm.xdpi;
        double y = (double) dm.heightPixels / dm.ydpi;
        double screenDiagonal = Math.hypot(x, y);
        return screenDiagonal >= 5.95f;
    }

    /**
     * Hands activity results to the applet's callback manager, when there is one, before the
     * framework's own handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (null != applet) {
            if (null != applet.animationQueue.callbackManager) {
                applet.animationQueue.callbackManager.onActivityResult(
                        requestCode, resultCode, intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Back reaches the game as key 2 pressed and released. super is not called, so back doesn't
     * finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (applet != null) {
            applet.keyPressed(2);
            applet.keyReleased(2);
        }
    }

    /**
     * Records whether a hardware keyboard is currently exposed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (gs60_android_view != null) {
            gs60_android_view.hardware_keyboard = (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static references are set first because the static helpers called below, such as
        // saveSharePreferences, read them.
        gs60_android_main = this;
        crashlyticsInstance = FirebaseCrashlytics.getInstance();
        int playServicesVersion = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(GS60_Android_Application.context);
        prefs = getSharedPreferences(APPLICATION_PREFS_FNAME, Context.MODE_PRIVATE);
        keychain_swid = prefs.getString("keychain_swid", null);
        // The first launch of this install creates and stores the SWID; later launches reuse the
        // stored value.
        if (keychain_swid == null) {
            UUID uuid = UUID.randomUUID();
            keychain_swid = uuid.toString();
            saveSharePreferences("keychain_swid", keychain_swid);
        }
        install_key = prefs.getString("install_key", null);
        if (install_key == null) {
            UUID uuid = UUID.randomUUID();
            install_key = uuid.toString();
            saveSharePreferences("install_key", install_key);
        }

        int progress_id = prefs.getInt("progress_id", 0);

        // Notification channels exist only from API 26, so the channel is created only on those
        // versions.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(GS60_Android_Application.context);
            NotificationChannel channel = com.google.android.gms.common.a_2.c();
            com.google.android.gms.common.a_2.q(channel);
            notificationManagerCompat.createNotificationChannel(channel);
        }

        // These defaults hold until the background advertising-id lookup finishes. Without Play
        // Services they stay as they are.
        mGAID = "00000000-0000-0000-0000-000000000000";
        mAdTrackingAllowed = false;

        mUUID = getUUID();
        // The session parameters are added before initAdjust runs.
        GS60_Android_Application.instance.AdjustAddSessionCallbackParameterString("Persistent-SWID", keychain_swid);
        String ik = install_key.toLowerCase();
        GS60_Android_Application.instance.AdjustAddSessionCallbackParameterString("client_install_key", ik);
        GS60_Android_Application.instance.AdjustAddSessionCallbackParameterInt("progress_id", progress_id);
        GS60_Android_Application.instance.AdjustAddSessionCallbackParameterString("android_id", mUUID);

        GS60_Android_Application.instance.initAdjust();

        if (playServicesVersion == ConnectionResult.SUCCESS) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new com.facebook.login.i_2());
            // The advertising-id lookup blocks, so it runs on its own single-thread executor.
            // fetchGAID later waits on the returned Future.
            mGAIDFuture = Executors.newSingleThreadExecutor().submit(() -> fetchAdvertisingInfo(this));
        }

        activationParameters_Intent = getIntent();

        Intent intentAdjust = getIntent();
        if (null != intentAdjust) {
            Uri data = intentAdjust.getData();
            if (null != data) {
                // A launch URI goes to Adjust as a deep link before the duplicate-instance check
                // below.
                Adjust.processDeeplink(new AdjustDeeplink(data), getApplicationContext());
            }
        }

        // A game object left by an earlier activity instance means the game is already running, so
        // this new instance finishes.
        if (applet != null) {
            this.finish();
            return;
        }

        if (first_time__must_force_orientation_if_requested) {
            first_time__must_force_orientation_if_requested = false;
            isTablet();
        }

        // Turns off HTTP keep-alive for URL connections in this process.
        System.setProperty("http.keepAlive", "false");

        ResourceLoader.reset();

        // Creates the layout, the GL view and its renderer, and shows them.
        setupViews();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        // consentInformation must be assigned here before loadConsentFormIfRequired or
        // IsPrivacyOptionsRequired runs.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new com.google.android.exoplayer2.offline.m_2(this, 24),
                new com.google.android.exoplayer2.drm.s(19));

        AdConfig.idCounter.incrementAndGet();

        // AppLovin is set to max mediation before its SDK initializes. Amazon ads are then
        // registered with MAX as their ad network.
        AppLovinSdk.getInstance(GS60_Android_Main.this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(GS60_Android_Main.this, new AppLovinInitListener());

        AdRegistration.getInstance("7c95c1e6-be62-4e96-a545-5d1d798c1d5b", GS60_Android_Main.this);
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
        AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

        AppEventsLogger.activateApp(getApplication());

        logger = AppEventsLogger.newLogger(this);
        Intent fbIntent = getIntent();
        // A gs60_push bundle in the launch intent marks a notification open, which the Facebook
        // logger records together with the intent action.
        Bundle fbData = fbIntent.getBundleExtra("gs60_push");

        if (fbData != null) {
            logger.logPushNotificationOpen(fbData, fbIntent.getAction());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps the newest intent and passes it to Adjust. onResume sets activationParameters_Intent
     * back to null.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.activationParameters_Intent = intent;

        GS60_Android_Application.instance.intentAdjust(intent);
    }

    /**
     * Reports session time and pauses the view. The block under sync runs only while
     * applet.adsEnabled is false, and it sets that flag. So a second pause that finds the flag
     * already set skips saving and rescheduling.
     */
    @Override
    public void onPause() {
        super.onPause();
        reportTimeInAppThisSession();
        if (gs60_android_view != null) {
            gs60_android_view.onPause();
        }
        synchronized (sync) {
            if (applet != null) {
                if (!applet.adsEnabled) {
                    if (!applet.adsEnabled) {
                        applet.adsEnabled = true;
                        applet.idleTicks = 0;
                        if (applet.soundPlayer != null) {
                            applet.soundPlayer.stopAllEffects();
                        }
                        if (applet.currentScreen2 != null) {
                            applet.currentScreen2.onTouchDown(0);
                        }
                    }
                    applet.saveState();
                    // The game going to the background sets a reminder to come back a day later, in
                    // place of the one an earlier pause set (category 1), unless the player turned
                    // notifications off in Settings; the alarm's broadcast
                    // (GS60_Android_BroadcastReceiver) posts it while the game is away.
                    PendingIntent earlier = PendingIntent.getBroadcast(gs60_android_main, 1001, new Intent(gs60_android_main, GS60_Android_BroadcastReceiver.class),
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
                    // FLAG_NO_CREATE returns null when no matching PendingIntent exists. The match
                    // uses the request code and the intent's target, not its extras, so it finds
                    // the alarm notificationSend set for category 1.
                    if (earlier != null) {
                        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(earlier);
                        earlier.cancel();
                    }
                    if (!applet.notificationsOff) {
                        Object reminder = notificationCreate("Your cards are waiting! Come back for a game of Pyramid.", 0);
                        // A delay of 86400 seconds is one day. Category 1 becomes request code
                        // 1001, the code looked up above.
                        notificationSetOneTimeDelay(reminder, 86400);
                        notificationSend(reminder, 1);
                    }
                    gs60_android_view.keyboardOnPause();
                }
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        // Only the low 32 bits of the time are kept. int subtraction wraps, so
        // reportTimeInAppThisSession still gets the right difference for sessions under about 24.8
        // days.
        this.timeAtAppForeground = (int) System.currentTimeMillis();
        super.onResume();
        // Back in the game: the reminder posted while it was away leaves the shade.
        notificationCancelAll();
        this.activationParameters_Intent = null;
        // It is a first launch when no game object exists yet.
        this.activationParameters_IsFirstLaunch = (applet == null);
        this.activationParameters_OneShot = true;
        this.ConditionallySendStartupParametersToApplet();

        if (gs60_android_view != null) {
            gs60_android_view.onResume();
        }
        synchronized (this.sync) {
            // Set under the same lock that onPause uses.
            resume_state_machine_countdown = 3;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void reportMicrotransactionFailureToPartners(String receipt, int msec) {
    }

    public void reportMicrotransactionSuccessToPartners(String receipt, int msec) {
    }

    /**
     * Logs whole seconds since the last onResume to the Facebook logger, so 125,400 ms elapsed
     * gives 125.
     */
    public void reportTimeInAppThisSession() {
        int elapsedSeconds = 0;

        int millisecondOfAppClose = (int) System.currentTimeMillis();
        int millisecondsElapsed = millisecondOfAppClose - this.timeAtAppForeground;
        elapsedSeconds = millisecondsElapsed / 1000;
        logger.logEvent("Session Time Seconds", elapsedSeconds);

    }

    /**
     * Copies the effective size into the applet and stores the shorter physical side in inches,
     * such as 2.7 for 1080 pixels at 400 xdpi.
     */
    public void setScreenDimensions() {
        applet.screenHeight = effective_screen_w;
        applet.screenWidth = effective_screen_h;
        DisplayMetrics dm = new DisplayMetrics();
        gs60_android_main.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = (double) dm.widthPixels / dm.xdpi;
        double y = (double) dm.heightPixels / dm.ydpi;
        applet.minScreenInches = (x < y) ? x : y;

        double screenDiagonal = Math.hypot(x, y);
    }

    /**
     * The RelativeLayout becomes the content view, and the game view, with its renderer set, is
     * added as its child.
     */
    public void setupViews() {
        gs60_android_view_group = new RelativeLayout(this);
        setContentView(gs60_android_view_group);
        this.gs60_android_view = new GS60_Android_View(this);
        gs60_android_renderer = new GameRenderer(this);
        gs60_android_view.setRenderer(gs60_android_renderer);
        gs60_android_view_group.addView(gs60_android_view);
    }

    /**
     * Picks TiledImage.tileSize on the first call only: the smallest of 1024 and 2048 that covers
     * the longer side, else 4096. So 1920 gives 2048 and 2400 gives 4096. Every call updates the
     * sizes, and true and effective sizes always match here.
     */
    public void updateScreenDimensions(int screen_w_param, int screen_h_param) {
        if (TiledImage.tileSize == 0) {
            int long_side;

            if (screen_w_param > screen_h_param) {
                long_side = screen_w_param;
            } else {
                long_side = screen_h_param;
            }

            TiledImage.tileSize = 1024;
            if (long_side > TiledImage.tileSize) {
                TiledImage.tileSize = 2048;
            }
            if (long_side > TiledImage.tileSize) {
                TiledImage.tileSize = 4096;
            }

        }

        true_screen_w = screen_w_param;
        effective_screen_w = true_screen_w;
        true_screen_h = screen_h_param;
        effective_screen_h = true_screen_h;
    }

    /**
     * Builds the game object on the first call only, given the GL handle. It restores
     * gs60applet.sav and ab_test_mgr.sav, reports user properties and crash keys, starts remote
     * config, and sets up the view, screen size and startup parameters. It then reapplies a forced
     * orientation, waits for the advertising id and starts the game. Because fetchGAID blocks,
     * this call can wait on the lookup.
     */
    public void HELPER_ConditionalOneTimeInit(GL10 gl) {
        if (applet == null) {
            applet = new GameApplet();
            applet.graphics.gl = gl;
            applet.active = true;
            applet.destroyCalled = false;

            GS60_Android_Main.firebaseCrashlyticsState("is_dev", false);
            GS60_Android_Main.firebaseCrashlyticsState("destroy_app_called", false);
            GS60_Android_Main.firebaseCrashlyticsState("background", false);

            applet.cacheCounter = 0;
            BufferedInputStream stream = null;
            applet.bannerMessage = null;
            applet.analytics = null;
            applet.startTime = 0L;
            applet.elapsedTime = 0L;
            applet.frameCount = 0;
            applet.saveBuffer = null;
            applet.dataLength = 0;
            applet.flipped = 256;
            applet.lastKeyIndex = 0;
            applet.pendingSelection = -99;
            applet.choices = new int[256];
            applet.label = null;
            applet.playerName = null;
            applet.lastMessage2 = null;
            applet.buttonLabel = null;
            applet.bannerText = null;

            StringBuffer buffer = new StringBuffer(1024);
            BufferedInputStream appletStream;
            try {
                // A file whose header version isn't 1 is closed and treated as absent.
                appletStream = new BufferedInputStream(gs60_android_main.openFileInput("gs60applet.sav"));
                if (GameApplet.readFileVersion(appletStream) != 1) {
                    appletStream.close();
                    appletStream = null;
                }
            } catch (Exception e) {
                appletStream = null;
            }
            // All the reads run inside one catch-all. A missing file or a short record keeps the
            // fields read so far, and the defaults above for the rest.
            try {
                // The record version gates fields. 1 has the base fields and three optional
                // strings, 2 adds elapsedTime, 3 frameCount, 4 three tracking strings and 5
                // the level (coinCount2). New fields must be appended under a higher version.
                int version = GameApplet.readInt(appletStream);
                if (version >= 1) {
                    applet.userId = GameApplet.readInt(appletStream);
                    if (GameApplet.readBoolean(appletStream)) {
                        // strings are stored zero-terminated
                        buffer.setLength(0);
                        while (true) {
                            char ch = (char) GameApplet.readByte(appletStream);
                            if (ch == '\0') {
                                applet.bannerMessage = buffer.toString();
                                break;
                            }
                            buffer.append(ch);
                        }
                    }
                    // The stored session count becomes cacheCounter, which is raised by one below
                    // for this launch.
                    int sessionCount = GameApplet.readInt(appletStream);
                    long createdAt = GameApplet.readLong(appletStream);
                    applet.cacheCounter = sessionCount;
                    applet.startTime = createdAt;
                    if (GameApplet.readBoolean(appletStream)) {
                        buffer.setLength(0);
                        while (true) {
                            char ch = (char) GameApplet.readByte(appletStream);
                            if (ch == '\0') {
                                applet.buttonLabel = buffer.toString();
                                break;
                            }
                            buffer.append(ch);
                        }
                    }
                    if (GameApplet.readBoolean(appletStream)) {
                        buffer.setLength(0);
                        while (true) {
                            char ch = (char) GameApplet.readByte(appletStream);
                            if (ch == '\0') {
                                applet.bannerText = buffer.toString();
                                break;
                            }
                            buffer.append(ch);
                        }
                    }
                }
                if (version >= 2) {
                    applet.elapsedTime = GameApplet.readLong(appletStream);
                }
                if (version >= 3) {
                    applet.frameCount = GameApplet.readInt(appletStream);
                }
                if (version >= 4) {
                    String partner;
                    if (GameApplet.readBoolean(appletStream)) {
                        buffer.setLength(0);
                        while (true) {
                            char ch = (char) GameApplet.readByte(appletStream);
                            if (ch == '\0') {
                                partner = buffer.toString();
                                break;
                            }
                            buffer.append(ch);
                        }
                    } else {
                        partner = null;
                    }
                    String campaign;
                    if (GameApplet.readBoolean(appletStream)) {
                        buffer.setLength(0);
                        while (true) {
                            char ch = (char) GameApplet.readByte(appletStream);
                            if (ch == '\0') {
                                campaign = buffer.toString();
                                break;
                            }
                            buffer.append(ch);
                        }
                    } else {
                        campaign = null;
                    }
                    String extra;
                    if (GameApplet.readBoolean(appletStream)) {
                        buffer.setLength(0);
                        while (true) {
                            char ch = (char) GameApplet.readByte(appletStream);
                            if (ch == '\0') {
                                extra = buffer.toString();
                                break;
                            }
                            buffer.append(ch);
                        }
                    } else {
                        extra = null;
                    }
                    if (applet.label == null) {
                        applet.label = partner;
                    }
                    if (applet.playerName == null) {
                        applet.playerName = campaign;
                    }
                    if (applet.lastMessage2 == null) {
                        applet.lastMessage2 = extra;
                    }
                }
                if (version >= 5) {
                    applet.coinCount2 = GameApplet.readInt(appletStream);
                }
            } catch (Exception e) {
            }
            if (appletStream != null) {
                try {
                    appletStream.close();
                } catch (Exception e) {
                }
            }

            // The stored bannerMessage is replaced by the install key from prefs, so the file's
            // value is not carried over.
            applet.bannerMessage = install_key;
            // A record without an elapsedTime (0) starts the creation clock now and sets
            // frameCount to a fixed value.
            if (applet.elapsedTime == 0L) {
                applet.elapsedTime = System.currentTimeMillis();
                applet.frameCount = 73663232;
            }
            GS60_Android_Application.DataDogLogChangeUSR(applet.userId, applet.bannerMessage.toLowerCase());
            // Counts this launch, so the ses_num reported below includes it.
            applet.cacheCounter++;
            applet.abTestCount = 0;
            applet.abTestIds = null;
            applet.abTestVariants = null;
            applet.abTestsReported = false;
            applet.abExistingUser = 0;
            applet.abTestsRequested = false;
            applet.abTestsChanged = false;
            applet.abTestsPending = false;
            applet.abTestRetryCount = 0;
            try {
                BufferedInputStream abTestStream = new BufferedInputStream(gs60_android_main.openFileInput("ab_test_mgr.sav"));
                if (GameApplet.readFileVersion(abTestStream) != 1) {
                    abTestStream.close();
                } else {
                    stream = abTestStream;
                }
            } catch (Exception e) {
            }
            boolean abTestFileFound = stream != null;
            // The AB record holds a version, one extra int that is skipped when the version is 2
            // or more, the existing-user flag, then a count followed by that many id and variant
            // pairs.
            try {
                if (GameApplet.readInt(stream) >= 2) {
                    GameApplet.readInt(stream);
                }
                applet.abExistingUser = GameApplet.readInt(stream);
                int count = GameApplet.readInt(stream);
                applet.abTestCount = count;
                if (count > 0) {
                    applet.abTestIds = new int[count];
                    applet.abTestVariants = new int[count];
                    for (int j = 0; j < applet.abTestCount; j++) {
                        applet.abTestIds[j] = GameApplet.readInt(stream);
                        applet.abTestVariants[j] = GameApplet.readInt(stream);
                    }
                }
            } catch (Exception e) {
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
            // When there is no AB file but global.sav exists, the user counts as an existing one.
            if (!abTestFileFound && ResourceLoader.exists("global.sav")) {
                applet.abExistingUser = 1;
            }

            long currentTimeMillis = System.currentTimeMillis();
            // lifeTime and created_cik are reported in seconds, and level_num is the stored level
            // plus 1.
            long lifeTime = currentTimeMillis - applet.elapsedTime;
            AnalyticsSetUserPropertyString("client_install_key", applet.bannerMessage);
            AnalyticsSetUserPropertyInteger("created_cik", applet.elapsedTime / 1000L);
            AnalyticsSetUserPropertyInteger("created_at", applet.startTime);
            AnalyticsSetUserPropertyString("tracking_partner", applet.label);
            AnalyticsSetUserPropertyString("tracking_campaign", applet.playerName);
            AnalyticsSetUserPropertyInteger("level_num", applet.coinCount2 + 1);
            AnalyticsSetUserPropertyInteger("ses_num", applet.cacheCounter);
            AnalyticsSetUserPropertyInteger("life_time", lifeTime / 1000L);
            // is_payer is ORed with is_no_ads, so buyers of no-ads also count as payers.
            boolean isNoAds = applet.noAdsPurchased || applet.getFeatureState(7) == 1;
            boolean isPayer = applet.getFeatureState(52) == 1;
            AnalyticsSetUserPropertyBoolean("is_no_ads", isNoAds);
            AnalyticsSetUserPropertyBoolean("is_payer", isPayer | isNoAds);
            gs60_android_main.firebaseRemoteConfigFetchAndActivate();
            firebaseCrashlyticsKey("client_install_key", applet.bannerMessage);
            // The install key and user id are written back, so the next onCreate sends them as
            // Adjust parameters.
            saveSharePreferences("install_key", applet.bannerMessage);
            saveSharePreferences("progress_id", applet.userId);
            gs60_android_view.Init();
            setScreenDimensions();
            ConditionallySendStartupParametersToApplet();
            // A startup orientation other than 0 is reapplied now that the applet exists to hold
            // it.
            int forcedOrientation = orientation_that_we_forced_to_at_startup;
            if (forcedOrientation != 0) {
                gs60_android_main.GS60_forceOrientation(forcedOrientation);
            }
            // Runs before startGame, so AppLovin's consent flags are already set when the game
            // starts.
            fetchGAID();
            applet.startGame();
        }
    }

    /**
     * Dialog button handler that forwards a click to the current screen: buttonId as a menu
     * command, then gotoMenu as a command, each skipped when it is 0. The dialog's clicked index
     * is ignored; only the values fixed at construction count.
     */
    public class GS60_Android_AlertButtonObject implements DialogInterface.OnClickListener {
        public int buttonId;
        public int buttonIndex;
        public int buttonValue;
        public int gotoMenu;
        public int numButtons;
        public int popupId;

        public GS60_Android_AlertButtonObject(int popupId, int buttonIndex, int numButtons, int buttonId, int buttonValue, int gotoMenu) {
            this.popupId = popupId;
            this.buttonIndex = buttonIndex;
            this.numButtons = numButtons;
            this.buttonId = buttonId;
            this.buttonValue = buttonValue;
            this.gotoMenu = gotoMenu;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (applet != null) {
                if (applet.currentScreen != null) {
                    if (this.buttonId != 0) {
                        applet.currentScreen.onMenuCommand(this.buttonId);
                    }
                    if (this.gotoMenu != 0) {
                        applet.currentScreen.handleCommand(this.gotoMenu);
                    }
                }
            }
        }
    }

    /**
     * Holds a notification's text and delay as it passes from notificationCreate through
     * notificationSetOneTimeDelay to notificationSend.
     */
    public static class LocalNotificationContainer {
        public String body;
        public int seconds_from_now;

        public LocalNotificationContainer(String body) {
            this.body = body;
            seconds_from_now = 0;
        }
    }
}
