package app.bridge;

import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent;

import flow.collect.FlowCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutines.Continuation;

import lang.Unit;

public final class WebEventCollector<T> implements FlowCollector {
    public final WebEventHub hub;

    public WebEventCollector(WebEventHub webEventHub) {
        this.hub = webEventHub;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Object emit = this.hub.events.emit((WebEvent) obj, continuation);
        if (emit != coroutine_suspended) {
            emit = Unit.INSTANCE;
        }
        return emit;
    }
}
