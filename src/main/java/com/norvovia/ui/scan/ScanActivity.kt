/*
 * Fills the screen with a barcode view that decodes a single result, returns it with RESULT_OK and
 * closes; the camera runs only between onResume and onPause.
 */
package com.norvovia.ui.scan

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * Scans one QR code with the camera and returns its text under [EXTRA_SCAN_RESULT].
 */
class ScanActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_SCAN_RESULT = "scan_result"
    }

    private lateinit var barcodeView: DecoratedBarcodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        barcodeView = DecoratedBarcodeView(this)
        setContentView(barcodeView)
        // The callback finishes the activity after the first decode; backing out instead leaves
        // the default RESULT_CANCELED with no data.
        barcodeView.decodeSingle { result ->
            setResult(RESULT_OK, Intent().putExtra(EXTRA_SCAN_RESULT, result.text))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }
}
