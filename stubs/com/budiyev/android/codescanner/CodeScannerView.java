// Stand-in for code-scanner's CodeScannerView (com.budiyev.android.codescanner), which no
// registry here serves. The frame the camera preview sits in; the app only sets a click listener.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
