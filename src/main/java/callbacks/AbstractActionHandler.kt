package callbacks

/**
 * Receives the start and stop of an action that runs in the background, such as the hotspot.
 */
abstract class AbstractActionHandler {
    abstract fun onStart()

    abstract fun onStop()
}
