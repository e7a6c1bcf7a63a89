/*
 * Models the country field as either still loading or loaded with its options, the chosen country
 * and a suggested one.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails

import android.os.Parcelable
import com.blockchain.presentation.countries.CountryPickerItem
import kotlinx.parcelize.Parcelize

sealed class CountryInputState : Parcelable {

    @Parcelize
    data object Loading : CountryInputState()

    /**
     * Either country may be null, so readers must handle that.
     */
    @Parcelize
    data class Loaded(
        val countries: List<CountryPickerItem>,
        val selected: CountryPickerItem?,
        val suggested: CountryPickerItem?
    ) : CountryInputState()
}
