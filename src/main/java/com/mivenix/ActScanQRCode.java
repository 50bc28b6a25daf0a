package com.mivenix;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Gets a picture through the system camera like ActCamera, decodes the QR code in it and finishes
 * with RESULT_OK and "data_qrcode", or RESULT_CANCELED when there is none.
 */
public class ActScanQRCode extends ActCamera {
    public static final String EXTRA_QRCODE = "data_qrcode";

    @Override
    protected void onCancelled() {
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onPicture(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_QRCODE, text));
        } catch (NotFoundException | ChecksumException | FormatException e) {
            onCancelled();
        }
    }
}
