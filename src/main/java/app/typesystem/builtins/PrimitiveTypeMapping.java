/*
 * Builds lookup tables between each primitive type and its array type, finding both by name among
 * the built-ins classes. A single pass over the PrimitiveType values fills three maps, which are
 * then wrapped in a BuiltIns.Tables.
 */
package app.typesystem.builtins;

import java.util.EnumMap;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import types.SimpleType;

public final class PrimitiveTypeMapping implements Function0 {
    public final BuiltIns builtIns;

    public PrimitiveTypeMapping(BuiltIns builtIns) {
        this.builtIns = builtIns;
    }

    @Override
    public final Object invoke() {
        // Maps each primitive type to its array type's descriptor.
        final EnumMap enumMap = new EnumMap(PrimitiveType.class);
        // Maps the primitive descriptor to the array descriptor, while map2 maps the other way, so
        // either side can find its partner.
        final HashMap map = new HashMap();
        final HashMap map2 = new HashMap();
        PrimitiveType[] primitiveTypeArrValues = PrimitiveType.values();
        int length = primitiveTypeArrValues.length;
        int i = 0;
        while (i < length) {
            PrimitiveType primitiveType = primitiveTypeArrValues[i];
            String strAsString = primitiveType.getTypeName().asString();
            // A null name or a null descriptor stops the build: reportError runs with its code,
            // and if it returns, throw null raises NullPointerException.
            if (strAsString == null) {
                BuiltIns.reportError(47);
                throw null;
            }
            final SimpleType descriptor = this.builtIns.findClass(strAsString).getDescriptor();
            if (descriptor == null) {
                BuiltIns.reportError(48);
                throw null;
            }
            String strAsString2 = primitiveType.getArrayTypeName().asString();
            if (strAsString2 == null) {
                BuiltIns.reportError(47);
                throw null;
            }
            final SimpleType descriptor2 = this.builtIns.findClass(strAsString2).getDescriptor();
            if (descriptor2 == null) {
                BuiltIns.reportError(48);
                throw null;
            }
            // Each PrimitiveType adds one entry to every map, so all three have the same size
            // unless two types share a descriptor.
            enumMap.put(primitiveType, descriptor2);
            map.put(descriptor, descriptor2);
            map2.put(descriptor2, descriptor);
            i++;
        }
        return new BuiltIns.Tables(enumMap, map, map2);
    }
}
