/*
 * Holds the decoded JSON result of an order request: success flag, order ID, status, amounts kept
 * as strings, transaction hashes, trade IDs and an error message.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the JSON decode as null instead of
 * failing.
 */
@Serializable
data class OrderResultResponse(
  @SerialName("success")
  val success: Boolean? = null,
  @SerialName("orderId")
  val orderId: String? = null,
  @SerialName("status")
  val status: String? = null,
  @SerialName("makingAmount")
  val makingAmount: String? = null,
  @SerialName("takingAmount")
  val takingAmount: String? = null,
  @SerialName("transactionHashes")
  val transactionHashes: List<String>? = null,
  @SerialName("tradeIds")
  val tradeIds: List<String>? = null,
  @SerialName("errorMsg")
  val errorMsg: String? = null,
)
