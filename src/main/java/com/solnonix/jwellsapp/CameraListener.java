/*
 * Callback for a camera click, declared as one no-argument event method.
 */
package com.solnonix.jwellsapp;

public interface CameraListener {

    void onCameraClicked();

}
