/* Stand-in for the ScannerView of the mylhyl zxing scanner library (com.mylhyl.zxing.scanner; camera preview, not
 * served by Maven Central). There is no camera here: the scanned text is handed in, by the activity's intent extra
 * "scan_text" or else the system property "scanner.text", and read when the preview runs. While the view is resumed
 * and no result is held, it "decodes" that text on the main looper into zxing core's real Result (in the format set
 * by setScanMode, QR_CODE by default) and ParsedResult (by zxing's ResultParser) and hands both to the
 * OnScannerCompletionListener, as a real scan would. After a result the preview holds until
 * restartPreviewAfterDelay(). The view draws the viewfinder frame and the text set by setDrawText(). */
package com.mylhyl.zxing.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.nio.charset.Charset;

public class ScannerView extends View {

    public interface OnScannerCompletionListener {
        void onScannerCompletion(Result rawResult, ParsedResult parsedResult);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnScannerCompletionListener listener;
    private String scanMode = BarcodeFormat.QR_CODE.name();
    private String drawText = "";
    private boolean drawTextBottom = true;
    private int mediaResId;
    private boolean lightOn;
    private boolean previewing;

    private final Runnable decodeTask = new Runnable() {
        @Override
        public void run() {
            String text = scanText();
            if (!previewing || listener == null || text == null) {
                return;
            }
            previewing = false; // hold the result until restartPreviewAfterDelay()
            // The result points are null here, unlike a real zxing decode, which fills them with
            // the points it found in the image.
            Result result = new Result(text, text.getBytes(Charset.forName("UTF-8")), null,
                    BarcodeFormat.valueOf(scanMode));
            listener.onScannerCompletion(result, ResultParser.parseResult(result));
        }
    };

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The text "in front of the camera": the activity's "scan_text" extra, else the "scanner.text" property. */
    private String scanText() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        String text = null;
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            text = ((Activity) context).getIntent().getStringExtra("scan_text");
        }
        return text != null ? text : System.getProperty("scanner.text");
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        restartPreviewAfterDelay(0);
    }

    public void onPause() {
        previewing = false;
        handler.removeCallbacks(decodeTask);
    }

    public void restartPreviewAfterDelay(long delayMS) {
        previewing = true;
        handler.removeCallbacks(decodeTask);
        handler.postDelayed(decodeTask, delayMS);
    }

    /** Names the barcode format the scan reads, e.g. "QR_CODE". */
    public void setScanMode(String scanMode) {
        this.scanMode = scanMode;
    }

    public void setDrawText(String text, boolean bottom) {
        drawText = text;
        drawTextBottom = bottom;
        invalidate();
    }

    /** The sound a real scan plays on success; kept, nothing is played here. */
    public void setMediaResId(int resId) {
        mediaResId = resId;
    }

    /**
     * Only changes the background this view draws; the library's toggleLight switches the camera's
     * flashlight.
     */
    public void toggleLight(boolean on) {
        lightOn = on;
        invalidate();
    }

    public boolean isLightOn() {
        return lightOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        canvas.drawColor(lightOn ? Color.DKGRAY : Color.BLACK);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(left, top, left + side, top + side, paint);
        if (drawText != null && drawText.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            float textWidth = paint.measureText(drawText);
            float y = drawTextBottom ? top + side + 2 * paint.getTextSize() : top - paint.getTextSize();
            canvas.drawText(drawText, (w - textWidth) / 2, y, paint);
        }
    }
}
