// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library, not served) TResult: the pictures one pick gave.
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    /** The first picture. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
