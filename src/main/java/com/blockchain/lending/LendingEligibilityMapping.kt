/*
 * Converts lending eligibility response objects into LendingActionEligibility values.
 * Direction-level helpers pick a nested result, either the check result or the all-assets result.
 * When that result is null they fall back to Ineligible() with no reasons passed. All-assets
 * helpers use the overall flag, or, when a currency is given, the item whose assetId equals the
 * currency's networkTicker. Borrow mapping ends in the two top-level toBorrowActionEligibility
 * functions, the only place RequiresKyc is produced.
 */
package com.blockchain.lending

import com.blockchain.api.lending.LendingEligibilityAllAssetsResultDto
import com.blockchain.api.lending.LendingEligibilityCheckResultDto
import com.blockchain.api.lending.LendingEligibilityDirectionResultDto
import com.blockchain.api.lending.LendingEligibilityLoanDirectionResultDto

import info.blockchain.balance.Currency

internal fun LendingEligibilityDirectionResultDto.toSimpleActionEligibility(
    currency: Currency? = null
): LendingActionEligibility =
    allAssets?.toSimpleActionEligibility(currency)
        ?: LendingActionEligibility.Ineligible()

internal fun LendingEligibilityLoanDirectionResultDto.toBorrowActionEligibility(
    currency: Currency? = null
): LendingActionEligibility {
    // Without a currency, the check result wins over the all-assets result; with a currency, only
    // the all-assets result is read, since only it carries per-asset items.
    if (currency == null) {
        return check?.toBorrowActionEligibility() ?: allAssets?.toBorrowActionEligibility()
            ?: LendingActionEligibility.Ineligible()
    } else {
        return allAssets?.toBorrowActionEligibility(currency) ?: LendingActionEligibility.Ineligible()
    }
}

internal fun LendingEligibilityLoanDirectionResultDto.borrowCanBeEligible(
    currency: Currency? = null
): Boolean {
    if (currency == null) {
        return check?.run {
            // A null check or a null canBeEligible both give false.
            canBeEligible == true
        } ?: false
    } else {
        // Only the first item matching the ticker counts; no match gives false rather than falling
        // back to any overall value.
        val allAssetEligibility = allAssets?.items?.firstOrNull { it.assetId == currency.networkTicker }
        return allAssetEligibility?.canBeEligible == true
    }
}

internal fun LendingEligibilityAllAssetsResultDto.toSimpleActionEligibility(
    currency: Currency? = null
): LendingActionEligibility {
    if (currency == null) {
        return if (eligible) {
            LendingActionEligibility.Eligible
        } else {
            LendingActionEligibility.Ineligible(reasons)
        }
    } else {
        // An asset missing from items counts as ineligible even when the overall eligible flag is
        // true.
        val assetEligibility = items.firstOrNull { it.assetId == currency.networkTicker }
        return if (assetEligibility?.eligible == true) {
            LendingActionEligibility.Eligible
        } else {
            LendingActionEligibility.Ineligible(
                buildList<String> {
                    addAll(reasons)
                    assetEligibility?.reasons?.let { addAll(it) }
                }
            )
        }
    }
}

internal fun LendingEligibilityAllAssetsResultDto.toBorrowActionEligibility(
    currency: Currency? = null
): LendingActionEligibility {
    if (currency == null) {
        return toBorrowActionEligibility(eligible, canBeEligible, reasons)
    } else {
        val assetEligibility = items.firstOrNull { it.assetId == currency.networkTicker }
        return if (assetEligibility?.eligible == true) {
            LendingActionEligibility.Eligible
        } else {
            toBorrowActionEligibility(
                reasons = buildList<String> {
                    addAll(reasons)
                    assetEligibility?.reasons?.let { addAll(it) }
                },
                canBeEligible = assetEligibility?.canBeEligible ?: canBeEligible
            )
        }
    }
}

internal fun LendingEligibilityCheckResultDto.toBorrowActionEligibility(): LendingActionEligibility =
    toBorrowActionEligibility(eligible, canBeEligible, reasons)

fun toBorrowActionEligibility(
    eligible: Boolean,
    canBeEligible: Boolean?,
    reasons: List<String>
): LendingActionEligibility =
    if (eligible) {
        LendingActionEligibility.Eligible
    } else {
        toBorrowActionEligibility(reasons, canBeEligible)
    }

/**
 * RequiresKyc needs both canBeEligible true and the KYC reason present; reasons holding only that
 * code with canBeEligible null gives Ineligible carrying that reason.
 */
fun toBorrowActionEligibility(
    reasons: Collection<String>,
    canBeEligible: Boolean?
): LendingActionEligibility =
    if (canBeEligible == true && reasons.contains(LENDING_REQUIRE_KYC)) {
        LendingActionEligibility.RequiresKyc
    } else {
        LendingActionEligibility.Ineligible(reasons.toList())
    }

/**
 * Compared by exact string equality against the reasons list.
 */
private const val LENDING_REQUIRE_KYC = "error.lending_borrow_requires_kyc"
