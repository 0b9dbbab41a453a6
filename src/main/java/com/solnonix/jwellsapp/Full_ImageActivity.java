/*
 * Shows one image full screen in a zoomable TouchImageView. Glide loads the URL string passed in
 * the "uri" extra as a bitmap, showing the noimg drawable until it arrives.
 */
package com.solnonix.jwellsapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class Full_ImageActivity extends AppCompatActivity {
    TouchImageView fullImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Smart Capture");
        fullImage = findViewById(R.id.full_image);
        // The image's URL arrives under the "uri" extra
        Glide.with(this).load(getIntent().getStringExtra("uri")).asBitmap().placeholder(R.drawable.noimg).into(fullImage);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back and returns to the screen that started this one.
        onBackPressed();
        return true;
    }
}
