/*
 * Gives the app one ReactNativeHost, held in a final field and returned through ReactApplication.
 * The host lists the autolinked packages plus MyAppPackage, turns developer support on only in
 * debug builds, and takes its bundle path from MyAppPackage.
 */
package com.sylalix.shopify.sppartosnnsports;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return BuildConfig.DEBUG;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      List<ReactPackage> packages = new PackageList(getApplication()).getPackages();
      // PackageList returns a new ArrayList, so this add works; a bare Arrays.asList list would
      // throw on add.
      packages.add(new MyAppPackage());
      return packages;
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }

    @Override
    protected String getJSBundleFile() {
      // Load js bundle from downloaded bundle, else from the asset index.android.bundle
      return MyAppPackage.getJSBundlePath(MainApplication.this);
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SoLoader.init(this, false);
  }
}
