/*
 * Holds session state as an immutable value, with lookups that treat a missing flag the same as
 * false.
 */
package com.soltavia.apac.dpb.bridge.web.data.events

import strings.StringTable

data class DPBSession(
    val requestId: String = StringTable.get(4283),
    val isLoginCompleted: Boolean = false,
    val hasUnreadDocuments: Boolean = false,
    val location: String = StringTable.get(4283),
    val menuItems: List<String> = listOf(),
    val username: String = StringTable.get(4283),
    val features: Map<String, Boolean> = emptyMap(),
    val entitlement: Map<String, Boolean> = emptyMap()
) {
    /**
     * exposing an easier method to check for login completion
     */
    val isLogin: Boolean get() = isLoginCompleted

    /**
     * A missing key gives null, and null == true is false, so an absent entitlement reads as not
     * granted.
     */
    fun hasEntitlement(entitlement: String):Boolean {
        val hasEntitlement = this.entitlement[entitlement]
        return hasEntitlement == true;
    }

    /**
     * Uses the same lookup as hasEntitlement, applied to the features map instead.
     */
    fun isFeatureEnabled(feature: String): Boolean {
        val featureEnabled = this.features[feature]
        return featureEnabled == true;
    }
}
