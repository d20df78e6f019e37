package w0

import g2.o_2
import h2.e_2
import h2.g_2
import v0.b_2
import x0.h_2
import z0.v_2

/**
 * Reports whether the value held by the tracker satisfies this constraint, as a flow of states.
 */
abstract class a_2<T>(private val tracker: h_2<T>) : d_2 {
    protected abstract fun e(): Int

    protected abstract fun f(value: T): Boolean

    /**
     * Short-circuits, so the tracker's current value is read only when b(workSpec) holds.
     */
    override fun a(workSpec: v_2): Boolean = b(workSpec) && f(tracker.e())

    override fun c(constraints: q0.d_2): e_2<b_2> = g_2.c {
        val listener = object : v0.a_2<T> {
            override fun a(value: T) {
                // Every value the tracker reports emits a state, and e() is used only when f
                // accepts it.
                val state = if (f(value)) b_2.b_3(e()) else b_2.a_2
                h().s(state)
            }
        }
        tracker.c(listener)

        // Keep the flow open until it is cancelled, then stop listening
        o_2.a(this) {
            tracker.f(listener)
        }
    }
}
