/*
 * Web event with no fields; its class alone identifies it.
 */
package com.soltavia.apac.dpb.bridge.web.data.events;

public final class HideMenuWebEvent implements WebEvent {
}
