/*
 * Holds the background timeout texts, with no default.
 */
package com.soltavia.apac.dpb.locale_models

data class Timeout(val backgroundTimeout: BackgroundTimeout)
