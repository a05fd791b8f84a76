package daily.videostatus.prank.LandScape_Video;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of this part's screens.
 */
public class BaseActivity extends AppCompatActivity {
}
