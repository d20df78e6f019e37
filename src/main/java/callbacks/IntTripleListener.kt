package callbacks

/**
 * Receives a chosen date: day of month (0 for none), zero-based month (-1 for none) and year.
 */
interface IntTripleListener {
    fun onUpdate(day: Int, month: Int, year: Int)
}
