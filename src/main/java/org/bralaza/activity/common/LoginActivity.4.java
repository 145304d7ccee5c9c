package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.google.gson.Gson;

import j.b;
import j.d_2;
import j.l;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.UserTable;
import org.bralaza.databinding.ActivityLoginBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.requestModel.LoginRequest;
import org.bralaza.syncdata.TakeFromServerAsyncTask;
import org.bralaza.syncdata.household.GetHHDataFromServer;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

public class LoginActivity extends Activity implements View.OnClickListener, LocationResult {

    private String TAG = LoginActivity.class.getSimpleName();
    private ActivityLoginBinding binding;
    private Context mContext;
    private String baseUrl;
    private AppSession appSession;

    private void loginService() {
        final ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        Log.e(TAG, "Device Token : " + CommonUtils.getPreferencesString(mContext, "deviceID"));

        LoginRequest request = new LoginRequest();
        request.user_name = binding.etUserName.getText().toString().trim();
        request.password = binding.etPassword.getText().toString().trim();
        request.device_token = CommonUtils.getPreferencesString(mContext, "deviceID");
        request.device_type = "android";

        b<ApiResponse> call = ApiExecutor.getApiService(mContext).apiLogin(request);
        System.out.println("API url ---" + call.l().m());
        // Keep the password out of the logged request
        String requestPassword = request.password;
        request.password = null;
        System.out.println("API request  ---" + new Gson().t(request));
        request.password = requestPassword;

        call.B0(new d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                System.out.println(TAG + "API Data" + new Gson().t(response.a()));
                LinearLayout llMainView;
                String responseMessage;
                if (response.a() != null) {
                    if (response.a().responseCode != null && response.a().responseCode.equalsIgnoreCase("200")) {

                        if (response.a().UserDetail != null) {

                            if (response.a().UserDetail.rid != null && response.a().UserDetail.rid.length() > 0) {

                                baseUrl = response.a().UserDetail.base_url;

                                if (response.a().UserDetail.rid.equalsIgnoreCase("9")) {
                                    appSession.setSession(response.a().UserDetail, true, "9", baseUrl);
                                } else {
                                    appSession.setSession(response.a().UserDetail, true, "10", baseUrl);
                                }

                                Log.e(TAG, "User generate_id: " + appSession.getRoleId());

                                if (binding.checkBoxRememberMe.isChecked()) {
                                    CommonUtils.savePreferencesString(mContext, "user_name", binding.etUserName.getText().toString().trim());
                                    CommonUtils.savePreferencesString(mContext, "password", binding.etPassword.getText().toString().trim());
                                }

                                // Store user data in local DB
                                try {
                                    UserTable userTable = new UserTable(LoginActivity.this);
                                    userTable.insertToTable(response.a().UserDetail, binding.etPassword.getText().toString().trim());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Fetch the study data from the server
                                if (CommonUtils.isOnline(mContext)) {
                                    if (!response.a().UserDetail.user_study_type.equalsIgnoreCase("1")) {
                                        new TakeFromServerAsyncTask(mContext, true).execute();
                                    } else {
                                        new GetHHDataFromServer(mContext, true).execute();
                                    }
                                } else
                                    Toast.makeText(mContext, getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                            }
                        }
                        return;
                    }
                    if (response.a().responseMessage == null) {
                        return;
                    }
                    llMainView = binding.llMainView;
                    responseMessage = response.a().responseMessage;
                } else {
                    llMainView = binding.llMainView;
                    responseMessage = getString(R.string.server_not_responding);
                }
                CommonUtils.setSnackbar(llMainView, responseMessage);
            }

            @Override
            public void onFailure(b<ApiResponse> call, Throwable t) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                System.out.println("API Data Error : " + t.getMessage());

            }
        });
    }
}
