/*
 * Lazy supplier that asks the built-ins module for the built-in types of four packages: builtins,
 * collections, ranges and text. It returns them as a fixed-size list in that order.
 */
package app.typesystem.builtins;

import descriptors.BuiltInType;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

public final class PrimitiveArrayTypes implements Function0 {
    public final BuiltIns builtIns;

    public PrimitiveArrayTypes(BuiltIns builtIns) {
        this.builtIns = builtIns;
    }

    @Override
    public final Object invoke() {
        BuiltIns builtIns = this.builtIns;
        // getModule is called once for each of the four lookups, and the list keeps the order of
        // the array.
        return Arrays.asList(new BuiltInType[]{builtIns.getModule().getBuiltInType(StandardNames.BUILT_INS_PACKAGE_FQ_NAME), builtIns.getModule().getBuiltInType(StandardNames.COLLECTIONS_PACKAGE_FQ_NAME), builtIns.getModule().getBuiltInType(StandardNames.RANGES_PACKAGE_FQ_NAME), builtIns.getModule().getBuiltInType(StandardNames.TEXT_PACKAGE_FQ_NAME)});
    }
}
