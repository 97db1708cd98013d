package biometric

/** What the screens ask of the biometric login: can this device use it, and has the user set it up. */
interface BiometricSupport {
    fun isBiometricAvailable(): Boolean
    fun isBiometricEnabled(): Boolean
}
