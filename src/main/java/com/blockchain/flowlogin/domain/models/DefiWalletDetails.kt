/*
 * Holds a wallet's identifiers, shared key, payload, two-factor method and date strings as one
 * immutable value.
 */
package com.blockchain.flowlogin.domain.models

data class DefiWalletDetails(
    val guidHmac: String,
    val guid: String,
    val sharedKey: String,
    val emailVerified: Boolean,
    val payload: String,
    val twoFaType: TwoFAMethod,
    val createdDate: String,
    val updatedDate: String,
    val lastAccessDate: String
)
