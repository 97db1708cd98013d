/*
 * Writes a Payload with a false flag, a label and a null third field into a Parcel, reads it back
 * through CREATOR, and expects an object equal to the original.
 */
package app.prelogin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The forced-update screen receives its Payload as a parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayloadTest {

    @Test
    public void parcelRoundTripKeepsFlagLabelAndANullDetail() {
        Payload payload = new Payload(false, "message", null);
        Parcel parcel = Parcel.obtain();
        payload.writeToParcel(parcel, 0);
        // Rewinds to the start of the written data; without it the read would begin after the last
        // write and find nothing.
        parcel.setDataPosition(0);
        Payload read = (Payload) Payload.CREATOR.createFromParcel(parcel);
        // The Parcel goes back to the pool only once the read is done.
        parcel.recycle();
        assertEquals(payload, read);
    }
}
