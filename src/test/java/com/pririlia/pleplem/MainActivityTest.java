/*
 * Launches the app with a simulated device location, checks that the home screen and its scan
 * toggle show and that Preferences holds the location, then switches to the dashboard tab and
 * waits for its list and switcher views.
 */
package com.pririlia.pleplem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import helpers.Preferences;

import org.junit.Test;

import com.pririlia.pleplem.ui.dashboard.DashboardFragment;
import com.pririlia.pleplem.ui.home.HomeFragment;

/** The start: also the README's command that opens the app, with the stand-ins running. */
public class MainActivityTest extends StandInTest {

    @Test
    public void opensHomeThenDashboardAndSavesTheLocation() throws Exception {
        MainActivity activity = startApp(-34.6037, -58.3816);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabToggleScan).getVisibility());
        Preferences preferences = new Preferences(activity);
        assertEquals(-34.6037, preferences.getLat(), 1e-9);
        assertEquals(-58.3816, preferences.getLng(), 1e-9);

        activity.findViewById(R.id.navigation_dashboard).performClick();
        // The tab change goes through the main looper, so the check polls with waitFor, which
        // idles that looper, instead of asserting right after the click.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof DashboardFragment);
        waitFor(() -> activity.findViewById(R.id.rvItems) != null && activity.findViewById(R.id.switcher) != null);
    }
}
