/*
 * Serializable response class with no properties, so it serializes without fields.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.Serializable

@Serializable
class SaveQuizQuestionResponse
