/*
 * Checked exception with no message and no state of its own.
 */
package com.soltavia.apac.dpb.repository;

public final class PixelBugException extends Exception {
}
