package app.ui.observers;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Ref;

import com.soltavia.apac.dpb.bridge.web.data.events.DPBSession;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Observer that forwards a session only when its tuple of values changes.
 */
public final class SessionObserver<T> implements Observer {
    public final Ref.ObjectRef holder;
    public final MediatorLiveData dispatcher;

    /**
     * Creates a new SessionObserver.
     *
     * @param holder The holder that will be updated with the tuple on changes.
     * @param dispatcher The dispatcher that will be notified of changes.
     */
    public SessionObserver(Ref.ObjectRef holder, MediatorLiveData dispatcher) {
        this.holder = holder;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onChanged(Object value) {
        // Only the unread documents flag, menu items and location are compared. A session that
        // differs only in other fields is not forwarded. When it is forwarded, the whole session
        // is dispatched, not the tuple.
        DPBSession session = (DPBSession) value;

        List<?> tuple = Arrays.asList(
                session.getHasUnreadDocuments(),
                session.getMenuItems(),
                session.getLocation()
        );
        boolean different = !Objects.equals(holder.element, tuple);
        if (different) {
            holder.element = tuple;
        }
        // The stored tuple is replaced before dispatch, so the same values arriving again during
        // or after dispatch are suppressed.
        if (different) {
            dispatcher.setValue(value);
        }
    }
}
