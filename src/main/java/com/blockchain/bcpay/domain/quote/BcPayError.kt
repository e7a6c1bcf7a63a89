/*
 * Holds an error's title, message and id, each nullable.
 */
package com.blockchain.bcpay.domain.quote

data class BcPayError(
    val title: String?,
    val message: String?,
    val id: String?,
)
