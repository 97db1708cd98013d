package com.soltavia.apac.dpb.extensions

/** Empty action used by showSnackBar. */
internal object SnackBarCallback : () -> Unit {
    /**
     * Intentionally does nothing; one shared instance serves every caller.
     */
    override fun invoke() {
    }
}
