/*
 * Registers AppConstants as the package's only native module, with no view managers. It also
 * resolves the downloaded JS bundle path that both CustomAppActivity and AppConstants.reload use.
 */
package com.sylalix.shopify.sppartosnnsports;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyAppPackage implements ReactPackage {
  /**
   * The path has the form filesDir/app/<app_binary_version>/main.jsbundle. It returns null if that
   * file is absent. Callers then use the bundled asset (CustomAppActivity) or keep the current
   * loader (reload).
   */
  public static String getJSBundlePath(MainApplication app) {
    Context appContext = app.getApplicationContext();
    // Load js bundle from downloaded bundle.
    String appBinaryVersion = appContext.getString(R.string.app_binary_version);
    // Eg: /data/user/0/com.sylalix.shopify.sppartosnnsports/files/app/1/main.jsbundle
    String jsBundlePath = appContext.getFilesDir().getAbsolutePath() + "/app/" + appBinaryVersion + "/main.jsbundle";
    // Load downloaded bundle if it exists.
    File jsFile = new File(jsBundlePath);
    boolean downloadedBundleExists = jsFile.exists();
    if (downloadedBundleExists) {
      return jsBundlePath;
    }
    // Load bundle from assets if downloaded bundle does not exist.
    return null;
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new AppConstants(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
