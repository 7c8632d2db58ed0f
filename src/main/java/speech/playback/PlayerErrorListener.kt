/*
 * Resets the player on MediaPlayer errors with what code 1 and sends message 101 when extra is -1,
 * or 107 otherwise.
 */
package speech.playback

import android.media.MediaPlayer
import android.os.Message

internal class PlayerErrorListener(
    val owner: ArticlePlayer
) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        return when {
            what == 1 && extra == -1 -> {
                mediaPlayer.reset()
                owner.handler.sendMessage(Message.obtain(null, 101))
                // Returning false makes MediaPlayer call onCompletion next; any other error
                // returns true, which skips it.
                false
            }
            what == 1 -> {
                mediaPlayer.reset()
                owner.handler.sendMessage(Message.obtain(null, 107))
                false
            }
            else -> true
        }
    }
}
