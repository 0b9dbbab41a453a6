package com.solnonix.jwellsapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.IOException;

import jwellery.JwelleryService;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the web service stand-in for each test, on a free loopback port that IpAddress names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    JwelleryService service;
    SharedPreferences prefs;

    @Before
    public void startService() throws IOException {
        // The screens' AsyncTasks work at once; their results show when the main looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service = JwelleryService.start(0, new File("stubs/seed.txt"), null);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("IpAddress", "127.0.0.1:" + service.port()).commit();
    }

    @After
    public void stopService() {
        service.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** A camera photo: plain, or of a QR code that holds the text. */
    static Bitmap photo(String text) throws WriterException {
        int[] pixels = new int[200 * 200];
        BitMatrix code = text.isEmpty() ? new BitMatrix(200) : new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = code.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
    }
}
