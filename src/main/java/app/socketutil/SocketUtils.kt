package app.socketutil

import android.view.View
import android.view.ViewParent
import app.socketutil.d_2
import app.socketutil.e_2
import app.socketutil.h_2
import app.socketutil.l_2
import java.io.IOException
import java.io.InputStream
import java.net.Socket
import nz.b0_2
import nz.f0_2
import nz.g0_2
import nz.k0_2
import nz.l0_2
import nz.m0_2
import nz.n0_2
import nz.u_2

/** Wraps this sink in a buffered sink. */
fun k0_2.toBufferedSink(): f0_2 {
    return f0_2(this)
}

/** Wraps this source in a buffered source. */
fun m0_2.toBufferedSource(): g0_2 {
    return g0_2(this)
}

/** Returns the treatment for [kind]; 1 selects [e_2], anything else [l_2]. */
fun createTreatment(kind: Int): d_2 {
    // Kinds 0 and any unknown value both fall back to l_2, so only 1 changes the result.
    return when (kind) {
        0 -> l_2()
        1 -> e_2()
        else -> l_2()
    }
}

/** True when this error has a cause and its message contains "getsockname failed". */
fun AssertionError.isGetsocknameError(): Boolean {
    // Both checks must hold; an error without a cause never matches, even with the text in its
    // message.
    return cause != null && (message?.contains("getsockname failed") ?: false)
}

fun View.setShadowElevation(elevation: Float) {
    (background as? h_2)?.let {
        it.m(elevation)
    }
}

fun View.updateShadowElevation() {
    val shadowDrawable = background as? h_2
    shadowDrawable?.let {
        updateShadowElevationFromParents(it)
    }
}

/** Sums the elevation of all parent views and pushes it into the drawable when it changed. */
fun View.updateShadowElevationFromParents(shadowDrawable: h_2) {
    val params = shadowDrawable.b.b
    // Nothing happens unless params exist and flag a is set; otherwise the stored elevation stays
    // as it was.
    if (params != null && params.a) {
        var parent: ViewParent? = this.parent
        var parentsHeight = 0f
        // Walks up while the parent is a View; the first non-View parent ends the sum, so the
        // root's own parent is never counted.
        while (parent is View) {
            parentsHeight += y3.m0_2.i_2.i(parent)
            parent = parent.parent
        }
        val state = shadowDrawable.b
        // Comparing first skips v() when the sum is unchanged, so repeated calls with the same
        // tree do no extra work.
        if (state.m != parentsHeight) {
            state.m = parentsHeight
            shadowDrawable.v()
        }
    }
}

/** Returns a sink that writes to this socket's output stream, guarded by a socket timeout. */
@Throws(IOException::class)
fun Socket.socketSink(): nz.d_2 {
    // One timeout object is shared by the stream wrapper and the returned sink, so both see the
    // same deadline.
    val timeout = l0_2(this)
    val outputStream = getOutputStream()
    val sink = b0_2(outputStream, timeout)
    return nz.d_2(timeout, sink)
}

/** Returns a source that reads from this socket's input stream, guarded by a socket timeout. */
@Throws(IOException::class)
fun Socket.socketSource(): nz.e_2 {
    val timeout = l0_2(this)
    val inputStream = getInputStream()
    val source = u_2(inputStream, timeout)
    return nz.e_2(timeout, source)
}

/** Returns a source that reads from this [InputStream]. */
fun InputStream.source(): u_2 {
    // Unlike the socket versions, this source gets a fresh n0_2 timeout that is not tied to any
    // socket.
    return u_2(this, n0_2())
}
