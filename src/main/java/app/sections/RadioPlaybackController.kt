/*
 * Runs a media session for article audio. Session callbacks and commands pick a track source
 * (IssuePlayer, ArticleFeed or SingleArticlePlayer) and a playback engine, and the source's
 * requests stream loads each track into that engine. The engine reports back through
 * PlayerMessageHandler messages, which update the duration, request audio focus or switch to
 * text-to-speech. Each state change goes through setPlaybackState, which publishes a
 * PlaybackStateCompat and moves the service into or out of the foreground. The player, source,
 * currentTrack and duration are shared by all of these, and the source's subscriptions are held
 * until the source is replaced or release runs.
 */
package app.sections

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.ResultReceiver
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import app.activity.ConfigCache
import app.article.model.ArticleItem
import app.article.model.RadioPreconditions
import app.di.AppComponent3
import app.feed2.ArticleFeed
import app.feed2.IssuePlayer
import app.feed2.SingleArticlePlayer
import app.feed2.ThumbnailLoader
import app.radio.RadioRepository
import app.state.DataProviderEvent
import analytics3.CompositeAnalyticsTracker
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import feed.ArticleListLoader
import media.audio.AudioFocusManager
import reactive.ValueRelay
import speech.playback.ArticlePlayer
import speech.playback.PlaybackEngine
import speech.playback.TextToSpeechEngine
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions

internal class RadioPlaybackController(
	private val context: Context,
	private val session: MediaSessionCompat,
	private val radioRepository: RadioRepository,
	private val browseTree: MediaCatalog,
	private val analyticsService: CompositeAnalyticsTracker,
	private val stopService: () -> Unit,
	private val postNotification: () -> Notification?,
	private val startForeground: (Notification) -> Unit,
	private val stopForeground: () -> Unit
) : AudioFocusManager.Listener {
	/**
	 * Null until the first COMMAND_INIT_RADIO_PROVIDER, so every call on it before then does
	 * nothing. It is replaced on each init and on a text-to-speech fallback.
	 */
	private var player: PlaybackEngine? = null
	/**
	 * While this is non-null, handleCommand ignores a new init, so onPlayFromMediaId clears it
	 * first.
	 */
	private var source: ThumbnailLoader? = null
	private val sourceSubscriptions = io.reactivex.disposables.CompositeDisposable()
	/**
	 * Set by loadTrack. It is read again when metadata is refreshed, on a text-to-speech fallback
	 * and after COMMAND_TTS_INSTALLED.
	 */
	var currentTrack: ArticleItem? = null
	/**
	 * Milliseconds, published as METADATA_KEY_DURATION. It is zeroed for each new track until the
	 * engine reports a duration.
	 */
	var duration = 0L
	private val audioFocus = AudioFocusManager()
	private var noisyReceiver: AffiliationFetcher? = null
	/**
	 * Formats the issue date into the key used to look up album art in updateMetadata.
	 */
	private val dateFormat = SimpleDateFormat("", Locale.US)

	private val sessionCallback = SessionCallback()

	init {
		// Handler() binds to the constructing thread's looper, so the session callbacks run on
		// that thread.
		session.setCallback(sessionCallback, Handler())
		if (noisyReceiver == null) {
			// Registers for ACTION_AUDIO_BECOMING_NOISY, for example when headphones are
			// unplugged, so that playback pauses; release unregisters it.
			val callback = AffiliationFetcher(PauseOnNoisyLambda(this))

			noisyReceiver = callback
			context.registerReceiver(callback, IntentFilter().apply {
				addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
			})
		}
	}

	override fun onAudioFocusChange(focusChange: Int) {
		when (focusChange) {
			// Losing focus, whether briefly or for good, pauses playback and also gives up focus
			// through pausePlayback.
			AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
			AudioManager.AUDIOFOCUS_LOSS -> {
				session.setActive(false)
				pausePlayback()
			}

			else -> {
				session.setActive(true)
				audioFocus.requestFocus(context, this)
				session.setActive(true)
				player?.start()
				refreshPlaybackState(this)
			}
		}

		// The notification is reposted after every focus change; the returned Notification is not
		// used here.
		postNotification()
	}

	/**
	 * Gives up focus before pausing. The refresh then reports PAUSED, which reposts the
	 * notification and leaves the foreground.
	 */
	fun pausePlayback() {
		audioFocus.abandonFocus(context)
		player?.pause()
		session.setActive(false)
		refreshPlaybackState(this)
	}

	/** Unregisters the headphones' unplug receiver and ends the source's subscriptions; the service calls it as it is destroyed. */
	fun release() {
		noisyReceiver?.let(context::unregisterReceiver)
		sourceSubscriptions.clear()
	}

	/**
	 * Clears the old duration so that metadata never shows the previous track's length. The state
	 * stays BUFFERING until the engine sends message 105.
	 */
	private fun loadTrack(track: ArticleItem) {
		duration = 0
		currentTrack = track

		player?.reset()
		player?.initialize(context, track)

		setPlaybackState(PlaybackStateCompat.STATE_BUFFERING)
		updateMetadata(track)
	}

	fun updateMetadata(track: ArticleItem) {
		// A missing issue date yields an empty date part, so the art key becomes "issueName|".
		val dateString = track.issueDate?.let { dateFormat.format(it) }.orEmpty()
		val metaData = MediaMetadataCompat.Builder()
			.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, track.articleId)
			.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, track.audioUrl)
			.putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.title)
			.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.issueTitle)
			.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.sectionName)
			.putBitmap(
				MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
				browseTree.findMediaItem("${track.issueName}|$dateString")?.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)
			)
			.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, track.pictureUrl)
			.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)

		session.setMetadata(metaData.build())
	}

	/**
	 * Does nothing without a player. The speed is stored in the engine as a percentage: for
	 * example, setState(150) is published here as 150 / 100 = 1.5f.
	 */
	private fun setPlaybackState(state: Int) {
		val player = player
		if (player != null) {
			val push = PlaybackStateCompat.Builder()
				.setState(
					state,
					player.getPosition(),
					player.getState() / 100.0f,
					SystemClock.elapsedRealtime()
				)
				.setActions(
					PlaybackStateCompat.ACTION_PAUSE
							or PlaybackStateCompat.ACTION_PLAY
							or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
							or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
							or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
				)
				.build()

			session.setPlaybackState(push)

			// A running engine keeps the service in the foreground with a fresh notification. A
			// pause reposts the notification before leaving the foreground, while other states
			// such as BUFFERING leave the foreground without posting one.
			if (player.isRunning()) {
				postNotification()?.let(startForeground)
			} else {
				if (state == PlaybackStateCompat.STATE_PAUSED) {
					postNotification()
				}

				stopForeground()
			}
		}
	}

	private inner class SessionCallback : MediaSessionCompat.Callback() {
		/**
		 * The ResultReceiver is ignored, so callers get no reply.
		 */
		override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
			handleCommand(this@RadioPlaybackController, command, extras)
		}

		override fun onPlay() {
			audioFocus.requestFocus(context, this@RadioPlaybackController)
			session.setActive(true)
			player?.start()
			refreshPlaybackState(this@RadioPlaybackController)
		}

		override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
			// Tears down the current source so that the init command's source == null check lets a
			// new source be built.
			if (source != null) {
				pausePlayback()
				source = null
				sourceSubscriptions.clear()
			}

			// An id shaped "cid|date|articleId" is split into its parts; for example, "X|D|7"
			// yields cid X, date D and article 7, while "X|D" leaves the article id null.
			if (mediaId.orEmpty().contains('|')) {
				val issueCid = mediaId?.split('|')?.firstOrNull()
				val issueDate = mediaId?.split('|')?.getOrNull(1)
				val articleId = mediaId?.split('|')?.getOrNull(2)

				issueCid?.let { analyticsService.showSection(it) }
				handleCommand(
					this@RadioPlaybackController, "COMMAND_INIT_RADIO_PROVIDER", bundleOf(
						kotlin.Pair("issue_cid", issueCid),
						kotlin.Pair("issue_date", issueDate),
						kotlin.Pair("issue_article_id", articleId),
					)
				)
			} else {
				// An id without '|' is packed with the top stories feed. handleCommand treats any
				// bundle lacking issue_cid as a shared-object lookup.
				handleCommand(
					this@RadioPlaybackController,
					"COMMAND_INIT_RADIO_PROVIDER",
					AppComponent3.current().objectStore().buildSharedObjectBundle(browseTree.topStoriesFeed, mediaId)
				)
			}
		}

		override fun onPause() {
			pausePlayback()
		}

		override fun onStop() {
			stopService.invoke()
		}

		/**
		 * Skip to next is routed to the source's pause(), and skip to previous to its release().
		 */
		override fun onSkipToNext() {
			source?.pause()
		}

		override fun onSkipToPrevious() {
			source?.release()
		}

		override fun onSkipToQueueItem(id: Long) {
			// The queue item id is truncated to Int to select a page.
			source?.selectPage(id.toInt())
		}

		@SuppressLint("RestrictedApi")
		override fun onSetPlaybackSpeed(speed: Float) {
			// Stored as a percentage: a speed of 1.25 becomes 125.
			player?.setState((speed * 100).toInt())

			refreshPlaybackState(this@RadioPlaybackController)
		}

		override fun onFastForward() {
			player?.let {
				// Jumps 15 s ahead. Only an ArticlePlayer is clamped: at 50000 of 60000, the
				// target 65000 becomes 60000.
				var to = it.getPosition() + 15000

				if (to > it.getDuration() && it is ArticlePlayer) {
					to = it.getDuration()
				}

				it.seekTo(to)

				refreshPlaybackState(this@RadioPlaybackController)
			}
		}

		override fun onRewind() {
			player?.let {
				// Jumps 15 s back. For an ArticlePlayer, at 10000 the target -5000 becomes 0;
				// other engines get the negative value.
				var to = it.getPosition() - 15000

				if (to < 0 && it is ArticlePlayer) {
					to = 0
				}

				it.seekTo(to)

				refreshPlaybackState(this@RadioPlaybackController)
			}
		}

		override fun onSeekTo(seek: Long) {
			player?.seekTo(seek)

			refreshPlaybackState(this@RadioPlaybackController)
		}
	}

	/**
	 * Each engine is built with a Handler around a new instance of this class and reports its
	 * events as message codes. Every message is marked handled.
	 */
	inner class PlayerMessageHandler : Handler.Callback {
		override fun handleMessage(msg: Message): Boolean {
			when (msg.what) {
				// player ready
				105 -> {
					duration = player?.getDuration() ?: 0L

					// Under one second counts as an unknown length; an ArticlePlayer then loads
					// the duration asynchronously, and DurationUpdateLambda republishes it.
					if (duration < 1000) {
						val player = player
						if (player is ArticlePlayer) {
							player.initDurationLoader(DurationUpdateLambda(this@RadioPlaybackController))
						}
					}

					audioFocus.requestFocus(context, this@RadioPlaybackController)

					refreshPlaybackState(this@RadioPlaybackController)

					currentTrack?.let { updateMetadata(it) }
				}

				// duration changed
				106 -> {
					duration = player?.getDuration() ?: 0L

					// Returning here ends handling early when no track is loaded.
					updateMetadata(currentTrack ?: return true)
				}

				101 -> {
					// The session event lets connected controllers show an error.
					session.sendSessionEvent("SESSION_PLAYER_UNKNOWN_ERROR", null)
				}

				// fall back to text-to-speech
				107 -> {
					// Without the article's text there is nothing to speak, so the failure is
					// reported as an error instead.
					if (currentTrack?.article == null) {
						session.sendSessionEvent("SESSION_PLAYER_UNKNOWN_ERROR", null)
					} else {
						// Only switches once. The current track is then reloaded so that the new
						// engine starts it from the beginning.
						if (player !is TextToSpeechEngine) {
							player?.stop()
							player = TextToSpeechEngine(Handler(PlayerMessageHandler()))
								.also { it.configure(context, source?.getTitle().orEmpty(), false) }
							currentTrack?.let { loadTrack(it) }
						}
					}
				}

				103 -> {
					session.sendSessionEvent("SESSION_CHECK_TTS_INSTALLED", null)
				}

				104 -> {
					session.sendSessionEvent("SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED", null)
				}

				102 -> {
					source?.resume()
				}
			}

			return true
		}
	}

	companion object {
		/**
		 * Lives in the companion object and takes the controller explicitly, so both the session
		 * callback and onPlayFromMediaId can share it.
		 */
		private fun handleCommand(
			instance: RadioPlaybackController,
			command: String?,
			extras: Bundle?
		) {
			when (command) {
				"COMMAND_INIT_RADIO_PROVIDER" -> {
					// A second init while a source exists is ignored.
					if (instance.source == null) {
						val cid = extras?.getString("issue_cid")
						val articleId = extras?.getString("issue_article_id")
						val source =
							if (extras == null || extras.containsKey("issue_cid")) {
								// A missing date, or one that fails to parse, falls back to the
								// current time; a parse failure is also logged.
								val date = try {
									extras?.getString("issue_date")?.let {
										SimpleDateFormat(
											// The issue's date as the screens pass it (Issue.getDateString, the media ids): an empty pattern parsed none.
											"yyyyMMdd",
											Locale.US
										).parse(it)
									} ?: Date()
								} catch (e: Exception) {
									Timber.e(e)
									Date()
								}
								IssuePlayer(
									AppComponent3.current().pressManager.findByIdAndDate(cid, date),
									AppComponent3.current().serviceManager().findService(extras?.getString("issue_service_name")),
									instance.radioRepository,
									extras?.getString("issue_article_language", null),
									cid,
									date,
									RadioPreconditions(
										articleId,
										extras?.getInt("issue_page", 0) ?: 0
									)
								)
							} else {
								// remove makes the lookup one-shot: a second init with the same
								// key finds nothing, so the source becomes null.
								val destination = AppComponent3.current().objectStore()
									.sharedObjects
									.remove(extras.getInt("shared_object_key"))

								// Only these two object types yield a source. With null, the later
								// source calls are skipped and the engine is left without tracks.
								when (destination) {
									is ArticleListLoader -> ArticleFeed(
										articleId, destination, ConfigCache.getConfigSubject().value?.endpoint
									)

									is Article -> SingleArticlePlayer(destination)

									else -> null
								}
							}

						// A loading source gets the text-to-speech engine; otherwise the
						// ArticlePlayer is used.
						instance.player?.stop()
						instance.player = if (source?.isLoading() == true) {
							TextToSpeechEngine(Handler(instance.PlayerMessageHandler()))
						} else {
							ArticlePlayer(Handler(instance.PlayerMessageHandler()))
						}

						instance.source = source
						// Each requested track is loaded on the main thread, and the subscription
						// is kept so that a new source or release can end it.
						instance.source?.requests
							?.observeOn(AndroidSchedulers.mainThread())
							?.subscribe({
								instance.loadTrack(
									it.article
								)
							})?.let(instance.sourceSubscriptions::add)
						instance.player?.configure(instance.context, source?.getTitle().orEmpty(), false)
						// Announces the new source to other listeners through the default relay.
						instance.source?.let { ValueRelay.DEFAULT.emit(DataProviderEvent(it)) }

						instance.source?.let { source ->
							source.listeners
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(
									{
										// onSuccess
										// The source is ready (an issue fetched, a feed's or an article's items at hand): its first
										// track is asked for (refresh, the one request in the open direction), which the requests above load.
										source.refresh()
									},
									{
										// Errors from the source are only logged; playback state
										// is left unchanged.
										ErrorLogLambda(it)
									},
									Functions.EMPTY_ACTION
								)
						}?.let(instance.sourceSubscriptions::add)
					}
				}

				"COMMAND_TTS_INSTALLED" -> {
					// Reconfigures the engine, then restarts the current track so that it plays
					// with the new settings.
					instance.player?.configure(instance.context, instance.source?.getTitle().orEmpty(), false)
					instance.currentTrack?.let { instance.loadTrack(it) }
				}

				"COMMAND_TTS_FORCE_ENGLISH" -> {
					// Passing true reconfigures the engine for English, without reloading the
					// current track.
					instance.player?.configure(
						instance.context,
						instance.source?.getTitle().orEmpty(),
						true
					)
				}
			}
		}

		/**
		 * Maps a running engine to PLAYING and everything else to PAUSED, including a missing
		 * engine, for which setPlaybackState then does nothing.
		 */
		private fun refreshPlaybackState(instance: RadioPlaybackController) {
			instance.setPlaybackState(
				if (instance.player?.isRunning() == true) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
			)
		}
	}
}
