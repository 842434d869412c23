package com.sylalix.shopify.sppartosnnsports;

import com.facebook.soloader.SoLoader;

// Robolectric starts this in MainApplication's place: no Android native library loads on the JVM.
public class TestMainApplication extends MainApplication {
  @Override
  public void onCreate() {
    // This must run before super.onCreate, whose SoLoader.init would otherwise try to load native
    // libraries.
    SoLoader.setInTestMode();
    super.onCreate();
  }
}
