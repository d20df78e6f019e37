package dialogs

/**
 * When the first scheduled notification work runs after the main screen starts.
 */
object NotificationSchedule {
    private const val FIRST_NOTIFICATION_DELAY_MINUTES = 60L

    /** Initial delay, in minutes, of the one-time request that sets up the periodic notifications. */
    fun delayMinutes(): Long = FIRST_NOTIFICATION_DELAY_MINUTES
}
