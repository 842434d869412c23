/*
 * Lets AppConstants show or hide an activity's splash screen.
 */
package com.sylalix.shopify.sppartosnnsports;

public interface SplashScreenActivity {
    void showSplashScreen();
    void hideSplashScreen();
}
