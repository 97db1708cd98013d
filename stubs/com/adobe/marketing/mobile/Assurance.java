package com.adobe.marketing.mobile;

/**
 * Stand-in for the Adobe Experience Platform Mobile SDK's Assurance extension. Registering it is
 * recorded by the MobileCore stand-in; the extension itself does no work.
 */
public final class Assurance {
    private Assurance() {
    }

    public static void registerExtension() {
        MobileCore.registerExtension(Assurance.class);
    }
}
