// Stand-in for the neumorphism library's NeumorphCardView (soup.neumorphism), which no registry
// here serves. A plain FrameLayout card: the app only inflates it and sets click listeners.
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NeumorphCardView extends FrameLayout {

    public NeumorphCardView(Context context) {
        super(context);
    }

    public NeumorphCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
