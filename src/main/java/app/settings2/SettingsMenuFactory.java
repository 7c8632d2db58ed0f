package app.settings2;

import app.settings.AppSettings;

public final class SettingsMenuFactory implements tt.c_2 {
    public final yu.a_2<AppSettings> navigator;

    public SettingsMenuFactory(tt.e_2 navigator) {
        this.navigator = navigator;
    }

    @Override
    public final Object get() {
        return new SettingsViewModel(navigator.get());
    }
}
