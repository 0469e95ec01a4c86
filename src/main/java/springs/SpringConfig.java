/*
 * Library internals (androidx.dynamicanimation's SpringForce), reached only from the spring frame
 * branch of app.listener.TaskRunnable: a damped spring towards finalPosition and the thresholds
 * under which it counts as at rest. updateValues advances one step of the spring equation.
 */
package springs;

import motion.MotionState;

public final class SpringConfig {
    /**
     * Double.MAX_VALUE marks the final position as unset; init throws until a real position has
     * been assigned.
     */
    public double finalPosition = Double.MAX_VALUE;
    public double stiffness = 1500.0;
    public double dampingRatio = 0.5;
    public double valueThreshold;
    public double velocityThreshold;
    /**
     * The roots and damped frequency are worked out once, on the first updateValues; later changes
     * to stiffness or dampingRatio do not recompute them, although naturalFrequency is read from
     * stiffness again on each call.
     */
    private boolean initialized;
    private double gammaPlus;
    private double gammaMinus;
    private double dampedFrequency;
    private final MotionState state = new MotionState();

    private void init() {
        if (initialized) {
            return;
        }
        if (finalPosition == Double.MAX_VALUE) {
            throw new IllegalStateException("Error: Final position of the spring must be set before the animation starts");
        }
        double naturalFrequency = Math.sqrt(stiffness);
        // Overdamped: two real decay rates. Stiffness 100 with ratio 1.25 gives naturalFrequency
        // 10, root 0.75, gammaPlus -5 and gammaMinus -20.
        if (dampingRatio > 1.0) {
            double root = Math.sqrt(dampingRatio * dampingRatio - 1.0);
            gammaPlus = (-dampingRatio * naturalFrequency) + naturalFrequency * root;
            gammaMinus = (-dampingRatio * naturalFrequency) - naturalFrequency * root;
        } else if (dampingRatio >= 0.0 && dampingRatio < 1.0) {
            dampedFrequency = naturalFrequency * Math.sqrt(1.0 - dampingRatio * dampingRatio);
        }
        initialized = true;
    }

    public final MotionState updateValues(double lastValue, double lastVelocity, long deltaMillis) {
        init();
        // Milliseconds to seconds, so one 16 ms frame gives dt 0.016.
        double dt = deltaMillis / 1000.0;
        double naturalFrequency = Math.sqrt(stiffness);
        double x0 = lastValue - finalPosition;
        double displacement;
        double velocity;
        if (dampingRatio > 1.0) {
            // Both coefficients follow from the start conditions, offset x0 and velocity
            // lastVelocity at dt 0.
            double coeffB = (gammaMinus * x0 - lastVelocity) / (gammaMinus - gammaPlus);
            double coeffA = x0 - coeffB;
            displacement = coeffA * Math.exp(gammaMinus * dt) + coeffB * Math.exp(gammaPlus * dt);
            velocity = coeffA * gammaMinus * Math.exp(gammaMinus * dt) + coeffB * gammaPlus * Math.exp(gammaPlus * dt);
        } else if (dampingRatio == 1.0) {
            double coeffB = lastVelocity + naturalFrequency * x0;
            double decay = Math.exp(-naturalFrequency * dt);
            displacement = (x0 + coeffB * dt) * decay;
            velocity = (x0 + coeffB * dt) * decay * -naturalFrequency + coeffB * decay;
        } else {
            double sinCoeff = (dampingRatio * naturalFrequency * x0 + lastVelocity) / dampedFrequency;
            double decay = Math.exp(-dampingRatio * naturalFrequency * dt);
            displacement = decay * (x0 * Math.cos(dampedFrequency * dt) + sinCoeff * Math.sin(dampedFrequency * dt));
            velocity = displacement * -naturalFrequency * dampingRatio
                    + decay * (-dampedFrequency * x0 * Math.sin(dampedFrequency * dt) + dampedFrequency * sinCoeff * Math.cos(dampedFrequency * dt));
        }
        // The same MotionState object is returned on every call, so each result is overwritten by
        // the next call.
        state.value = (float) (displacement + finalPosition);
        state.velocity = (float) velocity;
        return state;
    }
}
