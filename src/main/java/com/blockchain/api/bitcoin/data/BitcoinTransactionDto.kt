/*
 * Holds one Bitcoin transaction decoded by kotlinx.serialization, with its inputs, outputs, fee
 * and size fields.
 */
package com.blockchain.api.bitcoin.data

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any field is missing.
 */
@Serializable
data class BitcoinTransactionDto(
    val txid: String,
    val size: Int,
    val version: Int,
    val locktime: Int,
    val fee: Int,
    val inputs: List<InputTx>,
    val outputs: List<OutputTx>,
    val deleted: Boolean,
    val time: Long,
    val rbf: Boolean,
    val weight: Int
)
