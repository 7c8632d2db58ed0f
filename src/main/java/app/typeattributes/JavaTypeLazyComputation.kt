/*
 * Deferred function that resolves a default type when invoked. It then builds attributes carrying
 * that type and the raw flag, and asks the owner's substitutor to compute the type for the type
 * parameter. Nothing is resolved before invoke.
 */
package app.typeattributes

import bw.TypeParameterMarker
import rw.JavaTypeQualifiers
import rx.SimpleType
import rx.TypeResolver

class JavaTypeLazyComputation(
    val owner: TypeOwner,
    val typeParameter: TypeParameterMarker,
    val attributes: JavaTypeAttributes,
    val typeResolver: TypeResolver,
    val rawFlag: JavaTypeQualifiers
) : () -> SimpleType {
    override fun invoke(): SimpleType {
        val substitutor = owner.substitutor
        // A null resolve result or a null defaultType leaves defaultType null in the attributes.
        val defaultType = typeResolver.resolve()?.defaultType
        val attributesWithDefaultType = attributes.copyWith(defaultType = defaultType)
        val typeAttributes = attributesWithDefaultType.copyWith(isRaw = rawFlag.isRaw)

        val type = substitutor.compute(typeParameter, typeAttributes)
        return type
    }

}
