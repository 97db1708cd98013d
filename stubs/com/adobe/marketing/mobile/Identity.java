package com.adobe.marketing.mobile;

/**
 * Stand-in for the Adobe Experience Platform Mobile SDK's Identity extension. Registering it is
 * recorded by the MobileCore stand-in; the extension itself does no work.
 */
public final class Identity {
    private Identity() {
    }

    public static void registerExtension() {
        MobileCore.registerExtension(Identity.class);
    }
}
