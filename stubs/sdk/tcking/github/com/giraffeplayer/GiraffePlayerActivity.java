// Stand-in for the GiraffePlayer library: a screen that plays the video at the extra "url" in a VideoView,
// under the extra "title".
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class GiraffePlayerActivity extends Activity {
    public static Config configPlayer(Activity activity) {
        return new Config(activity);
    }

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

        public void play(String url) {
            activity.startActivity(new Intent(activity, GiraffePlayerActivity.class)
                    .putExtra("url", url).putExtra("title", title));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        layout.addView(title);
        VideoView video = new VideoView(this);
        layout.addView(video, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(layout);
        // No MediaController is attached, so playback has no controls, unlike the library's
        // player, which shows its own control bar.
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        video.start();
    }
}
