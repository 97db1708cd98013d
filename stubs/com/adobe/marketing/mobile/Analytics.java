package com.adobe.marketing.mobile;

/**
 * Stand-in for the Adobe Experience Platform Mobile SDK's Analytics extension. Registering it is
 * recorded by the MobileCore stand-in; the extension itself does no work.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void registerExtension() {
        MobileCore.registerExtension(Analytics.class);
    }
}
