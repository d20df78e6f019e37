/*
 * Three public static, non-final int fields, each holding one attribute resource ID.
 */
package app.res.ids;

//R.attr
public abstract class AttrIds {
    public static int attrOne = 2130968625;
    public static int attrTwo = 2130969208;
    public static int attrThree = 2130969471;

}
