/*
 * Draws the closed state of a location picker field as one full-width padded row. The row holds an
 * optional icon text, then the selected value filling the remaining width, then a muted chevron at
 * the end. The icon and the value come from selectedIcon and selectedValue applied to the field.
 */
package com.blockchain.paymentmethods.card.addnew.billingaddress.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.ChevronDown
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.paymentmethods.card.addnew.billingaddress.BillingAddressField

internal class AddCardBillingAddressPickerContent(
    private val field: BillingAddressField.Picker
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When selectedIcon gives null, neither the icon text nor its spacer is shown, so the
            // value starts right at the row's padding.
            selectedIcon(field)?.let { icon ->
                Text(
                    text = icon,
                    style = AppTheme.typography.subheading3,
                    color = AppColors.title
                )
                Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
            }

            // The weight of 1f makes the value take all the width left after the icon and the
            // chevron, which pushes the chevron to the end of the row.
            Text(
                modifier = Modifier.weight(1f),
                text = selectedValue(field),
                style = AppTheme.typography.body2,
                color = AppColors.title
            )

            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))

            Image(Icons.ChevronDown.withTint(AppColors.muted))
        }
    }
}
