/*
 * Builds, once at class load, a shared descriptor for a public abstract interface with one type
 * parameter T of IN variance, named by the short name of GENERIC_FQ_NAME. The steps run in a fixed
 * order: create the descriptor, set modality and visibility, install the type parameter list,
 * build the type constructor. Only then is the descriptor published in the static field.
 */
package app.typesystem.builtins;

import kotlin.collections.CollectionsKt;

import descriptorimpl.ClassDescriptorImpl;

import descriptorimpl.ClassSourceInfo;

import descriptorimpl.ConstructorDescriptorImpl;

import descriptorimpl.TypeParameterDescriptorImpl;

import descriptors.ClassKind;

import descriptors.ConstructorDescriptor;

import descriptors.Modality;

import descriptors.Visibilities;

import java.util.ArrayList;

import java.util.Collections;

import java.util.List;

import java.util.Set;

import names.Name;

import storage.SourceElements;

import stubs.StorageManagers;

import types.ClassTypeConstructor;

import types.Variance;

public final class GenericInterfaceBuilder {
    public static final ClassDescriptorImpl genericInterfaceDescriptor;

    static {
        ClassDescriptorImpl classDescriptorImpl = new ClassDescriptorImpl(new ClassSourceInfo(StorageManagers.MODULE_SOURCE, StandardNames.ANY_FQ_NAME), ClassKind.INTERFACE, StandardNames.GENERIC_FQ_NAME.shortName(), SourceElements.NO_SOURCE);
        classDescriptorImpl.modality = Modality.ABSTRACT;
        classDescriptorImpl.visibility = Visibilities.PUBLIC;
        // T uses the default bound, index 0 and IN variance, which makes it contravariant.
        List typeParameters = CollectionsKt.listOf(TypeParameterDescriptorImpl.createWithDefaultBound(classDescriptorImpl, Variance.IN_VARIANCE, Name.identifier("T"), 0, SourceElements.NO_SOURCE));
        // Type parameters may be set only once; a descriptor that already has them throws
        // IllegalStateException.
        if (classDescriptorImpl.typeParameters != null) {
            throw new IllegalStateException("Type parameters are already set for " + classDescriptorImpl.getName());
        }
        // Copying into a new ArrayList gives the descriptor its own list, separate from the listOf
        // result.
        ArrayList typeParameterList = classDescriptorImpl.typeParameters = new ArrayList<>(typeParameters);
        // The type constructor is built after the list so that it receives the parameters it
        // needs.
        classDescriptorImpl.typeConstructor = new ClassTypeConstructor(classDescriptorImpl, typeParameterList, classDescriptorImpl.supertypes, classDescriptorImpl.storageManager);
        // The interface has no secondary constructors; the loop only runs for a non-empty set
        Set secondaryConstructors = Collections.emptySet();
        for (ConstructorDescriptor constructor : (Set<ConstructorDescriptor>) secondaryConstructors) {
            ((ConstructorDescriptorImpl) constructor).setReturnType(classDescriptorImpl.getDefaultType());
        }
        // The field is assigned last, so it is only published fully configured.
        genericInterfaceDescriptor = classDescriptorImpl;
    }
}
