/*
 * Shows a splash layout, then after a delay opens the main screen when both a user name and a
 * password are saved in the default shared preferences, or the login screen otherwise. onCreate
 * schedules the routing on a handler, the routing step finishes the splash once it has started the
 * next screen, and onDestroy clears anything still pending on that handler.
 */
package com.solnonix.jwellsapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    private CallSoap objCallSoap;
    private static int SPLASH_TIME_OUT = 3000;
    private Context CONTEXT=this;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        objCallSoap=new CallSoap(CONTEXT);

        DelayTask(SPLASH_TIME_OUT);
    }
    /**
     * The parameter shadows the static field of the same name; the value is the delay in
     * milliseconds, 3000 when called from onCreate.
     */
    public void DelayTask(int SPLASH_TIME_OUT){
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
                String username = prefs.getString("UserName", null);
                String password = prefs.getString("Password", null);

                // Stored credentials skip the login screen
                if (username != null && password != null) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                else {
                    Intent i=new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);
                }

                // Finishing takes the splash off the back stack, so Back from the next screen does
                // not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends opens no screen
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
