/*
 * Value object that holds one status code. Two instances are equal exactly when their status
 * values match, and the hash code comes from status alone. toString passes
 * "OnboardingReenabled(status=", the status and ')' to IntFormatter.
 */
package cleanup.options;

import formatting.IntFormatter;

public final class OnboardingReenabledState {
    public final int status;

    public OnboardingReenabledState(int status) {
        this.status = status;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof OnboardingReenabledState) && this.status == ((OnboardingReenabledState) obj).status;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.status);
    }

    @Override
    public final String toString() {
        return IntFormatter.format(new StringBuilder("OnboardingReenabled(status="), this.status, ')');
    }
}
