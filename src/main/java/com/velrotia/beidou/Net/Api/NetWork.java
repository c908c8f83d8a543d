/*
 * Builds one shared Retrofit lazily and gives it an OkHttp client with two interceptors in order:
 * a cookie interceptor and a logging interceptor. The cookie interceptor adds the stored session
 * cookie to each request. After the response comes back, it replaces the stored cookie with the
 * name=value parts of any Set-Cookie headers. The cookie is read from and written to
 * SharedPreferencesUtils under "userCookie" on every call, so it persists across app restarts.
 */
package com.velrotia.beidou.Net.Api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velrotia.beidou.Net.SharedPreferencesUtils;
import com.velrotia.beidou.R;
import com.velrotia.beidou.mapApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance of the app: base URL R.string.server_url, Gson mapping, and the
 * session cookie kept under SharedPreferencesUtils "userCookie".
 */
public class NetWork {
    /**
     * Created on the first getRetrofit call and then reused; the synchronized getter makes
     * concurrent first callers share one instance.
     */
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            Context context = mapApplication.getContext();
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.server_url))
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static OkHttpClient getClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Context context = mapApplication.getContext();
                // getParam falls back to "", so a request made before any cookie is saved (such as
                // the login request) goes out with no Cookie header.
                String cookie = SharedPreferencesUtils.getParam(context, "userCookie", "").toString();
                Request.Builder builder = chain.request().newBuilder();
                if (!TextUtils.isEmpty(cookie)) {
                    builder.header("Cookie", cookie);
                }
                // The logging interceptor is added after this one, so its log shows the request
                // with the Cookie header already set.
                Response response = chain.proceed(builder.build());
                // Keep only the name=value part of each Set-Cookie.
                List<String> setCookies = response.headers("Set-Cookie");
                if (!setCookies.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String c : setCookies) {
                        if (sb.length() > 0) {
                            sb.append("; ");
                        }
                        // Example: "JSESSIONID=abc; Path=/; HttpOnly" becomes "JSESSIONID=abc",
                        // and two headers join as "a=1; b=2". A header with no ';' is kept whole.
                        int end = c.indexOf(';');
                        sb.append(end < 0 ? c : c.substring(0, end));
                    }
                    // Overwrites the whole stored cookie; a response without Set-Cookie leaves the
                    // previous value in place.
                    SharedPreferencesUtils.setParam(context, "userCookie", sb.toString());
                }
                return response;
            }
        });
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        try {
                            // Messages are URL-decoded so encoded parameters read as text; a
                            // malformed % escape throws IllegalArgumentException, and the raw
                            // message is logged instead.
                            Log.e("OKHttp-----", URLDecoder.decode(message, "utf-8"));
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            Log.e("OKHttp-----", message);
                        }
                    }
                });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(loggingInterceptor);
        return httpClient.build();
    }
}
