/*
 * Shows the activity_camera layout; onCreate only inflates it and does no further setup.
 */
package com.solnonix.jwellsapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CameraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
    }
}
