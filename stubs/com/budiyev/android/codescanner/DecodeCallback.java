// Stand-in for code-scanner's DecodeCallback (com.budiyev.android.codescanner), which no
// registry here serves. Called with each code the scanner decodes.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
