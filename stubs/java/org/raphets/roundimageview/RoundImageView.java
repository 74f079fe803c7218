// Stand-in for RoundImageView (org.raphets.roundimageview): an ImageView with rounded corners drawn
// by the library; here a plain ImageView that layouts inflate (the app uses only ImageView methods).
package org.raphets.roundimageview;

import android.content.Context;
import android.util.AttributeSet;

public class RoundImageView extends androidx.appcompat.widget.AppCompatImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
