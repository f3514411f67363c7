// Stand-in for Chuck (com.readystatesoftware.chuck 1.1.0), the in-app HTTP inspector: the served library needs the old
// Android support library and its own content provider, which can't run here. This interceptor hands every call on
// unchanged; nothing is recorded or shown.
package com.readystatesoftware.chuck;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ChuckInterceptor implements Interceptor {

    public ChuckInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
