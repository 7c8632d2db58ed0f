/*
 * Shows an article's comment thread in a dialog. The host must set article, and onAttach must
 * succeed in fetching the view-model factory before the binding is built. The view model is
 * created lazily from that factory on its first read in initBinding. The thread view gets the
 * service, the article and an optional comment from the arguments. Its callbacks go through
 * CommentsListenerAdapter, which can replace article, open sign-in or dismiss the dialog. An image
 * picked in another activity comes back through onActivityResult and is handed to the add-comment
 * view.
 */
package app.comments4

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.article2.Article
import app.articledetails.BaseDialogBindingFragment
import com.evsanor.pressreader.android.databinding.DialogFragmentCommentsThreadBinding
import dimens.DeviceUtils
import app.di.AppComponent2
import app.di.ConfigHolder
import app.view.setupRootView

class CommentsDialogFragment : BaseDialogBindingFragment<DialogFragmentCommentsThreadBinding>() {
    lateinit var article: Article
    /**
     * Null when there are no arguments or the comment key is absent.
     */
    private val comment by lazy { arguments?.getString(K_COMMENT) }
    private val newspaperMode by lazy { arguments?.getBoolean(K_MODE_NEWSPAPER) ?: false }

    /**
     * The factory lambda runs on first access, so viewModelProvider must be assigned by then or
     * the lateinit read throws.
     */
    private val viewModel by viewModels<CommentsViewModel> { viewModelProvider }

    lateinit var viewModelProvider: ViewModelProvider.Factory
    var listener: CommentsListener? = null

    /**
     * Always inflates without attaching, then adds the root by hand when attach is true. With a
     * null parent nothing is added.
     */
    override val bindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, DialogFragmentCommentsThreadBinding>
        get() = { inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean ->
            val inflate =
                DialogFragmentCommentsThreadBinding.inflate(inflater, parent, false)

            if (attach) {
                parent?.addView((inflate.root))
            }

            inflate
        }

    override fun initBinding(binding: DialogFragmentCommentsThreadBinding) {
        // Without an article the thread cannot bind, so the dialog closes instead. Allowing state
        // loss lets this run even after the host has saved its state.
        if (!::article.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        binding.root.setupRootView()
        binding.bottomComments.bind(
            viewModel.service,
            article,
            comment
        )
        binding.bottomComments.setListener(CommentsListenerAdapter(this@CommentsDialogFragment))

        // Example on a tablet: with dpToPx(700)=1400 and dpToPx(32)=64, a 1200×1920 screen gives
        // min(1400, 1200) − 64 = 1136 px. This keeps a 32dp margin and caps the width at 700dp.
        if (DeviceUtils.isTablet()) {
            with(binding.bottomComments.layoutParams) {
                // The shorter side is used, so the width is the same in both orientations.
                val screenWidth = DeviceUtils.getScreenSize(requireContext()).let { Math.min(it.x, it.y) }
                val maxWidth = DeviceUtils.dpToPx(700)
                this.width = Math.min(maxWidth, screenWidth) - DeviceUtils.dpToPx(32)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick gives null data, which adds no attachment.
        binding.bottomComments.addCommentView.setImage(data?.data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the holder has no instance, the factory stays unset. The cast throws if the component
        // is not AppComponentImpl.
        ConfigHolder.Holder.instance?.let {
            viewModelProvider = (it as AppComponent2.AppComponentImpl).viewModelFactoryProvider.get()
        }
    }

    companion object {
        /**
         * Argument keys read by the lazy comment and newspaperMode properties.
         */
        const val K_COMMENT = "comment"
        const val K_MODE_NEWSPAPER = "newspaper_mode"
    }

    /**
     * Declares no members; listener is typed with it.
     */
    interface CommentsListener
}
