package platform;

import kotlin.internal.PlatformImplementations;
import kotlin.internal.PlatformImplementationsKt;

/**
 * The Kotlin runtime's platform-specific helpers for this JVM.
 */
public final class Platform {
    public static final PlatformImplementations instance = PlatformImplementationsKt.IMPLEMENTATIONS;

    private Platform() {
    }
}
