/*
 * Activity that builds its own ReactInstanceManager, with Hermes, Reanimated's JSI package and
 * MyAppPackage, and runs the "NativeMobileApp" component. Launch-intent extras choose the JS
 * source. A "devServer" extra turns on developer support and sets the packager host. Otherwise it
 * loads the downloaded bundle or the bundled asset. The splash dialog is shown first and stays up
 * until JS hides it through AppConstants. Lifecycle and back events are forwarded to the manager.
 */
package com.sylalix.shopify.sppartosnnsports;

import android.os.Bundle;
import android.view.WindowManager;

import com.facebook.hermes.reactexecutor.HermesExecutorFactory;
import com.facebook.react.PackageList;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DevInternalSettings;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.soloader.SoLoader;
import com.swmansion.reanimated.ReanimatedJSIModulePackage;

import java.util.List;

public class CustomAppActivity extends ReactActivity implements DefaultHardwareBackBtnHandler, SplashScreenActivity {

    private ReactRootView mReactRootView;
    /**
     * Package-private so that AppConstants.reload can reach this manager and swap its bundle
     * loader.
     */
    ReactInstanceManager mReactInstanceManager;
    private SplashScreen splashScreen;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Custom core app activity initialization code
    splashScreen = new SplashScreen(this);
    // Shown before React starts so the dialog covers the load.
    showSplashScreen();


    SoLoader.init(this, false);
    mReactRootView = new ReactRootView(this);

    List<ReactPackage> packages = new PackageList(getApplication()).getPackages();
    // Adds the AppConstants native module to the autolinked packages.
    packages.add(new MyAppPackage());
    String devServer = getIntent().getStringExtra("devServer");
    boolean useDeveloperSupport = false;
    if (devServer != null) {
      useDeveloperSupport = true;
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    ReactInstanceManagerBuilder builder = ReactInstanceManager.builder().setApplication(getApplication()).setJSMainModulePath("index")

            .setUseDeveloperSupport(useDeveloperSupport)
            .setDevSupportManagerFactory(null)
            .setRequireActivity(true)
            .setSurfaceDelegateFactory(null)
            .setRedBoxHandler(null)
            .setJavaScriptExecutorFactory(new HermesExecutorFactory())
            .setUIImplementationProvider(null)
            .setJSIModulesPackage(new ReanimatedJSIModulePackage())
            .setNativeModuleCallExceptionHandler(null)
            .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
            .setReactPackageTurboModuleManagerDelegateBuilder(null);

    builder.addPackages(packages);

    // With developer support on, the bundle comes from the dev server, so no file or asset is set.
    if (useDeveloperSupport) {
      // no-op
    } else {
      // Load js bundle from downloaded bundle
      String jsBundlePath = MyAppPackage.getJSBundlePath((MainApplication) getApplication());
      if (jsBundlePath != null) {
        builder.setJSBundleFile(jsBundlePath);
      } else {
        builder.setBundleAssetName("index.android.bundle");
      }
    }

    mReactInstanceManager = builder.build();

    // Override the React-internal dev server host setting.
    DevInternalSettings devInternalSettings = (DevInternalSettings) mReactInstanceManager.getDevSupportManager().getDevSettings();
    // The host is overridden only when a devServer extra was given.
    if (devServer != null) { devInternalSettings.getPackagerConnectionSettings().setDebugServerHost(devServer); }

        // Continue with other React Native initialization
    mReactRootView.startReactApplication(mReactInstanceManager, "NativeMobileApp", null);
    setContentView(mReactRootView);
 
  }

    public void showSplashScreen() {
        splashScreen.show();
    }
    public void hideSplashScreen() {
        splashScreen.hide();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
      super.invokeDefaultOnBackPressed();
    }

    @Override
    protected void onPause() {
      super.onPause();

      if (mReactInstanceManager != null) {
        mReactInstanceManager.onHostPause(this);
      }
    }

    @Override
    protected void onResume() {
      super.onResume();

      if (mReactInstanceManager != null) {
        // Passing this activity as the back handler means invokeDefaultOnBackPressed runs when JS
        // does not consume a back press.
        mReactInstanceManager.onHostResume(this, this);
      }
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();

      if (mReactInstanceManager != null) {
        mReactInstanceManager.destroy();
      }
      if (mReactRootView != null) {
        mReactRootView.unmountReactApplication();
      }

    }

    @Override
    public void onBackPressed() {
      if (mReactInstanceManager != null) {
        // Back presses go to JS first while a manager exists.
        mReactInstanceManager.onBackPressed();
      } else {
        super.onBackPressed();
      }
    }
}
