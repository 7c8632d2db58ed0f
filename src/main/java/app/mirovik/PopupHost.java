/*
 * Host for the popup presenter; isReady decides whether showPopup shows the popup now or parks it.
 */
package app.mirovik;

public interface PopupHost {
    MirovikPopupPresenter getPresenter();

    boolean isReady();
}
