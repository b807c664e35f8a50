/*
 * Turns accelerometer and magnetometer readings into a compass heading, which it shows by rotating
 * an ImageView and writing the degrees into a TextView. The constructor looks up both sensors,
 * register subscribes to both, and unregister drops them. Each sensor event smooths its own
 * vector, builds a rotation matrix from both smoothed vectors, and, when that works, stores the
 * heading in 0 to 360 degrees and calls rotateArrow. arrowView and degreesText start null and must
 * be assigned before events arrive after register.
 */
package app.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class CompassListener implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    /**
     * Both start at zero, so each new reading moves them only 3% toward the real value, and the
     * heading settles over many events.
     */
    private float[] accelValues = new float[3];
    private float[] magnetValues = new float[3];

    private float azimuth = 0;
    /**
     * Start angle for the next animation; rotateArrow copies azimuth into it once the animation is
     * built.
     */
    private float lastAzimuth = 0;

    public ImageView arrowView = null;
    public TextView degreesText = null;

    public CompassListener(Context sensorContext) {
        sensorManager = (SensorManager) sensorContext.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * rotateArrow animates the arrow from the last azimuth to the current one
     * and shows the current azimuth in whole degrees.
     */
    private void rotateArrow(){
        // Angles are negated so the image turns against the device heading. A move from 10 to 30
        // degrees animates from -10 to -30 around the view's center.
        RotateAnimation mRotateAnimation = new RotateAnimation(-lastAzimuth, -azimuth,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        // Runs after the animation is built, so the next call starts from this heading and not
        // from an older one.
        lastAzimuth = azimuth;

        // The int cast truncates, so 359.7 shows as "359°".
        String direction = String.valueOf((int) azimuth);
        direction += "°";
        degreesText.setText(direction);

        mRotateAnimation.setDuration(500);
        mRotateAnimation.setRepeatCount(0);
        // Keeps the final angle after the animation ends; without it the image snaps back to its
        // layout rotation.
        mRotateAnimation.setFillAfter(true);
        arrowView.startAnimation(mRotateAnimation);
    }

    /**
     * Registers CompassListener as a sensor listener with SENSOR_DELAY_GAME.
     */
    public void register(){
        // Both sensors feed this one listener, and onSensorChanged tells them apart by sensor
        // type.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Stops both sensor updates; register starts them again.
     */
    public void unregister(){
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Holding the lock on this keeps the filter arrays and the azimuth fields from being
        // updated by two events at once.
        synchronized (this) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                //Low-pass filter: keeps 97% of the previous value and adds 3% of the new reading.
                accelValues[0] = 0.97f * accelValues[0] + (1 - 0.97f) * sensorEvent.values[0];
                accelValues[1] = 0.97f * accelValues[1] + (1 - 0.97f) * sensorEvent.values[1];
                accelValues[2] = 0.97f * accelValues[2] + (1 - 0.97f) * sensorEvent.values[2];
            }

            if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                //Low-pass filter: keeps 97% of the previous value and adds 3% of the new reading.
                magnetValues[0] = 0.97f * magnetValues[0] + (1 - 0.97f) * sensorEvent.values[0];
                magnetValues[1] = 0.97f * magnetValues[1] + (1 - 0.97f) * sensorEvent.values[1];
                magnetValues[2] = 0.97f * magnetValues[2] + (1 - 0.97f) * sensorEvent.values[2];
            }

            float[] R = new float[9];
            float[] I = new float[9];
            // Returns false when the readings cannot give a heading, for example near free fall.
            // In that case the arrow and text keep their last state.
            boolean success = SensorManager.getRotationMatrix(R, I, accelValues, magnetValues);
            if (success) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
                // orientation[0] is the azimuth in radians from -π to π, which becomes -180 to 180
                // degrees here.
                float newAzimuth = (float) Math.toDegrees(orientation[0]);
                // Maps the result into 0 to 360: -90 becomes 270 % 360 = 270, and 45 becomes 405 %
                // 360 = 45.
                azimuth = (newAzimuth + 360) % 360;
                rotateArrow();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) { }
}
