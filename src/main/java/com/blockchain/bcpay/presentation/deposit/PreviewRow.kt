/*
 * Models deposit preview rows: a plain label and value, or a fee total with its breakdown sheet.
 */
package com.blockchain.bcpay.presentation.deposit

import androidx.compose.ui.graphics.Color
import com.blockchain.componentlib.basic.InfoSheetData
import info.blockchain.balance.Money

sealed interface PreviewRow {
    val key: String

    data class Plain(
        val label: String,
        val value: String,
        val subtitle: String? = null,
        val valueColor: Color? = null,
    ) : PreviewRow {
        /**
         * Equal labels give equal keys; fees rows all share one fixed key.
         */
        override val key: String get() = label
    }

    data class Fees(
        val total: Money,
        val breakdown: InfoSheetData,
    ) : PreviewRow {
        override val key: String get() = "fees"
    }
}
