package app.flow.listeners

import androidx.fragment.app.o0_2
import app.files.setFadeAnimations

class FragmentTransactionInitializer : (o0_2) -> Unit {
    override fun invoke(p1: o0_2) {
        // Applies fade animations to the given transaction.
        p1.setFadeAnimations()
    }
}
