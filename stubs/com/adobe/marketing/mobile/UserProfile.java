package com.adobe.marketing.mobile;

/**
 * Stand-in for the Adobe Experience Platform Mobile SDK's UserProfile extension. Registering it is
 * recorded by the MobileCore stand-in; the extension itself does no work.
 */
public final class UserProfile {
    private UserProfile() {
    }

    public static void registerExtension() {
        MobileCore.registerExtension(UserProfile.class);
    }
}
