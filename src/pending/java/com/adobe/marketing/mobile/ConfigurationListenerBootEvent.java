/*
 * Runs the configuration steps for a boot event in a fixed order. First it reads a stored rules
 * path from the data store; when platform services are present, it downloads from that path and
 * passes the result to extension.q. It then calls s and gets an app id. With an app id, it tries a
 * configuration download and returns once a downloaded file path is applied. Otherwise it
 * reapplies the stored configuration when extension.p returns false and the stored map is
 * non-empty.
 */
package com.adobe.marketing.mobile;

import strings.StringTable;

/**
 * Listener for handling a boot event
 */
class ConfigurationListenerBootEvent extends ModuleEventListener<ConfigurationExtension> {
	public ConfigurationListenerBootEvent(
			final ConfigurationExtension extension,
			final EventType type,
			final EventSource source
	) {
		super(extension, type, source);
	}

	@Override
	public void d(final Event event) {
		final ConfigurationExtension extension = a;
		boolean configDownloaded = false;

		final LocalStorageService.DataStore dataStoreOnBoot = extension.m();
		// Stays null when there is no data store, which skips the rules download below.
		String filePathOnBoot = null;

		if (dataStoreOnBoot != null) {
			filePathOnBoot = dataStoreOnBoot.getString(StringTable.get(2600), null);
			Log.c(StringTable.get(2599), StringTable.get(2601), filePathOnBoot);
		} else {
			Log.a(StringTable.get(2599), StringTable.get(2603), StringTable.get(2602));
		}

		// if rules filePath exist, download data from it and update rules
		if (!StringUtils.a(filePathOnBoot)) {
			PlatformServices servicesProvider = extension.g;

			if (servicesProvider != null) {
				try {
					final RemoteDownloader remoteDownloader = new RulesRemoteDownloader(
							servicesProvider.c(), servicesProvider.b(),
							servicesProvider.d(), filePathOnBoot, StringTable.get(2604)
					);
					extension.q(remoteDownloader.a.e(remoteDownloader.c, remoteDownloader.d));
				} catch (MissingPlatformServicesException missingPlatformServicesException) {
					Log.a(StringTable.get(2599), StringTable.get(2605),
							missingPlatformServicesException
					);
				}
			}
		}

		Log.c(StringTable.get(2599), StringTable.get(2606));

		// check if there is a new configuration available
		extension.s();
		final String downloadUsingAppId = extension.o();

		if (!StringUtils.a(downloadUsingAppId)) {
			// The app id reaches extension.h.b whether or not the download below yields a file.
			extension.h.b(downloadUsingAppId);

			final ConfigurationDownloader cd = extension.l(downloadUsingAppId);

			if (cd != null) {
				final String filePathFromRemote = cd.h();

				if (StringUtils.a(filePathFromRemote)) {
					Log.c(StringTable.get(2599), StringTable.get(2607));
				} else {
					Log.a(StringTable.get(2599), StringTable.get(2608),
							filePathFromRemote
					);
					extension.j(filePathFromRemote, event, false);
					// This flag set to true is the only way to skip the fallback below.
					configDownloaded = true;
				}
			}

			if (configDownloaded) {
				return;
			}
		}

		// nothing downloaded: fall back to the existing configuration
		if (!extension.p(event, StringTable.get(2609)) && !extension.m.a.isEmpty()) {
			extension.i(event, extension.m, true);

		}
	}
}
