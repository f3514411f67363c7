// Stand-in for BGAQRCode-Android (cn.bingoogolapple:bga-qrcode-zxing 1.3.x, not served): the kinds of code a scan looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** QR, Data Matrix, PDF417, Code 128, EAN-13 and UPC-A: the common formats. */
    HIGH_FREQUENCY,
    ALL
}
