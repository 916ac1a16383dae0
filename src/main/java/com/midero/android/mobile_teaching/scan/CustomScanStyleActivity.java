/*
 * Hosts the barcode scanner as the capture screen. onCreate inflates the layout and wraps its
 * DecoratedBarcodeView in a CaptureManager. It then loads the scan options from the launching
 * intent and any saved state, and starts decoding. Each lifecycle callback is passed on to the
 * CaptureManager, so the camera pauses, resumes and is released along with the activity.
 */
package com.midero.android.mobile_teaching.scan;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.midero.android.mobile_teaching.R;

/**
扫描页面
主展示用来扫描的SDK控件

 */
public class CustomScanStyleActivity extends Activity {

    private DecoratedBarcodeView barcodeView;

    private CaptureManager capture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scan_style);
        barcodeView = findViewById(R.id.zxing_custom);

        capture = new CaptureManager(this, barcodeView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses go to the barcode view first. Only keys that it does not consume reach the
        // activity's default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
