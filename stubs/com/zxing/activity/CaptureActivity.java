/* Stand-in for com.zxing.activity.CaptureActivity (a copied ZXing capture module, never published): the scanner
 * screen's base Activity. No camera here: the layout's ScannerView is fed the scanned text (intent extra "scan_text"
 * or system property "scanner.text") and reports it through onScannerCompletion, as a real scan would; this turns
 * it into onResultActivity(zxing core's Result, the ParsedResultType zxing's ResultParser computed, a Bundle whose
 * "SCAN_RESULT" is the decoded text). */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.mylhyl.zxing.scanner.ScannerView;

public class CaptureActivity extends Activity implements ScannerView.OnScannerCompletionListener {

    @Override
    public void onScannerCompletion(Result rawResult, ParsedResult parsedResult) {
        Bundle bundle = new Bundle();
        bundle.putString("SCAN_RESULT", rawResult.getText());
        onResultActivity(rawResult, parsedResult.getType(), bundle);
    }

    /** Returns the scan to the caller; subclasses handle it themselves. */
    protected void onResultActivity(Result rawResult, ParsedResultType resultType, Bundle bundle) {
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    /** No picture is decoded from a file here, so no progress dialog is ever open. */
    protected void dismissProgressDialog() {
    }

    public void onReturnClick(View v) {
        finish();
    }

    public void onForwardClick(View v) {
    }
}
