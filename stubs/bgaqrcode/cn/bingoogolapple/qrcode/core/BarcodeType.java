// Stand-in for BGAQRCode-Android zxing 1.3.x (cn.bingoogolapple:bga-qrcode-zxing, not served) BarcodeType: which code formats the view decodes.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL, ONE_DIMENSION, TWO_DIMENSION, ONLY_QR_CODE, ONLY_CODE_128, ONLY_EAN_13, HIGH_FREQUENCY, CUSTOM
}
