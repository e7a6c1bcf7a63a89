/*
 * Immutable value holding three float parameters for one coin (startT, lateralDp, spins), with
 * equality, hashing and a readable string all built from those three fields.
 */
package com.blockchain.domaincomponents.balanceanimation;

public final class FallingCoin {
	public final float startT;

	public final float lateralDp;

	public final float spins;

	public FallingCoin(float startT, float lateralDp, float spins) {
		this.startT = startT;
		this.lateralDp = lateralDp;
		this.spins = spins;
	}

	public final float getStartT() {
		return startT;
	}

	public final float getLateralDp() {
		return lateralDp;
	}

	public final float getSpins() {
		return spins;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof FallingCoin)) {
			return false;
		} else {
			FallingCoin coin = (FallingCoin)other;
			// Float.compare makes NaN equal to itself and keeps 0.0 and -0.0 apart, which matches
			// Float.hashCode, so equal coins always hash equally.
			if (Float.compare(this.startT, coin.startT) != 0) {
				return false;
			} else if (Float.compare(this.lateralDp, coin.lateralDp) != 0) {
				return false;
			} else {
				return Float.compare(this.spins, coin.spins) == 0;
			}
		}
	}

	public int hashCode() {
		// Fields are combined in declaration order with multiplier 31: field hashes a, b and c
		// give (a*31+b)*31+c.
		return (Float.hashCode(this.startT) * 31 + Float.hashCode(this.lateralDp)) * 31 + Float.hashCode(this.spins);
	}

	public String toString() {
		return "FallingCoin(startT=" + this.startT + ", lateralDp=" + this.lateralDp + ", spins=" + this.spins + ")";
	}
}
