/*
 * Approval screen state: session id and base64 payload, null by default, plus a loading flag.
 */
package com.blockchain.flowlogin.externalapproval

import com.blockchain.commonarch.presentation.mviv2.ModelState

data class ExternalApprovalModelState(
    val sessionId: String? = null,
    val base64Payload: String? = null,
    val isLoading: Boolean = false
) : ModelState
