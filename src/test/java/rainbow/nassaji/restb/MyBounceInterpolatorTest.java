/*
 * Samples the interpolator across 0 to 1 to check that it begins at 0, overshoots past 1 and
 * settles at 1.
 */
package rainbow.nassaji.restb;

import static org.junit.Assert.*;

import org.junit.Test;

public class MyBounceInterpolatorTest {

    @Test
    public void startsAtZeroOvershootsAndSettlesAtOne() {
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        assertEquals(0, interpolator.getInterpolation(0), 1e-6);
        float highest = 0;
        // Float steps of 0.01 drift, so t = 1 may be skipped; the end value is asserted
        // separately.
        for (float t = 0; t <= 1; t += 0.01f) {
            highest = Math.max(highest, interpolator.getInterpolation(t));
        }
        assertTrue(highest > 1);
        assertEquals(1, interpolator.getInterpolation(1), 0.01);
    }
}
