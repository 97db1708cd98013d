package com.cyvevex.digipass.sdk.utils.devicebinding;

public interface DeviceBinding {

    enum FingerprintType {
        SERIAL, ANDROID_ID, SERIAL_WITH_ANDROID_ID, HARDWARE
    }

    /**
     * Derives a fingerprint from the given data.
     *
     * @param data Data to derive fingerprint from.
     * @return the fingerprint
     */
    String deriveFingerprint(String data);
}
