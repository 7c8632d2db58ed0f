package app.issues2

import app.core.Resource

// Reports loading while either the resource or the flag says so
object MergeStateReducer : Function2<Resource<Any>?, Boolean?, Resource<Any>?> {
    override fun invoke(resourceState: Resource<Any>?, loading: Boolean?): Resource<Any>? {
        // A new Loading replaces the state. Otherwise the state passes through unchanged, null
        // included.
        return if (resourceState is Resource.Loading || loading == true) Resource.Loading() else resourceState
    }

}
