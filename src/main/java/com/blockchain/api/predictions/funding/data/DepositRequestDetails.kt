/*
 * Holds the details of a deposit request as a kotlinx.serialization model whose JSON keys match
 * the property names.
 */
package com.blockchain.api.predictions.funding.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload that lacks a key or sends null
 * still decodes and leaves that field null. Amounts stay strings and are never parsed here.
 */
@Serializable
data class DepositRequestDetails(
    @SerialName("type")
    val type: String? = null,
    @SerialName("fromToken")
    val fromToken: TokenAmount? = null,
    @SerialName("toToken")
    val toToken: TokenAmount? = null,
    @SerialName("txHash")
    val txHash: String? = null,
    @SerialName("asset")
    val asset: String? = null,
    @SerialName("chain")
    val chain: String? = null,
    @SerialName("depositAddress")
    val depositAddress: String? = null,
    @SerialName("amount")
    val amount: String? = null,
    @SerialName("amountInUsd")
    val amountInUsd: String? = null,
    @SerialName("paymentId")
    val paymentId: String? = null,
)
