/*
 * Keeps the caller's password array itself, not a copy; clearPassword zero-fills that same array,
 * then forgets it.
 */
package com.blockchain.flowlogin.sso

class AuthFlowStore {
    private var pwd: CharArray? = null

    fun putPassword(password: CharArray) {
        pwd = password
    }

    fun peekPassword(): CharArray? = pwd

    fun clearPassword() {
        pwd?.fill('\u0000')
        pwd = null
    }
}
