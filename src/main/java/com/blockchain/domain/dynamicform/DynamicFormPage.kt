/*
 * Splits a page's elements into header, body and footer lists of any element variant.
 */
package com.blockchain.domain.dynamicform

data class DynamicFormPage(
    val id: String,
    val header: List<DynamicFormElement>,
    val body: List<DynamicFormElement>,
    val footer: List<DynamicFormElement>
)
