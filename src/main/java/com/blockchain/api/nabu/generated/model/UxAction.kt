/*
 * Holds an action as a kotlinx-serializable record; every field is nullable with a null default,
 * so absent JSON keys decode as null instead of failing.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UxAction (

    @SerialName(value = "title")
    val title: kotlin.String? = null,

    @SerialName(value = "type")
    val type: UxAction.Type? = null,

    @SerialName(value = "url")
    val url: kotlin.String? = null

) {

    /**
     * - `OPEN_URL` * `DISMISS` * `BUTTON` * `NOTE`
     * Values: OPEN_URL,DISMISS,BUTTON,NOTE
     */
    @Serializable
    enum class Type(val value: kotlin.String){


        /**
         * Serialization reads and writes each SerialName string; the value property only mirrors
         * it for code needing the raw text.
         */
        @SerialName(value = "OPEN_URL") OPEN_URL("OPEN_URL"),
        @SerialName(value = "DISMISS") DISMISS("DISMISS"),
        @SerialName(value = "BUTTON") BUTTON("BUTTON"),
        @SerialName(value = "NOTE") NOTE("NOTE");
    }
}
