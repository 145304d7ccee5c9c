package org.bralaza.webservice;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import h.b0;
import h.t;
import h.w;
import h.z;

import j.m;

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
                .c()
                .b();
        // Built on each call; NO_WRAP keeps the Base64 text free of line breaks, which a header
        // value cannot contain.
        final String basic = "Basic " + Base64.encodeToString("API_USERNAME:API_PASSWORD".getBytes(), Base64.NO_WRAP);

        final String SERVER_BASE_URL;
        // The session URL wins when it is longer than one character, then AppConstant.BASE_URL
        // under the same test; otherwise the base is the empty string.
        if (appSess.getAppBaseUrl() != null && appSess.getAppBaseUrl().length() > 1) {
            SERVER_BASE_URL = appSess.getAppBaseUrl();
        } else {
            if (AppConstant.BASE_URL != null && AppConstant.BASE_URL.length() > 1) {
                SERVER_BASE_URL = AppConstant.BASE_URL;
            } else {
                SERVER_BASE_URL = "";
            }
        }

        h.g0.a loggingInterceptor = new h.g0.a();
        loggingInterceptor.c(h.g0.a.a_2.BODY);
        w.b okBuilder = new w.b();
        okBuilder.d(5, TimeUnit.MINUTES);
        okBuilder.c(5, TimeUnit.MINUTES);
        okBuilder.a(new t() {
            @Override
            public b0 intercept(t.a chain) throws IOException {
                // Runs for every request, so the timezone header follows the device zone at send
                // time, not at client creation.
                z original = chain.l();
                z.b requestBuilder = original.l()
                        .f("Authorization", basic)
                        .h("Content-Type", "application/json")
                        .h("timezone", TimeZone.getDefault().getID())
                        .j(original.k(), original.f());
                z request = requestBuilder.g();
                return chain.a(request);
            }
        });
        // Body logging is attached only when the app is built debuggable.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            okBuilder.a(loggingInterceptor);
        }
        w client = okBuilder.b();

        m.b builder1 = new m.b();
        builder1.b(SERVER_BASE_URL);
        builder1.f(client);
        builder1.a(j.p.a.a.d(builder));
        m retrofit1 = builder1.d();

        return retrofit1.d(ApiService.class);
    }
}
