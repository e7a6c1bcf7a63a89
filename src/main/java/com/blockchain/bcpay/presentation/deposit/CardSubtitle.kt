package com.blockchain.bcpay.presentation.deposit

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.paymentmethods.card.label
import com.blockchain.paymentmethods.card.title

@Composable
fun PaymentMethod.Card.subtitleText(): String? {
    // Falls back to the card type label when the funding source has no title.
    val fundingText = fundSource.title()?.let { stringResource(it) }
        ?: cardType.label().takeIf { it.isNotBlank() }
    // Blank end digits are dropped instead of showing an empty segment.
    val lastFour = endDigits.takeIf { it.isNotBlank() }

    // For example, funding text and "1234" give "<funding> • 1234". The result is null when both
    // parts are missing.
    return listOfNotNull(fundingText, lastFour)
        .joinToString(" • ")
        .takeIf { it.isNotBlank() }
}
