// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer), which no registry
// here serves. fromAsset(name).load() shows the asset's first page, rendered with Apache PDFBox
// (the framework's PdfRenderer has no native part on the host); a failure is logged.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.InputStream;

public class PDFView extends ImageView {

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public void load() {
            try (InputStream in = getContext().getAssets().open(assetName);
                 PDDocument document = Loader.loadPDF(in.readAllBytes())) {
                BufferedImage page = new PDFRenderer(document).renderImage(0);
                int width = page.getWidth(), height = page.getHeight();
                int[] pixels = page.getRGB(0, 0, width, height, null, 0, width);
                setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
            } catch (Exception | LinkageError e) {
                Log.e("PDFView", "Cannot show " + assetName, e);
            }
        }
    }
}
