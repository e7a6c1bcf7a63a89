/*
 * Renders one row of the billing address form by index: the item at that index is cast to a
 * BillingAddressField and drawn as a picker or a text input, then followed by a small spacer.
 * Picker and input callbacks are wrapped so that the caller's handlers also receive the field's
 * type. A field shows an error when its type appears in errorFields.
 */
package com.blockchain.paymentmethods.card.addnew.billingaddress.composable

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.paymentmethods.card.addnew.billingaddress.BillingAddressField
import com.blockchain.paymentmethods.card.addnew.billingaddress.BillingAddressInputType
import com.blockchain.paymentmethods.card.addnew.billingaddress.BillingAddressPickerType
import com.blockchain.paymentmethods.card.addnew.billingaddress.LocationPickerItem

internal class AddCardBillingAddressItemContent(
    private val items: List<Any?>,
    private val errorFields: List<Any?>,
    private val pickerItemSelected: (LocationPickerItem, BillingAddressPickerType) -> Unit,
    private val fields: List<Any?>,
    private val onValueChange: (String, BillingAddressInputType) -> Unit
) {
    @Composable
    operator fun invoke(index: Int) {
        // The cast throws if items holds anything other than a BillingAddressField at this index.
        val item = items[index] as BillingAddressField

        when (item) {
            is BillingAddressField.Picker -> {
                val hasError = errorFields.contains(item.type)
                // Remembered per handler and item, so the lambda passed down stays the same object
                // across recompositions until either of them changes.
                val onItemSelected = remember(pickerItemSelected, item) {
                    { selected: LocationPickerItem ->
                        pickerItemSelected(selected, item.type)
                    }
                }

                PickerField(item, hasError, onItemSelected)
            }
            is BillingAddressField.Input -> {
                // the title of an input depends on whether a state picker is shown as well
                val hasStateField = fields.any { field -> (field as BillingAddressField).type == BillingAddressPickerType.State }
                val title = item.title(hasStateField = hasStateField)
                val value = item.value()
                val hasError = errorFields.contains(item.type)
                // Compares by equality with the last Input in fields; for example, with fields of
                // two inputs followed by a picker, the second input still counts as the last
                // field.
                val isLastField = fields.filterIsInstance<BillingAddressField.Input>().lastOrNull() == item

                val onInputChanged = remember(onValueChange, item) {
                    { newValue: String ->
                        onValueChange(newValue, item.type)
                    }
                }

                InputField(title, value, hasError, isLastField, onInputChanged)
            }
        }

        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
    }
}
