/*
 * Scans a barcode from a photo. It opens the camera app when created, decodes the returned Bitmap
 * with ZXing, and finishes with the decoded text as "SeqNo" and RESULT_OK. A cancelled capture, or
 * a photo without a readable code, finishes with no result set.
 */
package com.solnonix.jwellsapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Asks the camera app for a photo, reads the barcode in it and returns its text as the "SeqNo" extra.
 */
public class ScanActivity extends AppCompatActivity {
    private static final int CAMERA_PIC_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera is launched only on a fresh start, so recreating this activity while the
        // camera is open does not start a second capture.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_PIC_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // RGBLuminanceSource takes packed ARGB ints row by row with the width as stride; a
            // 200x200 photo gives 40,000 ints.
            int[] pixels = new int[photo.getWidth() * photo.getHeight()];
            photo.getPixels(pixels, 0, photo.getWidth(), 0, 0, photo.getWidth(), photo.getHeight());
            try {
                String code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(photo.getWidth(), photo.getHeight(), pixels)))).getText();
                setResult(RESULT_OK, new Intent().putExtra("SeqNo", code));
            } catch (NotFoundException e) {
                CallSoap.ShowToasty(this, "Barcode not found");
            }
        }
        // The screen finishes in every case, and without a setResult call the caller receives
        // RESULT_CANCELED.
        finish();
    }
}
