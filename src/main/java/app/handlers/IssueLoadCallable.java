/*
 * Callable that passes the owner's activation code and the request message to activate on the
 * owner's device API and returns its result. Both values are read when call runs, not at
 * construction.
 */
package app.handlers;

import java.util.concurrent.Callable;

import app.api.ResultHolder;

public final class IssueLoadCallable implements Callable
{

    public final AuthorizationManager2 owner;
    public final ResultHolder request;

    public IssueLoadCallable(AuthorizationManager2 owner, ResultHolder request)
    {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final Object call()
    {
        return owner.deviceApi.activate(owner.activationCode, request.message);
    }

}
