/*
 * Combines every contributor in ContributorRegistry.contributors behind one ScopeContributor,
 * visiting them in the registry's iteration order on each call. Collect methods hand the caller's
 * result container to each contributor in turn. Name-listing methods pass each contributor's
 * returned list and a fresh list to CollectionUtils3.addAll, then return the fresh list.
 * resolveProperties chains the descriptor through all of them. With no contributors, collect
 * methods leave result untouched, listing methods return an empty list and resolveProperties
 * returns its argument.
 */
package app.resolve

import app.collect.CustomList
import app.collections3.CollectionUtils3
import app.collections3.ContributorRegistry
import app.descriptorimpl.PropertyDescriptor
import app.descriptors.ClassDescriptor
import app.javadescriptors.JavaClassDescriptor
import app.javaresolve.JavaResolverContext
import app.naming.Name

/**
 * Keeps no state of its own; the registry is read again at the start of every call.
 */
class CompositeScopeContributor : ScopeContributor {
    override fun collectFunctions(
        typeResolutionContext: JavaResolverContext,
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: ArrayList<Any>,
    ) {
        // One shared result list goes to every contributor, so entries added by earlier
        // contributors are already present when later ones run, and this code clears nothing
        // between them.
        val iterator = ContributorRegistry.contributors
        for (scopeContributor in iterator) {
            scopeContributor.collectFunctions(typeResolutionContext, thisDescriptor, name, result)
        }
    }

    override fun collectObjectFunctions(
        typeResolutionContext: JavaResolverContext,
        thisDescriptor: JavaClassDescriptor,
        name: Name,
        result: ArrayList<Any>,
    ) {
        val iterator = ContributorRegistry.contributors
        for (scopeContributor in iterator) {
            scopeContributor.collectObjectFunctions(typeResolutionContext, thisDescriptor, name, result)
        }
    }

    override fun listObjectFunctionNames(
        typeResolutionContext: JavaResolverContext,
        thisDescriptor: JavaClassDescriptor,
    ): ArrayList<Any> {
        // A new list is made per call, so repeated calls do not share results.
        val list = ArrayList<Any>()
        val iterator = ContributorRegistry.contributors
        for (scopeContributor in iterator) {
            CollectionUtils3.addAll(scopeContributor.listObjectFunctionNames(typeResolutionContext, thisDescriptor), list)
        }
        return list
    }

    override fun listClassFunctionNames(
        typeResolutionContext: JavaResolverContext,
        thisDescriptor: ClassDescriptor,
    ): ArrayList<Any> {
        val list = ArrayList<Any>()
        val iterator = ContributorRegistry.contributors
        for (scopeContributor in iterator) {
            CollectionUtils3.addAll(scopeContributor.listClassFunctionNames(typeResolutionContext, thisDescriptor), list)
        }
        return list
    }

    override fun resolveProperties(
        typeResolutionContext: JavaResolverContext,
        thisDescriptor: ClassDescriptor,
        propertyDescriptor: PropertyDescriptor,
    ): PropertyDescriptor {
        // Reassigning the var that shadows the parameter makes each contributor's output the next
        // one's input: with contributors A then B, the result is B applied to A's result, so the
        // last contributor has the final say.
        var propertyDescriptor = propertyDescriptor
        val iterator = ContributorRegistry.contributors
        for (scopeContributor in iterator) {
            propertyDescriptor = scopeContributor.resolveProperties(typeResolutionContext, thisDescriptor, propertyDescriptor)
        }
        return propertyDescriptor
    }

    override fun collectNestedClasses(
        typeResolutionContext: JavaResolverContext,
        thisDescriptor: ClassDescriptor,
        result: ArrayList<Any>,
    ) {
        val iterator = ContributorRegistry.contributors
        for (scopeContributor in iterator) {
            scopeContributor.collectNestedClasses(typeResolutionContext, thisDescriptor, result)
        }
    }

    override fun listNestedClassNames(
        typeResolutionContext: JavaResolverContext,
        thisDescriptor: ClassDescriptor,
    ): ArrayList<Any> {
        val list = ArrayList<Any>()
        val iterator = ContributorRegistry.contributors
        for (scopeContributor in iterator) {
            CollectionUtils3.addAll(scopeContributor.listNestedClassNames(typeResolutionContext, thisDescriptor), list)
        }
        return list
    }

    override fun collectSyntheticFunctions(
        typeResolutionContext: JavaResolverContext,
        thisDescriptor: ClassDescriptor,
        name: Name,
        result: CustomList,
    ) {
        // Same fan-out as collectFunctions, but the shared container is a CustomList rather than
        // an ArrayList.
        val iterator = ContributorRegistry.contributors
        for (scopeContributor in iterator) {
            scopeContributor.collectSyntheticFunctions(typeResolutionContext, thisDescriptor, name, result)
        }
    }
}
