package sk.dorvaro.geometry.helper;

import android.content.Context;
import android.content.Intent;

public class Utils {

    /**
     * Hands the text on to any app that takes plain text, through a chooser.
     */
    public static void handleText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
