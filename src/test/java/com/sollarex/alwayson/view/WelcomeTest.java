/*
 * Tests the welcome flow through the app's launcher intent. On a first start the flow shows a
 * five-page slide pager whose indicator dots follow the current page, and a second start goes
 * straight to the main screen. The register and already-has-account actions open their screens and
 * leave the welcome screen open. The continue action opens the main screen and finishes the
 * welcome screen.
 */
package com.sollarex.alwayson.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollarex.alwayson.AppTest;
import com.sollarex.alwayson.R;
import com.sollarex.alwayson.view.login.LoginActivity;
import com.sollarex.alwayson.view.main.MainActivity;
import com.sollarex.alwayson.view.register.RegisterActivity;
import com.sollarex.alwayson.view.welcome.SlideFragment;
import com.sollarex.alwayson.view.welcome.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends AppTest {

    private static final int[] TITLES = {R.string.fragment_one_title, R.string.fragment_two_title,
            R.string.fragment_three_title, R.string.fragment_four_title, R.string.fragment_five_title};
    private static final int[] DOTS = {R.id.indicator_image1, R.id.indicator_image2,
            R.id.indicator_image3, R.id.indicator_image4, R.id.indicator_image5};

    /**
     * Launches whichever activity the package manager names for the launcher intent, so the test
     * follows the manifest entry instead of naming the welcome class itself.
     */
    private Activity start() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent);
    }

    /**
     * Searches the loaded fragments for the one whose POSITION argument equals page and reads its
     * title. Returns null when no loaded fragment has that position.
     */
    private static String title(WelcomeActivity welcome, int page) {
        for (Fragment slide : welcome.getSupportFragmentManager().getFragments()) {
            if (slide.getArguments().getInt(SlideFragment.POSITION) == page) {
                return ((TextView) slide.getView().findViewById(R.id.welcome_title_Text))
                        .getText().toString();
            }
        }
        return null;
    }

    private void assertStarted(Class<?> activity) {
        assertEquals(activity.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstStartShowsFiveSlidesWithFollowingDotsAndASecondStartSkipsToMain()
            throws Exception {
        WelcomeActivity welcome = (WelcomeActivity) start();
        // A first start must open nothing else.
        assertNull(nextStarted());
        ViewPager pager = welcome.findViewById(R.id.welcome_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        for (int page = 0; page < 5; page++) {
            pager.setCurrentItem(page);
            // Idling the main looper lets the page change and the slide fragments' creation finish
            // before the title and dots are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(string(TITLES[page]), title(welcome, page));
            for (int dot = 0; dot < 5; dot++) {
                ImageView image = welcome.findViewById(DOTS[dot]);
                // For each page exactly one dot is selected: on page 2, dot 2 must come from the
                // selected drawable and the other four from the unselected one. Each dot is
                // checked by the resource id its drawable was created from.
                assertEquals(dot == page ? R.drawable.round_indicator_selected
                                : R.drawable.round_indicator_unselected,
                        shadowOf(image.getDrawable()).getCreatedFromResId());
            }
        }

        // The first start leaves the state that sends this second start straight to MainActivity,
        // after which the launched activity finishes.
        Activity again = start();
        assertStarted(MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void actionsOpenRegisterLoginAndMain() throws Exception {
        Activity welcome = start();
        // The register and login actions open their screens without finishing the welcome screen,
        // which is checked before continue is tapped.
        click(welcome, R.id.register_button);
        assertStarted(RegisterActivity.class);
        click(welcome, R.id.already_has_account_text);
        assertStarted(LoginActivity.class);
        assertFalse(welcome.isFinishing());
        click(welcome, R.id.continue_text);
        assertStarted(MainActivity.class);
        // Only the continue action finishes the welcome screen.
        assertTrue(welcome.isFinishing());
    }
}
