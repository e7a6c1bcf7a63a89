package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Text Styling Information
 *
 * @param typography Typography design token
 * @param color Color design token
 */
@Serializable
data class TextStyle(

    @SerialName("typography")
    val typography: kotlin.String,

    @SerialName("color")
    val color: TextStyle.Color

) {

    /**
     * Color design token
     *
     * Values: BODY,TITLE,ERROR
     */
    @Serializable
    enum class Color(val value: kotlin.String) {

        /**
         * The JSON text comes from the serial name, not the constant name, and kotlinx decoding
         * fails on any other color string.
         */
        @SerialName(value = "Body")
        BODY("Body"),

        @SerialName(value = "Title")
        TITLE("Title"),

        @SerialName(value = "Error")
        ERROR("Error");

    }
}
