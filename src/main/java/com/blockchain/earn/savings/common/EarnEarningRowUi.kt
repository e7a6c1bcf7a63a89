/*
 * Builds an earning row's secondary text from the rate and a product-kind label, with the balance
 * text as fallback.
 */
package com.blockchain.earn.savings.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.stringResources.R

@Composable
internal fun earningSecondaryText(position: EarnPosition): String? {
    // A blank rate becomes null, so listOfNotNull drops it instead of joining an empty label.
    val rateLabel = position.ratePercentDisplay
        .takeIf { it.isNotBlank() }
        ?.let { stringResource(R.string.savings_rate_value, it) }
    val flavour = when (position.kind) {
        // A missing maturity or blank duration label falls back to the generic fixed text.
        EarnProductKind.FIXED -> position.maturity
            ?.let { durationLabel(it) }
            ?.takeIf { it.isNotBlank() }
            ?: stringResource(R.string.savings_product_kind_fixed)

        EarnProductKind.FLEXIBLE ->
            stringResource(R.string.savings_flexible)

        EarnProductKind.STAKING ->
            stringResource(R.string.savings_product_kind_staking)

        EarnProductKind.ACTIVE ->
            stringResource(R.string.savings_product_kind_active_rewards)
    }
    // For example, a rate plus FLEXIBLE gives "rate label · flexible label". The balance appears
    // only when the rate is dropped and the kind label is blank.
    return listOfNotNull(rateLabel, flavour).joinToString(" · ").ifBlank { position.cryptoBalanceDisplay }
}
