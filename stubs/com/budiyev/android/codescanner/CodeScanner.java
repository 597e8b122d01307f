// Stand-in for code-scanner's CodeScanner (com.budiyev.android.codescanner), which no registry
// here serves. Camera frames reach it through onFrame; while previewing, it decodes each frame as
// a QR code with zxing, and on the first hit stops previewing and passes the result to the
// decode callback (on the calling thread). startPreview() scans again; releaseResources() lets the
// camera go, so no frame is scanned until startPreview().
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CodeScanner {

    private DecodeCallback decodeCallback;
    private int zoom;
    private boolean previewing;

    public CodeScanner(Context context, CodeScannerView scannerView) {
    }

    public void setDecodeCallback(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    /** The camera zoom asked for; kept for the camera feeding the frames. */
    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void startPreview() {
        previewing = true;
    }

    public void releaseResources() {
        previewing = false;
    }

    /** Takes one camera frame. Frames without a readable QR code are skipped. */
    public void onFrame(Bitmap frame) {
        if (!previewing || decodeCallback == null) {
            return;
        }
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return;
        }
        previewing = false;
        decodeCallback.onDecoded(result);
    }
}
