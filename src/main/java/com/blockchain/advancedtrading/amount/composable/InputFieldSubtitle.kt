/*
 * Bundles a title, a money value that may have failed, its display colour and a click action.
 */
package com.blockchain.advancedtrading.amount.composable

import androidx.compose.ui.graphics.Color
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Money

private data class InputFieldSubtitle(
    val title: String,
    val value: Outcome<Exception, Money>,
    val valueColor: Color,
    val onClick: () -> Unit
)
