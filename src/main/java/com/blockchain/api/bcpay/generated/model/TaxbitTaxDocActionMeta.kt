/*
 * Holds the "taxbit" part of a tax-document action's metadata, also typed as a string-keyed map.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class TaxbitTaxDocActionMeta(
    @SerialName("taxbit")
    public val taxbit: TaxbitTaxDocActionMetaTaxbit,
) : HashMap<String, Any>()
