/*
 * Formatting rule reached through the nullable format field of DynamicFormElement.Input.
 */
package com.blockchain.domain.dynamicform

data class DynamicFormInputFormat(
    val pattern: String,
    val character: String,
    val submitUnformatted: Boolean
)
