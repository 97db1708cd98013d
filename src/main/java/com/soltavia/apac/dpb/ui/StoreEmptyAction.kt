/*
 * A no-op action for places that need a () -> Unit.
 */
package com.soltavia.apac.dpb.ui

internal object StoreEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
