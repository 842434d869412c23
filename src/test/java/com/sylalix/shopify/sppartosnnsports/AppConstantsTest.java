/*
 * Robolectric tests of the AppConstants module that MyAppPackage creates. They cover how it opens
 * a CustomAppActivity from params, the constants it exposes, showing and hiding the splash, and
 * which JS bundle each activity's instance manager loads. Helpers build the module against a
 * chosen current activity and start the activity it asks for. They also reach into the activity's
 * ReactRootView and into the instance manager's private bundle loader.
 */
package com.sylalix.shopify.sppartosnnsports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.DevInternalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Objects;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AppConstantsTest {
  /** The native module as the bridge holds it, with the given activity current. */
  private static AppConstants constants(Activity current) {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    // Without onHostResume the context has no current activity, which is the case
    // openWithoutCurrentActivityStartsNothing checks by passing null.
    if (current != null) {
      context.onHostResume(current);
    }
    // The cast holds only while AppConstants is the first module in MyAppPackage's list.
    return (AppConstants) new MyAppPackage().createNativeModules(context).get(0);
  }

  private static CustomAppActivity open(Activity current, JavaOnlyMap params) {
    constants(current).open(params);
    // open only records the intent in the shadow; building an activity from it with setup() runs
    // create, start and resume, so its views and instance manager exist.
    Intent intent = shadowOf(current).getNextStartedActivity();
    return Robolectric.buildActivity(CustomAppActivity.class, intent).setup().get();
  }

  private static ReactInstanceManager instanceManager(Activity activity) {
    // Assumes the activity puts its ReactRootView as the first child of the content view.
    ViewGroup content = activity.findViewById(android.R.id.content);
    return ((ReactRootView) content.getChildAt(0)).getReactInstanceManager();
  }

  /** The file or asset that the instance manager's bundle loader loads. */
  private static String bundle(ReactInstanceManager manager) throws Exception {
    Field field = ReactInstanceManager.class.getDeclaredField("mBundleLoader");
    field.setAccessible(true);
    return ((JSBundleLoader) field.get(manager)).loadScript((JSBundleLoaderDelegate) Proxy.newProxyInstance(
        JSBundleLoaderDelegate.class.getClassLoader(), new Class<?>[] {JSBundleLoaderDelegate.class}, (p, m, a) -> null));
  }

  private static File downloadBundle() throws Exception {
    // An empty file is enough, since the tests compare only its path with what the bundle loader
    // reports.
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app/1/main.jsbundle");
    file.getParentFile().mkdirs();
    file.createNewFile();
    return file;
  }

  /** The image view of the splash dialog that shows, or null. */
  private static ImageView splashImage() {
    return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
        .map(dialog -> (ImageView) dialog.findViewById(R.id.splash_screen_image)).filter(Objects::nonNull).findFirst().orElse(null);
  }

  @Test
  public void openStartsCustomAppWithParamsAsExtras() throws Exception {
    File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "splash.png");
    // A 3 by 2 image lets the width check below show that this file, and not some other drawable,
    // was decoded.
    ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", image);
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    // The count goes in as the number 2 and comes back as the extra "2.0", so numeric params reach
    // the intent as text of a double.
    CustomAppActivity custom = open(main, JavaOnlyMap.of(
        "splashScreenImageUrl", image.toURI().toString(), "devServer", "localhost:8081", "count", 2));
    Intent intent = custom.getIntent();
    assertEquals(CustomAppActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, intent.getFlags());
    assertEquals("2.0", intent.getStringExtra("count"));

    ImageView imageView = splashImage();
    // The image arrives asynchronously, so the loop waits at most 100 rounds of 20 ms, about two
    // seconds, and idles the main looper each round so posted work runs.
    for (int i = 0; i < 100 && !(imageView.getDrawable() instanceof BitmapDrawable); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(3, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
    ReactInstanceManager manager = instanceManager(custom);
    assertTrue(manager.getDevSupportManager().getDevSupportEnabled());
    assertEquals("localhost:8081", ((DevInternalSettings) manager.getDevSupportManager().getDevSettings())
        .getPackagerConnectionSettings().getDebugServerHost());
    assertTrue((custom.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

    // Back finishes the activity, and after onDestroy the manager no longer reports creating its
    // initial context.
    custom.onBackPressed();
    assertTrue(custom.isFinishing());
    custom.onDestroy();
    assertFalse(manager.hasStartedCreatingInitialContext());
  }

  @Test
  public void constantsAreTheResourcesUnlessAnApiBaseUrlIsGiven() {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    AppConstants constants = constants(main);
    assertEquals(main.getString(R.string.rn_app_name), constants.getAppName());
    assertEquals(main.getString(R.string.api_base_url), constants.getApiBaseUrl());
    assertEquals(main.getString(R.string.pages_json), constants.getPagesJSON());
    assertEquals(main.getString(R.string.pages_json_base64), constants.getPagesJSONBase64());
    assertEquals(main.getString(R.string.config_data_json), constants.getConfigDataJSON());
    assertEquals(main.getString(R.string.config_data_json_base64), constants.getConfigDataJSONBase64());
    assertEquals(main.getString(R.string.deeplink_schemes), constants.getDeeplinkSchemes());

    // With only apiBaseUrl given, the custom activity's module returns that URL and keeps pages
    // JSON from resources, while the base64 values and deeplink schemes become null.
    constants = constants(open(main, JavaOnlyMap.of("apiBaseUrl", "http://localhost:9000/")));
    assertEquals("http://localhost:9000/", constants.getApiBaseUrl());
    assertEquals(main.getString(R.string.pages_json), constants.getPagesJSON());
    assertNull(constants.getPagesJSONBase64());
    assertNull(constants.getConfigDataJSONBase64());
    assertNull(constants.getDeeplinkSchemes());
  }

  @Test
  public void splashScreenShowsAndHidesOnlyOnSplashScreenActivities() {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    // Taken straight after MainActivity starts, the latest dialog is its launch screen, before
    // open adds any more.
    Dialog launchScreen = ShadowDialog.getLatestDialog();
    AppConstants constants = constants(open(main, new JavaOnlyMap()));
    constants.hideSplashScreen();
    assertNull(splashImage());
    constants.showSplashScreen();
    assertNotNull(splashImage());

    // Hiding through a module whose current activity is MainActivity leaves its launch screen up.
    constants(main).hideSplashScreen();
    assertTrue(launchScreen.isShowing());
  }

  @Test
  public void reloadLoadsTheDownloadedBundle() throws Exception {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    CustomAppActivity custom = open(main, new JavaOnlyMap());
    File bundle = downloadBundle();
    // Each activity has its own manager: reloading the custom one switches only it to the
    // downloaded file, and main keeps the asset until its own module reloads.
    assertEquals("OK", constants(custom).reload());
    assertEquals(bundle.getPath(), bundle(instanceManager(custom)));
    assertEquals("assets://index.android.bundle", bundle(instanceManager(main)));
    assertEquals("OK", constants(main).reload());
    assertEquals(bundle.getPath(), bundle(instanceManager(main)));
  }

  /** MainApplication's host and CustomAppActivity load the downloaded bundle when present, else the asset. */
  private static void assertBundleLoaded(String expected) throws Exception {
    MainActivity main = Robolectric.setupActivity(MainActivity.class);
    assertEquals(expected, bundle(instanceManager(main)));
    assertEquals(expected, bundle(instanceManager(open(main, new JavaOnlyMap()))));
  }

  @Test
  public void assetBundleLoadsWhenNoneIsDownloaded() throws Exception {
    assertBundleLoaded("assets://index.android.bundle");
  }

  @Test
  public void downloadedBundleLoadsWhenPresent() throws Exception {
    assertBundleLoaded(downloadBundle().getPath());
  }

  @Test
  public void openWithoutCurrentActivityStartsNothing() {
    constants(null).open(JavaOnlyMap.of("devServer", "localhost:8081"));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}
