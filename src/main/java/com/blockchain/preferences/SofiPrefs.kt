package com.blockchain.preferences

/** Where the user stands in the move of their account to the partner bank, and what they have seen of it. */
interface SofiPrefs {
    var sofiShowMigrationIntro: Boolean
    var sofiHasSeenMigrationIntro: Boolean
    var sofiHasSeenMigrationIntroInCurrentSession: Boolean
    var sofiShowOnHoldExplainer: Boolean
    var sofiHasSeenOnHoldExplainer: Boolean
    var sofiShowSuccessAnnouncement: Boolean
    var sofiRefreshHomeBalances: Boolean
}
