package startup;

import androidx.lifecycle.y0_2;
import androidx.lifecycle.z_2;

import billing2.FunctionConsumer;
import billing2.SwitchConsumer;

import gu.k_2;

import app.more.TaggedConsumer;

import app.events3.EventSubjects;

import app.core.MutableRef;

import zt.l_2;

public final class StartupViewModel extends y0_2 {
    public final z_2<Boolean> loading = new z_2<>();
    public final bu.a_2 disposables = new bu.a_2();

    public StartupViewModel() {
        // Sets the initial state synchronously before any subject emits.
        this.loading.k(isReady());
        EventSubjects subjects = EventSubjects.instance;
        l_2 m =
                subjects.visibleSubject.k(au.a_2.a());
        AppConfiguration consumer = new AppConfiguration(this);
        FunctionConsumer consumer0 = new FunctionConsumer(1, consumer);
        eu.a_2.m_2 runner = eu.a_2.e;
        eu.a_2.h_2
                complete =
                        eu.a_2.c;
        k_2 observer = new k_2<>(consumer0, runner, complete);
        m.d(observer);
        // Every subscription is kept in one container so the view model cleanup disposes them
        // together.
        this.disposables.c(observer);
        l_2 k = subjects.enabledSubject.k(au.a_2.a());
        EnabledObserver enabledObserver = new EnabledObserver(this);
        SwitchConsumer switchConsumer = new SwitchConsumer(2, enabledObserver);
        k_2 f =
                new k_2<>(switchConsumer, runner, complete);
        k.d(f);
        this.disposables.c(f);
        l_2 k2 = subjects.errorSubject.k(au.a_2.a());
        ErrorObserver errorObserver = new ErrorObserver(this);
        TaggedConsumer s =
                new TaggedConsumer(2, errorObserver);
        k_2 f2 =
                new k_2<>(s, runner, complete);
        k2.d(f2);
        this.disposables.c(f2);
        Boolean enabled = subjects.enabledSubject.s();
        Boolean visible = subjects.visibleSubject.s();
    }

    public static boolean isReady() {
        EventSubjects subjects = EventSubjects.instance;

        Boolean b2 = subjects.enabledSubject.s();
        boolean enabled = b2 == null ? Boolean.FALSE : b2;

        Boolean b3 = subjects.visibleSubject.s();
        boolean visible = b3 == null ? Boolean.FALSE : b3;

        MutableRef error = subjects.errorSubject.s();
        Throwable throwable = (error != null ? (Throwable) error.value : null);

        // Ready when visible, or when not enabled and no error is pending; null subject values
        // count as false or no error.
        return visible || !enabled && (throwable == null);
    }

    @Override
    public final void e() {
        // Disposes all subscriptions when the view model is cleared, so subjects stop holding this
        // instance.
        this.disposables.d();
    }
}
