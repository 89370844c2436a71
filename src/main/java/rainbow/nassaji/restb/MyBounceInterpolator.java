package rainbow.nassaji.restb;

import android.view.animation.Interpolator;

/**
 * Damped cosine: 1 - e^(-t/amplitude)·cos(frequency·t). It returns 0 at t = 0 and settles toward
 * 1, overshooting on the way.
 */
class MyBounceInterpolator implements Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 10;

    MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    public float getInterpolation(float time) {
        // Amplitude acts as the decay time. With amplitude 0.2, at t = 1 the factor before the
        // cosine is -e^-5, about -0.0067, so the bounce has almost died out.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
