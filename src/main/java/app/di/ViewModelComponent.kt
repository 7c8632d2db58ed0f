package app.di

import app.articledetails.ArticleDetailsFragment
import app.dialog.IxnotorFragment

/**
 * The component of the article details and subscriptions screens (AppComponentFactory builds it,
 * AppInitializer keeps it in AppComponentFactory.component): it gives each screen its view model
 * factory.
 */
interface ViewModelComponent {
    fun inject(fragment: IxnotorFragment)

    fun inject(fragment: ArticleDetailsFragment)
}
