/*
 * Turns each rotation-vector sensor event into a 4x4 orientation matrix and a roll angle, and
 * hands both to every registered a_3 listener. onSensorChanged runs a fixed sequence on
 * rotationMatrix, in place: build the matrix, remap it for the display's current rotation, read
 * roll, rotate 90 degrees about X, apply the reference taken from the first reading, then notify.
 * remapForDisplayRotation, getRoll and recenter share tempMatrix as scratch space, and each one
 * overwrites it.
 */
package com.google.android.exoplayer2.video.spherical;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.BinderThread;


public final class a_2 implements SensorEventListener {
    public final Display display;
    /**
     * Sized at 16 floats so getRotationMatrixFromVector fills a 4x4 matrix, the size that
     * Matrix.rotateM and multiplyMM work on.
     */
    public final float[] rotationMatrix = new float[16];
    /**
     * Scratch buffer shared by remapForDisplayRotation, getRoll and recenter; its contents mean
     * nothing between calls.
     */
    public final float[] tempMatrix = new float[16];
    public final float[] recenterMatrix = new float[16];
    /**
     * Filled by getOrientation with azimuth, pitch and roll in radians; only index 2 is read.
     */
    public final float[] angles = new float[3];
    /**
     * Stays false until the first recenter call fills recenterMatrix; nothing in this class sets
     * it back.
     */
    public boolean recenterMatrixComputed;
    public final a_3[] listeners;

    public interface a_3 {
        void onOrientationChange(float[] orientation, float roll);
    }

    public a_2(Display display, a_3... listeners) {
        this.display = display;
        this.listeners = listeners;
    }

    // Remaps the rotation matrix to match the current display rotation.
    public final void remapForDisplayRotation(float[] matrix, int rotation) {
        // ROTATION_0 leaves the matrix untouched. The other cases give these axis pairs: 90 gives
        // (AXIS_Y, AXIS_MINUS_X), 180 gives (AXIS_MINUS_X, AXIS_MINUS_Y) and 270 gives
        // (AXIS_MINUS_Y, AXIS_X); any other value throws IllegalStateException.
        if (rotation != Surface.ROTATION_0) {
            int axisX = SensorManager.AXIS_MINUS_X;
            int axisY = SensorManager.AXIS_X;
            if (rotation == Surface.ROTATION_90) {
                axisX = SensorManager.AXIS_Y;
                axisY = SensorManager.AXIS_MINUS_X;
            } else if (rotation == Surface.ROTATION_180) {
                axisY = SensorManager.AXIS_MINUS_Y;
            } else if (rotation != Surface.ROTATION_270) {
                throw new IllegalStateException();
            } else {
                axisX = SensorManager.AXIS_MINUS_Y;
            }
            // remapCoordinateSystem needs separate input and output arrays, so the input is copied
            // to tempMatrix and the result is written back into matrix.
            System.arraycopy(matrix, 0, this.tempMatrix, 0, this.tempMatrix.length);
            SensorManager.remapCoordinateSystem(this.tempMatrix, axisX, axisY, matrix);
        }
    }

    /**
     * Post-multiplies matrix in place by a 90-degree rotation about the X axis.
     */
    public static void rotateAroundX(float[] matrix) {
        Matrix.rotateM(matrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
    }

    // Returns the roll angle of the given rotation matrix.
    public final float getRoll(float[] matrix) {
        // Remaps into tempMatrix, which leaves the caller's matrix unchanged; getOrientation then
        // reads roll in radians from that copy.
        SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Z, this.tempMatrix);
        SensorManager.getOrientation(this.tempMatrix, this.angles);
        return this.angles[2];
    }

    /**
     * Each listener gets the same array in turn, so a listener that changes it affects the
     * listeners after it.
     */
    public final void notifyListeners(float[] matrix, float roll) {
        for (a_3 listener : this.listeners) {
            listener.onOrientationChange(matrix, roll);
        }
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // Captures the first reading as the reference and applies it to later readings.
    public final void recenter(float[] matrix) {
        // recenterMatrix is filled once, from the first matrix; later readings never change it.
        if (!this.recenterMatrixComputed) {
            FrameRotationQueue.computeRecenterMatrix(this.recenterMatrix, matrix);
            this.recenterMatrixComputed = true;
        }
        // multiplyMM gives undefined results when the output overlaps an input, so matrix is
        // copied first; the result is the old matrix times recenterMatrix.
        System.arraycopy(matrix, 0, this.tempMatrix, 0, this.tempMatrix.length);
        Matrix.multiplyMM(matrix, 0, this.tempMatrix, 0, this.recenterMatrix, 0);
    }

    @Override
    @BinderThread
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Roll is taken before the 90-degree turn and the reference step. Listeners receive
        // rotationMatrix, which the next event overwrites.
        SensorManager.getRotationMatrixFromVector(this.rotationMatrix, sensorEvent.values);
        // The display rotation is read again on every event, so a change of screen rotation takes
        // effect from the next reading.
        remapForDisplayRotation(this.rotationMatrix, this.display.getRotation());
        float roll = getRoll(this.rotationMatrix);
        rotateAroundX(this.rotationMatrix);
        recenter(this.rotationMatrix);
        notifyListeners(this.rotationMatrix, roll);
    }
}
