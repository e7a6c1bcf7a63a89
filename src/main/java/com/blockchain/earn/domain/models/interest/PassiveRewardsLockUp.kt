package com.blockchain.earn.domain.models.interest

fun Int.hasPassiveRewardsLockUp(): Boolean = this > 0

// Rounds a lock-up period given in seconds up to whole days.
fun Int.passiveRewardsLockUpDurationDays(): Int {
    if (this <= 0) return 0
    // Ceiling division that cannot overflow: 86400 gives 1 day, 86401 gives 2.
    return (this - 1) / 86400 + 1
}

fun Int?.hasPassiveRewardsLockUpOrDefault(): Boolean {
    // An unknown (null) period counts as a lock-up.
    return this?.hasPassiveRewardsLockUp() ?: true
}

fun Int?.passiveRewardsLockUpDurationDaysOrDefault(
    defaultDays: Int = 7
): Int {
    return this?.passiveRewardsLockUpDurationDays() ?: defaultDays
}
