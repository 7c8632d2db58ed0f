/*
 * Immutable value holding whether the user may start a trial and whether premium is available.
 * Equality, hashing and the text form are all built from both flags.
 */
package user.trial;

import formatting.BooleanFormatter;

public final class UserTrialEligibility {
    public final boolean trialEligible;
    public final boolean premiumAvailable;

    public UserTrialEligibility(boolean z, boolean z2) {
        this.trialEligible = z;
        this.premiumAvailable = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserTrialEligibility)) {
            return false;
        }
        UserTrialEligibility userTrialEligibility = (UserTrialEligibility) obj;
        return this.trialEligible == userTrialEligibility.trialEligible && this.premiumAvailable == userTrialEligibility.premiumAvailable;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the trial flag's hash plus the premium flag's hash. With Boolean
        // hashes of 1231 for true and 1237 for false, (true, false) gives 31*1231 + 1237 = 39398,
        // and swapping the flags gives a different value.
        return Boolean.hashCode(this.premiumAvailable) + (Boolean.hashCode(this.trialEligible) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UserTrialEligibility(isTrialEligible=");
        sb.append(this.trialEligible);
        sb.append(", isPremiumAvailable=");
        return BooleanFormatter.appendClosing(sb, this.premiumAvailable, ')');
    }
}
