package com.facebook.react;

import android.app.Application;

import com.facebook.react.shell.MainReactPackage;
import com.swmansion.reanimated.ReanimatedPackage;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The packages of the app's native npm dependencies, as React Native's autolinking lists them.
public class PackageList {
  public PackageList(Application application) {
  }

  public List<ReactPackage> getPackages() {
    // Returns a new mutable list on each call, so callers such as MainApplication can append their
    // own packages to it.
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new SplashScreenReactPackage(),
      new ReanimatedPackage()
    ));
  }
}
