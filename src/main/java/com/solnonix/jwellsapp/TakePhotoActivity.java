/*
 * Activity that only shows the take-photo layout; it sets no listeners and holds no state.
 */
package com.solnonix.jwellsapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TakePhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
    }


}
