package com.blockchain.biometrics

/**
 * Why a biometric prompt failed: too many attempts for now, for good, or another error with the
 * system's message.
 */
sealed interface BiometricAuthError {
    data object LockedOut : BiometricAuthError
    data object PermanentlyLockedOut : BiometricAuthError
    data class Unknown(val message: String) : BiometricAuthError
}
