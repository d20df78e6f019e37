package callbacks

/**
 * Told once a screen's start-up work (the ad setup) is done.
 */
interface CompletionListener {
    fun onComplete()
}
