/*
 * Handles configuration response events for identity by moving the work onto an executor. The task
 * reads the privacy status from the event data, falling back to a default when the key is missing.
 * It then works in three steps: an opt-out check against the shared configuration state, a status
 * change that on opt-out clears identity fields and answers queued events, and a replacement of
 * the stored configuration when a second key holds a value.
 */
package com.adobe.marketing.mobile;

import strings.StringTable;

import java.util.Iterator;
import java.util.Objects;

/**
 * Listener for handling configuration respond content events.
 */
public class IdentityListenerConfigurationResponseContent extends ModuleEventListener<IdentityExtension> {
	public IdentityListenerConfigurationResponseContent(final IdentityExtension extension, final EventType type,
	                                             final EventSource source) {
		super(extension, type, source);
	}

	@Override
	public void d(final Event incomingEvent) {
		// Null events are dropped before scheduling, and the task checks again itself.
		if (incomingEvent == null) {
			return;
		}

		// The body runs later on the executor from a.c(), not on the caller's thread.
		a.c().execute(new Runnable() {
			@Override
			public void run() {
				final IdentityExtension extension = IdentityListenerConfigurationResponseContent.this.a;
				final Event event = incomingEvent;
				Objects.requireNonNull(extension);
				final String privacyKey = StringTable.get(6703);

				if (event == null) {
					return;
				}

				final EventData configData = event.g;

				if (configData == null) {
					return;
				}

				String privacyValue = IdentityConstants.Defaults.a.c();

				// A missing key raises VariantException, and the default status is kept.
				try {
					privacyValue = configData.b(privacyKey);
				} catch (VariantException e) {
					// keep the default
				}

				final MobilePrivacyStatus status = MobilePrivacyStatus.b(privacyValue);
				final MobilePrivacyStatus optOut = MobilePrivacyStatus.OPT_OUT;

				// Only an opt-out status reads the shared configuration state. That state goes to
				// extension.y when it lacks the checked key and its own parsed status is also
				// opt-out.
				if (status.equals(optOut)) {
					final EventData sharedConfig = extension.d(StringTable.get(6704), event);
					final EventData hubState = EventHub.p;

					if (sharedConfig != null && !sharedConfig.a(StringTable.get(6705))) {
						final ConfigurationSharedStateIdentity identity = new ConfigurationSharedStateIdentity();
						identity.a(sharedConfig);

						if (identity.b.equals(optOut)) {
							extension.y(identity);
						}
					}
				}

				final int eventNumber = event.i;
				String newPrivacyValue = IdentityConstants.Defaults.a.c();

				// The privacy value is read a second time, with the same default, for the status
				// change step.
				try {
					newPrivacyValue = configData.b(privacyKey);
				} catch (VariantException e) {
					// keep the default
				}

				final MobilePrivacyStatus newStatus = MobilePrivacyStatus.b(newPrivacyValue);
				final MobilePrivacyStatus currentStatus = extension.p;
				String configValue = null;

				// Only a status that differs from the stored one acts here. For example, stored
				// opt-in with incoming opt-out clears fields and drains the queue; a repeated
				// value skips to the configuration step.
				if (currentStatus != newStatus) {
					extension.p = newStatus;
					Log.c(StringTable.get(6706), StringTable.get(6707), eventNumber, extension.p.c());

					if (extension.p == MobilePrivacyStatus.OPT_OUT) {
						// Opt-out nulls five identity fields and removes one key from the data
						// store before the reset calls that follow.
						extension.h = null;
						extension.i = null;
						extension.k = null;
						extension.l = null;
						extension.o = null;
						final LocalStorageService.DataStore store = extension.p();

						if (store != null) {
							store.remove(StringTable.get(6708));
						}

						extension.A(null);
						extension.x();
						extension.b(eventNumber, extension.u());
						// Queued events whose data holds the checked key stay queued. Every other
						// one is answered through extension.q with its response id and removed
						// through the iterator, which avoids a ConcurrentModificationException.
						final Iterator<Event> iterator = extension.q.iterator();

						while (iterator.hasNext()) {
							final Event queuedEvent = iterator.next();
							final EventData queuedData = queuedEvent.g;

							if (queuedData != null && queuedData.a(StringTable.get(6709))) {
								continue;
							}

							final String responseId = queuedEvent.f;
							extension.q(StringTable.get(6710), queuedData, responseId);
							iterator.remove();
						}
					} else if (StringUtils.a(extension.h)) {
						final Event queuedEvent = extension.l(eventNumber);
						extension.q.add(queuedEvent);
						extension.v();
					}

					extension.r();
				}

				final String configKey = StringTable.get(6711);

				try {
					configValue = configData.b(configKey);
				} catch (VariantException e) {
					// leave unset
				}

				// A non-empty value replaces w with a new shared-state object filled from the
				// whole event data, then v is called.
				if (!StringUtils.a(configValue)) {
					(extension.w = new ConfigurationSharedStateIdentity()).a(configData);
					extension.v();
				}
			}
		});
	}
}
