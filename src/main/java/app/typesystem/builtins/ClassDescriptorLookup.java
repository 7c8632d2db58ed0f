/*
 * Function that resolves a class name in the built-ins package to its ClassDescriptor through the
 * built-ins module's member scope. A missing scope, a missing class or a classifier that is not a
 * class each ends in an error rather than a null result.
 */
package app.typesystem.builtins;

import descriptorimpl.ModuleDescriptor;

import descriptors.ClassDescriptor;

import descriptors.ClassifierDescriptor;

import kotlin.jvm.functions.Function1;

import lookup.LookupSource;

import names.FqName;

import names.Name;

import scopes.BaseMemberScope;

import scopes.MemberScope;

public final class ClassDescriptorLookup implements Function1 {
    public final BuiltIns builtIns;

    public ClassDescriptorLookup(BuiltIns builtIns) {
        this.builtIns = builtIns;
    }

    @Override
    public final Object invoke(Object obj) {
        Name name = (Name) obj;
        ModuleDescriptor module = this.builtIns.getModule();
        FqName packageFqName = StandardNames.BUILT_INS_PACKAGE_FQ_NAME;
        // Fetches the package's built-in type and its member scope anew on every call.
        MemberScope memberScope = module.getBuiltInType(packageFqName).getMemberScope();
        if (memberScope == null) {
            BuiltIns.reportError(11);
            // If reportError returns, throw null raises NullPointerException, so execution never
            // continues with a null scope.
            throw null;
        }
        LookupSource lookupSource = LookupSource.FROM_BUILTINS;
        ClassifierDescriptor classifier = ((BaseMemberScope) memberScope).getContributedClassifier(name, lookupSource);
        // An unknown name fails with the full name, for example the package name plus the given
        // short name.
        if (classifier == null) {
            throw new AssertionError("Built-in class " + packageFqName.child(name) + " is not found");
        }
        // Only class descriptors are returned; any other classifier kind fails here.
        if (!(classifier instanceof ClassDescriptor)) {
            throw new AssertionError("Must be a class descriptor " + name + ", but was " + classifier);
        }
        return (ClassDescriptor) classifier;
    }
}
