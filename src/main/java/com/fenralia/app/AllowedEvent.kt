/*
 * Carries a single allowed flag as an immutable value with data-class equality.
 */
package com.fenralia.app

data class AllowedEvent(val allowed: Boolean)
