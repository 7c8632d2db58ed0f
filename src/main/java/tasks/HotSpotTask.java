package tasks;

import app.di.AppComponent3;
import io.reactivex.functions.Consumer;

import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;

/**
 * The hotspot button's network listener (kind 4, the one kind the app builds): on each change of
 * connectivity the button shows the hotspot manager's current result again, and hides while
 * offline (HotSpotFloatingButton.updateMiroVik checks the network).
 */
public final class HotSpotTask implements Consumer<Boolean> {
    public final int kind;
    public final Object target;

    public HotSpotTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Boolean connected) {
        if (kind == 4) {
            HotSpotFloatingButton button = (HotSpotFloatingButton) target;
            button.setMiroVik(AppComponent3.current().getSearchProvider().getCurrentResult());
        }
    }
}
