/*
 * Three fixed resource ids, shared through one public static array.
 */
package feedback;

public final class ResourceIds {
    public static final int[] resourceIds = {2130969546, 2130969547, 2130969548};
}
