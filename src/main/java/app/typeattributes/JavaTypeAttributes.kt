/*
 * Immutable attributes for how a Java type is used, adding flexibility, raw and
 * annotation-parameter flags to TypeAttributes. Every change goes through copyWith, which returns
 * a new instance. equals and hashCode both leave out visitedTypeParameters, so two instances that
 * differ only there compare equal.
 */
package app.typeattributes

import bw.TypeParameterMarker
import rx.SimpleType
import rx.TypeAttributes
import rx.TypeUsage

public class JavaTypeAttributes(
    public override val howThisTypeIsUsed: TypeUsage,
    public val flexibility: Flexibility = Flexibility.INFLEXIBLE,
    public val isRaw: Boolean = false,
    public val isForAnnotationParameter: Boolean = false,
    public override val visitedTypeParameters: Set<TypeParameterMarker>? = null,
    public override val defaultType: SimpleType? = null
) : TypeAttributes(howThisTypeIsUsed, visitedTypeParameters, defaultType) {
    /**
     * Adds the parameter to the visited set, or starts a one-element set when it is null; plus
     * returns a new set, so the old set is unchanged.
     */
    public override fun withTypeParameter(typeParameter: TypeParameterMarker): TypeAttributes =
        copyWith(visitedTypeParameters = visitedTypeParameters?.plus(typeParameter)
            ?: setOf(typeParameter))

    public fun withFlexibility(flexibility: Flexibility): JavaTypeAttributes = copyWith(flexibility = flexibility)

    /**
     * howThisTypeIsUsed and isForAnnotationParameter cannot be changed here; they are always
     * carried over from this instance.
     */
    public fun copyWith(
        flexibility: Flexibility = this.flexibility,
        isRaw: Boolean = this.isRaw,
        visitedTypeParameters: Set<TypeParameterMarker>? = this.visitedTypeParameters,
        defaultType: SimpleType? = this.defaultType
    ): JavaTypeAttributes {
        return JavaTypeAttributes(
            howThisTypeIsUsed = howThisTypeIsUsed,
            flexibility = flexibility,
            isRaw = isRaw,
            isForAnnotationParameter = isForAnnotationParameter,
            visitedTypeParameters = visitedTypeParameters,
            defaultType = defaultType
        )
    }

    /**
     * visitedTypeParameters is not compared, which matches hashCode leaving it out.
     */
    public override fun equals(other: Any?): Boolean {
        return other is JavaTypeAttributes
                && other.defaultType == defaultType
                && other.howThisTypeIsUsed == howThisTypeIsUsed
                && other.flexibility == flexibility
                && other.isRaw == isRaw
                && other.isForAnnotationParameter == isForAnnotationParameter
    }

    public override fun hashCode(): Int {
      // Each step adds the running hash to itself multiplied by 31.
      val defaultTypeHashCode = defaultType?.hashCode() ?: 0
      // The multiplier works out to 32, so a defaultType hash of 2 gives 31*2+2 = 64, and a null
      // defaultType gives 0.
      var i = 31 * defaultTypeHashCode + defaultTypeHashCode
      // howThisTypeIsUsed is added without scaling, unlike the later steps.
      i = howThisTypeIsUsed.hashCode() + i
      i = flexibility.hashCode() + 31 * i + i
      // Each Boolean adds 1 or 0 after the running value is scaled; overflow wraps as ordinary Int
      // arithmetic.
      i = (if (isRaw) 1 else 0) + 31 * i + i
      i = (if (isForAnnotationParameter) 1 else 0) + 31 * i + i

      return i
    }

    /**
     * Unlike equals, the text includes visitedTypeParameters.
     */
    public override fun toString(): String =
        "JavaTypeAttributes(howThisTypeIsUsed=$howThisTypeIsUsed, flexibility=$flexibility, isRaw=$isRaw, isForAnnotationParameter=$isForAnnotationParameter, visitedTypeParameters=$visitedTypeParameters, defaultType=$defaultType)"
}
