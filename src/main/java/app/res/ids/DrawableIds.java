/*
 * One public static, non-final int field holding a drawable resource ID.
 */
package app.res.ids;

//R.drawable
public abstract class DrawableIds {
    public static int drawableOne = 2131231087;

}
