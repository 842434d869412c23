/*
 * Native module that React Native code reaches as "AppConstants". It returns configuration strings
 * from app resources, and an "apiBaseUrl" string extra on the current activity's intent can
 * override the API base URL. When that extra is present, the base64 pages, config and deeplink
 * getters return null instead. The module can also launch CustomAppActivity in a new task, toggle
 * the splash screen, and reload the JS. To reload, it points the active instance manager at a
 * downloaded bundle and recreates the React context, and it falls back to a full process restart
 * through doRestart if that fails.
 */
package com.sylalix.shopify.sppartosnnsports;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.lang.reflect.Field;
import java.util.HashMap;

public class AppConstants extends ReactContextBaseJavaModule {

  private static String TAG = "AppConstant";
  private HashMap<String, String> customParams = new HashMap<String, String>();
  private Dialog splashScreen;

  /**
   * Copies "apiBaseUrl" from the extras of the activity that is current at construction time. If
   * no activity exists yet, the map stays empty. The getters below read the live intent instead of
   * this map.
   */
  AppConstants(ReactApplicationContext context) {
    super(context);
    Activity activity = context.getCurrentActivity();
    if (activity != null) {
      Bundle extras = activity.getIntent().getExtras();
      String extrasToCopy[] = new String[] {
          "apiBaseUrl",
      };
      for (String key : extrasToCopy) {
        if (extras != null && extras.containsKey(key)) {
          customParams.put(key, extras.getString(key));
        }
      }
    }
  }

  private Bundle getExtras() {
    return getCurrentActivity().getIntent().getExtras();
  }

  /**
   * Returns false when there is no current activity or the intent has no extras, so the getters
   * fall back to resource strings.
   */
  private boolean extraContainsKey(String key) {
    Activity currentActivity = getCurrentActivity();
    if (currentActivity == null) {
      return false;
    }

    Bundle extras = currentActivity.getIntent().getExtras();
    if (extras == null) {
      return false;
    }
    return extras.containsKey(key);
  }

  /**
   * Only the presence of the key decides, not its value.
   */
  private boolean hasCustomApiBaseUrl() {
    return extraContainsKey("apiBaseUrl");
  }

  private String getStringExtra(String key) {
    Activity currentActivity = getCurrentActivity();
    if (currentActivity == null) {
      return null;
    }
    Intent intent = currentActivity.getIntent();
    return intent.getStringExtra(key);
  }

  @Override
  public String getName() {
    return "AppConstants";
  }

  /**
   * Blocking synchronous methods hand their return value straight back to the JS caller instead of
   * resolving a promise.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getAppName() {
    return getReactApplicationContext().getString(R.string.rn_app_name);
  }

  /**
   * For example, if the activity was launched with apiBaseUrl "X", the result is "X". Without that
   * extra, the result is the api_base_url resource.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getApiBaseUrl() {
    if (hasCustomApiBaseUrl()) {
      return getStringExtra("apiBaseUrl");
    }
    return getReactApplicationContext().getString(R.string.api_base_url);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getPagesJSON() {
    return getReactApplicationContext().getString(R.string.pages_json);
  }
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getPagesJSONBase64() {
    // Whenever the apiBaseUrl extra is present, this returns null rather than the bundled base64
    // resource.
    if (hasCustomApiBaseUrl()) {      return null;    }
    return getReactApplicationContext().getString(R.string.pages_json_base64);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getConfigDataJSON() {
    return getReactApplicationContext().getString(R.string.config_data_json);
  }
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getConfigDataJSONBase64() {
    // The rule is the same as in getPagesJSONBase64: a custom base URL means null, not the bundled
    // base64 config.
    if (hasCustomApiBaseUrl()) {      return null;    }

    return getReactApplicationContext().getString(R.string.config_data_json_base64);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getDeeplinkSchemes() {
    if (hasCustomApiBaseUrl()) {
      return null;
    }
    return getReactApplicationContext().getString(R.string.deeplink_schemes);
  }

  /**
   * Returns null when there is no current activity. The cast relies on the application class being
   * MainApplication.
   */
  private MainApplication getApplication() {
    Activity currentActivity = getCurrentActivity();
    if (currentActivity == null) {
      return null;
    }
    return (MainApplication) currentActivity.getApplication();
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public void open(ReadableMap params) {
    // ReadableMap numbers come through as Double, so after toString a value of 3 arrives as "3.0".
    // Every value reaches the new activity as a string extra.
    HashMap<String, Object> paramMap = params.toHashMap();
    Activity currentActivity = getCurrentActivity();
    if (currentActivity == null) {
      return;
    }
    Intent intent = new Intent(currentActivity, CustomAppActivity.class);
    // NEW_TASK together with MULTIPLE_TASK starts a separate task each time, even if a
    // CustomAppActivity task already exists. The new activity reads extras such as devServer,
    // splashScreenImageUrl and apiBaseUrl from this intent.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    for (String key: paramMap.keySet()) {
      intent.putExtra(key, paramMap.get(key).toString());
    }
    currentActivity.startActivity(intent);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  void showSplashScreen() {
    Activity activity = getCurrentActivity();
    // Activities that do not implement SplashScreenActivity are ignored. The dialog work is posted
    // to the UI thread because this method is called from the JS thread.
    if (activity instanceof SplashScreenActivity) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ((SplashScreenActivity) activity).showSplashScreen();
        }
      });
    }
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  void hideSplashScreen() {
    Activity activity = getCurrentActivity();
    if (activity == null) {
      return;
    }
    if (activity instanceof SplashScreenActivity) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ((SplashScreenActivity) activity).hideSplashScreen();
        }
      });
    }
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String reload() {
    final ReactApplicationContext reactApplicationContext = getReactApplicationContext();

    if (reactApplicationContext == null) {
      Log.e(TAG, "OTAManager Unable to restart app, ReactApplicationContext is null");
      return "OTAManager Unable to restart app, ReactApplicationContext is null";
    }

    try {
      Activity activity = reactApplicationContext.getCurrentActivity();
      if (activity == null) {
        throw new Exception("Activity cannot be null");
      }

      ReactApplication reactApplication = ((ReactApplication) activity.getApplication());

      if (reactApplication == null) {
        throw new Exception("ReactApplication is null");
      }

      // CustomAppActivity builds and owns its own instance manager, so that one is reloaded. Other
      // activities use the application host's manager.
      ReactInstanceManager instanceManager = activity instanceof CustomAppActivity
          ? ((CustomAppActivity) activity).mReactInstanceManager : reactApplication.getReactNativeHost().getReactInstanceManager();
      String jsBundlePath = MyAppPackage.getJSBundlePath(getApplication());
      // When no downloaded bundle exists, the manager keeps the loader it already had.
      if (jsBundlePath != null) {
        JSBundleLoader bundleLoader = JSBundleLoader.createFileLoader(jsBundlePath);
        // Reflection replaces the manager's private mBundleLoader, so the next context recreation
        // reads the downloaded file. A missing field throws and leads to the restart in the catch
        // block.
        Field bundleLoaderField = instanceManager.getClass().getDeclaredField("mBundleLoader");
        bundleLoaderField.setAccessible(true);
        bundleLoaderField.set(instanceManager, bundleLoader);
      }

      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            // Runs on the UI thread. If it throws, the app falls back to a full process restart.
            instanceManager.recreateReactContextInBackground();
          } catch (Exception e) {
            Log.e(TAG, "OTAManager Was not able recreate context in background. :: " + e.getMessage());
            doRestart(reactApplicationContext);
          }

        }
      });

      return "OK";
    } catch (Exception e) {
      Log.e(TAG, "OTAManager Was not able recreate context in background. :: " + e.getMessage());
      doRestart(reactApplicationContext);
      return "OTAManager Was not able recreate context in background. :: " + e.getMessage();
    }
  }

  /**
   * Schedules the launcher intent to fire through AlarmManager and then exits the process. Every
   * failure is only logged, and in that case the app keeps running.
   */
  void doRestart(Context context) {
    try {
      if (context != null) {
        //check if the context is given
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
          //fetch the package manager so we can get the default launch activity
          Intent mStartActivity = pm.getLaunchIntentForPackage(context.getPackageName());
          if (mStartActivity != null) {
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //create a pending intent so the application is restarted after
            // System.exit(0) was called.  We use an AlarmManager to call this intent in 100ms
            int mPendingIntentId = 223344;
            PendingIntent mPendingIntent = PendingIntent.getActivity(context,
              mPendingIntentId, mStartActivity,
              PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
              mPendingIntent);
            //kill the application
            System.exit(0);
          } else {
            Log.e(TAG, "Was not able to restart application, mStartActivity null");
          }
        } else {
          Log.e(TAG, "Was not able to restart application, PM null");
        }
      } else {
        Log.e(TAG, "Was not able to restart application, Context null");
      }
    } catch (Exception ex) {
      Log.e(TAG, "Was not able to restart application");
    }
  }
}
