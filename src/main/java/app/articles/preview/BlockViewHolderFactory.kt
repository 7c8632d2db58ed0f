/*
 * Turns an integer view type from a RecyclerView adapter into a new view holder for the article
 * feed. The single method checks in two stages. A first `when` returns early for three negative
 * loading types. A second `when` expression maps the remaining ids: section rows, standalone
 * cards, two-, three- and four-column composite article blocks (201–211, 301–314, 401–416),
 * compact cells (101–106) and two ids at the very top of the Int range. Every branch builds a
 * fresh holder, and any id without a branch throws.
 */
package app.articles.preview

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import articlelist.ArticleListViewHolder
import articlelist.FourArticleHolder
import articlelist.FourArticleLeadHolder
import articlelist.SingleArticleHolder
import articlelist.SingleArticleLeadHolder
import articlelist.ThreeArticleHolder
import articlelist.ThreeArticleLeadHolder
import articlelist.ThreeArticleWideHolder
import articlelist.TwoArticleHolder
import articlelist.TwoArticlesAltViewHolder
import articlelist.TwoArticlesViewHolder
import app.feed.NoOpClickListener
import app.logging.SettingsRowBuilder
import app.logging.addButton
import app.logging.addImage
import app.logging.addText
import app.logging.addCardTitle
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils
import feedtheme.FeedThemeColors
import app.articles.EightArticleViewHolder
import app.articles.FourArticleAltViewHolder
import app.articles.FourArticleGridViewHolder
import app.articles.FourArticleSmallTextViewHolder
import fourcolumn.FourColFiveArticlesHolder
import app.articles.FourColFourArticlesNoImagesAltHolder
import fourcolumn.FourColFourArticlesNoImagesHolder
import fourcolumn.FourColSixArticlesHolder
import fourcolumn.FourColThreeArticlesCenterTwoSideHolder
import app.articles.FourColThreeArticlesCenterTwoSideOneRowHolder
import app.articles.FourColThreeArticlesHolder
import app.articles.FourColThreeArticlesNoImageHolder
import app.articles.FourColThreeArticlesNoImageOneSideImageHolder
import app.articles.FourColThreeArticlesNoImageTwoColumnHolder
import app.articles.FourColThreeArticlesNoImageTwoSideImageHolder
import app.articles.FourColThreeArticlesOneImageSideHolder
import holders.DoubleArticleHolderA
import holders.DoubleArticleHolderB
import holders.DoubleArticleHolderC
import holders.DoubleArticleHolderD
import holders.FiveArticleViewHolder
import holders.FourArticleViewHolder
import holders.OneArticleViewHolder
import holders.SixArticleViewHolder
import holders.ThreeArticleAltViewHolder
import holders.ThreeArticleMixedViewHolder
import holders.ThreeArticlePlainViewHolder
import holders.ThreeArticleTypedViewHolder
import holders.ThreeArticleViewHolder
import holders.TripleArticleHolder
import androidx.core.content.ContextCompat
/**
 * Both the class and its only method are open, so a subclass can override createViewHolder2 to
 * change or extend the id-to-holder mapping. The class keeps no state, so every call depends only
 * on its two arguments.
 */
open class BlockViewHolderFactory {

    /**
     * The parent supplies the Context for each LayoutInflater and the layout params for each
     * inflated root. Every inflate call passes false for attachToRoot, so the returned view is not
     * yet attached to the parent. Ids with no branch fall through both `when` blocks and throw
     * IllegalArgumentException; for example, 13 produces the message "13 not implemented". Other
     * ids that throw include -1, 0, 3, 4 and 100.
     */
    open fun createViewHolder2(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // This `val` is declared without a value. Kotlin's definite-assignment check lets each
        // branch of the second `when` assign it at most once. Only the branches for 1/10/12, 11, 2
        // and 24 assign it; the other branches build their holders inline without it.
        val view: View
        // This `when` is a statement with no else branch. Ids -4, -3 and -2 return a
        // ShowMoreViewHolder, each over a different loading layout. Any other id, including -1,
        // continues to the second `when`.
        when (viewType) {
            -4 -> return ShowMoreViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.listview_loading_manual, parent, false)
            )
            -3 -> return ShowMoreViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.listview_loading_full, parent, false)
            )
            -2 -> return ShowMoreViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.listview_loading, parent, false)
            )
        }
        // This `when` is an expression, and its value is the method's result. Each branch label is
        // a distinct constant, so the order of branches has no effect on which branch is chosen.
        // For that reason, the 100s can appear after the 400s without changing behavior.
        return when (viewType) {
            // 10 and 12 have no layout of their own and use the plain section holder
            1, 10, 12 -> {
                val inflater = LayoutInflater.from(parent.context)
                view = inflater.inflate(R.layout.article_homefeed_section, parent, false)
                // Ids 1, 10 and 12 return the same holder type over the same layout. Any
                // difference between these three rows must therefore come from code outside this
                // factory.
                ArticleSectionHolder(view)
            }

            11 -> {
                val inflater = LayoutInflater.from(parent.context)
                view = inflater.inflate(R.layout.article_homefeed_section_continue, parent, false)
                // Id 11 uses a separate continue-section layout with its own holder class, even
                // though it is numbered between 10 and 12.
                ContinueSectionHolder(view)
            }

            2 -> {
                val inflater = LayoutInflater.from(parent.context)
                view = inflater.inflate(R.layout.article_flow_article, parent, false)
                // The article_flow_article layout is also used by id 106 with LargeCellViewHolder.
                // An edit to that layout affects both holders.
                ArticleCardBase(view)
            }

            // Ids 5 to 9 each map one holder type to one inflated layout, with no extra setup.
            8 ->
                OwnerViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.article_flow_page_set, parent, false)
                )

            9 ->
                NewspaperItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.pr_adblock, parent, false)
                )

            5 ->
                PlaceholderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.search_nothing, parent, false)
                )

            6 ->
                SpacerViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.flow_end_stream, parent, false)
                )

            7 ->
                GiftViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.campaign_issue_gift, parent, false)
                )

            // The recommended card is built in code instead of being inflated
            14 -> {
                val context = parent.context
                // The builder is created with the parent's context and the number 6. Later add
                // calls pass `builder.context` or the captured `context` to resolve colors.
                val builder = SettingsRowBuilder(context, 6)
                // The title text size is computed as 28 times the screen density rather than
                // through dpToPx. At a density of 2.0 this gives 56f. Both margins are dpToPx(0).
                builder.addCardTitle(
                    R.string.recommended,
                    marginTop = DeviceUtils.dpToPx(0),
                    marginBottom = DeviceUtils.dpToPx(0),
                    textSize = 28 * DeviceUtils.density,
                    typeFace = Typeface.create("sans-serif-black", Typeface.NORMAL),
                    textColor = ContextCompat.getColor(context, R.color.colorOnSecondary)
                )
                // This subtitle gets a 30dp top margin and the secondary text color from
                // resources.
                builder.addText(
                    R.string.newsfeed_recommended_card_subtitle,
                    textSize = 0f,
                    marginTop = DeviceUtils.dpToPx(30),
                    textColor = ContextCompat.getColor(context, R.color.colorTextSecondary)
                )
                // The image is added with dpToPx(20) as its second argument.
                builder.addImage(R.drawable.newsfeed_recommended_card_image, DeviceUtils.dpToPx(20))
                // This title, the text below it and the button each receive an id from R.id. Other
                // code can then find these views inside the holder's root. The title's color is
                // resolved from the theme attribute feedCardTitleTextColor, not from a fixed color
                // resource, so it follows the feed theme.
                builder.addCardTitle(
                    R.string.newsfeed_recommended_card_empty,
                    id = R.id.newsfeed_recommended_card_second_title,
                    marginTop = DeviceUtils.dpToPx(0),
                    marginBottom = DeviceUtils.dpToPx(10),
                    textColor = FeedThemeColors.getAttrColor(builder.context, R.attr.feedCardTitleTextColor)
                )
                // The maxWidth of dpToPx(300) caps how wide this description can grow. It has a
                // 10dp top margin and the grey_30 color.
                builder.addText(
                    R.string.newsfeed_recommended_card_empty_description,
                    textSize = 0f,
                    textColor = ContextCompat.getColor(builder.context, R.color.grey_30),
                    maxWidth = DeviceUtils.dpToPx(300),
                    marginTop = DeviceUtils.dpToPx(10),
                    id = R.id.newsfeed_recommended_card_second_text
                )
                // The button's listener is fixed here at creation as a NoOpClickListener, and it
                // has a 20dp top margin.
                builder.addButton(
                    R.string.onboarding_choose_interests,
                    id = R.id.newsfeed_recommended_card_button,
                    marginTop = DeviceUtils.dpToPx(20),
                    listener = NoOpClickListener()
                )
                // The container is read only after all the add calls above, and it becomes the
                // holder's root view. Unlike the other branches, this root is not inflated against
                // the parent.
                val container: LinearLayout = builder.container
                val padding = DeviceUtils.dpToPx(16)
                // Padding is 16dp on all four sides, converted once and reused for each side.
                container.setPadding(padding, padding, padding, padding)
                container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSecondary))
                // Elevation is set in pixels as 2 times the density. At a density of 3.0 this
                // gives 6f.
                container.elevation = 2 * DeviceUtils.density
                RecommendedCardHolder(container)
            }

            24 -> {
                val inflater = LayoutInflater.from(parent.context)
                view = inflater.inflate(R.layout.section_header, parent, false)
                // Id 24 wraps the section_header layout in SectionHeaderViewHolder2.
                SectionHeaderViewHolder2(view)
            }

            // Ids 201–211 use layouts named for the two-column composite blocks. Each id pairs one
            // holder class with one layout.
            201 -> TwoArticlesAltViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_2column_2articles, parent, false)
            )

            202 -> SingleArticleHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_2column_1article, parent, false)
            )

            203 -> TwoArticleHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_2column_2articles_no_images, parent, false)
            )

            204 -> ThreeArticleHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_2column_3articles, parent, false)
            )

            205 -> FourArticleLeadHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_2column_4articles_1large_2small_images, parent, false)
            )

            206 -> ThreeArticleWideHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_2column_3articles_2small_images, parent, false)
            )

            207 -> FourArticleHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_2column_4articles, parent, false)
            )

            208 -> SingleArticleLeadHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_2column_1article_right_image, parent, false)
            )

            209 -> TwoArticlesViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_2column_2articles_1image, parent, false)
            )

            210 -> ThreeArticleLeadHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_2column_3articles_no_image, parent, false)
            )

            // Id 211 inflates the same layout as id 203 but wraps it in ArticleListViewHolder
            // instead of TwoArticleHolder.
            211 -> ArticleListViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_2column_2articles_no_images, parent, false)
            )

            // Ids 301–314 use layouts named for the three-column composite blocks.
            301 -> ThreeArticleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_3articles_no_image, parent, false)
            )

            302 -> ThreeArticleAltViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_3articles_no_image_first_no_desc, parent, false)
            )

            303 -> ThreeArticlePlainViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_3articles, parent, false)
            )

            304 -> ThreeArticleMixedViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_3articles_center_image, parent, false)
            )

            305 -> ThreeArticleTypedViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_3articles_2images, parent, false)
            )

            306 -> OneArticleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_1article, parent, false)
            )

            307 -> DoubleArticleHolderC(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_2articles_no_image, parent, false)
            )

            308 -> DoubleArticleHolderD(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_2articles_right_image, parent, false)
            )

            309 -> DoubleArticleHolderB(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_2articles_left_image, parent, false)
            )

            310 -> DoubleArticleHolderA(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_2articles_center_image, parent, false)
            )

            311 -> FourArticleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_4articles_2images, parent, false)
            )

            312 -> FiveArticleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_5articles, parent, false)
            )

            313 -> SixArticleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_6articles, parent, false)
            )

            // Id 314 reuses the layout of id 301 with TripleArticleHolder instead of
            // ThreeArticleViewHolder.
            314 -> TripleArticleHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_3column_3articles_no_image, parent, false)
            )

            // Ids 401–416 use layouts named for the four-column composite blocks.
            401 -> FourColThreeArticlesHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_3articles, parent, false)
            )

            402 -> FourColFourArticlesNoImagesHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_4articles_noimages, parent, false)
            )

            403 -> FourArticleGridViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_4articles_4images, parent, false)
            )

            404 -> FourColThreeArticlesOneImageSideHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_3articles_one_image_2_side, parent, false)
            )

            405 -> FourColFiveArticlesHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_5articles_3images, parent, false)
            )

            406 -> FourArticleSmallTextViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_4articles_2images, parent, false)
            )

            407 -> FourArticleAltViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_4articles_2images_long, parent, false)
            )

            408 -> EightArticleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_8articles_8images, parent, false)
            )

            409 -> FourColSixArticlesHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_6articles_no_images, parent, false)
            )

            410 -> FourColThreeArticlesCenterTwoSideHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_3articles_center_2_side, parent, false)
            )

            411 -> FourColThreeArticlesCenterTwoSideOneRowHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_3articles_center_2_side_one_row, parent, false)
            )

            412 -> FourColThreeArticlesNoImageHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_3articles_no_image, parent, false)
            )

            413 -> FourColThreeArticlesNoImageTwoSideImageHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_3articles_no_image_2_side_image, parent, false)
            )

            414 -> FourColThreeArticlesNoImageOneSideImageHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_3articles_no_image_one_side_image, parent, false)
            )

            415 -> FourColThreeArticlesNoImageTwoColumnHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_3articles_no_image_2_column, parent, false)
            )

            // Id 416 reuses the layout of id 402, with FourColFourArticlesNoImagesAltHolder in
            // place of FourColFourArticlesNoImagesHolder.
            416 -> FourColFourArticlesNoImagesAltHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_composite_4column_4articles_noimages, parent, false)
            )

            // Id 25 is the only branch that configures a nested list after inflating. The holder
            // must exist first, because its recyclerView field is set up next and the holder
            // itself is passed into the adapter.
            25 -> {
                val holder = InterestsCarouselViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.article_homefeed_section_interests, parent, false)
                )
                holder.recyclerView.apply {
                    // The layout manager scrolls horizontally, and the false argument keeps the
                    // item order unreversed.
                    layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
                    // The adapter is built once per holder and receives both the holder and
                    // InterestsCarouselViewHolder.DIFF_CALLBACK. A recycled holder keeps this same
                    // adapter and layout manager.
                    adapter = InterestsAdapter(holder, InterestsCarouselViewHolder.DIFF_CALLBACK)
                }
                holder
            }

            // Ids 101–106 map to homefeed cell layouts. They are listed out of numeric order,
            // which has no effect because each label is a distinct constant.
            103 -> HomefeedCompactHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_homefeed_compact, parent, false)
            )

            104 -> ArticleTextViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_homefeed_compact_image, parent, false)
            )

            105 -> CompactCellViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_homefeed_invert, parent, false)
            )

            // Id 106 inflates article_flow_article, the same layout as id 2, but returns
            // LargeCellViewHolder instead of ArticleCardBase.
            106 -> LargeCellViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_flow_article, parent, false)
            )

            102 -> SingleCellViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_homefeed_small, parent, false)
            )

            101 -> RelatedStoriesViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.article_homefeed_anchor, parent, false)
            )

            // 2147483646 is Int.MAX_VALUE minus one. It sits far above every other id here, so it
            // cannot clash with them. It inflates debug_string_block into an EmptyTextViewHolder.
            2147483646 -> EmptyTextViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.debug_string_block, parent, false)
            )

            // 2147483647 is Int.MAX_VALUE, the largest id handled. It maps to the unknown_block
            // layout with a TextItemViewHolder. All other unmatched ids still reach the else
            // branch and throw.
            2147483647 -> TextItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.unknown_block, parent, false)
            )

            else -> throw IllegalArgumentException("$viewType not implemented")
        }
    }

}
