/*
 * A title and description pair, compared by value as a data class.
 */
package com.blockchain.componentlib.basic

data class InfoSheetData(
    val title: String,
    val description: String,
)
