/*
 * Top-level timeout locale; a Timeout must always be supplied.
 */
package com.soltavia.apac.dpb.locale_models

data class TimeoutLocale(val timeout: Timeout)
