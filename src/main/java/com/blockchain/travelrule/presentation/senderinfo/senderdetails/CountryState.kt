/*
 * Holds the country options with the chosen and suggested entries, the same fields as
 * CountryInputState.Loaded but with no loading case.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails

import android.os.Parcelable
import com.blockchain.presentation.countries.CountryPickerItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class CountryState(
    val countries: List<CountryPickerItem>,
    val selected: CountryPickerItem?,
    val suggested: CountryPickerItem?
) : Parcelable
