/*
 * Static helpers for the geometry screens: attachCopyListeners installs one shared long-press
 * listener on up to three result views. That listener copies the pressed view's text to the
 * clipboard, optionally dropping a four-character label first, and shows a toast with the copied
 * text.
 */
package sk.dorvaro.geometry.helper;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sk.dorvaro.geometry.Prefs;
import sk.dorvaro.geometry.R;

public class Constants {

    public static final int NONE = -1;

    /**
     * Private so the class is used only through its static members.
     */
    private Constants() {
    }

    public static void attachCopyListeners(Activity activity) {
        try {
            // Each lookup has its own try, so if one id is missing from a layout (findViewById
            // returns null and the call throws), the other views still get the listener.
            activity.findViewById(R.id.X).setOnLongClickListener(copyListener);
        } catch (Exception e) {
        }
        try {
            activity.findViewById(R.id.ad).setOnLongClickListener(copyListener);
        } catch (Exception e) {
        }
        try {
            activity.findViewById(R.id.aa).setOnLongClickListener(copyListener);
        } catch (Exception e) {
        }
    }

    private static View.OnLongClickListener copyListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            try {
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                String text = ((TextView) v).getText().toString();
                if (Prefs.isCopyNumber(v.getContext())) {
                    try {
                        // With the copy-number preference on, drops the first four characters, so
                        // "S = 16" becomes "16"; text shorter than four characters throws and is
                        // copied whole.
                        text = text.substring(4, text.length());
                    } catch (Exception e) {
                    }
                }
                clipboard.setText(text);
                Toast.makeText(v.getContext(), v.getContext().getString(android.R.string.copy) + ": '" + text + "'", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            // Returns true even after a failure, so the long press is always consumed.
            return true;
        }
    };
}
