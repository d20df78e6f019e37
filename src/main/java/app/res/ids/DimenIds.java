/*
 * Ten public static int fields holding dimension resource IDs. Being non-final, they are not
 * compile-time constants, so callers read the current value instead of inlining it.
 */
package app.res.ids;

//R.dimen
public abstract class DimenIds {
    public static int dimenOne = 2131165278;
    public static int dimenTwo = 2131165279;
    public static int dimenThree = 2131165989;
    public static int dimenFour = 2131165992;
    public static int dimenFive = 2131165995;
    public static int dimenSix = 2131165997;
    public static int dimenSeven = 2131165998;
    public static int dimenEight = 2131165999;
    public static int dimenNine = 2131166000;
    public static int dimenTen = 2131166001;

}
