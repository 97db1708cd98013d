/*
 * Declares a text source that can be refreshed and gives its items as a coroutine Deferred and its
 * text directly.
 */
package data.source;

import kotlinx.coroutines.Deferred;

public interface TextStore {
	void refresh();

	Deferred<String> getItems();
	
	String getText();
}
