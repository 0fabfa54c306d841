/*
 * Checks the about screen under Robolectric: the text it shows and where two of its menu items
 * send the user. Each test builds a fresh activity, clicks through its shadow and reads the intent
 * it started, so the tests share no state; the text helper comes from CalculatorTest.
 */
package sk.dorvaro.geometry;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sk.dorvaro.geometry.CalculatorTest.text;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndTheJoinedTexts() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // The version is compared as literal text, so this check and the mail subject check below
        // must change with the app's version.
        assertEquals("Version 2.5.0", text(about, R.id.bD));
        String[] b = about.getResources().getStringArray(R.array.b);
        // The expected text puts one newline after every item of the two-item array, the last one
        // included.
        assertEquals(b[0] + "\n" + b[1] + "\n", text(about, R.id.bH));
        String[] a = about.getResources().getStringArray(R.array.a);
        // Here every item of the three-item array is followed by a blank line, so the joins differ
        // from the ones above.
        assertEquals(a[0] + "\n\n" + a[1] + "\n\n" + a[2] + "\n\n", text(about, R.id.bF));
    }

    @Test
    public void storePageOpensThePrimaryLink() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        shadowOf(about).clickMenuItem(R.id.w);
        // getNextStartedActivity removes and returns the intent; with no resolver check in place,
        // the first link is opened as it is.
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(about.getString(R.string.be), view.getDataString());
    }

    @Test
    public void storePageFallsBackToTheSecondLink() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // checkActivities(true) makes startActivity fail for intents that nothing resolves, and
        // only the second link gets a resolver, so the activity must fall back to it.
        shadowOf(about.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(about.getString(R.string.bf))), browser);

        shadowOf(about).clickMenuItem(R.id.w);
        assertEquals(about.getString(R.string.bf), shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackMailsTheAddressWithNameAndVersion() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        shadowOf(about).clickMenuItem(R.id.o);
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The subject is the string resource, one space, then the version.
        assertEquals(about.getString(R.string.H) + " 2.5.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[]{about.getString(R.string.ac)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
