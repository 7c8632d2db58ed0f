package lambdas;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Calls a Kotlin one-argument function from the Java adapters (mappers, predicates, consumers),
 * as Kotlin's own bridge does: the function and the argument are checked for null under their
 * parameter names before the call.
 */
public final class KotlinInvoker {
    private KotlinInvoker() {
    }

    public static Object invoke(Object function, String functionName, Object argument, String argumentName,
                                Object argumentAgain) {
        Intrinsics.checkNotNullParameter(function, functionName);
        Intrinsics.checkNotNullParameter(argumentAgain, argumentName);
        return ((Function1<Object, Object>) function).invoke(argument);
    }

    /** invoke, as some adapters name it. */
    public static Object checkAndInvoke(Object function, String functionName, Object argument, String argumentName,
                                        Object argumentAgain) {
        return invoke(function, functionName, argument, argumentName, argumentAgain);
    }

    /** invoke, as some adapters name it. */
    public static Object invokeChecked(Object function, String functionName, Object argument, String argumentName,
                                       Object argumentAgain) {
        return invoke(function, functionName, argument, argumentName, argumentAgain);
    }
}
