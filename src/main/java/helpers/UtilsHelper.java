package helpers;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UtilsHelper {

    /**
     * Always shows the chooser with the given title; the text is sent as plain text.
     */
    public static void shareIntent(String title, String text, Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(sendIntent, title));
    }

    /**
     * The API sends dates as ISO 8601, for example "2026-12-12T09:30:00Z"; this gives the time
     * since then, such as "hace 5 minutos". A date in another form is returned as it came.
     */
    public static String getTimeAgo(String date) {
        try {
            // The X pattern accepts "Z" as well as offsets such as "-03:00". Any other form throws
            // ParseException.
            long time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).parse(date).getTime();
            // A minute is the smallest unit, so a date 30 seconds old reads "0 minutes ago" and
            // one 5 minutes old reads "5 minutes ago".
            return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return date;
        }
    }
}
