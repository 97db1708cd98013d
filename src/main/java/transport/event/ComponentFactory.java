/*
 * Declares a factory that builds a FileNames value for a TransportKey.
 */
package transport.event;

public interface ComponentFactory {

    FileNames create(TransportKey key);
}
