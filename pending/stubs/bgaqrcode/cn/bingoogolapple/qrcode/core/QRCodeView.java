// Stand-in for BGAQRCode-Android (cn.bingoogolapple:bga-qrcode-zxing 1.3.x, not served): a camera preview
// (android.hardware.Camera on a SurfaceView) whose frames are handed to processData while spotting is on;
// a found code goes to the Delegate on the main thread. Members are those the app calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.Map;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected BarcodeType mBarcodeType = BarcodeType.HIGH_FREQUENCY;
    protected Map<?, ?> mHints;
    private final SurfaceView mSurfaceView;
    private Camera mCamera;
    private boolean mSpotAble = false;
    private boolean mDecoding = false;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setType(BarcodeType barcodeType, Map<?, ?> hints) {
        mBarcodeType = barcodeType;
        mHints = hints;
    }

    public void startCamera() {
        if (mCamera != null) return;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        stopSpot();
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startSpot() {
        mSpotAble = true;
        startCamera();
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

    /** Decodes the picture file at picturePath and reports the result like a camera frame. */
    public void decodeQRCode(final String picturePath) {
        new DecodeTask() {
            @Override
            protected String doInBackground(Void... voids) {
                return processBitmapFile(picturePath);
            }
        }.execute();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!mSpotAble || mDecoding || camera == null) return;
        final Camera.Size size = camera.getParameters().getPreviewSize();
        mDecoding = true;
        new DecodeTask() {
            @Override
            protected String doInBackground(Void... voids) {
                return processData(data, size.width, size.height);
            }
        }.execute();
    }

    /** Returns the text of the code found in an NV21 frame, or null. */
    protected abstract String processData(byte[] data, int width, int height);

    /** Returns the text of the code found in a picture file, or null. */
    protected abstract String processBitmapFile(String picturePath);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private abstract class DecodeTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPostExecute(String result) {
            mDecoding = false;
            if (result != null && mSpotAble) {
                // one result a spot, as the library does; the caller restarts spotting
                mSpotAble = false;
            }
            if (mDelegate != null && result != null) mDelegate.onScanQRCodeSuccess(result);
        }
    }
}
