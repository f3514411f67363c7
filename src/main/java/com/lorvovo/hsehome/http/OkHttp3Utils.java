package com.lorvovo.hsehome.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.lorvovo.hsehome.MyApplication;
import com.lorvovo.hsehome.constant.AppSettings;
import com.lorvovo.hsehome.http.interceptor.RequestInterceptor;
import com.lorvovo.hsehome.util.AppUtils;
import com.lorvovo.hsehome.util.JsonFormatUtils;
import com.lorvovo.hsehome.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.a0;
import okhttp3.c_2;
import okhttp3.d_2;
import okhttp3.t;
import okhttp3.w;
import okhttp3.y;

public class OkHttp3Utils {

    private static final int TIME_OUT = 60;
    /**
     * Passed with TimeUnit.SECONDS, so this is 6000 s, 100 minutes, against 60 s for the other
     * client.
     */
    private static final int OK_GO_TIME_OUT = 6000;


    /**
     * 缓存
     */
    private static final File cacheDirectory = new File(MyApplication.instance.getApplicationContext().getCacheDir().getAbsolutePath(), "MyCache");
    /**
     * 10 * 1024 * 1024 = 10,485,760.
     */
    private static final okhttp3.c_2 cache = new c_2(cacheDirectory, 10 * 1024 * 1024);

    private static w mOkHttpClient;
    private static w mOkHttpClient4OkGo;

    /**
     * Built on the first call, then the same instance is returned.
     */
    public static w getOkHttpClient() {
        if (mOkHttpClient == null) {
            w.b_2 builder = new w.b_2();
            builder.a(new CommonParamsInterceptor());
            builder.a(new RequestInterceptor());
            builder.a(new ChuckInterceptor(MyApplication.instance));
            // 指定缓存路径,缓存大小 10Mb
            builder.e(TIME_OUT, TimeUnit.SECONDS);
            builder.j(TIME_OUT, TimeUnit.SECONDS);
            builder.h(TIME_OUT, TimeUnit.SECONDS);
            builder.c(cache);
            mOkHttpClient = builder.b();

        }
        return mOkHttpClient;
    }

    public static w getOkHttpClient4OkGo() {
        if (mOkHttpClient4OkGo == null) {
            okhttp3.w.b_2 builder = new okhttp3.w.b_2();
            builder.f(new CookieJarImpl(new DBCookieStore(MyApplication.instance)));
            builder.a(new CommonParamsInterceptor());
            builder.e(OK_GO_TIME_OUT, TimeUnit.SECONDS);
            builder.j(OK_GO_TIME_OUT, TimeUnit.SECONDS);
            builder.h(OK_GO_TIME_OUT, TimeUnit.SECONDS);

            mOkHttpClient4OkGo = builder.b();

        }
        return mOkHttpClient4OkGo;
    }

    private static class MyIntercepter implements t, okhttp3.logging.a_2 {
        private final StringBuilder mMessage = new StringBuilder();

        @Override
        public a0 intercept(t.a_2 chain) throws IOException {
            y request = chain.request();
            if (!isNetworkReachable(MyApplication.instance.getApplicationContext())) {
                if (AppUtils.isAppForeground()) {
                    ToastUtils.showLong("\u6682\u65e0\u7f51\u7edc,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
                }
                okhttp3.y.a_2 requestBuiler = request.h();
                requestBuiler.c(d_2.n);
                request = requestBuiler.b();
            }
            a0 response = chain.a(request);
            if (isNetworkReachable(MyApplication.instance.getApplicationContext())) {
                int maxAge = 60 * 60;
                a0.a_2 newBuilder = response.p();
                newBuilder.p("Pragma");
                newBuilder.i("Cache-Control", "public, max-age=" + maxAge);
                newBuilder.c();
            } else {
                int maxStale = 60 * 60 * 24 * 28;
                a0.a_2 newBuilder = response.p();
                newBuilder.p("Pragma");
                newBuilder.i("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
                newBuilder.c();
            }
            return response;
        }

        @Override
        public void log(String message) {
            // Only a line starting with "--> POST" clears the buffer; other lines keep appending.
            if (message.startsWith("--> POST")) {
                mMessage.setLength(0);
            }
            // 以{}或者[]形式的说明是响应结果的json数据，需要进行格式化
            if ((message.startsWith("{") && message.endsWith("}"))
                    || (message.startsWith("[") && message.endsWith("]"))) {
                message = JsonFormatUtils.format(JsonFormatUtils.unescapeUnicode(message));
            }
            mMessage.append(message.concat("\n"));
            // The buffered lines are printed together once the end line arrives.
            if (message.startsWith("<-- END HTTP")) {
                com.orhanobut.logger.Logger.i(mMessage.toString());
            }
        }
    }

    public static class CommonParamsInterceptor implements t {

        @Override
        public a0 intercept(t.a_2 chain) throws IOException {
            // 获取原request
            y originalRequest = chain.request();
            //获取原requet的请求内容
            y.a_2 reBuilder = originalRequest.h();

            // Values are read from AppSettings on every request, so changes there reach the next
            // request without rebuilding the client.
            reBuilder.a("x-token", AppSettings.INSTANCE.getNickName());
            reBuilder.a("x-app-id", "202");
            reBuilder.a("x-client-type", "android_app");
            reBuilder.a("x-client-info", AppSettings.INSTANCE.getUserName());
            reBuilder.a("x-device-pass", AppSettings.INSTANCE.getAvatarUrl());
            reBuilder.a("x-trace-id", AppSettings.INSTANCE.getToken());
            reBuilder.a("x-device-id", AppSettings.INSTANCE.getAccountId());
            reBuilder.a("search-cache-type", AppSettings.INSTANCE.getCurrentFragmentTag());
            reBuilder.a("x-android-fix", "1");

            y request = reBuilder.b();

            // Same rebuild as in MyIntercepter when offline, but without the toast.
            if (!isNetworkReachable(MyApplication.instance.getApplicationContext())) {
                okhttp3.y.a_2 requestBuiler = request.h();
                requestBuiler.c(d_2.n);
                request = requestBuiler.b();
            }

            return chain.a(request);
        }
    }

    /**
     * 当前网络是否能够访问
     *
     * @return true 表示可以访问，false表示异常。通常为网络错误，无法访问。
     */
    public static Boolean isNetworkReachable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo currentNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network; that counts as
        // unreachable, so the result is never null.
        if (currentNetworkInfo == null) {
            return false;
        }
        return currentNetworkInfo.isAvailable();
    }

}
