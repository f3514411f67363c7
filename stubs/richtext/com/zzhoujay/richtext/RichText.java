// Stand-in for RichText 3.x (com.zzhoujay.richtext:richtext, not served) RichText: shows HTML in a TextView (android.text.Html), with its <img> pictures loaded
// through the served OkHttp in the background (cached in the folder given to initCacheDir) and put in place on the main thread.
package com.zzhoujay.richtext;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RichText {
    static File cacheDir;
    private static final List<RichTextConfig> bound = new ArrayList<>();

    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "richText");
        if (dir.exists() || dir.mkdirs()) cacheDir = dir;
    }

    public static RichTextConfig.RichTextConfigBuild fromHtml(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    static synchronized void bind(RichTextConfig config) {
        bound.add(config);
    }

    /** Stops the image loads of every text shown with this tag (by default the TextView's context) and forgets them. */
    public static synchronized void clear(Object tag) {
        Iterator<RichTextConfig> it = bound.iterator();
        while (it.hasNext()) {
            RichTextConfig config = it.next();
            if (config.tag == tag) {
                config.cancel();
                it.remove();
            }
        }
    }
}
