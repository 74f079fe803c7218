// Stand-in for GiraffePlayer (tcking.github.com.giraffeplayer): its full-screen player activity, which plays
// through native ijkplayer. Here configPlayer(activity).play(url) starts this activity with the url and the
// screen shows the address it was handed in place of the picture (no native decoder on this host).
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GiraffePlayerActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    /** Player settings collected before play(url). */
    public static class Config {
        private final Activity activity;
        private String title;

        Config(Activity activity) {
            this.activity = activity;
        }

        public Config setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Opens the player on the url. */
        public void play(String url) {
            Intent intent = new Intent(activity, GiraffePlayerActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_TITLE, title);
            activity.startActivity(intent);
        }
    }

    public static Config configPlayer(Activity activity) {
        return new Config(activity);
    }

    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        if (title != null) {
            root.addView(text(this, title));
        }
        status = text(this, url == null || url.isEmpty() ? "视频地址为空" : "播放：" + url);
        root.addView(status);
        setContentView(root);
    }

    /** What the player shows (the address being played, or why nothing plays). */
    public CharSequence getStatusText() {
        return status.getText();
    }

    private static TextView text(Context context, String s) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        t.setPadding(24, 24, 24, 24);
        t.setText(s);
        return t;
    }
}
