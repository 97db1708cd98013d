package functions;

import kotlin.jvm.functions.Function2;

/**
 * A suspending block with a receiver, in the shape Kotlin compiles it to: (receiver, continuation)
 * to a result or the suspension marker.
 */
public interface SuspendFunction2<P1, P2, R> extends Function2<P1, P2, R> {
}
