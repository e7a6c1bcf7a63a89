/*
 * Models one entry in a bank-transfer next-action section as a kotlinx.serialization JSON type.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without id, title or message; a missing actions key leaves actions null.
 */
@Serializable

data class NextactionBankTransferContentSectionsInnerEntriesInner (

    @SerialName(value = "id") val id: kotlin.String,

    @SerialName(value = "title") val title: kotlin.String,

    @SerialName(value = "message") val message: kotlin.String,

    @SerialName(value = "actions") val actions: kotlin.collections.List<NextactionBankTransferContentSectionsInnerEntriesInnerActionsInner>? = null

)
