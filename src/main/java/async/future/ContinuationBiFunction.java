/*
 * Bridges a (value, error) completion callback to a Kotlin continuation. apply resumes the stored
 * continuation with the value, or with a failure built from the error. When cont is null, apply
 * does nothing.
 */
package async.future;

import java.util.concurrent.CompletionException;
import java.util.function.BiFunction;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmField;

import kotlinx.coroutines.CancellableContinuationImpl;

import org.jetbrains.annotations.Nullable;

public final class ContinuationBiFunction implements BiFunction {

    @JvmField
    public volatile @Nullable Continuation<Object> cont;

    public ContinuationBiFunction(CancellableContinuationImpl cont) {
        this.cont = cont;
    }

    @Override
    public final Object apply(Object t, Object e) {
        Throwable ex = (Throwable) e;
        // cont is read once into a local, so a concurrent write to the volatile field cannot
        // change which continuation this call resumes.
        Continuation<Object> c = cont;
        if (c == null) return Unit.INSTANCE;
        if (ex == null) {
            c.resumeWith(Result.constructor_impl(t));
        } else {
            // A CompletionException is unwrapped so the coroutine sees its cause. If it has no
            // cause, the CompletionException itself is delivered.
            Throwable cause = ex instanceof CompletionException ? (CompletionException) ex : null;
            if (cause != null) {
                Throwable throwable = cause.getCause();
                if (throwable != null) ex = throwable;
            }
            c.resumeWith(Result.constructor_impl(ResultKt.createFailure(ex)));
        }
        return Unit.INSTANCE;
    }
}
