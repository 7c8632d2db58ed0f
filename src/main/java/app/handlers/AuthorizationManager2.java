/*
 * Drives account and device authorization for one screen: each authorize method starts progress,
 * runs a blocking callable on the io scheduler, switches to the main thread and hands the result
 * to a consumer that ends in notifyResult or in an error dialog. The observer of the request in
 * flight is kept in subscription, which cancelRequest disposes; each new request replaces it.
 * Error handling maps the throwable to a message, then offers retry, cancel, sign-in or device
 * management, or disposes the request when isFatal is set. Dialog listeners share a MutableRef
 * flag so each dialog acts on its first click only.
 */
package app.handlers;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceCache;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.io.IOException;

import app.purchase.ConsumerAdapter;
import app.api.ErrorCodes;
import app.api.HttpRequestHelper;
import app.api.ServiceInfoCallable;
import app.context.NavigationRouter;
import app.core.BaseDialogController;
import app.core.MutableRef;
import app.core.StorageUtils;
import app.di.AppComponent3;
import app.di.ComponentHolder;
import app.settings3.DeviceIdentity;
import app.settings3.SettingsStore;
import dialogs.CancelDialogListener;
import io.reactivex.functions.Action;
import logging.Logger2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import mappers.ServiceMapper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Single;

public class AuthorizationManager2 extends BaseDialogController {
    
    public final boolean isSilent;
    
    public AuthorizationManager deviceApi;
    
    public ServiceCache serviceManager;
    
    public SettingsStore settings;
    
    public DeviceIdentity accountRepository;
    
    public NavigationRouter tracker;
    
    /**
     * Cleared by notifyResult and handleDeviceAuthError; no code in this class sets it true.
     */
    public boolean isAuthorizing = false;
    
    /**
     * Observer of the request in flight; each authorize method overwrites it, and cancelRequest
     * disposes and clears it.
     */
    public ConsumerSingleObserver subscription;
    
    /**
     * Service handed to notifyResult by confirmInternalMemory and its dialog buttons; starts null.
     */
    public Service currentService = null;
    
    /**
     * When non-empty, authorizeWithCode looks up service info by this code; when null or empty it
     * fetches the session instead.
     */
    public String activationCode;
    
    /**
     * Told onStart when an authorize method begins and onEnd through hideProgress; may be null.
     */
    public ProgressListener progressListener;
    
    /**
     * Receives the outcome from notifyResult; when null the outcome is dropped.
     */
    public ResultListener resultListener;
    
    /**
     * Always this instance; ServiceChooserCallback takes its context to show the service list
     * dialog.
     */
    public final AuthorizationManager2 chooserHost;
    
    /**
     * Final and false from the only constructor; where true, error paths dispose the request
     * instead of showing a dialog.
     */
    public final boolean isFatal;
    
    public AuthorizationManager2(Context context, boolean isSilent) {
        super(context);
        chooserHost = this;
        this.isFatal = false;
        this.isSilent = isSilent;
        
        // Dependency injection
        AppComponent3.current();
        ComponentHolder.component.inject(this);
    }
    
    /**
     * Error path for device authorization: clears isAuthorizing, ends progress and logs, then
     * builds a message and picks a dialog. A throwable that is not an Exception leaves the message
     * empty and shows no dialog.
     */
    public static void handleDeviceAuthError(AuthorizationManager2 manager, Throwable throwable) {
        manager.isAuthorizing = false;
        manager.hideProgress();
        Logger2.Tree logger = Logger2.delegate;
        logger.tag("DeviceAuthorization");
        logger.error(throwable);
        
        Context context = manager.context;
        String errorMsg = "";
        
        if (throwable instanceof IOException) {
            errorMsg = context.getString(R.string.error_connection);
        } 
        else if (throwable instanceof ResponseException) {
            String exMessage = throwable.getMessage();
            if (TextUtils.isEmpty(exMessage)) {
                exMessage = context.getString(R.string.error_device_authorization);
            }
            // The server code prefixes the text: code 403 with message "Denied" gives "403:
            // Denied", and an empty message falls back to the generic device authorization string.
            int code = ((ResponseException)throwable).code;
            errorMsg = code + ": " + exMessage;
        } 
        else if (throwable instanceof Exception) {
            errorMsg = context.getString(R.string.error_device_authorization);
        }
        
        if (manager.isFatal) {
            new AuthorizationException(errorMsg, throwable);
            manager.cancelRequest();
        } 
        else if (throwable instanceof IOException) {
            manager.showAuthError(errorMsg, false);
        } 
        else if (throwable instanceof Exception) {
            manager.showAuthError(errorMsg, true);
        }
    }
    
    /**
     * Starts device authorization by one of two routes chosen by activationCode; both send
     * failures to the same ConsumerAdapter and store their observer in subscription.
     * RetryClickListener calls this again from the error dialog.
     */
    public final void authorizeWithCode() {
        if (this.progressListener != null) {
            this.progressListener.onStart();
        }
        // With a code, ServiceInfoCallable runs on io, ServiceMapper converts its result there,
        // and AuthResultConsumer receives it on the main thread.
        if (!TextUtils.isEmpty(this.activationCode)) {
            ServiceInfoCallable requestCallable = new ServiceInfoCallable(this.activationCode);
            Single sourceObs = Single.fromCallable(requestCallable);
            Single workObs = sourceObs.subscribeOn(Schedulers.io());
            
            ServiceMapper mapperFunc = new ServiceMapper(1, this);
            Single mappedObs = workObs.map(mapperFunc);
            
            Single uiObs = mappedObs.observeOn(AndroidSchedulers.mainThread());
            
            AuthResultConsumer onSuccess = new AuthResultConsumer(this);
            ConsumerAdapter onError = new ConsumerAdapter(2, this);
            
            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            uiObs.subscribe(observer);
            this.subscription = observer;
        } else {
            // Without a code, FetchSessionCallable's result goes straight to ServiceConsumer on
            // the main thread.
            FetchSessionCallable callable = new FetchSessionCallable(this);
            Single sourceObs = Single.fromCallable(callable);
            Single workObs = sourceObs.subscribeOn(Schedulers.io());
            Single uiObs = workObs.observeOn(AndroidSchedulers.mainThread());
            
            ServiceConsumer onSuccess = new ServiceConsumer(0, this);
            ConsumerAdapter onError = new ConsumerAdapter(2, this);
            
            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            uiObs.subscribe(observer);
            this.subscription = observer;
        }
    }
    
    /**
     * First step of login by credentials: FetchServiceNamesCallable returns a map of service names
     * to titles on io, and ServiceChooserCallback picks or asks for one on the main thread, which
     * leads to authorizeService. Failures go to AuthErrorConsumer, which keeps the credentials for
     * a retry.
     */
    public void authorizeWithCredentials(String userName, String activationNumber, String clientNumber) {
        if (this.progressListener != null) {
            this.progressListener.onStart();
        }
        
        FetchServiceNamesCallable fetchObsCallable = new FetchServiceNamesCallable(this, userName, activationNumber, clientNumber);
        Single fetchObs = Single.fromCallable(fetchObsCallable);
        Single fetchWorkObs = fetchObs.subscribeOn(Schedulers.io());
        Single fetchUiObs = fetchWorkObs.observeOn(AndroidSchedulers.mainThread());
        
        ServiceChooserCallback chooserCallback = new ServiceChooserCallback(this, userName, activationNumber, clientNumber);
        AuthErrorConsumer errorCallback = new AuthErrorConsumer(this, userName, activationNumber, clientNumber);
        
        ConsumerSingleObserver fetchObserver = new ConsumerSingleObserver(chooserCallback, errorCallback);
        fetchUiObs.subscribe(fetchObserver);
        this.subscription = fetchObserver;
    }
    
    /**
     * Second step: registers the chosen service with the same credentials. The name may be one the
     * cache does not hold, in which case the callable receives a null service.
     */
    public final void authorizeService(String userName, String activationNumber, String clientNumber, String serviceName) {
        if (this.progressListener != null) {
            this.progressListener.onStart();
        }
        
        Service selectedService = this.serviceManager.getServiceByName(serviceName);
        RegisterServiceCallable registCallable = new RegisterServiceCallable(this, selectedService, serviceName, userName, activationNumber, clientNumber);
        
        Single registCreateObs = Single.fromCallable(registCallable);
        ClearSessionConsumer clearSessionErr = new ClearSessionConsumer(this, serviceName);
        
        // doOnError sits before subscribeOn, so ClearSessionConsumer runs on the io thread before
        // the error reaches the main-thread consumer.
        Single globalErrorObs = registCreateObs.doOnError(clearSessionErr);
        
        Single workObs = globalErrorObs.subscribeOn(Schedulers.io());
        Single uiObs = workObs.observeOn(AndroidSchedulers.mainThread());
        
        ServiceConsumer registeredSuccess = new ServiceConsumer(0, this);
        // The error consumer keeps all five inputs of this request.
        DeviceLimitErrorConsumer specializedErrorConsumer = new DeviceLimitErrorConsumer(this, userName, activationNumber, clientNumber, serviceName);
        
        ConsumerSingleObserver registerObserver = new ConsumerSingleObserver(registeredSuccess, specializedErrorConsumer);
        uiObs.subscribe(registerObserver);
        this.subscription = registerObserver;
    }
    
    /**
     * Login by user name and password. All handling is attached inside buildAuthObservable, so the
     * subscriber's own consumers are empty; the subscribe call is what starts the request.
     */
    public final void authorizeWithActivation(String username, String password) {
        if (this.progressListener != null) {
            this.progressListener.onStart();
        }
        Single globalObs = this.buildAuthObservable(username, password);
        
        io.reactivex.functions.Consumer successAction = Functions.emptyConsumer();
        io.reactivex.functions.Consumer errorAction = Functions.emptyConsumer();
        
        ConsumerSingleObserver observer = new ConsumerSingleObserver(successAction, errorAction);
        globalObs.subscribe(observer);
        this.subscription = observer;
    }
    
    /**
     * Builds, but does not start, the login chain against the fallback service; nothing runs until
     * a caller subscribes. On failure RemoveServiceConsumer runs first on the io thread, then
     * ErrorRetryConsumer on the main thread with the credentials; on success SwitchConsumer runs
     * on the main thread.
     */
    public final Single buildAuthObservable(String username, String password) {
        Service fallbackService = this.serviceManager.getFallbackService();
        LoginCallable callable = new LoginCallable(this, fallbackService, username, password);
        
        Single creatorObs = Single.fromCallable(callable);
        RemoveServiceConsumer removingError = new RemoveServiceConsumer(this, fallbackService);
        
        Single wrapped = creatorObs.doOnError(removingError);
        
        Single workObs = wrapped.subscribeOn(Schedulers.io());
        Single uiObs = workObs.observeOn(AndroidSchedulers.mainThread());
        
        SwitchConsumer switcher = new SwitchConsumer(0, this);
        Single doOnSuccess = uiObs.doOnSuccess(switcher);
        
        ErrorRetryConsumer errorRetry = new ErrorRetryConsumer(this, username, password);
        return doOnSuccess.doOnError(errorRetry);
    }
    
    /**
     * Single exit for a finished authorization: clears isAuthorizing before telling
     * resultListener, if any.
     */
    public final void notifyResult(Service service, boolean force) {
        this.isAuthorizing = false;
        if (this.resultListener != null) {
            this.resultListener.onResult(service, force);
        }
    }
    
    /**
     * Disposes the request in flight so its consumers do not run; a second call finds null and
     * does nothing.
     */
    public void cancelRequest() {
        if (this.subscription != null) {
            this.subscription.dispose();
            this.subscription = null;
        }
    }
    
    /**
     * Sends an unregister request for the fallback service with the given activation and client
     * numbers. The fallback service must exist, because its name and user fields go into the
     * request.
     */
    public final void unregisterDevice(String activation, String client, String username) {
        Logger2.Tree logger = Logger2.delegate;
        logger.tag("AuthorizationChecker");
        logger.log(this.serviceManager.getFallbackService() != null ? this.serviceManager.getFallbackService().toString() : "Service is null.");
        
        logger.tag("AuthorizationChecker");
        logger.log("mServiceManager.getServicesCount() == " + this.serviceManager.getServiceList().size());
        
        Service fallbackService = this.serviceManager.getFallbackService();
        
        // Sent without authentication; the XML fragment built below travels as the extra
        // parameters.
        HttpRequestHelper helper = new HttpRequestHelper("unregister", false);
        helper.useAuthentication = false;
        
        String resolvedUser = username;
        // A null username falls back to the service's userName, or to logonName when userName is
        // null or empty.
        if (username == null) {
            if (fallbackService.userName != null && !fallbackService.userName.isEmpty()) {
                resolvedUser = fallbackService.userName;
            } else {
                resolvedUser = fallbackService.logonName;
            }
        }
        
        // Builds a service-name element followed by an authentication block holding user,
        // activation and client values.
        StringBuilder sb = new StringBuilder();
        sb.append("<service-name>").append(fallbackService.name).append("</service-name>");
        sb.append("<authentication>").append("<user-name>").append(escapeXml(resolvedUser)).append("</user-name>");
        sb.append("<activation-number>").append(escapeXml(activation)).append("</activation-number>");
        sb.append("<client-number>").append(escapeXml(client)).append("</client-number>");
        sb.append("</authentication>");
        
        helper.extraParams = sb.toString();
        helper.request(fallbackService, null);
    }
    
    // Escapes markup characters in values placed into the request XML; null stays null.
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
    
    /**
     * Last step before reporting success: asks whether to store data in internal memory. The
     * dialog is skipped and the result reported at once when isFatal is set, external storage is
     * writable, or the user earlier chose internal memory.
     */
    public final void confirmInternalMemory(boolean finalState) {
        this.hideProgress();
        
        if (this.isFatal || StorageUtils.externalWritable || this.settings.prefs.getBoolean("PressReader.UseInternalMemory", false)) {
            this.notifyResult(this.currentService, finalState);
            return;
        }
        
        // Bytes to whole megabytes by integer division; 3,221,225,472 bytes shows as 3072.
        long availableMb = StorageUtils.getStorageSize(StorageUtils.getInternalDirectory(this.context), false) / 1048576L;
        String formatMessage = this.context.getString(R.string.dlg_confirm_use_internal_memory, Long.toString(availableMb));
        
        // Shared by both buttons so only the first click acts; Yes stores true, which skips this
        // dialog on later runs, and No stores false.
        MutableRef ref = new MutableRef(Boolean.FALSE);
        
        AlertDialog.Builder alert = new AlertDialog.Builder(this.context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        
        alert.setMessage(formatMessage);
        alert.setCancelable(false);
        
        alert.setPositiveButton(R.string.btn_yes, new InternalMemoryYesListener(this, ref, finalState));
        alert.setNegativeButton(R.string.btn_no, new InternalMemoryNoListener(this, ref, finalState));
        alert.show();
    }
    
    /**
     * Error path that maps the throwable to a message, then picks one dialog. action is what the
     * Retry button runs after a connection failure.
     */
    public final void handleAuthError(final Throwable t, final Action action) {
        Logger2.Tree logger = Logger2.delegate;
        logger.tag("Authorization");
        logger.error(t);
        
        this.hideProgress();
        
        boolean isIntermittent = false;
        String primaryMessage = "";
        
        if (t instanceof IOException) {
            primaryMessage = this.context.getString(R.string.error_connection);
            isIntermittent = true;
        } 
        else if (t instanceof ResponseException) {
            ResponseException ree = (ResponseException)t;
            int code = ree.code;
            
            // Codes 200 and 201 have fixed messages.
            if (code == 200) {
                primaryMessage = this.context.getString(R.string.error_response_200);
            } else if (code == 201) {
                primaryMessage = this.context.getString(R.string.error_response_201);
            } else {
                String exMsg = ree.errorMessage;
                // The server's errorMessage is shown only when it is non-empty, the code is
                // non-zero and the code is not in ErrorCodes.codes; otherwise the generic
                // authorization text is used.
                primaryMessage = !TextUtils.isEmpty(exMsg) ? (code != 0 && !ErrorCodes.codes.contains(code)) ? exMsg : this.context.getString(R.string.error_user_authorization) : this.context.getString(R.string.error_user_authorization);
            }
        } 
        else {
            primaryMessage = this.context.getString(R.string.error_user_authorization);
        }
        
        if (this.isFatal) {
            new AuthorizationException(primaryMessage, t);
            this.cancelRequest();
            return;
        }
        
        // Connection failures: not cancelable, Retry runs action and Cancel goes to
        // CancelAndHideListener.
        if (isIntermittent) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
            
            alert.setMessage(primaryMessage);
            alert.setCancelable(false);
            
            alert.setPositiveButton(this.context.getString(R.string.btn_retry), new RunWithErrorLogListener(action));
            alert.setNegativeButton(this.context.getString(R.string.btn_cancel), new CancelAndHideListener(this));
            alert.show();
            return;
        }
        
        // Any error that is neither I/O nor a response error is reported and shown with the
        // generic authorization text.
        if (!(t instanceof ResponseException)) {
            Logger2.report(t);
            AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
            alert.setMessage(this.context.getString(R.string.error_user_authorization));
            alert.setCancelable(false);
            
            alert.setPositiveButton(this.context.getString(R.string.btn_retry), new DismissDialogListenerB());
            alert.setNegativeButton(this.context.getString(R.string.btn_cancel), new CancelOnClickListener(this));
            alert.show();
            return;
        }
        
        ResponseException ree2 = (ResponseException)t;
        int code = ree2.code;
        // Code 200 gets a titled dialog with only OK.
        if (code == 200) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
            alert.setTitle(R.string.error_dialog_title);
            alert.setMessage(primaryMessage);
            
            alert.setPositiveButton(this.context.getString(R.string.btn_ok), new DismissDialogListener());
            alert.show();
        } 
        else if (code == 201) {
            // A 201 that is not a DeviceLimitException shows no dialog. For a device limit the
            // positive button opens device management with the exception's extras, since the
            // second setPositiveButton replaces the first.
            if (ree2 instanceof DeviceLimitException) {
                DeviceLimitException dle = (DeviceLimitException)ree2;
                AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
                
                alert.setTitle(R.string.error_access_not_available);
                alert.setMessage(primaryMessage);
                
                alert.setPositiveButton(this.context.getString(R.string.btn_ok), new DismissDialogListener());
                alert.setPositiveButton(R.string.manage_devices, new NavigateOnClickListener(this, dle.extras));
                alert.setNegativeButton(R.string.btn_cancel, new CancelDialogListener(1, this));
                alert.setOnCancelListener(new CancelListener(this));
                alert.show();
            }
        } 
        else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
            
            alert.setMessage(primaryMessage);
            alert.setCancelable(false);
            
            alert.setPositiveButton(this.context.getString(R.string.btn_retry), new DismissDialogListener2());
            alert.setNegativeButton(this.context.getString(R.string.btn_cancel), new CancelAndReloadListener(this));
            alert.show();
        }
    }
    
    public final void hideProgress() {
        if (this.progressListener != null) {
            this.progressListener.onEnd();
        }
    }
    
    /**
     * Device authorization error dialog: one flag is shared by its cancel listener and three
     * buttons, so only the first of them acts. Retry reruns authorizeWithCode; the neutral button
     * is sign-in when signInShow is set, else feedback. Any exception while building or showing it
     * is reported, not thrown.
     */
    public final void showAuthError(String msg, boolean signInShow) {
        MutableRef ref = new MutableRef(Boolean.FALSE);
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this.context);
            
            alert.setTitle(R.string.error_device_authorization);
            alert.setOnCancelListener(new AuthCancelListener(this, ref));
            
            alert.setPositiveButton(this.context.getString(R.string.btn_retry), new RetryClickListener(this, ref));
            alert.setNegativeButton(this.context.getString(R.string.btn_cancel), new CancelClickListener(this, ref));
            
            if (signInShow) {
                SignInClickListener confListener = new SignInClickListener(this, ref);
                alert.setNeutralButton(R.string.sing_in, confListener);
                alert.setMessage(this.context.getString(R.string.error_device_authorization_signin) + "\n" + msg);
            } else {
                FeedbackDialogListener confListener = new FeedbackDialogListener(this, ref);
                alert.setNeutralButton(R.string.pref_feedback, confListener);
                alert.setMessage(msg);
            }
            alert.show();
        } catch (Exception ex) {
            Logger2.report(ex);
        }
    }
    
    public interface AuthMarker {
    }
    
    /**
     * Receives the service and the flag given to notifyResult.
     */
    public interface ResultListener {
        void onResult(Service service, boolean success);
    }
    
    /**
     * onStart fires at the start of each authorize method and onEnd from hideProgress.
     */
    public interface ProgressListener {
        void onStart();
        
        void onEnd();
    }

    /** A choice among the services that one set of credentials opens; ChoiceData holds one. */
    public interface ServiceChoiceHandler {
    }
}
