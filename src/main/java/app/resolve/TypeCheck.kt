package app.resolve

import app.builtins.KnownNames
import app.descriptorlookup.DescriptorNames
import app.descriptors.ClassDescriptor
import app.descriptors.TypeParameterDescriptor
import app.descriptorutil.ClassifierChecks
import app.types.KotlinType
import app.typeutil.TypeParameterUtils

/**
 * Returns true when this type's declaration passes the [ClassifierChecks] tests and is not
 * [KnownNames.excludedClass], or when it is a type parameter whose upper bound does so.
 */
fun KotlinType.containsNonGeneric(): Boolean {
    val declaration = typeConstructor().declaration()
    if (declaration != null) {
        // An inline value class counts unless its qualified name is the excluded one.
        if (ClassifierChecks.isValueClass(declaration)) {
            if (ClassifierChecks.isInlineClass(declaration)) {
                if (DescriptorNames.qualifiedName(declaration as ClassDescriptor) != KnownNames.excludedClass) return true
            }
        }
        // Also counts when the type itself passes the value-class-type check.
        if (ClassifierChecks.isValueClassType(this)) return true
    }
    // For a type parameter, the answer comes from its upper bound, checked recursively through
    // chained bounds.
    val classifier = typeConstructor().declaration() as? TypeParameterDescriptor
    if (classifier != null && TypeParameterUtils.upperBound(classifier).containsNonGeneric()) return true
    return false
}
