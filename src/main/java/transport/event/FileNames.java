package transport.event;

/**
 * What a ComponentFactory makes for one transport key: the sending component of that backend.
 */
public interface FileNames {
}
