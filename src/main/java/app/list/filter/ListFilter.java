package app.list.filter;

import androidx.work.Constraints;
import androidx.work.impl.model.WorkSpec;

/**
 * Judges WorkSpec items; createDecoration takes only Constraints, never an item.
 */
public interface ListFilter {
    boolean accepts(WorkSpec item);

    boolean shouldSkip(WorkSpec workspec);

    kotlinx.coroutines.flow.Flow<androidx.work.impl.constraints.ConstraintsState> createDecoration(
            Constraints constraints);
}
