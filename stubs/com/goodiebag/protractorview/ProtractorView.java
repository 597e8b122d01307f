// Stand-in for com.goodiebag.protractorview.ProtractorView, which no registry here serves. A
// SeekBar running 0 to 180 (the angle), with the protractor's change listener.
package com.goodiebag.protractorview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A plain SeekBar here, so the angle moves along a straight track; the library's ProtractorView is
 * its own view, drawn as an arc and dragged around a half circle.
 */
public class ProtractorView extends SeekBar {

    public interface OnProtractorViewChangeListener {
        void onProgressChanged(ProtractorView protractorView, int progress, boolean fromUser);

        void onStartTrackingTouch(ProtractorView protractorView);

        void onStopTrackingTouch(ProtractorView protractorView);
    }

    public ProtractorView(Context context) {
        super(context);
        setMax(180);
    }

    public ProtractorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(180);
    }

    /** The angle in degrees, 0 to 180. */
    public int getAngle() {
        return getProgress();
    }

    public void setOnProtractorViewChangeListener(final OnProtractorViewChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(ProtractorView.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(ProtractorView.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(ProtractorView.this);
            }
        });
    }
}
