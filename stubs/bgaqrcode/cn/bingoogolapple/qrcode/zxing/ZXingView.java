// Stand-in for BGAQRCode-Android zxing 1.3.x (cn.bingoogolapple:bga-qrcode-zxing, not served) ZXingView: decodes pictures with zxing (com.google.zxing:core) for the formats of its type.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    private Map<DecodeHintType, Object> hints = hintsFor(BarcodeType.HIGH_FREQUENCY);

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        // A CUSTOM type with a null map falls back to every format in this stub, and an empty map
        // is used as given; the library's ZXingView throws a RuntimeException for both.
        hints = barcodeType == BarcodeType.CUSTOM && hintMap != null ? hintMap : hintsFor(barcodeType);
    }

    private static Map<DecodeHintType, Object> hintsFor(BarcodeType type) {
        List<BarcodeFormat> formats;
        switch (type) {
            case ONLY_QR_CODE: formats = Arrays.asList(BarcodeFormat.QR_CODE); break;
            case ONLY_CODE_128: formats = Arrays.asList(BarcodeFormat.CODE_128); break;
            case ONLY_EAN_13: formats = Arrays.asList(BarcodeFormat.EAN_13); break;
            case ONE_DIMENSION: formats = Arrays.asList(BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E); break;
            case TWO_DIMENSION: formats = Arrays.asList(BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE); break;
            case HIGH_FREQUENCY: formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.EAN_13, BarcodeFormat.CODE_128); break;
            default: formats = Arrays.asList(BarcodeFormat.values()); break;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        return hints;
    }

    @Override
    protected String processBitmapData(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
