package com.example.logel.xnjk_student.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The app's Application; keeps its context for code that has no activity at hand.
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set in onCreate, before any activity starts. getContext returns null only before
        // that point.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Shows a toast from OkHttp's worker thread by posting it to the main thread. It needs no
     * activity, so it works after the screen that asked has gone.
     */
    public static void showToast(final String msg) {
        // Using the main looper lets the Handler work from any thread, including threads that have
        // no looper of their own.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
