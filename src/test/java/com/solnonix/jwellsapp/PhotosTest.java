/*
 * Tests the scan and upload flows end to end. MainActivity starts ScanActivity or GridViewActivity
 * for a result. The test plays the camera app by answering each ACTION_IMAGE_CAPTURE with a
 * generated photo, then hands the child's result back to MainActivity. Uploads are checked by
 * pressing Get afterwards. uploadIntent keeps the Intent that MainActivity sent to the photo
 * screen, so its extras can be read and the result can be delivered against it.
 */
package com.solnonix.jwellsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Scanning, taking and uploading photos, the camera app handing back each photo. */
public class PhotosTest extends AppTest {
    private Intent uploadIntent;

    /**
     * Takes the latest activity started for a result, which must be the camera intent, and answers
     * it with RESULT_OK and a Bitmap in "data". An empty barcode gives a plain white photo.
     */
    private static void takePhoto(Activity screen, String barcode) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo(barcode)));
    }

    /** Scans the photo of a barcode from MainActivity's floating button; returns the scan screen. */
    private static ScanActivity scan(MainActivity main, String barcode) throws Exception {
        main.findViewById(R.id.fab).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The scan screen is built from the very Intent that main started, and its result code and
        // Intent are passed back to main below.
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        takePhoto(scan, barcode);
        assertTrue(scan.isFinishing());
        shadowOf(main).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // Idling lets MainActivity finish looking up the scanned SeqNo and show the result.
        idle();
        return scan;
    }

    @Test
    public void scanFillsTheRefNoOfTheScannedSeqNo() throws Exception {
        MainActivity main = MainActivityTest.main();
        main.etdesignname.setText("RING01");
        // SeqNo 1002 belongs to R-102 in the seed data, and filling the ref no clears the design
        // name.
        scan(main, "1002");
        assertEquals("R-102", main.etrefno.getText().toString());
        assertEquals("", main.etdesignname.getText().toString());
        // An unknown SeqNo leaves an alert instead of a ref no.
        scan(main, "9999");
        assertEquals("Ref No not found", alertMessage());
    }

    @Test
    public void scanOfAPhotoWithoutABarcodeGivesAToast() throws Exception {
        MainActivity main = MainActivityTest.main();
        // With no code in the photo, the scan finishes with RESULT_CANCELED and main leaves the
        // ref no empty.
        ScanActivity scan = scan(main, "");
        assertEquals("Barcode not found", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertEquals("", main.etrefno.getText().toString());
    }

    /** Opens the photo screen from MainActivity's upload button and takes that many photos. */
    private GridViewActivity takePhotos(MainActivity main, int count) throws Exception {
        main.upload.performClick();
        // Upload first checks the typed ref no or design name with the service, so the photo
        // screen's intent exists only after idling.
        idle();
        uploadIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        GridViewActivity photos = Robolectric.buildActivity(GridViewActivity.class, uploadIntent).setup().get();
        for (int i = 0; i < count; i++) {
            photos.camera.performClick();
            takePhoto(photos, "");
        }
        assertEquals(count, photos.recycler.getAdapter().getItemCount());
        return photos;
    }

    private void upload(MainActivity main, GridViewActivity photos) {
        photos.btnupload.performClick();
        // AppTest's executor runs the upload inline, and idling then runs onPostExecute, which
        // finishes the screen.
        idle();
        assertTrue(photos.isFinishing());
        assertEquals("Y", shadowOf(photos).getResultIntent().getStringExtra("isback"));
        shadowOf(main).receiveResult(uploadIntent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
    }

    /** Two photos taken for what the field holds, uploaded; MainActivity clears the field and Get shows both. */
    private void uploadTwoPhotosThenGet(MainActivity main, EditText field, String typed) throws Exception {
        field.setText(typed);
        upload(main, takePhotos(main, 2));
        // After a successful upload, MainActivity empties the field.
        assertEquals("", field.getText().toString());
        // Upper-casing the text shows that the later lookup ignores case.
        field.setText(typed.toUpperCase());
        assertEquals(2, MainActivityTest.get(main));
    }

    @Test
    public void uploadedPhotosOfARefNoAreShownByGet() throws Exception {
        MainActivity main = MainActivityTest.main();
        uploadTwoPhotosThenGet(main, main.etrefno, "r-101");
        // The upload Intent names the entry type and carries SeqNo 1001, which matches R-101.
        assertEquals("Inward", uploadIntent.getStringExtra("Name"));
        assertEquals("1001", uploadIntent.getStringExtra("SeqNo"));
    }

    @Test
    public void uploadedPhotosOfADesignAreShownByGet() throws Exception {
        MainActivity main = MainActivityTest.main();
        uploadTwoPhotosThenGet(main, main.etdesignname, "RING01");
        // Design RING01 maps to code D-1 in the seed data.
        assertEquals("D-1", uploadIntent.getStringExtra("DesignCode"));
    }

    @Test
    public void aTappedPhotoIsShownFullSizeAndARemovedOneIsNotUploaded() throws Exception {
        MainActivity main = MainActivityTest.main();
        main.etrefno.setText("R-102");
        GridViewActivity photos = takePhotos(main, 2);
        RecyclerView.Adapter<ItemViewHolder> adapter = photos.recycler.getAdapter();
        ItemViewHolder tile = adapter.createViewHolder(photos.recycler, 0);
        adapter.bindViewHolder(tile, 0);
        tile.docImage.performClick();
        Intent full = shadowOf(photos).getNextStartedActivity();
        assertEquals(View_Image.class.getName(), full.getComponent().getClassName());
        byte[] jpeg = full.getByteArrayExtra("uri");
        // The bytes sent to View_Image begin with FF D8, the JPEG start-of-image marker, so the
        // tile passes the saved file itself.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        tile.removeImage.performClick();
        // Removing one of two tiles leaves one, and Get afterwards finds exactly one image for
        // R-102.
        assertEquals(1, adapter.getItemCount());
        upload(main, photos);
        main.etrefno.setText("R-102");
        assertEquals(1, MainActivityTest.get(main));
    }

    @Test
    public void uploadWithoutAPhotoSendsNothing() throws Exception {
        MainActivity main = MainActivityTest.main();
        main.etrefno.setText("R-101");
        // A count of 0 only opens the photo screen.
        GridViewActivity photos = takePhotos(main, 0);
        photos.btnupload.performClick();
        idle();
        assertEquals("Take a photo first", ShadowToast.getTextOfLatestToast());
        assertFalse(photos.isFinishing());
        // Nothing reached the service, so Get finds no image for R-101.
        assertEquals(0, MainActivityTest.get(main));
        assertEquals("Image not found", alertMessage());
    }

    @Test
    public void uploadNeedsAKnownRefNoOrDesignName() {
        MainActivity main = MainActivityTest.main();
        main.etrefno.setText("R-999");
        main.upload.performClick();
        idle();
        assertEquals("Enter valid Ref No", alertMessage());
        main.etdesignname.setText("RING99");
        main.upload.performClick();
        idle();
        assertEquals("Enter valid Design Name", alertMessage());
    }

    @Test
    public void aFailedUploadShowsItsStatusAndStays() throws Exception {
        // The screen is built directly with SeqNo 1001 and RefNo R-102, and the service answers
        // that pair with the status "No such entry".
        Intent intent = new Intent().putExtra("Name", "Inward").putExtra("SeqNo", "1001").putExtra("RefNo", "R-102");
        GridViewActivity photos = Robolectric.buildActivity(GridViewActivity.class, intent).setup().get();
        photos.camera.performClick();
        takePhoto(photos, "");
        photos.btnupload.performClick();
        idle();
        assertEquals("No such entry", alertMessage());
        // A failed status keeps the screen open with its photos.
        assertFalse(photos.isFinishing());
    }
}
