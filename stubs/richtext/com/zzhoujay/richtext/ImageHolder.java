// Stand-in for RichText 3.x (com.zzhoujay.richtext:richtext, not served) ImageHolder: one <img> of the text: its source, position, shown size and whether it is scaled to the text's width.
package com.zzhoujay.richtext;

public class ImageHolder {
    private final String source;
    private final int position;
    private int width;
    private int height;
    private boolean autoFix;

    ImageHolder(String source, int position, boolean autoFix) {
        this.source = source;
        this.position = position;
        this.autoFix = autoFix;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isAutoFix() {
        return autoFix;
    }

    public void setAutoFix(boolean autoFix) {
        this.autoFix = autoFix;
    }

    /** The size an image will be shown at; a callback may change it in onSizeReady. Only its size is of use. */
    public static class SizeHolder extends ImageHolder {
        SizeHolder(int width, int height) {
            super(null, 0, false);
            setSize(width, height);
        }
    }
}
