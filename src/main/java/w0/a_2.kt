package w0

import androidx.work.Constraints
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import app.list.filter.ListFilter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Reports whether the value held by the tracker satisfies this constraint, as a flow of states.
 */
abstract class a_2<T>(private val tracker: ConstraintTracker<T>) : ListFilter {
    protected abstract fun e(): Int

    protected abstract fun f(value: T): Boolean

    /**
     * Short-circuits, so the tracker's current value is read only when accepts(workSpec) holds.
     */
    override fun shouldSkip(workSpec: WorkSpec): Boolean = accepts(workSpec) && f(tracker.readSystemState())

    override fun createDecoration(constraints: Constraints): Flow<ConstraintsState> = callbackFlow {
        val listener = object : ConstraintListener<T> {
            override fun onConstraintChanged(value: T) {
                // Every value the tracker reports emits a state, and e() is used only when f
                // accepts it.
                val state = if (f(value)) ConstraintsState.ConstraintsNotMet(e()) else ConstraintsState.ConstraintsMet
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
