package app.handlers;

import java.util.concurrent.Callable;

import app.api.ResultHolder;

import com.evsanor.pressreader.android.core.Service;

/**
 * Background task of an activation: registers this device with the service that the activation
 * address named (the get-service-info answer's service name) and gives the service back.
 */
public final class RegisterErrorConsumer implements Callable<Service> {
    public final AuthorizationManager2 presenter;
    public final ResultHolder result;

    public RegisterErrorConsumer(AuthorizationManager2 presenter, ResultHolder result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public Service call() {
        return presenter.deviceApi.registerDevice(presenter.activationCode, result.message);
    }
}
