package security.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.cyvevex.digipass.sdk.utils.devicebinding.DeviceBindingSDKException;

import org.junit.Test;

public class DeviceBindingImplTest {

    /** The binding token must be at least 64 characters; the input is checked before any key is used. */
    @Test
    public void shortOrEmptyInputIsRefusedWithItsCode() {
        DeviceBindingImpl binding = new DeviceBindingImpl((Object) null, (Object) null);
        assertCode(-4403, binding, "");
        assertCode(-4404, binding, "0123456789");
    }

    private static void assertCode(int code, DeviceBindingImpl binding, String input) {
        try {
            binding.deriveFingerprint(input);
            fail();
        } catch (Exception e) {
            assertEquals(code, ((DeviceBindingSDKException) e).getErrorCode());
        }
    }
}
