package com.blockchain.home.presentation.wealth

import androidx.annotation.DrawableRes
import com.blockchain.home.presentation.R

/** The programme's perks, in the order of their labels in R.array.wealth_perks. */
enum class WealthPerks(@DrawableRes val icon: Int) {
    RelationshipManager(R.drawable.ic_wealth_perk_manager),
    PriorityService(R.drawable.ic_wealth_perk_priority),
    ExclusiveExperiences(R.drawable.ic_wealth_perk_experiences),
    TailoredInsights(R.drawable.ic_wealth_perk_insights),
}
