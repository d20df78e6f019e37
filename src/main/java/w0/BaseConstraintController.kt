package w0

import androidx.work.Constraints
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Reports whether the value held by the tracker satisfies this constraint, as a flow of states.
 */
abstract class BaseConstraintController<T>(private val tracker: ConstraintTracker<T>) : ConstraintController {
    protected abstract fun reason(): Int

    protected abstract fun isConstrained(value: T): Boolean

    /**
     * Short-circuits, so the tracker's current value is read only when hasConstraint(workSpec) holds.
     */
    override fun isCurrentlyConstrained(workSpec: WorkSpec): Boolean = hasConstraint(workSpec) && isConstrained(tracker.readSystemState())

    override fun track(constraints: Constraints): Flow<ConstraintsState> = callbackFlow {
        val listener = object : ConstraintListener<T> {
            override fun onConstraintChanged(value: T) {
                // Every value the tracker reports emits a state, and reason() is used only when
                // isConstrained holds.
                val state = if (isConstrained(value)) ConstraintsState.ConstraintsNotMet(reason()) else ConstraintsState.ConstraintsMet
                channel.trySend(state)
            }
        }
        tracker.addListener(listener)

        // Keep the flow open until it is cancelled, then stop listening
        awaitClose {
            tracker.removeListener(listener)
        }
    }
}
