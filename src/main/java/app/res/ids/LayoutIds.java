/*
 * Three public static, non-final int fields holding layout resource IDs.
 */
package app.res.ids;

//R.layout
public abstract class LayoutIds {
    public static int layoutOne = 2131558537;
    public static int layoutTwo = 2131558538;
    public static int layoutThree = 2131558539;
}
