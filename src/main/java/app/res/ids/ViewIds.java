/*
 * Public static, non-final int fields holding view resource IDs in three groups: the single
 * letters A to Z, the letters A0 to K0 with a 0 suffix, and the Upper letters A to Z. The first
 * two groups are declared interleaved, but their values lie in separate ranges.
 */
package app.res.ids;

public abstract class ViewIds {
    /**
     * The single-letter group steps by one: viewIdA is 2131361808 and each later letter adds one,
     * ending at viewIdZ with 2131361833.
     */
    public static int viewIdA = 2131361808;
    /**
     * The 0-suffixed values rise with the letter but skip some numbers, for instance viewIdD0 is
     * 2131362364 while viewIdE0 is 2131362366.
     */
    public static int viewIdA0 = 2131362361;
    public static int viewIdB = 2131361809;
    public static int viewIdB0 = 2131362362;
    public static int viewIdC = 2131361810;
    public static int viewIdC0 = 2131362363;
    public static int viewIdD = 2131361811;
    public static int viewIdD0 = 2131362364;
    public static int viewIdE = 2131361812;
    public static int viewIdE0 = 2131362366;
    public static int viewIdF = 2131361813;
    public static int viewIdF0 = 2131362367;
    public static int viewIdG = 2131361814;
    public static int viewIdG0 = 2131362368;
    public static int viewIdH = 2131361815;
    public static int viewIdH0 = 2131362371;
    public static int viewIdI = 2131361816;
    public static int viewIdI0 = 2131362372;
    public static int viewIdJ = 2131361817;
    public static int viewIdJ0 = 2131362387;
    public static int viewIdK = 2131361818;
    public static int viewIdK0 = 2131362388;
    public static int viewIdL = 2131361819;
    public static int viewIdM = 2131361820;
    public static int viewIdN = 2131361821;
    public static int viewIdO = 2131361822;
    public static int viewIdP = 2131361823;
    public static int viewIdQ = 2131361824;
    public static int viewIdR = 2131361825;
    public static int viewIdS = 2131361826;
    public static int viewIdT = 2131361827;
    public static int viewIdU = 2131361828;
    public static int viewIdV = 2131361829;
    public static int viewIdW = 2131361830;
    public static int viewIdX = 2131361831;
    public static int viewIdY = 2131361832;
    public static int viewIdZ = 2131361833;

    //大写
    public static int viewIdUpperA = 2131361834;
    /**
     * The Upper group picks up one past viewIdZ, with viewIdUpperA at 2131361834, and steps by one
     * through viewIdUpperG at 2131361840.
     */
    public static int viewIdUpperB = 2131361835;
    public static int viewIdUpperC = 2131361836;
    public static int viewIdUpperD = 2131361837;
    public static int viewIdUpperE = 2131361838;
    public static int viewIdUpperF = 2131361839;
    public static int viewIdUpperG = 2131361840;
    /**
     * From here the Upper values jump, ending with viewIdUpperZ at 2131362360, one below viewIdA0.
     */
    public static int viewIdUpperH = 2131361851;
    public static int viewIdUpperI = 2131361853;
    public static int viewIdUpperJ = 2131361854;
    public static int viewIdUpperK = 2131361860;
    public static int viewIdUpperL = 2131361861;
    public static int viewIdUpperM = 2131361922;
    public static int viewIdUpperN = 2131362046;
    public static int viewIdUpperO = 2131362057;
    public static int viewIdUpperP = 2131362110;
    public static int viewIdUpperQ = 2131362111;
    public static int viewIdUpperR = 2131362216;
    public static int viewIdUpperS = 2131362217;
    public static int viewIdUpperT = 2131362272;
    public static int viewIdUpperU = 2131362273;
    public static int viewIdUpperV = 2131362356;
    public static int viewIdUpperW = 2131362357;
    public static int viewIdUpperX = 2131362358;
    public static int viewIdUpperY = 2131362359;
    public static int viewIdUpperZ = 2131362360;
}
