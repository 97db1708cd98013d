package com.adobe.marketing.mobile;

/**
 * Stand-in for the Adobe Experience Platform Mobile SDK's Lifecycle extension. Registering it is
 * recorded by the MobileCore stand-in; the extension itself does no work.
 */
public final class Lifecycle {
    private Lifecycle() {
    }

    public static void registerExtension() {
        MobileCore.registerExtension(Lifecycle.class);
    }
}
