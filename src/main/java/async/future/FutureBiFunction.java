/*
 * Passes a (result, throwable) completion pair to one of two FutureKt helpers, picked by the kind
 * fixed at construction. The target must have the type that kind expects.
 */
package async.future;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.future.FutureKt;

public final class FutureBiFunction implements BiFunction {
    public final int kind;
    public final Object target;

    public FutureBiFunction(Object param, int kind) {
        this.kind = kind;
        this.target = param;
    }

    @Override
    public final Object apply(Object result, Object throwable) {
        // Kind 0 casts target to Function2 and any other kind casts it to Job, so a mismatched
        // target fails with a cast error here.
        switch (this.kind) {
            case 0: return (FutureKt.a((Function2)this.target, result, (Throwable)throwable));
            default: return (FutureKt.b((Job)this.target, result, (Throwable)throwable));
        }
    }
}
