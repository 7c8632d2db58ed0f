/*
 * Plays a newspaper issue as a cursor of sectionIndex and pageIndex over a NavigationState that is
 * fetched asynchronously in init. On success the state is stored in issue, loaded is set, an
 * optional start position moves the cursor, and the state is pushed to listeners. On error an
 * empty NavigationState is stored and the error is forwarded. Navigation methods move the cursor
 * and report the new current page through requestThumbnail, with a state object that tells which
 * kind of move happened. savePosition writes the cursor and history to the newspaper_radio table.
 */
package app.feed2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.article.model.ArticleGroup
import app.article.model.ArticleItem
import app.article.model.NavigationState
import app.article.model.RadioPreconditions
import app.di.AppContext
import app.radio.RadioRepository
import app.state.ArticleChange
import app.state.ClosedState
import app.state.ErrorState
import app.state.IdleState
import app.state.LoadingState
import app.state.OpenState
import app.state.ReadyState
import com.evsanor.pressreader.android.core.Service
import radio.data.NewspaperRadioDao
import library.MyLibraryItem
import logging.Logger2
import android.database.Cursor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class IssuePlayer(
	private val publication: MyLibraryItem?,
	private val service: Service?,
	repository: RadioRepository,
	private val language: String?,
	private val catalogId: String?,
	private val date: Date?,
	private val startPosition: RadioPreconditions?
) : ThumbnailLoader() {
	/**
	 * Set only on a successful fetch. After an error, issue is initialized but empty, so
	 * isInitialized checks pass while loaded checks do not.
	 */
	private val loaded = AtomicBoolean(false)

	/**
	 * Assigned only inside the subscription callbacks, so every method guards before reading it.
	 */
	lateinit var issue: NavigationState

	init {
		// When local TTS is on and a publication exists, the issue is fetched for that library
		// item; otherwise it is fetched by catalogId and date.
		val single = if (isLoading())
			repository.fetchIssueForItem(service, publication)
		else
			repository.fetchIssue(service, catalogId, date)

		disposables.add(single.subscribe({ f: NavigationState ->
			f.service = service
			val title = publication?.name
			// Uses the bookDb title for the publication's cid, falling back to the publication
			// name; with no publication the lookup key is "".
			f.title = AppContext.current().bookDb.findNewspaper(null, publication?.cid ?: "")?.title ?: publication?.name

			issue = f
			loaded.set(true)

			if (startPosition != null) {
				val jumpToArticle = startPosition.jumpToArticle
				if (!TextUtils.isEmpty(jumpToArticle)) {
					// Scans every section and page for the first page whose regionId, articleKey,
					// longArticleId or articleId equals jumpToArticle, ignoring case; the labelled
					// break ends both loops.
					if (jumpToArticle != null) sections@ for (i in 0..issue.sectionCount) {
						var p = 0
						// Adds 1 because getPageCount returns the last valid page index, as
						// advanceArticle shows by letting pageIndex reach it.
						val pageCount: Int = issue.getPageCount(i) + 1
						while (p < pageCount) {
							val page: ArticleItem? = issue.getPage(i, p)
							if (jumpToArticle.equals(
									page?.regionId,
									true
								) || jumpToArticle.equals(
									page?.articleKey,
									true
								) || jumpToArticle.equals(page?.longArticleId, true) || jumpToArticle.equals(
									page?.articleId,
									true
								)
							) {
								issue.sectionIndex = i
								issue.pageIndex = p
								break@sections
							}
							++p
						}
					}
				} else if (startPosition.jumpToPage > 0) {
					var found = false
					for (i in 0..issue.sectionCount) {
						for (p in 0..issue.getPageCount(i)) {
							val page: ArticleItem? = issue.getPage(i, p)
							if (page != null && page.pageNumber == startPosition.jumpToPage) {
								issue.sectionIndex = i
								issue.pageIndex = p
								found = true
								break
							}
						}
						if (found) break
					}
				}
			}
			if (publication == null) {
				val title2 =
					java.lang.String.format(
						"%1\$s (%2\$s)",
						AppContext.current().bookDb.findNewspaper(null, catalogId)?.title,
						SimpleDateFormat(
							"dd MMM yyyy",
							Locale.US
						).format(date)
					)
			} else java.lang.String.format(
				"%1\$s (%2\$s)",
				publication.title,
				date?.let { SimpleDateFormat("dd MMM yyyy", Locale.US).format(it) }
			)

			// Listeners are notified only after the start position has been applied.
			listeners.onNext(f)
		}, { error: Throwable ->
			issue = NavigationState()
			listeners.onError(error)
		}))
	}

	override fun getPageCount(): Int = issue.pageIndex
	override fun getIssueCount(): Int = issue.sectionIndex

	/**
	 * A non-null language wins; before loading the title is empty.
	 */
	override fun getTitle(): String = if (language != null) language else if (loaded.get()) issue.title!! else ""

	override fun getPages(index: Int): List<ArticleItem>? {
		return issue.sections.get(index)?.articles
	}


	/**
	 * Stays null after a failed fetch, because loaded is never set then.
	 */
	override fun getArticles(): List<ArticleGroup>? = if (!loaded.get()) null else issue.sections

	override fun selectPage(section: Int) {
		if (this::issue.isInitialized && (section != issue.sectionIndex || issue.pageIndex != 0)) {
			// Moving to a later section reports LoadingState, otherwise ClosedState. For example,
			// from section 2 page 3, selectPage(2) resets to page 0 with ClosedState.
			val state = if (section > issue.sectionIndex) LoadingState.INSTANCE else ClosedState.INSTANCE
			issue.pageIndex = 0
			issue.sectionIndex = section
			requestThumbnail(ArticleChange(issue.currentPage, state))
		}
	}

	override fun isLoading(): Boolean = AppContext.current().userSettings.isUseLocalTts && publication != null

	override fun refresh() {
		if (!this::issue.isInitialized) return
		requestThumbnail(ArticleChange(issue.currentPage, OpenState.INSTANCE))
	}

	override fun pause() {
		advanceArticle(true)
	}

	override fun resume() {
		if (!this::issue.isInitialized) return
		// At the last page of the last section, this reports ErrorState instead of advancing.
		if (issue.sectionIndex == issue.sectionCount && issue.pageIndex == issue.getPageCount(
				issue.sectionIndex
			)
		) requestThumbnail(ArticleChange(issue.currentPage, ErrorState.INSTANCE)) else advanceArticle(false)
	}

	override fun cancel() {
		if (this::issue.isInitialized) {
			// In the last section, this does not skip.
			if (issue.sectionIndex == issue.sectionCount) return
			issue.pageIndex = 0
			issue.sectionIndex++
			requestThumbnail(ArticleChange(issue.currentPage, LoadingState.INSTANCE))
		}
	}

	override fun release() {
		if (this::issue.isInitialized) {
			// Steps back one page. From page 0 of section 3 it goes to the last page of section 2;
			// at section 0 page 0 it does nothing.
			if (issue.sectionIndex == 0 && issue.pageIndex == 0) return
			if (issue.pageIndex == 0) {
				issue.sectionIndex--
				issue.pageIndex = issue.getPageCount(issue.sectionIndex)
			} else issue.pageIndex--
			requestThumbnail(ArticleChange(issue.currentPage, ReadyState.INSTANCE))
		}
	}

	override fun previousSection() {
		// Jumps to the first page of the previous section.
		if (!loaded.get() || issue.sectionIndex == 0) return
		issue.pageIndex = 0
		issue.sectionIndex--
		requestThumbnail(ArticleChange(issue.currentPage, ClosedState.INSTANCE))
	}

	// Stores the current section and article of the issue in the newspaper_radio table.
	override fun savePosition() {
		if (this::issue.isInitialized) {
			// Without a service id, nothing is saved.
			val serviceId = issue.service?.serviceId ?: return
			val cursor: Cursor? = NewspaperRadioDao.query(serviceId, issue)
			if (cursor != null) {
				// An existing row for this service and issue is updated; otherwise a new row is
				// inserted.
				val exists = cursor.count > 0
				val articles = issue.history
				if (exists) {
					val cv = ContentValues()
					cv.put("current_article", issue.pageIndex)
					cv.put("current_section", issue.sectionIndex)
					cv.put("opened_articles", articles.toString())
					var db: SQLiteDatabase? = AppContext.current().databaseHelper.writableDatabase
					if (db != null) {
						try {
							db!!.update(
								"newspaper_radio",
								cv,
								"SERVICE_ID=? AND ISSUE_ID=?",
								arrayOf(serviceId.toString(), issue.articleId)
							)
						} catch (e: Exception) {
							// Write failures are logged and otherwise ignored.
							Logger2.d(e)
						}
					}
				} else {
					val cv = ContentValues()
					cv.put("service_id", serviceId)
					cv.put("issue_id", issue.articleId)
					cv.put("current_article", issue.pageIndex)
					cv.put("current_section", issue.sectionIndex)
					cv.put("opened_articles", articles.toString())
					var db: SQLiteDatabase? = AppContext.current().databaseHelper.writableDatabase
					if (db != null) {
						try {
							db!!.insert("newspaper_radio", null, cv)
						} catch (e: Exception) {
							Logger2.d(e)
						}
					}
				}
				// Closed only after the write; a null cursor skips saving entirely.
				cursor.close()
			}
		}
	}

	fun advanceArticle(interactive: Boolean) {
		if (!loaded.get()) return
		// At the last page of the last section, this does nothing.
		if (issue.sectionIndex == issue.sectionCount && issue.pageIndex == issue.getPageCount(
				issue.sectionIndex
			)
		) return
		// Wraps to the next section's first page. For example, if section 1 has getPageCount 4,
		// page 4 moves to section 2 page 0.
		if (issue.pageIndex == issue.getPageCount(issue.sectionIndex)) {
			issue.pageIndex = 0
			issue.sectionIndex++
		} else issue.pageIndex++
		requestThumbnail(ArticleChange(issue.currentPage, IdleState.INSTANCE))
	}
}
