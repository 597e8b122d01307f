/*
 * Displays the user_manual.pdf bundled in the app's assets, loading it once into the layout's
 * PDFView when the screen is created.
 */
package com.fentarex.activites;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fentarex.R;
import com.github.barteksc.pdfviewer.PDFView;

public class UserManualActivity extends AppCompatActivity {

    PDFView pd_viewFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manual);

        pd_viewFile = findViewById(R.id.pd_viewFile);
        pd_viewFile.fromAsset("user_manual.pdf")
                .load();
    }

}
