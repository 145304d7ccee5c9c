/*
 * Builds a fresh ApiService client on each call. It takes the base URL from the saved session or
 * from the app-wide constant, and builds an OkHttp client whose interceptor adds a Basic
 * Authorization header, a JSON Content-Type and the device time-zone ID to each request. Replies
 * are parsed with a lenient Gson converter. Nothing is cached, so a base URL changed in the
 * session is used from the next call on.
 */
package org.bralaza.webservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

import java.io.IOException;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.bralaza.AppSession;
import org.bralaza.utils.AppConstant;

/**
 * Api executor
 *
 * @package          org.bralaza.webservice
 *
 */
public class ApiExecutor {

    /**
     *
     * @param context activity context
     * @return api service instant
     */
    public static ApiService getApiService(Context context) {
        AppSession appSess = new AppSession(context);
        Gson builder = new GsonBuilder()
                .setLenient()
                .create();
        // The credential string is Base64-encoded with NO_WRAP so that no line break ends up
        // inside the header value.
        final String basic = "Basic " + Base64.encodeToString("API_USERNAME:API_PASSWORD".getBytes(), Base64.NO_WRAP);

        final String SERVER_BASE_URL;
        // A session URL of length 0 or 1 counts as unset, so a stored "/" falls through to
        // AppConstant.BASE_URL. The empty string is chosen only when both are unset.
        if (appSess.getAppBaseUrl() != null && appSess.getAppBaseUrl().length() > 1) {
            SERVER_BASE_URL = appSess.getAppBaseUrl();
        } else {
            if (AppConstant.BASE_URL != null && AppConstant.BASE_URL.length() > 1) {
                SERVER_BASE_URL = AppConstant.BASE_URL;
            } else {
                SERVER_BASE_URL = "";
            }
        }

        okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        // Both the read and the connect wait allow up to five minutes before OkHttp fails the
        // call.
        okBuilder.readTimeout(5, TimeUnit.MINUTES);
        okBuilder.connectTimeout(5, TimeUnit.MINUTES);
        okBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                // addHeader appends, so a request that already has Authorization ends up with two
                // of them. header replaces any existing value.
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Authorization", basic)
                        .header("Content-Type", "application/json")
                        .header("timezone", TimeZone.getDefault().getID())
                        .method(original.method(), original.body());
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        // Logging is added after the header interceptor, so in debuggable builds it prints
        // requests with the added headers and full bodies.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            okBuilder.addInterceptor(loggingInterceptor);
        }
        OkHttpClient client = okBuilder.build();

        Retrofit.Builder builder1 = new Retrofit.Builder();
        builder1.baseUrl(SERVER_BASE_URL);
        builder1.client(client);
        builder1.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(builder));
        Retrofit retrofit1 = builder1.build();

        return retrofit1.create(ApiService.class);
    }
}
