// Stand-in for RichText 3.x (com.zzhoujay.richtext:richtext, not served) ImageFixCallback: told about each image as it is found, loads, gets its size, is shown or fails;
// onSizeReady may change the holder (e.g. setAutoFix) before the image is shown.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

public interface ImageFixCallback {
    void onInit(ImageHolder holder);

    void onLoading(ImageHolder holder);

    void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder);

    void onImageReady(ImageHolder holder, int width, int height);

    void onFailure(ImageHolder holder, Exception e);
}
