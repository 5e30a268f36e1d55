/*
 * Checks the store link actions of Googleplay_1613130062_ae13abaeb2 and
 * Googleplay_1613128687_cd38856115 under each FeatureFlags.store setting. It reads the ACTION_VIEW
 * intent that each one starts on a bare Activity, or the toast it shows instead.
 * FeatureFlags.store is static, so @After sets it back to GOOGLE_PLAY so that no test leaks its
 * setting into the next. toAmazonQuery is tested directly.
 */
package com.ixlerel.dev1054586.app1182486;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {
    /**
     * JUnit makes a new instance for every test, so each test gets a fresh Activity with no
     * started intents left over.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void backToGooglePlay() {
        FeatureFlags.store = FeatureFlags.Store.GOOGLE_PLAY;
    }

    private String viewed() {
        // This takes the next started intent off the queue. If nothing was started, the next line
        // throws a NullPointerException.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void playLinkOpensTheMarketElseItsWebPageElseSaysItCannot() {
        new Googleplay_1613130062_ae13abaeb2().runIntent(screen);
        assertEquals("market://dev?id=1054586", viewed());

        // Where no app takes market:// links, a browser opens the web page for that kind of link.
        shadowOf(screen.getApplication()).checkActivities(true);
        String webPage = "https://play.google.com/store/apps/dev?id=1054586";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), new ResolveInfo());
        new Googleplay_1613130062_ae13abaeb2().runIntent(screen);
        assertEquals(webPage, viewed());

        // The other link has no registered handler in either form, so it starts nothing and shows
        // a toast.
        new Googleplay_1613128687_cd38856115().runIntent(screen);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonBuildOpensAmazonsFormOrSaysThereIsNone() {
        FeatureFlags.store = FeatureFlags.Store.AMAZON;

        new Googleplay_1613128687_cd38856115().runIntent(screen);
        // The Amazon form passes the app's package name as p.
        assertEquals("amzn://apps/android?p=com.ixlerel.dev1054586.app1182486", viewed());

        new Googleplay_1613130062_ae13abaeb2().runIntent(screen);
        // This link has no Amazon form, so it fails with the same toast.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customBuildWithoutALinkOpensNothing() {
        FeatureFlags.store = FeatureFlags.Store.CUSTOM;

        new Googleplay_1613128687_cd38856115().runIntent(screen);

        assertNull(shadowOf(screen).getNextStartedActivity());
        // A custom build without a link stays silent: unlike the failure cases above, it shows no
        // toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void toAmazonQueryMapsDetailsAndSearchOnly() {
        // details?id= maps to android?p= and search?q= maps to android?s=. Any other path, such as
        // developer, gives an empty string.
        assertEquals("android?p=com.example", FeatureFlags.toAmazonQuery("details?id=com.example"));
        assertEquals("android?s=photos", FeatureFlags.toAmazonQuery("search?q=photos"));
        assertEquals("", FeatureFlags.toAmazonQuery("developer?id=Example"));
    }
}
