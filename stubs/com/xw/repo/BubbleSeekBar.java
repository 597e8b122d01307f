// Stand-in for com.xw.repo.BubbleSeekBar, which no registry here serves. A SeekBar whose config
// builder sets min, max, start progress and section stepping, whose setProgress (SeekBar's own)
// keeps the value within min..max, and whose progress listener gets every change, then the value
// on release (action-up, then finally).
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    public enum TextPosition { BELOW_SECTION_MARK }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /** Section size in progress units when seeking by section; 1 otherwise. */
    private int step = 1;

    public BubbleSeekBar(Context context) {
        super(context);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progressFloat is only the int progress cast to float in this stub, while the
                // library's BubbleSeekBar reports a float that can carry fractions when it is set
                // up for float values.
                listener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (step > 1) {
                    setProgress(getMin() + Math.round((getProgress() - getMin()) / (float) step) * step);
                }
                int progress = getProgress();
                listener.getProgressOnActionUp(BubbleSeekBar.this, progress, progress);
                listener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, true);
            }
        });
    }

    public class ConfigBuilder {
        private int min = getMin(), max = getMax(), progress = getProgress(), sectionCount;
        private boolean seekBySection;

        public ConfigBuilder min(int min) { this.min = min; return this; }

        public ConfigBuilder max(int max) { this.max = max; return this; }

        public ConfigBuilder progress(int progress) { this.progress = progress; return this; }

        public ConfigBuilder sectionCount(int sectionCount) { this.sectionCount = sectionCount; return this; }

        public ConfigBuilder seekBySection() { seekBySection = true; return this; }

        // Appearance only: the stand-in draws a plain SeekBar.
        public ConfigBuilder showSectionText() { return this; }

        public ConfigBuilder bubbleTextSize(int size) { return this; }

        public ConfigBuilder showSectionMark() { return this; }

        public ConfigBuilder thumbRadiusOnDragging(int radius) { return this; }

        public ConfigBuilder sectionTextInterval(int interval) { return this; }

        public ConfigBuilder sectionTextPosition(TextPosition position) { return this; }

        public void build() {
            setMax(max);
            setMin(min);
            step = seekBySection && sectionCount > 0 ? Math.max(1, (max - min) / sectionCount) : 1;
            setKeyProgressIncrement(step);
            setProgress(progress);
        }
    }
}
