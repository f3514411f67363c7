// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library, not served) TakePhotoImpl: starts the system camera or picker from the fragment, then
// crops (centre crop to the aspect, scaled to the output size), turns upright by EXIF and compresses (Luban limits) in-process,
// and hands the files to the listener. The camera writes through the app's FileProvider (authority <package>.fileprovider).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_CAPTURE_CROP = 1001;
    private static final int RC_GALLERY_CROP = 1002;
    private static final int RC_MULTIPLE = 1003;

    private final Fragment fragment;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private File captureFile;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    private int limit;

    /**
     * Only a Fragment host is taken here; the library also offers a constructor for an Activity.
     */
    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        outPutUri = savedInstanceState.getParcelable("outPutUri");
        String capture = savedInstanceState.getString("captureFile");
        captureFile = capture == null ? null : new File(capture);
        cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("takePhotoOptions");
        limit = savedInstanceState.getInt("limit");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        if (captureFile != null) outState.putString("captureFile", captureFile.getAbsolutePath());
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
        outState.putSerializable("takePhotoOptions", takePhotoOptions);
        outState.putInt("limit", limit);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here; the library shows a progress dialog while it
        // compresses.
        compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Context context = fragment.requireContext();
        captureFile = new File(context.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        Uri target;
        try {
            target = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", captureFile);
        } catch (IllegalArgumentException e) {
            target = Uri.fromFile(captureFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, target)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, RC_CAPTURE_CROP);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), RC_GALLERY_CROP);
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        // The limit is not passed to the picker; extra pictures are dropped after the choice,
        // while the library's own album picker stops the user at the limit.
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), RC_MULTIPLE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(null, "no app to pick pictures: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE_CROP && requestCode != RC_GALLERY_CROP && requestCode != RC_MULTIPLE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Context context = fragment.requireContext();
        try {
            ArrayList<TImage> images = new ArrayList<>();
            if (requestCode == RC_MULTIPLE) {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data == null ? null : data.getClipData();
                if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                else if (data != null && data.getData() != null) uris.add(data.getData());
                for (Uri uri : uris) {
                    if (limit > 0 && images.size() >= limit) break;
                    File file = new File(context.getCacheDir(), "takephoto_" + System.nanoTime() + ".jpg");
                    copy(context, uri, file);
                    if (takePhotoOptions != null && takePhotoOptions.isCorrectImage()) writeBitmap(upright(file, decode(file)), file, 90);
                    images.add(compress(new TImage(file.getAbsolutePath())));
                }
                if (images.isEmpty()) throw new IOException("no picture picked");
            } else {
                File source = captureFile;
                if (requestCode == RC_GALLERY_CROP) {
                    if (data == null || data.getData() == null) throw new IOException("no picture picked");
                    source = new File(context.getCacheDir(), "takephoto_" + System.nanoTime() + ".jpg");
                    copy(context, data.getData(), source);
                }
                File out = new File(outPutUri.getPath());
                // The crop is a fixed centre crop with no screen; the library opens a crop screen,
                // its own or the system's as withOwnCrop says, where the user chooses the area.
                crop(source, out);
                images.add(compress(new TImage(out.getAbsolutePath())));
            }
            listener.takeSuccess(new TResult(images));
        } catch (Exception e) {
            listener.takeFail(null, e.toString());
        }
    }

    private static void copy(Context context, Uri uri, File to) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(to)) {
            if (in == null) throw new IOException("can't read " + uri);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        }
    }

    private static Bitmap decode(File file) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) throw new IOException("not a picture: " + file);
        return bitmap;
    }

    /** The bitmap turned as the file's EXIF orientation says. */
    private static Bitmap upright(File file, Bitmap bitmap) throws IOException {
        int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void crop(File source, File out) throws IOException {
        Bitmap bitmap = decode(source);
        if (takePhotoOptions != null && takePhotoOptions.isCorrectImage()) bitmap = upright(source, bitmap);
        int ax = 0, ay = 0, ox = 0, oy = 0;
        if (cropOptions != null) {
            ax = cropOptions.getAspectX();
            ay = cropOptions.getAspectY();
            ox = cropOptions.getOutputX();
            oy = cropOptions.getOutputY();
        }
        if (ax <= 0 || ay <= 0) {
            ax = ox;
            ay = oy;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (ax > 0 && ay > 0) {
            int cw = w, ch = w * ay / ax;
            if (ch > h) {
                ch = h;
                cw = h * ax / ay;
            }
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
        }
        if (ox > 0 && oy > 0) bitmap = Bitmap.createScaledBitmap(bitmap, ox, oy, true);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        writeBitmap(bitmap, out, 90);
    }

    private static void writeBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) throw new IOException("can't write " + file);
        }
    }

    /** Scales the picture into the Luban width/height and lowers the JPEG quality until it fits the size; without a config the image stays as it is. */
    private TImage compress(TImage image) throws IOException {
        // Compression runs synchronously on the caller's thread, while the library's Luban path
        // compresses in the background before calling the listener.
        if (compressConfig == null) return image;
        LubanOptions luban = compressConfig.getLubanOptions();
        File original = new File(image.getOriginalPath());
        Bitmap bitmap = decode(original);
        int maxW = luban.getMaxWidth(), maxH = luban.getMaxHeight();
        float scale = 1f;
        if (maxW > 0 && bitmap.getWidth() > maxW) scale = Math.min(scale, maxW / (float) bitmap.getWidth());
        if (maxH > 0 && bitmap.getHeight() > maxH) scale = Math.min(scale, maxH / (float) bitmap.getHeight());
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (luban.getMaxSize() > 0 && bytes.size() > luban.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        String name = original.getName();
        int dot = name.lastIndexOf('.');
        File compressed = new File(fragment.requireContext().getCacheDir(), (dot > 0 ? name.substring(0, dot) : name) + "_compressed.jpg");
        try (OutputStream out = new FileOutputStream(compressed)) {
            bytes.writeTo(out);
        }
        image.setCompressPath(compressed.getAbsolutePath());
        if (!compressConfig.isEnableReserveRaw()) original.delete();
        return image;
    }
}
