package app.resolve

import kotlin.collections.CollectionsKt
import app.descriptors.ClassDescriptor
import app.javaresolve.PackageFragmentProvider
import app.javastructure.JavaClass
import app.javastructure.JavaClassOrigin
import app.lookup.LookupLocation

class JavaClassResolver(val packageFragmentProvider: PackageFragmentProvider) {

    /**
     * Resolves a Java class to its class descriptor, through its outer class when it has one,
     * otherwise through the first package fragment of its parent package.
     *
     * @param javaClass the Java class to resolve
     * @return a `ClassDescriptor`, or `null` if no such class exists
     */
    fun resolveClass(javaClass: JavaClass): ClassDescriptor? {
        val fqName = javaClass.fqName()
        if (fqName != null && JavaClassOrigin.SOURCE == null) {
            return null
        }

        // A nested class is looked up by simple name in its outer class's inner-class scope. It
        // yields null when the outer class can't be resolved.
        val outerClass = javaClass.outerClass()
        if (outerClass != null) {
            val outerClassDescriptor = resolveClass(outerClass)
            val memberScope = outerClassDescriptor?.innerClassesScope()
            return memberScope?.findClassifier(
                javaClass.name,
                LookupLocation.FROM_JAVA_LOADER
            ) as? ClassDescriptor
        }

        // A top-level class can't be located without a qualified name.
        if (fqName == null) return null

        // Only the first fragment of the parent package is searched. A package with no fragments
        // yields null.
        val packageFragment = CollectionsKt.firstOrNull(
            packageFragmentProvider.packageFragments(fqName.parent())
        ) ?: return null
        return packageFragment.members.classFinder.findClass(
            javaClass.name,
            javaClass
        )
    }
}
