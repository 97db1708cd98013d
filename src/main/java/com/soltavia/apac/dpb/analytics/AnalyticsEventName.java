/*
 * Fixed set of analytics event names, each mapped to the exact string that getValue returns; every
 * value shares the same prefix before its first colon.
 */
package com.soltavia.apac.dpb.analytics;

public enum AnalyticsEventName {
    BIOMETRIC_SUCCESS("DPB_ANDROID:BIOMETRIC_SUCCESS"),
    BACKGROUND_SESSION_TIMEOUT("DPB_ANDROID:BackgroundSessionTimeout"),
    BIOMETRIC_PUSH_PREFERENCE_NO("DPB_ANDROID:BiometricAndPushPreference:NO_THANKS"),
    PUSH_NOTIFICATION_REGISTRATION_FAILED("DPB_ANDROID:PUSHNOTIFICATION_REGISTRATION_FAILED"),
    PUSH_NOTIFICATION_REGISTRATION_SUCCESS("DPB_ANDROID:PUSHNOTIFICATION_REGISTRATION_SUCCESS");

    /**
     * The string sent for the event, which differs from name(): for BIOMETRIC_SUCCESS it has the
     * prefix added.
     */
    private final String value;

    AnalyticsEventName(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
