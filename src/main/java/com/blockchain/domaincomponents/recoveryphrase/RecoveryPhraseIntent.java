package com.blockchain.domaincomponents.recoveryphrase;

import com.blockchain.commonarch.presentation.mviv2.Intent;

/**
 * Intent type for the recovery-phrase model, bound to RecoveryPhraseModelState; its one variant is
 * a stateless Refresh singleton.
 */
public interface RecoveryPhraseIntent extends Intent<RecoveryPhraseModelState> {
	public static final class Refresh implements RecoveryPhraseIntent {
		public static final RecoveryPhraseIntent.Refresh INSTANCE = new RecoveryPhraseIntent.Refresh();

		public boolean isValidFor(RecoveryPhraseModelState state) {
			// Defers to the interface default, so whether Refresh applies to a state is decided
			// there.
			return RecoveryPhraseIntent.super.isValidFor(state);
		}

		public String toString() {
			return "Refresh";
		}

		public int hashCode() {
			// A constant hash is consistent because equality is by type, not identity: every
			// Refresh equals every other.
			return 400400;
		}

		public boolean equals(Object other) {
			if (this != other) {
				if (!(other instanceof RecoveryPhraseIntent.Refresh)) {
					return false;
				}
			}

			return true;
		}
	}
}
