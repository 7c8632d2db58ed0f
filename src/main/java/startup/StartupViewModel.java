/*
 * View model whose loading value starts as isReady() and is driven by three shared subjects:
 * enabled, visible and error. The constructor subscribes to each subject on the main thread
 * through AppConfiguration, EnabledObserver and ErrorObserver, each given this view model. All
 * three subscriptions go into one CompositeDisposable, which onCleared clears.
 */
package startup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import billing2.FunctionConsumer;
import billing2.SwitchConsumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import app.more.TaggedConsumer;

import app.events3.EventSubjects;

import app.core.MutableRef;


public final class StartupViewModel extends ViewModel {
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public StartupViewModel() {
        // setValue runs in the constructor, so the view model must be created on the main thread,
        // as LiveData.setValue requires.
        this.loading.setValue(isReady());
        EventSubjects subjects = EventSubjects.instance;
        Observable visibleEvents =
                subjects.visibleSubject.observeOn(AndroidSchedulers.mainThread());
        AppConfiguration consumer = new AppConfiguration(this);
        FunctionConsumer visibleConsumer = new FunctionConsumer(1, consumer);
        // ON_ERROR_MISSING passes any error from the subject to RxJava's global error handler
        // instead of handling it here.
        Disposable observer = visibleEvents.subscribe(visibleConsumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        this.disposables.add(observer);
        Observable enabledEvents = subjects.enabledSubject.observeOn(AndroidSchedulers.mainThread());
        EnabledObserver enabledObserver = new EnabledObserver(this);
        SwitchConsumer switchConsumer = new SwitchConsumer(2, enabledObserver);
        Disposable enabledDisposable = enabledEvents.subscribe(switchConsumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        this.disposables.add(enabledDisposable);
        Observable errorEvents = subjects.errorSubject.observeOn(AndroidSchedulers.mainThread());
        ErrorObserver errorObserver = new ErrorObserver(this);
        TaggedConsumer errorConsumer =
                new TaggedConsumer(2, errorObserver);
        Disposable errorDisposable = errorEvents.subscribe(errorConsumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
        this.disposables.add(errorDisposable);
        Boolean enabled = subjects.enabledSubject.getValue();
        Boolean visible = subjects.visibleSubject.getValue();
    }

    public static boolean isReady() {
        EventSubjects subjects = EventSubjects.instance;

        Boolean enabledValue = subjects.enabledSubject.getValue();
        // A subject with no value yet counts as false.
        boolean enabled = enabledValue == null ? Boolean.FALSE : enabledValue;

        Boolean visibleValue = subjects.visibleSubject.getValue();
        boolean visible = visibleValue == null ? Boolean.FALSE : visibleValue;

        MutableRef error = subjects.errorSubject.getValue();
        // The error subject holds a MutableRef; a null ref and a null value inside it both mean no
        // error.
        Throwable throwable = (error != null ? (Throwable) error.value : null);

        // && binds tighter than ||, so this means visible, or else not enabled and no error. For
        // example visible=false, enabled=false, no error gives true; enabled=true gives false
        // unless visible is true.
        return visible || !enabled && (throwable == null);
    }

    @Override
    protected final void onCleared() {
        // Clearing disposes all three subscriptions, so the subjects stop calling into this view
        // model once it is cleared.
        this.disposables.clear();
    }
}
