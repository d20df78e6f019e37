package app.list.filter;

import q0.Constraints;
import z0.WorkSpec;

/**
 * Judges WorkSpec items; createDecoration takes only Constraints, never an item.
 */
public interface ListFilter {
    boolean accepts(WorkSpec item);

    boolean shouldSkip(WorkSpec workspec);

    h2.e_2 createDecoration(
            Constraints constraints);
}
