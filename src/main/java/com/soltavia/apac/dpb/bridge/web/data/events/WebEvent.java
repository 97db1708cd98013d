/*
 * Empty marker interface implemented by the event classes here, so they can be passed around under
 * one type.
 */
package com.soltavia.apac.dpb.bridge.web.data.events;

public interface WebEvent {
}
