package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The bank details to show for a manual deposit, in titled sections of entries. */
@Serializable
data class NextactionBankTransferContent(
    @SerialName(value = "sections") val sections: kotlin.collections.List<Section> = emptyList(),
) {
    @Serializable
    data class Section(
        @SerialName(value = "title") val title: kotlin.String? = null,
        @SerialName(value = "entries") val entries: kotlin.collections.List<NextactionBankTransferContentSectionsInnerEntriesInner> = emptyList(),
    )
}
