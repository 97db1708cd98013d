package shield;

/**
 * Stand-in for the Shield device-integrity SDK (package shield): the kind of a check result. Only
 * a completed check is reported.
 */
public enum ResultSource {
    SUCCESS
}
