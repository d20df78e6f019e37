/*
 * One public static, non-final int field holding the style resource ID named themeMain.
 */
package app.res.styles;

public abstract class StyleIds {
    public static int themeMain = 2131952756;
}
