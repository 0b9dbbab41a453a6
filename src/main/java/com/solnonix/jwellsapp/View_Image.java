/*
 * Full-screen viewer that decodes an image passed as bytes in the launching intent and shows it in
 * a TouchImageView, with the action bar's up arrow acting as Back.
 */
package com.solnonix.jwellsapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class View_Image extends AppCompatActivity {
TouchImageView fullImage;
    Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        bundle= getIntent().getExtras();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Smart Capture");
        fullImage= findViewById(R.id.full_image);
        // Launchers must put the encoded image bytes under the "uri" key; they are decoded at full
        // size.
        byte[] byteArray = bundle.getByteArray("uri");
        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        fullImage.setImageBitmap(bmp);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
