/*
 * One choice in a DynamicFormElement.RadioBox, with its own id, style and color.
 */
package com.blockchain.domain.dynamicform

data class DynamicFormOption(
    val id: String,
    val style: DynamicFormTextStyle,
    val color: DynamicFormColor,
    val text: String
)
