// Stand-in for the neumorphism library's NeumorphButton (soup.neumorphism), which no registry
// here serves. A plain Button: the app sets its text and click listeners and casts it to Button.
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class NeumorphButton extends Button {

    public NeumorphButton(Context context) {
        super(context);
    }

    public NeumorphButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
