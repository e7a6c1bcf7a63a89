package com.blockchain.presentation.passwords

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.passwordvalidation.PasswordValidation.PasswordValidationResults
import com.blockchain.stringResources.R
import kotlinx.collections.immutable.ImmutableList

/**
 * The password rules, each marked met or, when it is among [errors], not met.
 */
@Composable
fun PasswordInstructions(errors: ImmutableList<PasswordValidationResults>, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing)) {
        PasswordValidationResults.entries.forEach { rule ->
            val broken = rule in errors
            SimpleText(
                text = (if (broken) "✕ " else "✓ ") + stringResource(rule.description()),
                style = ComposeTypographies.Caption1,
                color = if (broken) ComposeColors.Error else ComposeColors.Success,
                gravity = ComposeGravities.Start,
            )
        }
    }
}

private fun PasswordValidationResults.description(): Int = when (this) {
    PasswordValidationResults.MIN_LENGTH -> R.string.password_rule_min_length
    PasswordValidationResults.UPPERCASE_LETTER -> R.string.password_rule_uppercase
    PasswordValidationResults.LOWERCASE_LETTER -> R.string.password_rule_lowercase
    PasswordValidationResults.NUMBER -> R.string.password_rule_number
    PasswordValidationResults.SPECIAL_CHARACTER -> R.string.password_rule_special
}
