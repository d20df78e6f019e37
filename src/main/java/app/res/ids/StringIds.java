/*
 * One public static, non-final int field holding a string resource ID.
 */
package app.res.ids;

//R.string
public abstract class StringIds {
    public static int stringOne = 2131886470;
}
