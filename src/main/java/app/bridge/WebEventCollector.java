/*
 * Forwards each WebEvent collected from a flow into the hub's shared events flow, so collecting a
 * source flow with this collector republishes its events to the hub's subscribers.
 */
package app.bridge;

import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public final class WebEventCollector implements FlowCollector<WebEvent> {
    public final WebEventHub hub;

    public WebEventCollector(WebEventHub webEventHub) {
        this.hub = webEventHub;
    }

    @Override
    public final Object emit(WebEvent obj, Continuation<? super Unit> continuation) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // When emit suspends, the suspension marker is passed back as is; any other result is
        // reported as Unit, as a collector's emit must return.
        Object emit = this.hub.events.emit(obj, continuation);
        if (emit != coroutine_suspended) {
            emit = Unit.INSTANCE;
        }
        return emit;
    }
}
