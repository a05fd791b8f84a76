package daily.videostatus.prank;

import android.widget.ProgressBar;

/**
 * Shows a download's progress: the share of {@code total} that {@code offset} has reached, in percent.
 */
public class ProgressUpdater {

    public static void updateProgress(ProgressBar bar, long offset, long total) {
        bar.setMax(100);
        bar.setProgress(total <= 0 ? 0 : (int) (offset * 100 / total));
    }
}
