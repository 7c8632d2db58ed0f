/*
 * Turns a tap in the collections list into an outcome for the owning CollectionsFragment.
 * Selecting posts the choice as a fragment result on the router fragment, while opening hands the
 * collection to the library cache's section opener. Both paths then dismiss the dialog.
 */
package collections

import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.core.os.bundleOf

import app.di.AppComponent3

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionSelectionHandler(private val fragment: CollectionsFragment) :
        ExpandableCollectionAdapter.OnCollectionActionListener {

        override fun onCollectionSelected(collection: Collection, profileId: String) {
            // When routerFragment is null no result is posted, yet the dialog is still dismissed
            // below.
            fragment.routerFragment?.run {
                // The original COLLECTIONS_CID argument is echoed back so the receiver under the
                // "collections" key can match the answer to its request.
                setFragmentResult(
                    "collections",
                    bundleOf(
                        "COLLECTIONS_CID" to fragment.arguments?.getString("COLLECTIONS_CID"),
                        "SELECTED_COLLECTION" to collection,
                        "SELECTED_COLLECTION_PROFILE_ID" to profileId
                    ))
            }
            fragment.dismiss()
        }

        override fun onCollectionOpened(collection: Collection, profileId: String) {
            with(fragment) {
                // Opens the section through the fragment's dialogRouter before dismissing, so the
                // route is taken while the fragment is still attached.
                AppComponent3.current()
                    .libraryCache
                    .openCollectionSection(
                        fragment.dialogRouter,
                        null,
                        collection,
                        profileId
                    )
                dismiss()
            }
        }
    }
