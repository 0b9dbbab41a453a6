/*
 * Checks the smaller screens and helpers on their own. CameraActivity and TakePhotoActivity must
 * set a layout, and View_Image must decode the JPEG bytes it is given. Also covered are
 * TouchImageView's drag, Utils' date formatting and column count, tempFileImage's output,
 * BindData.equals and SquaredFrameLayout's measuring. shownViews counts the children of the
 * content frame, which is 1 once a layout has been set.
 */
package com.solnonix.jwellsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensAndHelpersTest extends AppTest {

    private static int shownViews(Activity screen) {
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount();
    }

    @Test
    public void screensShowTheirLayoutsAndViewImageTheGivenJpeg() throws Exception {
        assertEquals(1, shownViews(Robolectric.setupActivity(CameraActivity.class)));
        assertEquals(1, shownViews(Robolectric.setupActivity(TakePhotoActivity.class)));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 30x20 bitmap is compressed to JPEG, and View_Image must show a bitmap of the same
        // 30x20 size.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Intent intent = new Intent().putExtra("uri", jpeg.toByteArray());
        View_Image screen = Robolectric.buildActivity(View_Image.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) screen.fullImage.getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }

    @Test
    public void touchImageViewDragsTheImage() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 100, 100);
        // ACTION_DOWN only switches the view to MATRIX and records (10,10), so the matrix read
        // next is the baseline for the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        float[] before = new float[9];
        view.getImageMatrix().getValues(before);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 30, 40, 0));
        float[] after = new float[9];
        view.getImageMatrix().getValues(after);
        assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
        // Moving from (10,10) to (30,40) must shift the translation by (20,30).
        assertEquals(before[Matrix.MTRANS_X] + 20, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, after[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void utilsFormatsDatesAndCountsColumns() {
        // The month argument is zero-based (8 becomes 09 and 11 becomes 12), and the year and
        // month are padded to two digits while day 3 stays "3".
        assertEquals("07-09-3", Utils.getDateStringInFormat(7, 8, 3));
        assertEquals("2026-12-17", Utils.getDateStringInFormat(2026, 11, 17));
        Context context = RuntimeEnvironment.getApplication();
        RuntimeEnvironment.setQualifiers("w360dp-xxhdpi");
        // Columns depend on the width in dp: 360dp fits 2, and 170dp fits none.
        assertEquals(2, Utils.calculateNoOfColumns(context));
        RuntimeEnvironment.setQualifiers("w170dp");
        assertEquals(0, Utils.calculateNoOfColumns(context));
    }

    @Test
    public void tempFileImageWritesAJpegIntoTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = MainActivity.tempFileImage(context, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "x");
        File file = new File(uri.getPath());
        // The returned Uri is a file path directly inside the cache directory, and the file starts
        // with the JPEG marker FF D8.
        assertEquals(context.getCacheDir(), file.getParentFile());
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void bindDataEqualsComparesIdAndName() {
        // equals compares both the id and the name, treats two null ids as equal, and returns
        // false for an object of another type.
        assertTrue(new BindData("1", "Ring").equals(new BindData("1", "Ring")));
        assertTrue(new BindData(null, "Ring").equals(new BindData(null, "Ring")));
        assertFalse(new BindData("1", "Ring").equals(new BindData("2", "Ring")));
        assertFalse(new BindData("1", "Ring").equals(new BindData("1", "Chain")));
        assertFalse(new BindData("1", "Ring").equals("Ring"));
    }

    @Test
    public void squaredFrameLayoutIsAsHighAsItIsWide() {
        SquaredFrameLayout layout = new SquaredFrameLayout(RuntimeEnvironment.getApplication());
        layout.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // Measured at an exact 120 wide and 40 high, the height follows the width.
        assertEquals(120, layout.getMeasuredHeight());
    }
}
