/*
 * Holds one flag for disabled comments, false by default; equality, hashing and the string form
 * all depend on that flag alone.
 */
package app.article2;

public final class Restrictions {
    public boolean commentsDisabled = false;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Restrictions)) return false;
        Restrictions that = (Restrictions) o;
        return commentsDisabled == that.commentsDisabled;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(commentsDisabled);
    }

    @Override
    public final String toString() {
        return "Restrictions(commentsDisabled=" + commentsDisabled + ')';
    }
}
