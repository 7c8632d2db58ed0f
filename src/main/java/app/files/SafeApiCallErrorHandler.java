/*
 * Coroutine lambda for a three-argument error callback. invoke builds a fresh instance bound to
 * the continuation passed third, stores the second argument as the error and runs invokeSuspend,
 * which logs the error and returns Unit. The first argument is not used.
 */
package app.files;

import androidx.annotation.Nullable;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(
    c = "com.evsanor.pressreader.android.core.utils.NetworkUtilityKt$safeApiCallFlow$2",
    f = "NetworkUtility.kt", l = {}, m = "invokeSuspend")
public final class SafeApiCallErrorHandler extends SuspendLambda implements Function3<Object, Object, Object, Object>
{
    public Throwable error;

    public SafeApiCallErrorHandler(int arity, Continuation completion)
    {
        super(arity, completion);
    }

    @Nullable
    @Override
    public final Object invoke(Object o, Object o2, Object o3)
    {
        SafeApiCallErrorHandler lambda = new SafeApiCallErrorHandler(3, (Continuation) o3);
        lambda.error = (Throwable) o2;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Nullable
    @Override
    public final Object invokeSuspend(Object result)
    {
        // Rethrows if the resumed result is a failure, before the stored error is touched.
        ResultKt.throwOnFailure(result);
        Throwable throwable = error;
        timber.log.Timber.e(throwable);
        ResultKt.createFailure(new IOException(throwable));
        return Unit.INSTANCE;
    }
}
