package org.bralaza.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.bralaza.R;
import org.bralaza.activity.common.AlertDialogActivity;

/**
 * Keeps a floating sync button over other screens (the dashboard starts it once overlays are
 * allowed). A tap opens AlertDialogActivity, which hides the button, shows the progress bar and
 * starts the upload; the upload task shows the button again when it ends. Stopping the service
 * removes the button.
 */
public class SyncService extends Service {

    public static FloatingActionButton layout;
    public static ProgressBar progressBar;

    private WindowManager windowManager;
    private FrameLayout floatingView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context themed = new ContextThemeWrapper(this, R.style.AppTheme);
        floatingView = new FrameLayout(themed);
        layout = new FloatingActionButton(themed);
        layout.setImageResource(android.R.drawable.ic_popup_sync);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SyncService.this, AlertDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        progressBar = new ProgressBar(themed);
        progressBar.setVisibility(View.GONE);
        floatingView.addView(layout);
        floatingView.addView(progressBar);

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            windowManager.addView(floatingView, params);
        } catch (RuntimeException e) {
            // Without the overlay permission the button cannot be shown; the service keeps running
            // so that stopService still works.
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (floatingView != null && floatingView.isAttachedToWindow()) {
            windowManager.removeView(floatingView);
        }
        layout = null;
        progressBar = null;
        super.onDestroy();
    }
}
