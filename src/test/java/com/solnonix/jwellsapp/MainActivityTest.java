/*
 * Robolectric tests of MainActivity against the service that AppTest starts. They cover the
 * company spinner, Get with its checks and result grid, opening an image full size, logout and the
 * double-Back exit. main() opens the screen with the first real company selected. get() presses
 * Get, lets the main looper deliver the answer and returns how many images the grid holds, or 0
 * when no adapter is set.
 */
package com.solnonix.jwellsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.widget.Adapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    static MainActivity main() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Position 0 is the "Select Company" prompt, so 1 picks the first company returned.
        main.sp_company.setSelection(1);
        return main;
    }

    static int get(MainActivity main) {
        main.btnget.performClick();
        idle();
        return main.grid.getAdapter() == null ? 0 : main.grid.getAdapter().getCount();
    }

    @Test
    public void fillsTheCompaniesAfterSelectCompany() {
        Adapter companies = Robolectric.setupActivity(MainActivity.class).sp_company.getAdapter();
        // The prompt comes first, followed by the companies from the service's seed data.
        assertEquals(3, companies.getCount());
        assertEquals("Select Company", companies.getItem(0).toString());
        assertEquals("Main Showroom", companies.getItem(1).toString());
        assertEquals("City Branch", companies.getItem(2).toString());
    }

    @Test
    public void getShowsTheImagesOfARefNoOrADesign() throws Exception {
        // Uploads one image for R-101 and two for design CHAIN02 first, so Get has 1 and 2 images
        // to find.
        CallSoap callSoap = new CallSoap(RuntimeEnvironment.getApplication());
        String image = Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP);
        callSoap.GetInwardImgDet_IN("Inward", "1001", image, "R-101");
        callSoap.GetDesignImgDet_IN("Design", "1", "D-2", "CHAIN02", "jpg", image);
        callSoap.GetDesignImgDet_IN("Design", "1", "D-2", "CHAIN02", "jpg", image);
        MainActivity main = main();
        main.etrefno.setText("R-101");
        assertEquals(1, get(main));
        // Typing a design name clears the ref no, and the reverse holds below. The lower-case name
        // still finds CHAIN02's images.
        main.etdesignname.setText("chain02");
        assertEquals("", main.etrefno.getText().toString());
        main.btnget.performClick();
        // The shown list takes the answer on the main thread alone, not while the request runs
        assertEquals(0, main.grid.getAdapter().getCount());
        idle();
        assertEquals(2, main.grid.getAdapter().getCount());
        main.etrefno.setText("R-102");
        assertEquals("", main.etdesignname.getText().toString());
        // Nothing was uploaded for R-102 in this test, so Get leaves an empty grid and shows an
        // alert.
        assertEquals(0, get(main));
        assertEquals("Image not found", alertMessage());
    }

    @Test
    public void getNeedsACompanyAndARefNoOrDesignName() {
        // No company is chosen yet, so the company check runs before the field check.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.etrefno.setText("R-101");
        main.btnget.performClick();
        assertEquals("Please Select Company", ShadowToast.getTextOfLatestToast());
        main.sp_company.setSelection(1);
        main.etrefno.setText("");
        main.btnget.performClick();
        assertEquals("Enter Ref No or Design Name", ShadowToast.getTextOfLatestToast());
        // With the service stopped the company list never arrives, so Get, upload and the scan
        // button each ask for a company first.
        service.stop();
        MainActivity noCompanies = Robolectric.setupActivity(MainActivity.class);
        idle();
        for (int button : new int[]{R.id.btnget, R.id.upload, R.id.fab}) {
            ShadowToast.reset();
            noCompanies.findViewById(button).performClick();
            assertEquals("Please Select Company", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void tappingAnImageOpensItFullSize() throws Exception {
        new CallSoap(RuntimeEnvironment.getApplication()).GetInwardImgDet_IN("Inward", "1002", "AQID", "R-102");
        MainActivity main = main();
        main.etrefno.setText("R-102");
        get(main);
        main.grid.getAdapter().getView(0, null, main.grid).findViewById(R.id.doc_image).performClick();
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(Full_ImageActivity.class.getName(), full.getComponent().getClassName());
        String uri = full.getStringExtra("uri");
        // The extra is an http URL to a numbered jpg under the service's Image path, on the port
        // this test's service received.
        assertTrue(uri, uri.matches("http://127\\.0\\.0\\.1:" + service.port() + "/Jwellery/Image/img\\d+\\.jpg"));
        Full_ImageActivity screen = Robolectric.buildActivity(Full_ImageActivity.class, full).setup().get();
        assertTrue(screen.findViewById(R.id.full_image) instanceof TouchImageView);
    }

    @Test
    public void logoutClearsTheCredentialsAndOpensLogin() {
        // Stores a remembered login so the test can check that logout undoes all of it.
        prefs.edit().putString("UserCode", "1").putString("UserName", "admin").putString("Password", "admin123")
                .putBoolean("remember", true).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(prefs.getString("UserCode", null));
        assertNull(prefs.getString("UserName", null));
        assertNull(prefs.getString("Password", null));
        assertFalse(prefs.getBoolean("remember", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first Back only warns; the second one finishes the activity.
        main.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
