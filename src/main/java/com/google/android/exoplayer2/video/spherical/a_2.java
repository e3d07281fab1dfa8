package com.google.android.exoplayer2.video.spherical;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;

import androidx.annotation.BinderThread;


/**
 * Turns rotation-vector readings into a display-aligned matrix and a roll angle for every
 * listener.
 */
public final class a_2 implements SensorEventListener {
    public final Display e;
    public final float[] a = new float[16];
    public final float[] b = new float[16];
    public final float[] c = new float[16];
    public final float[] d = new float[3];
    public boolean g;
    public final a_3[] f;

    public interface a_3 {
        void onOrientationChange(float[] orientation, float roll);
    }

    public a_2(Display display, a_3... listeners) {
        this.e = display;
        this.f = listeners;
    }

    // Remaps the rotation matrix to match the current display rotation.
    public final void d(float[] matrix, int rotation) {
        // Rotation 0 leaves the axes unchanged; any value outside 0 to 3 throws.
        if (rotation != 0) {
            int axisX = 129;
            int axisY = 1;
            if (rotation == 1) {
                axisX = 2;
                axisY = 129;
            } else if (rotation == 2) {
                axisY = 130;
            } else if (rotation != 3) {
                throw new IllegalStateException();
            } else {
                axisX = 130;
            }
            // remapCoordinateSystem needs distinct input and output arrays, hence the copy.
            float[] temp = this.b;
            System.arraycopy(matrix, 0, temp, 0, temp.length);
            SensorManager.remapCoordinateSystem(this.b, axisX, axisY, matrix);
        }
    }

    public static void e(float[] matrix) {
        Matrix.rotateM(matrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
    }

    // Returns the roll angle of the given rotation matrix.
    public final float a(float[] matrix) {
        // Index 2 of the getOrientation result is roll, in radians.
        SensorManager.remapCoordinateSystem(matrix, 1, 131, this.b);
        SensorManager.getOrientation(this.b, this.d);
        return this.d[2];
    }

    public final void b(float[] matrix, float roll) {
        for (a_3 listener : this.f) {
            listener.onOrientationChange(matrix, roll);
        }
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // Captures the first reading as the reference and applies it to later readings.
    public final void c(float[] matrix) {
        // c is filled once, from the first matrix; later readings never change it.
        if (!this.g) {
            FrameRotationQueue.computeRecenterMatrix(this.c, matrix);
            this.g = true;
        }
        // multiplyMM needs a result array distinct from its operands.
        float[] temp = this.b;
        System.arraycopy(matrix, 0, temp, 0, temp.length);
        Matrix.multiplyMM(matrix, 0, this.b, 0, this.c, 0);
    }

    @Override
    @BinderThread
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Roll is taken before the 90-degree turn and the reference step. Listeners receive array
        // a, which the next event overwrites.
        SensorManager.getRotationMatrixFromVector(this.a, sensorEvent.values);
        d(this.a, this.e.getRotation());
        float roll = a(this.a);
        e(this.a);
        c(this.a);
        b(this.a, roll);
    }
}
