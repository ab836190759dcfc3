// Stand-in for the barcode scanner view (camera device and native decoder, which can't load on the JVM).
// scan(contents) is the device's part: a test calls it to show a code to the camera. As with the real view,
// a result is handed over only while the preview runs, and the preview stops after each result until
// resumeCameraPreview or startCamera.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    ResultHandler handler;
    boolean previewing;
    boolean flash;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler handler) {
        this.handler = handler;
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
        flash = false;
    }

    public void resumeCameraPreview(ResultHandler handler) {
        this.handler = handler;
        previewing = true;
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
    }

    public boolean getFlash() {
        return flash;
    }

    /** The camera sees a code holding contents; returns whether a result was handed over. */
    public boolean scan(String contents) {
        if (!previewing || handler == null) {
            return false;
        }
        previewing = false;
        handler.handleResult(new Result(contents));
        return true;
    }
}
