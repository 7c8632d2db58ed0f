/*
 * Click listener that picks its action by a fixed selector; the target must be of the type that
 * this selector expects, or the cast throws.
 */
package app.ui.listeners

import android.os.Bundle
import android.view.View
import app.article2.Article2
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.reading.simple.ArticleImages
import app.di.AppComponent3
import app.drawable.OnboardingFragment

class MultiActionClickListener(
    private val selector: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (selector) {
            0 -> (target as BaseUserInfoView).onActionClick()
            1 -> with(target as BookDetailsFragment) {
                bookViewModel.loadBook(bookId)
            }
            2 -> with(target as OnboardingFragment) {
                // Copied to a local so that the null check and the call use the same listener.
                val continueListener = listener
                if (continueListener != null) {
                    continueListener.onContinue()
                } else {
                    // With no listener, the router opens onboarding with an empty Bundle and -1,
                    // and the returned object's targetBaseFragment is set to this fragment.
                    AppComponent3.current().router().openOnboarding(dialogRouter, Bundle(), -1)
                        .targetBaseFragment = this
                }
            }
            else ->
                (target as ArticleImages).clickListener?.onImageClick(view.tag as Article2)
        }
    }

}
