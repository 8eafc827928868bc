// Replacement for the cubic easing of the ImageViewTouch zoom library, written for this project from the callers in the tree.
package it.sephiroth.android.library.easing;

public class Cubic {

    public double easeOut(double time, double start, double end, double duration) {
        return end * ((time = time / duration - 1) * time * time + 1) + start;
    }

    public double easeInOut(double time, double start, double end, double duration) {
        if ((time /= duration / 2) < 1) return end / 2 * time * time * time + start;
        return end / 2 * ((time -= 2) * time * time + 2) + start;
    }
}
