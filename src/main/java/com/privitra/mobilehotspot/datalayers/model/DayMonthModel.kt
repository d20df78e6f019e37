/*
 * Holds a day or month label with a mutable selection flag.
 */
package com.privitra.mobilehotspot.datalayers.model

data class DayMonthModel(val label: String, var isSelected: Boolean)
