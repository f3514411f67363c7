// Stand-in for OkGo 3.x com.lzy.okgo.request.GetRequest: a GET whose params go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.RequestBody;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    public RequestBody generateRequestBody() {
        return null;
    }

    @Override
    public okhttp3.Request generateRequest(RequestBody body) {
        return new okhttp3.Request.Builder().url(urlWithParams()).get().build();
    }
}
