/*
 * Checks that MainActivity shows a splash dialog at once and puts a ReactRootView first in its
 * content. That view runs the "NativeMobileApp" module, and its instance manager's packages
 * include MyAppPackage, which MainApplication's host adds to the autolinked list.
 */
package com.sylalix.shopify.sppartosnnsports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startsWithSplashAndReactRootView() {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    ViewGroup content = activity.findViewById(android.R.id.content);
    ReactRootView root = (ReactRootView) content.getChildAt(0);
    assertEquals("NativeMobileApp", root.getJSModuleName());
    assertTrue(root.getReactInstanceManager().getPackages().stream().anyMatch(p -> p instanceof MyAppPackage));
    System.out.println("MainActivity started: splash dialog showing, content " + root + " for " + root.getJSModuleName());
  }
}
