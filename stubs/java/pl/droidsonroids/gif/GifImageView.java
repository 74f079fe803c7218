// Stand-in for gif-drawable (pl.droidsonroids.gif) GifImageView. The real view decodes GIFs with a
// native library that cannot load on the JVM; this one is an ImageView that shows its drawables still.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
