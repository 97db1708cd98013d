/*
 * Declares the three constants SETUP, SUCCESS and FAIL, in that ordinal order.
 */
package com.soltavia.apac.dpb.ui.overlay.biometric;

public enum State {
   SETUP,
   SUCCESS,
   FAIL;
}
