/*
 * A cold flow: each collection emits idCounter and then increments it, so the first collector gets
 * 1.
 */
package com.soltavia.apac.dpb.navigation

import kotlinx.coroutines.flow.flow

var idCounter = 1
val idGenerator = flow {
    emit(idCounter++)
}
