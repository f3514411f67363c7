/*
 * Supplies two lazily built static OkHttp clients and the interceptors they use. getOkHttpClient
 * chains CommonParamsInterceptor, RequestInterceptor and Chuck's inspector with 60-second timeouts
 * and a 10 MB disk cache under the app cache directory; getOkHttpClient4OkGo keeps cookies in
 * OkGo's database store, adds only CommonParamsInterceptor and uses the much longer
 * OK_GO_TIME_OUT. Both interceptors here call isNetworkReachable and switch the request to
 * FORCE_CACHE when it reports no network. The static cache fields read MyApplication.instance when
 * the class loads, so the application must be set up first.
 */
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

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttp3Utils {

    private static final int TIME_OUT = 60;
    /**
     * Passed with TimeUnit.SECONDS, so this is 6000 seconds, 100 minutes.
     */
    private static final int OK_GO_TIME_OUT = 6000;


    /**
     * 缓存
     */
    private static final File cacheDirectory = new File(MyApplication.instance.getApplicationContext().getCacheDir().getAbsolutePath(), "MyCache");
    /**
     * 10 * 1024 * 1024 is 10,485,760 bytes of disk cache.
     */
    private static final okhttp3.Cache cache = new Cache(cacheDirectory, 10 * 1024 * 1024);

    private static OkHttpClient mOkHttpClient;
    private static OkHttpClient mOkHttpClient4OkGo;

    public static OkHttpClient getOkHttpClient() {
        // Built on the first call only; later calls return the same client, so builder changes
        // here affect every user of it.
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Application interceptors run in the order added, so the common headers are already
            // on the request when RequestInterceptor and Chuck see it.
            builder.addInterceptor(new CommonParamsInterceptor());
            builder.addInterceptor(new RequestInterceptor());
            builder.addInterceptor(new ChuckInterceptor(MyApplication.instance));
            // 指定缓存路径,缓存大小 10Mb
            builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
            builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);
            builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
            builder.cache(cache);
            mOkHttpClient = builder.build();

        }
        return mOkHttpClient;
    }

    public static OkHttpClient getOkHttpClient4OkGo() {
        if (mOkHttpClient4OkGo == null) {
            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
            builder.cookieJar(new CookieJarImpl(new DBCookieStore(MyApplication.instance)));
            builder.addInterceptor(new CommonParamsInterceptor());
            builder.connectTimeout(OK_GO_TIME_OUT, TimeUnit.SECONDS);
            builder.writeTimeout(OK_GO_TIME_OUT, TimeUnit.SECONDS);
            builder.readTimeout(OK_GO_TIME_OUT, TimeUnit.SECONDS);

            mOkHttpClient4OkGo = builder.build();

        }
        return mOkHttpClient4OkGo;
    }

    /**
     * Combines an offline-aware interceptor with a logger for HttpLoggingInterceptor that gathers
     * one exchange's lines into mMessage.
     */
    private static class MyIntercepter implements Interceptor, okhttp3.logging.HttpLoggingInterceptor.Logger {
        private final StringBuilder mMessage = new StringBuilder();

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            if (!isNetworkReachable(MyApplication.instance.getApplicationContext())) {
                // The toast appears only while the app is in the foreground; the cache fallback
                // below happens either way.
                if (AppUtils.isAppForeground()) {
                    ToastUtils.showLong("\u6682\u65e0\u7f51\u7edc,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
                }
                okhttp3.Request.Builder requestBuiler = request.newBuilder();
                // With FORCE_CACHE, OkHttp answers only from the cache and returns a 504 response
                // when nothing is stored.
                requestBuiler.cacheControl(CacheControl.FORCE_CACHE);
                request = requestBuiler.build();
            }
            Response response = chain.proceed(request);
            if (isNetworkReachable(MyApplication.instance.getApplicationContext())) {
                // One hour: 3600 seconds.
                int maxAge = 60 * 60;
                Response.Builder newBuilder = response.newBuilder();
                newBuilder.removeHeader("Pragma");
                newBuilder.header("Cache-Control", "public, max-age=" + maxAge);
                newBuilder.build();
            } else {
                // 28 days: 2,419,200 seconds.
                int maxStale = 60 * 60 * 24 * 28;
                Response.Builder newBuilder = response.newBuilder();
                newBuilder.removeHeader("Pragma");
                newBuilder.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
                newBuilder.build();
            }
            return response;
        }

        @Override
        public void log(String message) {
            // Only a line beginning "--> POST" clears the buffer, so lines from other methods add
            // to the previous text.
            if (message.startsWith("--> POST")) {
                mMessage.setLength(0);
            }
            // 以{}或者[]形式的说明是响应结果的json数据，需要进行格式化
            if ((message.startsWith("{") && message.endsWith("}"))
                    || (message.startsWith("[") && message.endsWith("]"))) {
                // Unicode escapes are undone before pretty-printing so the logged JSON is
                // readable.
                message = JsonFormatUtils.format(JsonFormatUtils.unescapeUnicode(message));
            }
            mMessage.append(message.concat("\n"));
            if (message.startsWith("<-- END HTTP")) {
                // The buffered exchange is logged in one call when the end marker arrives, keeping
                // its lines together.
                com.orhanobut.logger.Logger.e(mMessage.toString());
            }
        }
    }

    public static class CommonParamsInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // 获取原request
            Request originalRequest = chain.request();
            //获取原requet的请求内容
            Request.Builder reBuilder = originalRequest.newBuilder();

            // addHeader appends rather than replaces, so a header already set on the request is
            // kept alongside this one; values are read from AppSettings on each request, so a
            // changed token is sent from the next call on.
            reBuilder.addHeader("x-token", AppSettings.INSTANCE.getCurrentUtk());
            reBuilder.addHeader("x-app-id", "202");
            reBuilder.addHeader("x-client-type", "android_app");
            reBuilder.addHeader("x-client-info", AppSettings.INSTANCE.getClientInfo());
            reBuilder.addHeader("x-device-pass", AppSettings.INSTANCE.getDevicePass());
            reBuilder.addHeader("x-trace-id", AppSettings.INSTANCE.getTraceId());
            reBuilder.addHeader("x-device-id", AppSettings.INSTANCE.getDeviceId());
            reBuilder.addHeader("search-cache-type", AppSettings.INSTANCE.getCurrentFragmentTag());
            reBuilder.addHeader("x-android-fix", "1");

            Request request = reBuilder.build();

            // Same offline fallback as MyIntercepter, but without a toast.
            if (!isNetworkReachable(MyApplication.instance.getApplicationContext())) {
                okhttp3.Request.Builder requestBuiler = request.newBuilder();
                requestBuiler.cacheControl(CacheControl.FORCE_CACHE);
                request = requestBuiler.build();
            }

            return chain.proceed(request);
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
        // A null active network means no connection; otherwise the result is
        // NetworkInfo.isAvailable, boxed as Boolean.
        NetworkInfo currentNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (currentNetworkInfo == null) {
            return false;
        }
        return currentNetworkInfo.isAvailable();
    }

}
