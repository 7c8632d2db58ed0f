/*
 * Defines the closed set of commands sent to the radio: TTS installed, dialog display with
 * lifecycle owner and arguments, start, stop, and opening an issue by cid and date.
 */
package app.radio3

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

sealed interface RadioCommand {
    class TtsInstalled : RadioCommand {
        val command: String = "COMMAND_TTS_INSTALLED"
    }

    class ShowDialog(
        val lifecycleOwner: LifecycleOwner,
        val args: Bundle
    ) : RadioCommand

    object Start : RadioCommand

    object Stop : RadioCommand

    class OpenIssue(
        val cid: String,
        val date: String
    ) : RadioCommand
}
