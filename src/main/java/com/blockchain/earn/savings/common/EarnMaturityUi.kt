package com.blockchain.earn.savings.common

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import com.blockchain.savings.FixedTermSavingsMaturity
import com.blockchain.savings.FixedTermSavingsMaturityUnit
import com.blockchain.stringResources.R

@Composable
fun durationLabel(maturity: FixedTermSavingsMaturity): String = quantityLabel(maturity)

/**
 * Renders exactly the same text as durationLabel, since both delegate to quantityLabel.
 */
@Composable
fun termLabel(maturity: FixedTermSavingsMaturity): String = quantityLabel(maturity)

@Composable
private fun quantityLabel(maturity: FixedTermSavingsMaturity): String {
    // The same number fills the plural placeholder and also selects the plural form. In
    // English, 1 gives the "one" form and 30 gives "other".
    val value = maturity.value.toString()
    return when (maturity.unit) {
        FixedTermSavingsMaturityUnit.DAY -> pluralStringResource(R.plurals.days, maturity.value, value)
        // UNKNOWN yields an empty label.
        FixedTermSavingsMaturityUnit.UNKNOWN -> ""
        FixedTermSavingsMaturityUnit.MONTH -> pluralStringResource(R.plurals.months, maturity.value, value)
        FixedTermSavingsMaturityUnit.YEAR -> pluralStringResource(R.plurals.years, maturity.value, value)
    }
}

fun depositSuccessDescription(maturity: FixedTermSavingsMaturity, context: Context, str: String): String {
    // UNKNOWN falls back to the days wording here, unlike quantityLabel, which shows nothing
    // for it.
    val quantityResource = when (maturity.unit) {
        FixedTermSavingsMaturityUnit.UNKNOWN, FixedTermSavingsMaturityUnit.DAY -> R.plurals.savings_deposit_success_description_days
        FixedTermSavingsMaturityUnit.MONTH -> R.plurals.savings_deposit_success_description_months
        FixedTermSavingsMaturityUnit.YEAR -> R.plurals.savings_deposit_success_description_years
    }
    // value is passed twice, once to pick the plural form and once as the first format
    // argument. str is the second format argument.
    return context.resources.getQuantityString(quantityResource, maturity.value, maturity.value, str)
}
