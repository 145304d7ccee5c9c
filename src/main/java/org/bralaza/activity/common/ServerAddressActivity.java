package org.bralaza.activity.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.databinding.ActivityServerAddressBinding;
import org.bralaza.scannerbarcode.BarcodeCaptureActivity;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;

/**
 * Takes the web server's address and keeps it as the app's setting: the session base URL (the
 * preference AppSession reads) and AppConstant.BASE_URL for the calls made before login. Submitting goes on to login. Opened by the splash screen, or from the
 * dashboard menu with the extra "From" = "Home", where back returns to the dashboard. Scan reads the address
 * from a code with BarcodeCaptureActivity.
 */
public class ServerAddressActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityServerAddressBinding binding;
    private AppSession appSession;
    private boolean isFromHome;
    private static final int REQUEST_SCAN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_server_address);
        appSession = new AppSession(this);
        isFromHome = "Home".equalsIgnoreCase(getIntent().getStringExtra("From"));
        binding.llHeader.tvHeader.setText(R.string.server_address);
        binding.llHeader.ivBack.setVisibility(isFromHome ? View.VISIBLE : View.GONE);
        binding.tvEnter.setText(R.string.enter_server_address);
        if (appSession.getAppBaseUrl() != null) {
            binding.tvContent.setText(appSession.getAppBaseUrl());
        }
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvEnter.setOnClickListener(this);
        binding.tvContent.setOnClickListener(this);
        binding.tvSubmit.setOnClickListener(this);
        binding.tvScan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.llHeader.ivBack) {
            onBackPressed();
        } else if (view == binding.tvSubmit) {
            submit(binding.tvContent.getText().toString().trim());
        } else if (view == binding.tvScan) {
            startActivityForResult(new Intent(this, BarcodeCaptureActivity.class), REQUEST_SCAN);
        } else {
            enterAddress();
        }
    }

    private void enterAddress() {
        final EditText etAddress = new EditText(this);
        etAddress.setText(binding.tvContent.getText());
        new AlertDialog.Builder(this)
                .setTitle(R.string.server_address)
                .setView(etAddress)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        binding.tvContent.setText(etAddress.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            binding.tvContent.setText(data.getStringExtra("SCAN_RESULT"));
        }
    }

    /** Stores an http(s) address, with the trailing slash Retrofit needs, and opens login. */
    private void submit(String url) {
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            CommonUtils.showToast(this, getString(R.string.please_enter_valid_server_address), true);
            return;
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        CommonUtils.savePreferencesString(this, AppConstant.KEY_APP_BASE_URL, url);
        AppConstant.BASE_URL = url;
        startActivity(new Intent(this, LoginActivity.class).putExtra(AppConstant.KEY_APP_BASE_URL, url));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isFromHome) {
            // The dashboard finished itself when it opened this screen.
            startActivity(new Intent(this, DashboardFirstActivity.class));
        }
        finish();
    }
}
