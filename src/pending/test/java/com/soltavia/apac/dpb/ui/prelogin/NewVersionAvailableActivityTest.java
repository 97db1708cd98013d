package com.soltavia.apac.dpb.ui.prelogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.soltavia.apac.dpbrwd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prelogin.Payload;
import strings.StringTable;

/** The forced-update screen as the pre-login check starts it. */
@RunWith(RobolectricTestRunner.class)
public class NewVersionAvailableActivityTest {

    @Test
    public void showsTheMessageAndTheStoreButtonOpensTheStore() {
        Intent intent = NewVersionAvailableActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), new Payload(false, "update required", null));
        NewVersionAvailableActivity activity = Robolectric.buildActivity(NewVersionAvailableActivity.class, intent).setup().get();

        assertEquals("update required", ((TextView) activity.findViewById(R.id.message)).getText().toString());
        TextView button = activity.findViewById(R.id.download_button);
        assertEquals(activity.getString(R.string.prelogin_download_button), button.getText().toString());
        assertEquals(activity.getString(R.string.prelogin_download_link),
                ((TextView) activity.findViewById(R.id.download_link)).getText().toString());

        button.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(StringTable.get(10172), store.getAction());
        assertEquals(StringTable.get(10173) + activity.getPackageName(), store.getDataString());
    }
}
