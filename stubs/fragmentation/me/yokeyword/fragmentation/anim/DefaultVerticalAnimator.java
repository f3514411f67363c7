// Stand-in for Fragmentation (fragmentationx 1.0.x): the vertical (slide up / down) animator. The library's own animation
// resources are not part of this stand-in, so it carries no resources (0 = no animation).
package me.yokeyword.fragmentation.anim;

public class DefaultVerticalAnimator extends FragmentAnimator {
    public DefaultVerticalAnimator() {
        super(0, 0, 0, 0);
    }
}
