/*
 * Static helpers for millisecond player positions: percent played, an h:m:ss label, and a seek
 * target from a 0 to 100 value.
 */
package audio;

public class MediaUtils {

    public static int percent(final long current, final long total) {
        // A total under 1000 ms becomes 0, and the division then gives NaN or Infinity, which
        // intValue turns into 0 or Integer.MAX_VALUE.
        final long total_seconds = (int) (total / 1000);
        final long current_seconds = (int) (current / 1000);

        final Double percent = ((double) current_seconds / (double) total_seconds) * 100;
        return percent.intValue();
    }

    public static String formatDuration(final long duration) {
        String r = "";
        // For example, 3,725,000 ms gives "1:2:05" and 65,000 ms gives "1:05"; minutes are not
        // zero-padded.
        int hr = (int) (duration / (60 * 60 * 1000));
        int min = (int) (duration % (60 * 60 * 1000) / (60 * 1000));
        int sec = (int) ((duration % (60 * 60 * 1000)) % (60 * 1000) / 1000);
        if (hr > 0) r += hr + ":";
        r += min + ":";
        r += (sec < 10) ? "0" + sec : sec + "";

        return r;
    }

    public static int scaleValue(int value, int duration) {
        // For example, value 50 with 185,500 ms gives 0.5 × 185 = 92.5, truncated to 92000.
        return (int) ((value / 100.0) * (duration / 1000)) * 1000;
    }
}
