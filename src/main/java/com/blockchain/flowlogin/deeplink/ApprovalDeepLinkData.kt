/*
 * Holds an approval deeplink's session id, raw payload and decoded JSON.
 */
package com.blockchain.flowlogin.deeplink

data class ApprovalDeepLinkData(
    val sessionId: String,
    val base64Payload: String,
    val decodedPayloadJson: String
)
