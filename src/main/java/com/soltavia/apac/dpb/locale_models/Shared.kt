/*
 * Wraps a Directives value that defaults to a new Directives.
 */
package com.soltavia.apac.dpb.locale_models

data class Shared(val directives: Directives = Directives())
