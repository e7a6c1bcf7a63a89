/*
 * Lets the user pick a country of birth from a searchable list: it reads the choices from the
 * previous back stack entry and writes the pick back there before closing.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.pickers.ItemPickerWithSearch
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.CountryInputState

@Composable
fun CountryOfBirthPicker(close: () -> Unit) {
    val navController = localNavControllerProvider.current
    // The selection is handed back to the previous screen through its saved state
    val savedStateHandle = remember(navController) { navController.previousBackStackEntry?.savedStateHandle }
    // The previous screen must store this under "countryState" first; without it, or without a
    // previous entry, the list is empty with nothing preselected.
    val countryState = savedStateHandle?.get<CountryInputState.Loaded>("countryState")
    // With no saved state handle the pick is dropped, but close() still runs.
    ItemPickerWithSearch(
        selectedValue = countryState?.suggested,
        list = countryState?.countries ?: listOf(),
        onItemSelected = { country ->
            savedStateHandle?.set("countryOfBirthSelected", country)
            close()
        }
    )
}
