package com.adobe.marketing.mobile;

/**
 * Stand-in for the Adobe Experience Platform Mobile SDK's Signal extension. Registering it is
 * recorded by the MobileCore stand-in; the extension itself does no work.
 */
public final class Signal {
    private Signal() {
    }

    public static void registerExtension() {
        MobileCore.registerExtension(Signal.class);
    }
}
