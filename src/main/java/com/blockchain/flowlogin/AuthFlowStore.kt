package com.blockchain.flowlogin

/**
 * In-memory holder for the password and recovery phrase shared between
 * the flows of the authentication journey.
 *
 * Secrets are kept in memory only, as `CharArray`, so they can be
 * zero-filled once they are no longer needed.
 *
 * clearPassword / clearRecoveryPhrase wipe the stored values.
 */
class AuthFlowStore {
    private var pwd: CharArray? = null
    private var recoveryPhrase: CharArray? = null

    /**
     * Stores the caller's array itself, not a copy, so clearPassword also zero-fills the caller's
     * array.
     */
    fun putPassword(pwd: CharArray) {
        this.pwd = pwd
    }

    fun peekPassword(): CharArray? = pwd

    fun clearPassword() {
        pwd?.fill('\u0000')
        pwd = null
    }

    /**
     * Store the recovery phrase. The original char array
     * we receive is **consumed** – after this call it is zero-filled.
     */
    fun putRecoveryPhrase(cs: CharArray) {
        // Wipes any earlier phrase first so it does not linger in memory.
        clearRecoveryPhrase()
        recoveryPhrase = cs.copyOf()
        cs.fill('\u0000')
    }

    /**
     * An empty stored phrase counts as none.
     */
    fun hasRecoveryPhrase(): Boolean =
        recoveryPhrase?.isNotEmpty() ?: false

    /** Return a *copy* of the phrase (caller must wipe it when done). */
    fun peekRecoveryPhrase(): CharArray? = recoveryPhrase?.copyOf()

    fun clearRecoveryPhrase() {
        recoveryPhrase?.fill('\u0000')
        recoveryPhrase = null
    }
}
