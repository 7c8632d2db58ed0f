package app.books3

import app.core.Resource
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/*
 * The steps of the books catalog's four loads (BooksViewModel): each maps a load's result to the
 * section it shows, or turns the load's error into the Single the catalog goes on with. [kind]
 * tells the callers' lambdas apart; each is handled the same.
 */

/** Maps the featured books page to its section. */
class MappingFunction(private val kind: Int, private val mapper: (Nothing) -> Any?) :
    Function<Any, Resource<*>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Resource<*> = (mapper as (Any) -> Any?)(value) as Resource<*>
}

/** Maps the new releases page to its section. */
class ReleasesMappingFunction(private val kind: Int, private val mapper: (Nothing) -> Any?) :
    Function<Any, Resource<*>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Resource<*> = (mapper as (Any) -> Any?)(value) as Resource<*>
}

/** Maps the just added page to its section. */
class JustAddedMappingFunction(private val kind: Int, private val mapper: (Nothing) -> Any?) :
    Function<Any, Resource<*>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Resource<*> = (mapper as (Any) -> Any?)(value) as Resource<*>
}

/** Maps the books by category to their sections. */
class CategoriesMappingFunction(private val mapper: (Nothing) -> Any?) : Function<Any, Resource<*>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Resource<*> = (mapper as (Any) -> Any?)(value) as Resource<*>
}

/** Turns a failed new releases load into its error section. */
class ReleasesErrorResumeFunction(private val kind: Int, private val handler: (Throwable) -> SingleSource<*>) :
    Function<Throwable, SingleSource<Resource<*>>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(error: Throwable): SingleSource<Resource<*>> = handler(error) as SingleSource<Resource<*>>
}

/** Turns a failed just added load into its error section. */
class JustAddedErrorResumeFunction(private val kind: Int, private val handler: (Throwable) -> SingleSource<*>) :
    Function<Throwable, SingleSource<Resource<*>>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(error: Throwable): SingleSource<Resource<*>> = handler(error) as SingleSource<Resource<*>>
}

/** Turns a failed categories load into its error section. */
class CategoriesErrorResumeFunction(private val kind: Int, private val handler: (Throwable) -> SingleSource<*>) :
    Function<Throwable, SingleSource<Resource<*>>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(error: Throwable): SingleSource<Resource<*>> = handler(error) as SingleSource<Resource<*>>
}
