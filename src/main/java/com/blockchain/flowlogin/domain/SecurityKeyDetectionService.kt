/*
 * Exposes whether a security key is connected as an observable current value.
 */
package com.blockchain.flowlogin.domain

import kotlinx.coroutines.flow.StateFlow

interface SecurityKeyDetectionService {
    val isSecurityKeyConnected: StateFlow<Boolean>
}
