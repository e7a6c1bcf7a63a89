/*
 * Holds wallet identifiers, the two-factor method and dates, without the shared key or payload;
 * the phone suffix may be null.
 */
package com.blockchain.flowlogin.domain.models

data class DefiWalletSummary(
    val guidHmac: String,
    val guid: String,
    val emailVerified: Boolean,
    val twoFaType: TwoFAMethod,
    val last4PhoneNumber: String?,
    val createdDate: String,
    val updatedDate: String,
    val lastAccessDate: String
)
