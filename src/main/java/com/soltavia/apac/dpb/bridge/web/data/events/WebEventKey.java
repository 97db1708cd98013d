/*
 * Maps each web event key to the case-sensitive string that getValue returns, so matching against
 * incoming names must use the exact casing. Values mostly share the "dpb:" prefix but mix casing
 * after it, for example "dpb:openPdf" beside "dpb:Analytics".
 */
package com.soltavia.apac.dpb.bridge.web.data.events;

public enum WebEventKey {
    /**
     * LOG is the only key without the "dpb:" prefix, so a lookup that strips or expects that
     * prefix treats it differently.
     */
    LOG("log"),
    DPB_LOG("dpb:log"),
    DPB_ERROR("dpb:error"),
    DPB_ANALYTICS("dpb:Analytics"),
    DPB_NAVIGATE_TO("dpb:NavigateTo"),
    DPB_DEVICE_ORIENTATION_ACTION("dpb:DeviceOrientationAction"),
    DPB_NAVIGATION_TITLE("dpb:NavigationTitle"),
    DPB_OPEN_PDF("dpb:openPdf"),
    DPB_DOWNLOAD_FILE("dpb:downloadFile"),
    DPB_UPDATE_BIOMETRIC_PREFERENCE("dpb:UpdateBiometricPreference"),
    DPB_LANG("dpb:lang"),
    DPB_GEN_SEC_CODE("dpb:GenerateSecurityCode"),
    DPB_HIDE_MENU("dpb:HideMenu"),
    DPB_SHOW_MENU("dpb:ShowMenu"),
    DPB_OVERLAY_VISIBLE("dpb:OverlayVisible"),
    DPB_OVERLAY_HIDDEN("dpb:OverlayHidden"),
    DPB_SESSION_TIMER_STARTED("dpb:SessionTimerStarted"),
    DPB_SESSION_UPDATE("dpb:SessionUpdate"),
    DPB_HIDE_NATIVE_OVERLAYS("dpb:HideNativeOverlays"),
    DPB_REGISTER_PUSH_FOR_DEVICE("dpb:RegisterPushForDevice"),
    OPEN_APP_SETTINGS("dpb:OpenAppSettings"),
    OPEN_IN_SYSTEM("dpb:OpenInSystem");

    /**
     * The exact event name for the constant, distinct from name(): DPB_OPEN_PDF yields
     * "dpb:openPdf".
     */
    private final String value;

    WebEventKey(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
