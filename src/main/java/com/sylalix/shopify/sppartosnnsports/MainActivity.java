package com.sylalix.shopify.sppartosnnsports;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;

/**
 * Launcher activity, using the application's React host and the library splash screen.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
          // Show the splash screen
          org.devio.rn.splashscreen.SplashScreen.show(this, R.style.SplashScreenTheme);
          // The splash is shown before React starts. Passing null discards saved state, so a
          // recreated activity starts fresh rather than restoring old views.
          super.onCreate(null);
    }

    /**
    * Returns the name of the main component registered from JavaScript. This is used to schedule
    * rendering of the component.
    */
    @Override
    protected String getMainComponentName() {
        return "NativeMobileApp";
    }

  /**
   * Returns the instance of the {@link ReactActivityDelegate}, here a {@link MainActivityDelegate}.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new MainActivityDelegate(this, getMainComponentName());
  }

  /**
   * The root view and concurrent root follow IS_NEW_ARCHITECTURE_ENABLED, which is false in this
   * build.
   */
  public static class MainActivityDelegate extends ReactActivityDelegate {
    public MainActivityDelegate(ReactActivity activity, String mainComponentName) {
      super(activity, mainComponentName);
    }

    @Override
    protected ReactRootView createRootView() {
      ReactRootView reactRootView = new ReactRootView(getContext());
      // If you opted-in for the New Architecture, we enable the Fabric Renderer.
      reactRootView.setIsFabric(BuildConfig.IS_NEW_ARCHITECTURE_ENABLED);
      return reactRootView;
    }

    @Override
    protected boolean isConcurrentRootEnabled() {
      // If you opted-in for the New Architecture, we enable Concurrent React (i.e. React 18).
      return BuildConfig.IS_NEW_ARCHITECTURE_ENABLED;
    }
  }
}
