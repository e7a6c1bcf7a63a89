package com.blockchain.preferences

interface DashboardPrefs {
    var isWealthIntroSeen: Boolean
}
