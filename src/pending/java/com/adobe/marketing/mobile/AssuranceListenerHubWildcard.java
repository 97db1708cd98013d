/*
 * Forwards hub events through the Assurance extension, packing selected event fields into a map
 * and sending it as an Assurance event. Nothing happens unless the listener's extension is an
 * AssuranceExtension that passes its e check. Shared-state events take a separate path: the state
 * name is read from the event data, and the state is looked up on the extension. An event is sent
 * only when that state exists.
 */
package com.adobe.marketing.mobile;

import strings.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * listen to all events and forwards them through the Assurance extension.
 */
class AssuranceListenerHubWildcard extends ExtensionListener {
	public AssuranceListenerHubWildcard(final ExtensionApi extension, final String type, final String source) {
		super(extension, type, source);
	}

	@Override
	public void d(final Event event) {
		AssuranceExtension extension = (AssuranceExtension) e();
		if (extension == null || !extension.e) return;

		// The event is stored on the extension before any source check, so shared-state events
		// with rejected data are still recorded.
		extension.d = event;

		// extract the data to be sent including metadata to be added to returned event data
		final Map<String, Object> eventItem = new HashMap<>();
		eventItem.put(StringTable.get(7888), event.a);
		eventItem.put(StringTable.get(7889), event.d.a.toLowerCase());
		eventItem.put(StringTable.get(7890), event.c.a.toLowerCase());
		eventItem.put(StringTable.get(7891), event.b);
		eventItem.put(StringTable.get(7892), event.b());
		eventItem.put(StringTable.get(7893), event.i);
		// Shared-state events are matched by source name, ignoring case.
		if (EventSource.m.a.equalsIgnoreCase(event.c.a)) {
			final EventData shareEventData = event.g;
			// When AssuranceUtil.b returns true for the event data, a log line is written and
			// nothing is sent.
			if (AssuranceUtil.b(shareEventData)) {
				Log.d(StringTable.get(7895), StringTable.get(7896));
				return;
			}
			try {
				final String stateName = shareEventData.b(StringTable.get(7897));

				final EventData stateData;
				final String dataType;

				// The event name selects which of two lookups on extension.a supplies the state,
				// and also the key it is stored under.
				if (StringTable.get(7898).equals(event.a)) {
					stateData = extension.a.e(stateName, event);
					dataType = StringTable.get(7899);
				} else {
					stateData = extension.a.d(stateName, event);
					dataType = StringTable.get(7900);
				}

				if (stateData != null) {
					// The item is a lambda that builds a one-entry map from the chosen data type
					// to the state each time it is called.
					eventItem.put(StringTable.get(7901), (VariantSerializable) () -> {
						Object o = new HashMap<String, Object>();
						((HashMap<String, Object>) o).put(dataType, stateData);
						return ((HashMap<String, Object>) o);
					});
					final AssuranceEvent shEventData = new AssuranceEvent(StringTable.get(7894), eventItem);
					extension.b.o(shEventData);
				}
			} catch (final VariantException ve) {
				Log.d(StringTable.get(7895), StringTable.get(7902)
				+ ve.getLocalizedMessage());
			}
		} else {
			// For this one source, a non-empty string from extension.c.b is passed to extension.j
			// before the event is forwarded.
			if (EventSource.d.a.equalsIgnoreCase(event.c.a)) {
				if (!StringUtils.a(extension.c.b.get())) {
					extension.j(extension.c.b.get());
				}
			}

			final AssuranceEvent assuranceEvent = new AssuranceEvent(StringTable.get(7894), eventItem);
			extension.b.o(assuranceEvent);
		}
	}
}
