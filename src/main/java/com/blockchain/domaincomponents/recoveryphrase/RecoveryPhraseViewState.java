/*
 * Immutable view state for the recovery-phrase screen carrying one flag, with equality, hashing
 * and string form all based on that flag alone.
 */
package com.blockchain.domaincomponents.recoveryphrase;

import com.blockchain.commonarch.presentation.mviv2.ViewState;

public final class RecoveryPhraseViewState implements ViewState {
	public final boolean shouldBackupRecoveryPhrase;

	public RecoveryPhraseViewState(boolean shouldBackupRecoveryPhrase) {
		this.shouldBackupRecoveryPhrase = shouldBackupRecoveryPhrase;
	}

	public boolean isCached() {
		// isCached and getHasDisplayableData both return ViewState's defaults, so any change to
		// those defaults applies here as well.
		return ViewState.super.isCached();
	}

	public boolean getHasDisplayableData() {
		return ViewState.super.getHasDisplayableData();
	}

	public final boolean getShouldBackupRecoveryPhrase() {
		return this.shouldBackupRecoveryPhrase;
	}

	public boolean equals(Object other) {
		// Instances are equal exactly when their flags match; the same reference returns true
		// without comparing.
		if (this != other) {
			if (!(other instanceof RecoveryPhraseViewState)) {
				return false;
			}
			final RecoveryPhraseViewState rhs = (RecoveryPhraseViewState) other;
			if (this.shouldBackupRecoveryPhrase != rhs.shouldBackupRecoveryPhrase) {
				return false;
			}
		}
		return true;
	}

	public int hashCode() {
		// Hashes only the flag, so the two equal-flag instances always share a hash.
		return java.lang.Boolean.hashCode(this.shouldBackupRecoveryPhrase);
	}

	public String toString() {
		return "RecoveryPhraseViewState(shouldBackupRecoveryPhrase=" + this.shouldBackupRecoveryPhrase + ")";
	}
}
