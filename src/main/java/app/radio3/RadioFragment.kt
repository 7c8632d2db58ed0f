package app.radio3

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.articledetails.BaseController
import app.core.OrderHelper
import app.home2.TocMenuClickListener
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview
import di.providers2.AppComponent
import di.providers2.ComponentHolderApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import logging.Logger2

/**
 * The radio screen: reads the articles of an issue, a feed or a single article aloud through the
 * radio media service, showing the article being read, its section, the timeline and the player's
 * buttons. Its arguments say what to read (the view model starts the player with them once the
 * media service is connected).
 */
class RadioFragment : BaseController() {

    companion object {
        /**
         * A time in seconds as m:ss, or h:mm:ss from an hour on (75 gives "1:15").
         */
        @JvmStatic
        fun formatTime(seconds: Int): String {
            val s = seconds.coerceAtLeast(0)
            return if (s >= 3600) {
                String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            } else {
                String.format("%d:%02d", s / 60, s % 60)
            }
        }
    }

    /**
     * The views of fragment_radio that the player's state collectors update.
     */
    class Binding(val root: View) {
        val radioToolbarTitle: TextView = root.findViewById(R.id.radio_toolbar_title)
        val radioToolbarMasthead: ImageView = root.findViewById(R.id.radio_toolbar_masthead)
        val radioToolbarToc: ImageView = root.findViewById(R.id.radio_toolbar_toc)
        val radioToolbarBack: ImageView = root.findViewById(R.id.radio_toolbar_back)
        val toolbarLabel: TextView = root.findViewById(R.id.toolbar_label)
        val touchArea: View = root.findViewById(R.id.touch_area)
        val viewSwitcher: ViewSwitcher = root.findViewById(R.id.view_switcher)
        val radioLoading: ProgressBar = root.findViewById(R.id.radio_loading)
        val dotPager: DotPager = root.findViewById(R.id.dot_pager)
        val timelineContainer: View = root.findViewById(R.id.timeline_container)
        val currentTime: TextView = root.findViewById(R.id.current_time)
        val seekBar: SeekBar = root.findViewById(R.id.seek_bar)
        val durationTime: TextView = root.findViewById(R.id.duration_time)
        val playbackRateButton: ImageView = root.findViewById(R.id.playback_rate_button)
        val rewindButton: ImageView = root.findViewById(R.id.rewind_button)
        val playPauseButton: ImageView = root.findViewById(R.id.play_pause_button)
        val bufferingProgress: ProgressBar = root.findViewById(R.id.buffering_progress)
        val nextButton: ImageView = root.findViewById(R.id.next_button)
        val stopButton: ImageView = root.findViewById(R.id.stop_button)
    }

    lateinit var binding: Binding
    lateinit var viewModel: RadioViewModel

    var previewView: RadioPagePreview? = null
    var articlePreviewImage: ImageView? = null

    /**
     * The order of an issue that must be bought before it can be read aloud.
     */
    var player: OrderHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ComponentHolderApi.ComponentHolder.instance as AppComponent.AppComponentImpl
        viewModel = ViewModelProvider(this, component.screenRouteProvider.get()).get(RadioViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_radio, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = Binding(view)
        previewView = view.findViewById(R.id.radio_page_preview)

        binding.playPauseButton.setOnClickListener {
            dispatch(if (viewModel.isPlaying) PlayerEvent.PauseEvent.INSTANCE else PlayerEvent.PlayEvent.INSTANCE)
        }
        binding.nextButton.setOnClickListener(NextClickListener(this))
        binding.rewindButton.setOnClickListener(RewindClickListener(this))
        binding.stopButton.setOnClickListener(StopClickListener(this))
        binding.radioToolbarBack.setOnClickListener(RouterClickListener(this))
        binding.radioToolbarToc.setOnClickListener(TocMenuClickListener(this, 1))
        binding.seekBar.setOnSeekBarChangeListener(SeekBarProgressListener(this))

        // The player starts once the media service is connected; its TTS checks ask the user here.
        viewModel.serviceInstance.value.observe(viewLifecycleOwner, Observer { connected ->
            RadioInitHandler(viewModel, args).invoke(connected == true)
        })
        viewModel.sessionSource.value.observe(viewLifecycleOwner, Observer { checked ->
            if (checked == false) TtsInstallCheck(this).invoke(false)
        })
        viewModel.settingsSource.value.observe(viewLifecycleOwner, Observer { requested ->
            if (requested == true) TtsLanguageDialog(this).invoke(true)
        })
        // The session's playing, paused and buffering states reach the play button (Play or Pause).
        viewModel.serviceConnection.playbackState.observe(viewLifecycleOwner, Observer { state ->
            PlaybackStateHandler(viewModel).invoke(state)
        })

        val owner = viewLifecycleOwner
        // The effects channel is read once and shared by both collectors: each reading it on its own
        // took every other effect from the other (a channel hands each to one receiver), so an
        // article change taken by the progress collector never reached the screen.
        val effects = viewModel.effects.shareIn(owner.lifecycleScope, SharingStarted.Eagerly)
        owner.lifecycleScope.launch { collectRadioStates(owner, effects.filterIsInstance<PlayerEvent2>()) }
        owner.lifecycleScope.launch { collectRadioProgress(owner, effects.filterIsInstance<Pair<Int, Int>>()) }
        owner.lifecycleScope.launch { RadioViewModelCollector(owner, viewModel.events, this@RadioFragment).collect() }
    }

    /**
     * Hands a player event to the media session's transport controls; closing stops the reading
     * and closes the screen.
     */
    fun dispatch(event: PlayerEvent) {
        val controls = viewModel.getMediaController()
        when (event) {
            is PlayerEvent.PlayEvent -> controls?.play()
            is PlayerEvent.PauseEvent -> controls?.pause()
            is PlayerEvent.StopEvent -> controls?.stop()
            is PlayerEvent.NextEvent -> controls?.skipToNext()
            is PlayerEvent.PreviousEvent -> controls?.skipToPrevious()
            is PlayerEvent.RewindEvent -> controls?.rewind()
            is PlayerEvent.ForwardEvent -> controls?.fastForward()
            is PlayerEvent.ReplayEvent -> controls?.seekTo(0)
            is PlayerEvent.SeekEvent -> controls?.skipToQueueItem(event.queueIndex.toLong())
            is PlayerEvent.ProgressEvent -> controls?.seekTo(event.positionMillis.toLong())
            is PlayerEvent.CloseEvent -> {
                controls?.stop()
                finish()
            }
        }
    }

    fun onUpdateEvent(event: PlayerEvent) = dispatch(event)

    /**
     * Sends a command to the radio media service (the TTS engine installed, start or stop of the
     * reading); the others are the screen's own.
     */
    fun sendCommand(command: RadioCommand) {
        when (command) {
            is RadioCommand.TtsInstalled -> viewModel.serviceConnection.sendCommand(Bundle(), command.command)
            RadioCommand.Start -> viewModel.getMediaController()?.play()
            RadioCommand.Stop -> viewModel.getMediaController()?.stop()
            else -> Logger2.log("radio command not sent: $command")
        }
    }

    /**
     * Opens the TTS engine's installer for its voice data; the result comes back under the given
     * request code.
     */
    fun requestTtsInstall(requestCode: Int) {
        try {
            startActivityForResult(Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA), requestCode)
        } catch (error: Throwable) {
            Logger2.error(error)
        }
    }

    fun showConfirmDialog(
        message: String,
        positive: String,
        negative: String,
        onPositive: DialogInterface.OnClickListener,
        onNegative: DialogInterface.OnClickListener,
        onCancel: DialogInterface.OnCancelListener
    ) {
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(positive, onPositive)
            .setNegativeButton(negative, onNegative)
            .setOnCancelListener(onCancel)
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The voice data checked or installed: the media service may read aloud now.
        if (requestCode == 10000 || requestCode == 10001 || requestCode == 10002) {
            sendCommand(RadioCommand.TtsInstalled())
        }
    }
}
