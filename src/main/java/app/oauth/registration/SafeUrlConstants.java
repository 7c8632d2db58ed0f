/*
 * Two read-only string sets: URL schemes treated as dangerous, and three response parameter names.
 */
package app.oauth.registration;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SafeUrlConstants {
    /**
     * The entries are lowercase and HashSet matching is case-sensitive, so a scheme must be
     * lowercased before it is looked up.
     */
    public static final Set<String> dangerousSchemes = Collections.unmodifiableSet(new HashSet(Arrays.asList("data", "javascript", "vbscript")));
    public static final Set<String> responseParameters = Collections.unmodifiableSet(new HashSet(Arrays.asList("code", "state", "response")));
}
