/*
 * Builds an about screen that shows the installed version and two blocks of text taken from
 * string-array resources. It also offers two menu actions: open a web link or compose a feedback
 * email. onCreate fills three text views, using getVersionName for the version line and
 * joinTextArray for the two blocks. onOptionsItemSelected sends the two menu items to the static
 * helpers openLink and sendFeedbackEmail, which need only a Context. It hands any other item to
 * the superclass. The version name is read from the installed package info at runtime, and the
 * feedback subject reuses it.
 */
package sk.dorvaro.geometry;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

public class AboutActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.B);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tv = (TextView)findViewById(R.id.bD);
        Resources res = getResources();
        // The header is a resource label, a space, and the version name read from the package
        // manager.
        tv.setText(res.getString(R.string.F) + " " + getVersionName(this));

        tv = (TextView)findViewById(R.id.bH);

        // The first list is joined with one entry per line. The second list below passes
        // spaces=true, so its entries are separated by a blank line.
        tv.setText(joinTextArray(R.array.b, false));

        tv = (TextView)findViewById(R.id.bF);
        tv.setText(joinTextArray(R.array.a, true));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.b, menu);

        return super.onCreateOptionsMenu(menu);
    }

    private static void openLink(Context cx) {
        // One intent is built and reused, so the fallback only swaps its data URI. The catch
        // covers any exception from the first startActivity, such as no app being able to view
        // that URI. A failure of the second start is not caught here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cx.getString(R.string.be)));
        try {
            // try the primary link
            cx.startActivity(intent);
        }
        catch (Exception e) {
            // fall back to the secondary link if nothing handles the first one
            intent.setData(Uri.parse(cx.getString(R.string.bf)));
            cx.startActivity(intent);
        }
    }

    private static void sendFeedbackEmail(Context cx) {
            // set email body
            String subject = cx.getString(R.string.H) + " " + getVersionName(cx);
            // Only the subject and the recipient are prefilled, and the body stays empty.
            String body = "";

            // addressee
            String[] recipients = {cx.getString(R.string.ac)};

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            // The message/rfc822 type narrows the matching apps to ones that handle email
            // messages. The chooser below makes the user pick one each time.
            sendIntent.setType("message/rfc822");

            cx.startActivity(Intent.createChooser(sendIntent, cx.getString(R.string.ad)));
    }

    /** Gets the application version name */
    public static String getVersionName(Context cx) {
        String versionName = null;
        try {
              // The ComponentName only serves to get the package name of the given context. The
              // version then comes from the installed PackageInfo. The method returns null if the
              // lookup throws NameNotFoundException.
              ComponentName comp = new ComponentName(cx, cx.getClass());
              PackageInfo pinfo = cx.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
              versionName = pinfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {}

        return versionName;
    }

    /** Gets the application package name */
    private static String getPackageName(Context cx) {
        String packageName = null;
        try {
              ComponentName comp = new ComponentName(cx, cx.getClass());
              PackageInfo pinfo = cx.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
              packageName = pinfo.packageName;
        }
        catch (PackageManager.NameNotFoundException e) {}

        return packageName;
    }

    /** Gets the unique ID of device */
    private static String getAndroidId(Context cx) {
        String androidId = Secure.getString(cx.getContentResolver(), Secure.ANDROID_ID);

        if (androidId == null)
            androidId = "0000000000000000";

        return androidId;
    }

    private String joinTextArray(int array, boolean spaces) {
        // Builds the text by string concatenation. Each entry gets one trailing newline, plus a
        // second one when spaces is true. For example, entries a and b give "a\nb\n", or
        // "a\n\nb\n\n" with spaces. An empty array gives an empty string.
        String out = "";
        Resources res = getResources();
        CharSequence[] text = res.getTextArray(array);
        for (int i = 0; i < text.length; i++) {
            out += text[i].toString() + "\n";
            if (spaces)
                out += "\n";
        }
        return out;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled in the switch report true. Any other id goes to the superclass, and its
        // answer is returned.
        boolean consumed = true;

        switch (item.getItemId()) {
        case R.id.w:   // open link
            openLink(this);
            break;
        case R.id.o:   // feedback
            sendFeedbackEmail(this);
            break;
        default:
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }
}
