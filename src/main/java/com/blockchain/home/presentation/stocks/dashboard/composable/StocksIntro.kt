package com.blockchain.home.presentation.stocks.dashboard.composable

import androidx.annotation.DrawableRes
import com.blockchain.home.presentation.R

// The advantages the stocks intro lists, in the order of the array stocks_intro_subheadings.
enum class StocksIntro {
    Fractions,
    AnyHour,
    OwnWallet,
    ;

    @get:DrawableRes
    val imageResource: Int
        get() = when (this) {
            Fractions -> R.drawable.ic_coins
            AnyHour -> R.drawable.ic_calendar
            OwnWallet -> R.drawable.ic_lock_filled
        }
}
