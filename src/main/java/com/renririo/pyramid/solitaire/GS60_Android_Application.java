/*
 * Application subclass that, at process start, sets up Firebase Analytics and Remote Config,
 * Helpshift and a Datadog logger. It keeps itself and the application context in static fields
 * that other classes of the app read. The Datadog logger becomes available only at the very end of
 * onCreate, so until then the static Loge and Logw helpers write to logcat alone. onCreate does
 * not start Adjust: a caller must run initAdjust on the instance, and after that the event,
 * callback-parameter, push-token and deeplink helpers feed the Adjust SDK. GetAndroidBuildNumber
 * and the other static helpers read the static context, so they rely on onCreate having run.
 */
package com.renririo.pyramid.solitaire;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.datadog.android.Datadog;
import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.log.Logger;
import com.datadog.android.log.Logs;
import com.datadog.android.log.LogsConfiguration;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.helpshift.Helpshift;
import com.helpshift.HelpshiftInstallException;
import com.helpshift.UnsupportedOSVersionException;
import com.safedk.android.internal.DexBridge;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class GS60_Android_Application extends Application {
	/**
	 * Set to this object in onCreate and null before that.
	 */
	public static GS60_Android_Application instance = null;
	FirebaseAnalytics firebaseAnalytics;
	/**
	 * Assigned inside the FirebaseApp.initializeApp call in onCreate. GetAndroidBuildNumber,
	 * AdjustSetPushToken, the broadcast receiver and the push service read it, so they rely on
	 * onCreate having run first.
	 */
	static Context context;
	/**
	 * Stays null until the end of onCreate; Loge, Logw and DataDogLogChangeUSR check it before
	 * they touch Datadog.
	 */
	public static Logger loggerDataDog;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install needs the base context, so it must run after super.attachBaseContext.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		com.safedk.android.utils.Logger.d("SafeDK|SafeDK: App> Lcom/renririo/pyramid/solitaire/GS60_Android_Application;->onCreate()V");
		// Runs before super.onCreate and before any of the SDK setup below.
		DexBridge.appClassOnCreateBefore(this);
		super.onCreate();
		GS60_Android_Application.instance = this;

		// ------------- Initialization -------------

		FirebaseApp.initializeApp(context = getApplicationContext());

		this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		this.firebaseAnalytics.setUserProperty("is_development", "false");

		FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
		// A zero minimum interval lets every Remote Config fetch go to the server instead of being
		// answered from cached values.
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(0)
				.build();
		rc.setConfigSettingsAsync(configSettings);
		// Values from the bundled XML resource serve as defaults until fetched values are
		// activated.
		rc.setDefaultsAsync(R.xml.remote_config_defaults);

		Map<String, Object> helpshift_config = new HashMap<>();
		// The push service builds its notifications on this same channel id.
		helpshift_config.put("notificationChannelId", "NotificationChannel_com.renririo.pyramid.solitaire");	// This id should match the channel id in your notification channel.
		helpshift_config.put("enableInAppNotification", true);
		try {
			// Install failures are logged and swallowed so startup continues. loggerDataDog is
			// still null at this point, so these errors reach logcat only.
			Helpshift.install(this, "YOUR_HELPSHIFT_APP_ID",
					"support.example", helpshift_config);
		} catch (UnsupportedOSVersionException e) {
			// This exception is thrown when the minimum runtime requirement of Helpshift is not met.
			GS60_Android_Application.Loge("GS60", "[Helpshift] Android OS versions prior to Lollipop (< SDK 21) are not supported.");
		} catch (HelpshiftInstallException e) {
			// This exception is thrown when an invalid configuration is passed to Helpshift.
			GS60_Android_Application.Loge("GS60", "[Helpshift] Install exception: " + e.toString());
		}

		// Datadog
		Configuration configuration = new Configuration.Builder("YOUR_DATADOG_CLIENT_TOKEN", "prod", "")
				.setCrashReportsEnabled(false)
				.build();

		Datadog.initialize(context, configuration, com.datadog.android.privacy.TrackingConsent.GRANTED);
		// The placeholder user id "0" and cik "0" stay in place until DataDogLogChangeUSR replaces
		// them.
		Datadog.setUserInfo("0", null, null, Map.ofEntries(new AbstractMap.SimpleEntry<>("cik", "0")));
		Logs.enable(new LogsConfiguration.Builder().build());
		// Logcat output is switched off for this logger, so anything it receives goes only to
		// Datadog; Loge and Logw write to logcat themselves.
		final Object logger = new Logger.Builder()
				.setNetworkInfoEnabled(false)
				.setLogcatLogsEnabled(false)
				.setName("mdx")
				.setService("mdxpyramid")
				.build();
		// If any put throws, the remaining attributes are skipped, but the logger is still
		// published below without them.
		try {
			JSONObject build = new JSONObject();
			build.put("environment", "Prod");
			build.put("is_release", true);
			// Reads the installed versionCode through the static context assigned earlier in this
			// method.
			build.put("number", GetAndroidBuildNumber());
			build.put("version", BuildConfig.VERSION_NAME);
			((Logger)logger).addAttribute("build", build);
			JSONObject device = new JSONObject();
			device.put("model", Build.MODEL);
			((com.datadog.android.log.Logger) logger).addAttribute("device", device);
			JSONObject os = new JSONObject();
			os.put("family", "Android");
			os.put("version","Android " + Build.VERSION.RELEASE);
			((com.datadog.android.log.Logger) logger).addAttribute("os", os);
		} catch (JSONException e) {
			GS60_Android_Application.Loge("GS60", "[Datadog] logger JSONException: " + e.toString());
		}

		// Published last, so every Loge or Logw call made during the setup above goes to logcat
		// only.
		GS60_Android_Application.loggerDataDog = ((com.datadog.android.log.Logger) logger);
	}

	/**
	 * Does nothing until onCreate has built the logger. Otherwise it replaces the Datadog user;
	 * for example, user_id 42 with cyfer_id "x" sets id "42" and cik "x".
	 */
	static public void DataDogLogChangeUSR(int user_id , String cyfer_id) {
		if(loggerDataDog != null)
			Datadog.setUserInfo(String.valueOf(user_id),null, null, Map.ofEntries(new AbstractMap.SimpleEntry<>("cik", cyfer_id)));
	}

	// ================== GENERAL ==================
	static public int GetAndroidBuildNumber() {
		// Stays 0 when the package manager cannot find this package, because that exception is
		// ignored.
		int buildNumber = 0;
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			buildNumber = info.versionCode;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return buildNumber;
	}

	/**
	 * Returns the current time as an ISO-8601 UTC string. From API 26 it uses Instant.toString,
	 * which leaves out the fraction when the milliseconds are exactly zero. The older path always
	 * prints three fraction digits, so a value taken on a whole second differs between the two
	 * paths.
	 */
	static public String getDateFormated() {
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return timestamp.toInstant().toString();
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			// The pattern writes 'Z' as a literal, so the formatter must use UTC for that suffix
			// to be true.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			return sdf.format(timestamp);
		}
	}

	static public String GetAndroidBuildNumberString() {
		return String.valueOf(GetAndroidBuildNumber());
	}

	// ================== LOGS ==================
	static public void Logd(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Errors always go to logcat. Once onCreate has published the Datadog logger, they also go to
	 * Datadog at error level.
	 */
	static public void Loge(String tag, String msg) {
		Log.e(tag, msg);
		if(GS60_Android_Application.loggerDataDog != null)
			GS60_Android_Application.loggerDataDog.e(msg);
	}

	static public void Logi(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * Works like Loge but at warning level; Logd and Logi stay in logcat only.
	 */
	static public void Logw(String tag, String msg) {
		Log.w(tag, msg);
		if(GS60_Android_Application.loggerDataDog != null)
			GS60_Android_Application.loggerDataDog.w(msg);
	}

	// ================== ADJUST ==================
	public void AdjustAddSessionCallbackParameterInt(String key, int value) {
		// Adjust takes global callback parameters as strings, so the int is converted; for
		// example, 7 is sent as "7".
		Adjust.addGlobalCallbackParameter(key, String.valueOf(value));
	}

	public void AdjustAddSessionCallbackParameterString(String key, String value) {
		Adjust.addGlobalCallbackParameter(key, value);
	}

	public void AdjustEvent(String event_token) {
		// A null token tracks nothing and returns silently.
		if (event_token != null) {
			AdjustEvent adjustEvent = new AdjustEvent(event_token);
			Adjust.trackEvent(adjustEvent);
		}
	}

	public void AdjustEventInApp(String event_token, double revenue, String currency, String subscription_id) {
		if (event_token != null) {
			AdjustEvent adjustEvent = new AdjustEvent(event_token);
			adjustEvent.setRevenue(revenue, currency);
			// subscription_id serves both as the deduplication id and as the transaction_id
			// callback parameter.
			adjustEvent.setDeduplicationId(subscription_id);
			adjustEvent.addCallbackParameter("transaction_id", subscription_id);
			Adjust.trackEvent(adjustEvent);
		}
	}

	public void AdjustSetPushToken(String token) {
		// Uses the static application context rather than this instance.
		Adjust.setPushToken(token, context);
	}

	/**
	 * Must be called explicitly, because onCreate does not start Adjust. Adjust logging is
	 * suppressed, and the ad id read listener is registered before the SDK is initialized.
	 */
	public void initAdjust() {
		String appToken = "YOUR_ADJUST_APP_TOKEN";
		String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

		// Create default Adjust SDK config object with your app token and the environment constant you want to run the SDK in.
		// We recommend using AdjustConfig.ENVIRONMENT_SANDBOX for testing and AdjustConfig.ENVIRONMENT_PRODUCTION
		// if your app is in production.
		AdjustConfig config = new AdjustConfig(this, appToken, environment);

		// By setting different log level you can increase or decrease the amount of logs
		// from the Adjust SDK in the device's log cat.
		// The recommended settings are LogLevel.VERBOSE for debug builds
		// and LogLevel.SUPPRESS for release / published builds.
		config.setLogLevel(LogLevel.SUPPRESS);

		// ============ FACEBOOK =================
		config.setFbAppId("YOUR_FACEBOOK_APP_ID");

		// ================= Attribution Setup Callback ======
		Adjust.getAdid(new AdidReadListener());

		// Handling all callbacks
		config.setOnAttributionChangedListener(new com.facebook.login.i_2());
		// Each callback gets its own new i_2 instance.
		config.setOnEventTrackingSucceededListener(new com.facebook.login.i_2());
		config.setOnEventTrackingFailedListener(new com.facebook.login.i_2());
		config.setOnSessionTrackingSucceededListener(new com.facebook.login.i_2());
		config.setOnSessionTrackingFailedListener(new com.facebook.login.i_2());

		// Finally initialize the SDK.
		Adjust.initSdk(config);

		// Enable registering the lifecycle callbacks of activity.
		// Needs to be called after the Adjust SDK is initialized so that SDK subcomponents
		// that depends on the lifecycle of activities of the app can be started.
		this.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
	}

	public void intentAdjust(Intent intent) {
		// deepliking
		Uri data = intent.getData();
		// Only intents that carry a data URI are passed to Adjust as deeplinks; all others are
		// ignored.
		if (data != null) {
			AdjustDeeplink adjustDeeplink = new AdjustDeeplink(data);
			Adjust.processDeeplink(adjustDeeplink, getApplicationContext());
		}
	}
}
