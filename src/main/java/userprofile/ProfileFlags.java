/*
 * Holds one mutable enabled flag that is false until set.
 */
package userprofile;

public final class ProfileFlags {
    public boolean enabled;

    public ProfileFlags() {
    }
}
