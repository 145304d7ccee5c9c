package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.databinding.ActivitySplashBinding;
import org.bralaza.push.RegistrationIntentService;
import org.bralaza.utils.AppConstant;

/**
 * Launcher. Without a server address yet it opens ServerAddressActivity; otherwise the address
 * becomes AppConstant.BASE_URL and the dashboard opens for a signed-in user, the login screen for
 * anyone else.
 */
public class SplashActivity extends Activity {

    private ActivitySplashBinding binding;
    private AppSession appSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        appSession = new AppSession(this);
        String baseUrl = appSession.getAppBaseUrl();
        Intent intent;
        if (baseUrl == null || baseUrl.trim().length() == 0) {
            intent = new Intent(this, ServerAddressActivity.class);
        } else {
            AppConstant.BASE_URL = baseUrl;
            // logoutUser clears the user id, so a non-empty one means the session is signed in.
            if (appSession.getUserId().length() > 0) {
                intent = new Intent(this, DashboardFirstActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class).putExtra(AppConstant.KEY_APP_BASE_URL, baseUrl);
            }
        }
        // the push token that login sends as device_token
        startService(new Intent(this, RegistrationIntentService.class));
        startActivity(intent);
        finish();
    }
}
