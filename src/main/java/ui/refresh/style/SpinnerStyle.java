/*
 * Fixed set of spinner styles, each a code with translate and fixed flags, listed in VALUES so
 * that VALUES[i].code equals i.
 */
package ui.refresh.style;

public class SpinnerStyle {
    public final int code;
    public final boolean isTranslate;
    /**
     * Only FIXED_BEHIND sets this flag; only FIXED_FRONT leaves isTranslate false.
     */
    public final boolean isFixed;

    public final static SpinnerStyle SCALE = new SpinnerStyle(0, true, false);

    @Deprecated
    public final static SpinnerStyle FIXED_BEHIND = new SpinnerStyle(1, true, true);

    public final static SpinnerStyle FIXED_FRONT = new SpinnerStyle(2, false, false);
    public final static SpinnerStyle TRANSLATE = new SpinnerStyle(3, true, false);
    public final static SpinnerStyle SCALE_BEHIND = new SpinnerStyle(4, true, false);
    public final static SpinnerStyle[] VALUES = {SCALE, FIXED_BEHIND, FIXED_FRONT, TRANSLATE, SCALE_BEHIND};

    public SpinnerStyle(final int v, final boolean translate, final boolean fixed) {
        this.code = v;
        this.isTranslate = translate;
        this.isFixed = fixed;
    }
}
