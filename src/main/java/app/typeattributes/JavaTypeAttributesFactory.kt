/*
 * Builds JavaTypeAttributes from a TypeUsage with inflexible flexibility and no default type. A
 * given type parameter becomes the only visited one; otherwise the visited set stays null.
 */
package app.typeattributes

import ew.TypeParameterDescriptor
import rx.TypeUsage

public fun TypeUsage.create(
    isForAnnotationParameter: Boolean = false,
    isRaw: Boolean = false,
    typeParameter: TypeParameterDescriptor? = null
): JavaTypeAttributes {
    val visited = typeParameter?.let { setOf(it) }

    return JavaTypeAttributes(
        howThisTypeIsUsed = this,
        isRaw = isRaw,
        isForAnnotationParameter = isForAnnotationParameter,
        visitedTypeParameters = visited
    )
}
