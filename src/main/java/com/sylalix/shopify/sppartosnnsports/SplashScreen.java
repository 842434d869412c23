/*
 * Wraps a non-cancelable full-screen Dialog showing the splash_screen layout. If the activity's
 * intent carries "splashScreenImageUrl", the image is fetched and decoded on a background thread
 * and then posted to the ImageView. show and hide toggle the same dialog instance.
 */
package com.sylalix.shopify.sppartosnnsports;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SplashScreen {
    private final Activity activity;
    private Dialog splashScreen;
    private ImageView imageView;
    SplashScreen(Activity activity) {
        this.activity = activity;
        initLayout();
    }

    private void initLayout() {
        if (splashScreen == null) {
            splashScreen = new Dialog(activity, R.style.FullScreenDialog);
        }
        splashScreen.setContentView(R.layout.splash_screen);
        // Not cancelable, so a back press cannot dismiss the splash.
        splashScreen.setCancelable(false);
        imageView = splashScreen.findViewById(R.id.splash_screen_image);
        String splashScreenImageUrl = getActivity().getIntent().getStringExtra("splashScreenImageUrl");
        if (splashScreenImageUrl != null) {
            setImageFromUrl(splashScreenImageUrl);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    void setImageFromUrl(String splashScreenUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs off the main thread because Android forbids network I/O on it.
                try (InputStream inputStream = new URL(splashScreenUrl).openConnection().getInputStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // The view may only be changed on its UI thread, hence post.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // Failures are only logged, and the layout's default image stays.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    void show(String imageUrl) {
        setImageFromUrl(imageUrl);
        show();
    }
    void show() {
        splashScreen.show();
    }
    void hide() {
        // hide keeps the dialog, so a later show reuses it.
        splashScreen.hide();
    }
}
