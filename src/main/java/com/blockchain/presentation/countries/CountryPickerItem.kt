package com.blockchain.presentation.countries

import android.os.Parcelable
import com.blockchain.componentlib.pickers.PickerItem
import kotlinx.parcelize.Parcelize

/** A country of a country picker: its ISO code and its name. */
@Parcelize
data class CountryPickerItem(
    override val code: String,
    override val label: String
) : PickerItem, Parcelable
