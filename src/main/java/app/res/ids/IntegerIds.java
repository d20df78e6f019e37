/*
 * One public static, non-final int field holding an integer resource ID.
 */
package app.res.ids;

public abstract class IntegerIds {
    public static int integerOne = 2131100447;
}
