/*
 * A plain AppCompatActivity given the pre-login layout hosts KeyboardWarningFragment in its
 * fragment container. Clicking the tell-me-more view, and then the explanation's OK view, should
 * swap the fragment in the container to the explanation and back again.
 */
package com.soltavia.apac.dpb.ui.prelogin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.soltavia.apac.dpbrwd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The keyboard warning's "tell me more" opens the explanation, whose OK goes back to the warning. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardWarningFragmentTest {

    @Test
    public void tellMeMoreOpensTheExplanationAndOkReturns() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.activity_prelogin);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // commitNow attaches the fragment at once, so its views exist when the next line looks one
        // up.
        fragments.beginTransaction().add(R.id.fragment_container_view, new KeyboardWarningFragment()).commitNow();

        activity.findViewById(R.id.keyboard_warning_tell_me_more).performClick();
        // A transaction the click commits without commitNow runs only when the main looper is
        // idled, so the looper is idled before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentById(R.id.fragment_container_view) instanceof KeyboardExplanationFragment);

        // The OK view is looked up in the current fragment's own view, since the explanation now
        // occupies the container.
        fragments.findFragmentById(R.id.fragment_container_view).requireView().findViewById(R.id.keyboard_explanation_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentById(R.id.fragment_container_view) instanceof KeyboardWarningFragment);
    }
}
