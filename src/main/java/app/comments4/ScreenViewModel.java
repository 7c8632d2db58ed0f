/*
 * Declares an Android ViewModel that adds no state or behaviour of its own.
 */
package app.comments4;

import androidx.lifecycle.ViewModel;

public final class ScreenViewModel extends ViewModel {
}
