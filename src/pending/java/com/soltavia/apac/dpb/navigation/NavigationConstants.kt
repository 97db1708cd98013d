package com.soltavia.apac.dpb.navigation

import x8.StoreMaps

/**
 * Mutable top-level state. Each emit hands out the current value and then advances it, starting at
 * 1.
 */
var idCounter = 1
val idGenerator = StoreMaps {
    emit(idCounter++)
}
