// Stand-in for RichText 3.x (com.zzhoujay.richtext:richtext, not served) RichTextConfig: one HTML text bound to a TextView, with its settings and its image loads.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.DrawableGetter;
import com.zzhoujay.richtext.callback.ImageFixCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RichTextConfig {
    private static OkHttpClient client;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final String source;
    final boolean autoFix;
    final boolean clickable;
    final DrawableGetter placeHolder;
    final DrawableGetter errorImage;
    final ImageFixCallback imageFixCallback;
    Object tag;
    private final List<Call> calls = new ArrayList<>();
    private volatile boolean cancelled;

    private RichTextConfig(RichTextConfigBuild build) {
        source = build.source;
        autoFix = build.autoFix;
        clickable = build.clickable;
        placeHolder = build.placeHolder;
        errorImage = build.errorImage;
        imageFixCallback = build.imageFixCallback;
        tag = build.tag;
    }

    synchronized void cancel() {
        cancelled = true;
        for (Call call : calls) call.cancel();
        calls.clear();
    }

    private void show(TextView textView) {
        if (tag == null) tag = textView.getContext();
        RichText.bind(this);
        int[] position = {0};
        Html.ImageGetter getter = src -> {
            ImageHolder holder = new ImageHolder(src, position[0]++, autoFix);
            if (imageFixCallback != null) imageFixCallback.onInit(holder);
            Slot slot = new Slot();
            slot.set(placeHolder == null ? null : placeHolder.getDrawable(holder, this, textView));
            load(holder, slot, textView);
            return slot;
        };
        textView.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, getter, null)
                : Html.fromHtml(source, getter, null));
        if (clickable) textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private synchronized void load(ImageHolder holder, Slot slot, TextView textView) {
        if (cancelled) return;
        if (imageFixCallback != null) imageFixCallback.onLoading(holder);
        File cached = RichText.cacheDir == null ? null : new File(RichText.cacheDir, Integer.toHexString(holder.getSource().hashCode()));
        if (cached != null && cached.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
            if (bitmap != null) {
                MAIN.post(() -> ready(holder, slot, textView, bitmap));
                return;
            }
        }
        Call call;
        try {
            call = client().newCall(new Request.Builder().url(holder.getSource()).build());
        } catch (IllegalArgumentException e) {
            MAIN.post(() -> failed(holder, slot, textView, e));
            return;
        }
        calls.add(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                MAIN.post(() -> failed(holder, slot, textView, e));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                byte[] bytes;
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + holder.getSource());
                    bytes = response.body().bytes();
                } catch (IOException e) {
                    MAIN.post(() -> failed(holder, slot, textView, e));
                    return;
                } finally {
                    response.close();
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    MAIN.post(() -> failed(holder, slot, textView, new IOException("not a picture: " + holder.getSource())));
                    return;
                }
                if (cached != null) {
                    try (FileOutputStream out = new FileOutputStream(cached)) {
                        out.write(bytes);
                    } catch (IOException ignored) {
                        // not cached: it is loaded again next time
                    }
                }
                MAIN.post(() -> ready(holder, slot, textView, bitmap));
            }
        });
    }

    private void ready(ImageHolder holder, Slot slot, TextView textView, Bitmap bitmap) {
        if (cancelled) return;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        ImageHolder.SizeHolder size = new ImageHolder.SizeHolder(w, h);
        if (imageFixCallback != null) imageFixCallback.onSizeReady(holder, w, h, size);
        int width = size.getWidth(), height = size.getHeight();
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (holder.isAutoFix() && available > 0 && width > 0) {
            height = height * available / width;
            width = available;
        }
        holder.setSize(width, height);
        BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        slot.set(drawable);
        textView.setText(textView.getText());
        if (imageFixCallback != null) imageFixCallback.onImageReady(holder, width, height);
    }

    private void failed(ImageHolder holder, Slot slot, TextView textView, Exception e) {
        if (cancelled) return;
        slot.set(errorImage == null ? null : errorImage.getDrawable(holder, this, textView));
        textView.setText(textView.getText());
        if (imageFixCallback != null) imageFixCallback.onFailure(holder, e);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /** The drawable Html puts in the text; its picture is swapped when the image arrives. */
    private static class Slot extends BitmapDrawable {
        private Drawable drawable;

        void set(Drawable d) {
            drawable = d;
            if (d != null) setBounds(d.getBounds());
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) drawable.draw(canvas);
        }
    }

    public static class RichTextConfigBuild {
        final String source;
        boolean autoFix = true;
        boolean clickable;
        DrawableGetter placeHolder;
        DrawableGetter errorImage;
        ImageFixCallback imageFixCallback;
        Object tag;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        /** Whether images are scaled to the text's width (each ImageHolder may change it). */
        public RichTextConfigBuild autoFix(boolean autoFix) {
            this.autoFix = autoFix;
            return this;
        }

        /** Whether links in the text can be tapped. */
        public RichTextConfigBuild clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public RichTextConfigBuild placeHolder(DrawableGetter placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public RichTextConfigBuild errorImage(DrawableGetter errorImage) {
            this.errorImage = errorImage;
            return this;
        }

        public RichTextConfigBuild fix(ImageFixCallback callback) {
            this.imageFixCallback = callback;
            return this;
        }

        public RichTextConfigBuild bind(Object tag) {
            this.tag = tag;
            return this;
        }

        public RichTextConfig into(TextView textView) {
            RichTextConfig config = new RichTextConfig(this);
            config.show(textView);
            return config;
        }
    }
}
