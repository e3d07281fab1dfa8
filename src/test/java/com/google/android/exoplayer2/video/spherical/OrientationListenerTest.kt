/*
 * Robolectric tests that feed synthetic rotation-vector events to a_2 and record every matrix and
 * roll it reports through a_3. upright() builds a unit quaternion for a known pose and sends it,
 * so the expected outputs can be worked out by hand. fresh() gives a new test instance with its
 * own listener and recorded outputs, for checks that must start from a first reading.
 */
package com.google.android.exoplayer2.video.spherical

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.opengl.Matrix
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class OrientationListenerTest {
    private val display = (ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    private val outputs = mutableListOf<Pair<FloatArray, Float>>()
    private val listener = a_2(display, object : a_2.a_3 {
        override fun onOrientationChange(orientation: FloatArray, roll: Float) { outputs += orientation.clone() to roll }
    })

    /** The device held upright (screen facing the user), turned [heading] degrees about the vertical, tilted [tilt] sideways. */
    private fun upright(heading: Double, tilt: Double = 0.0) {
        // These are quaternion half-angles: z is half the heading, x is half of 90 degrees (pi/4),
        // and t is half the tilt. For example, a heading of 60 gives z as 30 degrees in radians.
        val z = Math.toRadians(heading) / 2; val x = Math.PI / 4; val t = Math.toRadians(tilt) / 2
        // q = q_z(heading) * q_x(90) * q_z'(tilt about the device's own z)
        val q1 = doubleArrayOf(cos(z) * cos(x), cos(z) * sin(x), sin(z) * sin(x), sin(z) * cos(x))
        // Multiplies q1 on the right by (cos t, 0, 0, sin t), in (w, x, y, z) order, which turns
        // the pose about the device's own z axis.
        val q = doubleArrayOf(q1[0] * cos(t) - q1[3] * sin(t), q1[1] * cos(t) + q1[2] * sin(t), q1[2] * cos(t) - q1[1] * sin(t), q1[3] * cos(t) + q1[0] * sin(t))
        // Rotation-vector values go in x, y, z, w order, so the scalar part q[0] is placed last.
        listener.onSensorChanged(SensorEventBuilder.newBuilder()
            .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
            .setValues(floatArrayOf(q[1].toFloat(), q[2].toFloat(), q[3].toFloat(), q[0].toFloat())).build())
    }

    private fun fresh() = OrientationListenerTest()


    @Test
    fun firstReadingIsTheReferenceForLaterOnes() {
        val identity = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
        upright(0.0)
        upright(60.0)
        upright(0.0, 30.0)
        // the first reading's heading is the reference: whatever it is, it shows as straight ahead
        assertArrayEquals(identity, outputs[0].first, 1e-5f)
        assertArrayEquals(identity, fresh().apply { upright(60.0) }.outputs[0].first, 1e-5f)
        // The second reading is 60 degrees from the reference, and is expected as a -60 degree
        // rotation about the y axis.
        val turned = FloatArray(16).also { Matrix.setRotateM(it, 0, -60f, 0f, 1f, 0f) }
        assertArrayEquals(turned, outputs[1].first, 1e-5f)
        // turning about the vertical keeps the roll; tilting sideways changes it by the tilt
        assertEquals(outputs[0].second, outputs[1].second, 1e-5f)
        assertEquals(Math.toRadians(30.0).toFloat(), outputs[2].second - outputs[0].second, 1e-4f)
    }

    @Test
    fun displayRotationRemapsTheAxesAndAnUnknownOneThrows() {
        val m = FloatArray(16)
        SensorManager.getRotationMatrixFromVector(m, floatArrayOf(0.2f, 0.3f, 0.1f))
        val turned = m.clone().also { listener.remapForDisplayRotation(it, 1) }
        val expected = FloatArray(16).also { SensorManager.remapCoordinateSystem(m, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, it) }
        assertArrayEquals(expected, turned, 1e-6f)
        assertArrayEquals(m, m.clone().also { listener.remapForDisplayRotation(it, 0) }, 0f)
        assertThrows(IllegalStateException::class.java) { listener.remapForDisplayRotation(m.clone(), 4) }

        // the listener reads the display's rotation with each reading
        val natural = fresh().apply { upright(0.0, 30.0) }.outputs[0].second
        // natural is measured before the rotation is set, so it is the roll at display rotation 0.
        shadowOf(display).setRotation(1)
        upright(0.0, 30.0)
        // IEEEremainder wraps the roll difference into -pi..pi, so display rotation 1 is expected
        // to shift the roll by exactly 90 degrees.
        assertEquals(Math.toRadians(90.0).toFloat(), Math.IEEEremainder((natural - outputs[0].second).toDouble(), 2 * Math.PI).toFloat(), 1e-4f)
    }
}
