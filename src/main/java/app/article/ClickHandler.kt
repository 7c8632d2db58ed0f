package app.article

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.article3.ArticleOrigin
import app.bundles.payment.BundlePaymentOptionsFragment
import app.download2.TranslationLanguages
import app.mirovik.presenter.ArticleViewMode
import app.mirovik.presenter.LanguagePopup
import analytics3.AnalyticsTracker
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleToolsCallbacks
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import dimens.DeviceUtils
import java.util.Locale

/**
 * The kind selects how target is cast: 0 is ArticleFragment, 1 is BundlePaymentOptionsFragment,
 * anything else ArticleDetailsView. A mismatched target throws ClassCastException on click.
 */
class ClickHandler(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as ArticleFragment
                fragment.hideAdsAndShowToolbar()
            }
            1 -> {
                val fragment = target as BundlePaymentOptionsFragment
                fragment.dismissWithResult(0, null)
            }
            else -> {
                val articleView = target as ArticleDetailsView
                val settings = articleView.state.settings
                // With translation disabled the click does nothing.
                if (settings.translationEnabled) {
                    // A themed wrapper gives the popup the DayNight base theme whatever the host
                    // context's theme is.
                    val themedContext = ContextThemeWrapper(articleView.context, R.style.Theme_Pressreader_Base_DayNight)
                    val popup = LanguagePopup(themedContext)
                    val language = TranslationLanguages.Language(articleView.info.language, Locale(articleView.info.language).displayName, null)
                    val badgeView = articleView.translationBadgeView
                    // Reference equality on the enum and origin; either condition marks the
                    // article as auto-translated.
                    val isAutoTranslationArticle = badgeView.badgeType === TranslationBadgeView.BadgeType.AUTO_TRANSLATION || articleView.origin === ArticleOrigin.TextView
                    popup.setup(
                        language,
                        articleView.articleItem,
                        ArticleViewMode.ARTICLE_DETAILS,
                        AnalyticsTracker.FlowType.DOWNLOADED_ARTICLE,
                        isAutoTranslationArticle,
                        ArticleToolsCallbacks(articleView)
                    )
                    val newLocation = IntArray(2)
                    badgeView.getLocationOnScreen(newLocation)
                    // The popup is offset 144 dp above the anchor.
                    popup.showAtLocation(badgeView, 81, 0, DeviceUtils.dpToPx(144))
                }
            }
        }
    }
}
