// Stand-in for BGAQRCode-Android zxing 1.3.x (cn.bingoogolapple:bga-qrcode-zxing, not served) QRCodeView: the scanning view. The camera part is a device stand-in:
// no camera picture can be read on this host, so startCamera() reports onScanQRCodeOpenCameraError(); decodeQRCode(path) decodes
// a picture file for real (through zxing in ZXingView) and reports the text, or null, to the delegate on the main thread.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public abstract class QRCodeView extends RelativeLayout {
    private static final int MAX_DECODE_SIDE = 1080;

    protected Delegate mDelegate;
    protected boolean mSpotAble;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public abstract void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap);

    /** The text of the code in the picture, or null when none is found. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public void startCamera() {
        mainHandler.post(() -> {
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
        });
    }

    public void stopCamera() {
        stopSpot();
    }

    public void startSpot() {
        mSpotAble = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
    }

    public void stopSpot() {
        mSpotAble = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public void decodeQRCode(String picturePath) {
        new Thread(() -> {
            String result = null;
            if (picturePath != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picturePath, options);
                int sample = 1;
                while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) sample *= 2;
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
                if (bitmap != null) result = processBitmapData(bitmap);
            }
            String text = result;
            mainHandler.post(() -> {
                if (mDelegate != null) mDelegate.onScanQRCodeSuccess(text);
            });
        }, "qrcode-decode").start();
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
