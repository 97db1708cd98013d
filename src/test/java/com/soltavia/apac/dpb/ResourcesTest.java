package com.soltavia.apac.dpb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;

import com.soltavia.apac.dpbrwd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's manifest and resources load under the app's theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void appResourcesLoadUnderTheAppTheme() {
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_DPB_NoActionBar);
        assertEquals("DPB", themed.getString(R.string.app_name));
        assertEquals("com.soltavia.apac.dpbrwd", themed.getPackageName());
        assertNotNull(themed.getDrawable(R.drawable.ic_error));
    }
}
