package functions;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback, such as the handler a resumed value carries for its cancellation.
 */
public interface Callback<P, R> extends Function1<P, R> {
}
