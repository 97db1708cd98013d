/*
 * Empty final class with no members; it only occupies this name in the package.
 */
package com.soltavia.apac.dpb.bridge.jsbridge.data;

public final class TypesKt {
}
