// Stand-in for OkGo 3.x com.lzy.okgo.request.base.Request: url, params and converter of one call; Serializable so it can travel in an Intent.
package com.lzy.okgo.request.base;

import com.lzy.okgo.convert.Converter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> implements Serializable {
    protected String url;
    protected final LinkedHashMap<String, List<String>> urlParams = new LinkedHashMap<>();
    protected transient Converter<T> converter;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** A null value is left out, as no form field can carry it. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key != null && value != null) {
            List<String> values = urlParams.get(key);
            if (values == null) urlParams.put(key, values = new ArrayList<>());
            values.add(value);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    /** The body to send, or null for a request without one. */
    public abstract RequestBody generateRequestBody();

    /** The OkHttp request, sending the given body (which may wrap generateRequestBody()). */
    public abstract okhttp3.Request generateRequest(RequestBody body);

    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> e : urlParams.entrySet()) {
            for (String v : e.getValue()) builder.addQueryParameter(e.getKey(), v);
        }
        return builder.build();
    }
}
