/*
 * Maps a BIN lookup reply for kotlinx.serialization: a block flag plus optional funding source,
 * card network and UX object, each null when absent; nested enums tie wire strings to constants
 * and keep each string in value.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only block has no default, so decoding a payload without it fails.
 */
@Serializable
data class PostBinInfo200Response(

    @SerialName(value = "block")
    val block: Boolean,

    @SerialName(value = "fundSource")
    val fundSource: FundSource? = null,

    @SerialName(value = "network")
    val network: Network? = null,

    @SerialName(value = "ux")
    val ux: UxObject? = null,

) {

    
    @Serializable
    enum class FundSource(val value: String) {

        
        @SerialName(value = "debit") DEBIT("debit"),
        

        
        @SerialName(value = "credit") CREDIT("credit"),
        
    }
    

    
    @Serializable
    enum class Network(val value: String) {

        
        @SerialName(value = "VISA") VISA("VISA"),
        

        
        @SerialName(value = "MASTERCARD") MASTERCARD("MASTERCARD"),
        
    }
    
}
