package app.callbacks

import android.app.Activity
import app.authorization.AuthorizationFragment
import app.core.BaseDialogController
import app.publications.ui.PublicationDetailsFragment
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.a1_2
import persistence.ValueStore
import sync.SyncGuard
import tasks.PendingTask
import tasks.ResultContinuation

/**
 * One adapter class implements several callback interfaces; each method casts target to the type
 * that method needs, so only the method matching the constructed target may be called.
 */
class TopicSubscriber(private val target: Any) :
    SyncGuard.Block,
    ResultContinuation,
    BaseDialogController.DismissCallback,
    ActionDialogListener {

    /**
     * Throws ClassCastException unless target is a String and param is an a1_2.
     */
    override fun subscribeTopic(param: Any?): PendingTask =
        FirebaseMessaging.h(target as String, param as a1_2)

    override fun dismiss() =
        (target as AuthorizationFragment).run {
            hideProgressDialog()
            // The progress dialog is hidden first, then the fragment finishes with
            // RESULT_CANCELED.
            finishWithResult(Activity.RESULT_CANCELED,
                false)
        }

    override fun getValue(): Any? =
        (target as ValueStore).load()

    override fun onItemDismissed(position: Int) {
        (target as PublicationDetailsFragment).run {
            newspaperState?.dismiss()
            // The options menu is reopened only when moreButton is non-null.
            moreButton?.let { showOptionsMenu(it) }
        }
    }
}
