/*
 * Sets up a seek bar starting at 2 and logs its position at error level under the tag "newBar:"
 * each time the user lets go of the thumb; the other two callbacks do nothing.
 */
package com.fentarex.activites;

import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.fentarex.R;

public class CustomDesignActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_design);

        final SeekBar newBar = findViewById(R.id.seek_bar);
        // Setting 2 before setMax still works because 2 is within both the default maximum and the
        // later maximum of 7.
        newBar.setProgress(2);

        // Steps of 1 from the progress of 2 set above; setMax(7) below gives positions 0 to 7.
        newBar.setKeyProgressIncrement(1);
        newBar.setMax(7);
        newBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Logs the position at release, such as "5", turned into text by concatenating
                // with an empty string.
                Log.e("newBar:", newBar.getProgress() + "");
            }
        });
    }
}
