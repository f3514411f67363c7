// Stand-in for Fragmentation (fragmentationx 1.0.x): the horizontal (slide in from the right) animator, the default of
// every SupportFragment. The library's own animation resources are not part of this stand-in (0 = no animation).
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(0, 0, 0, 0);
    }
}
