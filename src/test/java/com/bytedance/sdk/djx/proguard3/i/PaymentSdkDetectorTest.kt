/*
 * Checks which SDKs a_2 lists by reloading that class in a loader that treats chosen package
 * prefixes as absent. It then calls a() by reflection on a new instance.
 */
package com.bytedance.sdk.djx.proguard3.i

import org.junit.Assert.assertEquals
import org.junit.Test

class PaymentSdkDetectorTest {
    /** Loads the detector afresh in a loader where the classes under [hidden] do not exist. */
    private class Hiding(private val hidden: List<String>) : ClassLoader(PaymentSdkDetectorTest::class.java.classLoader) {
        override fun loadClass(name: String, resolve: Boolean): Class<*> = synchronized(getClassLoadingLock(name)) {
            if (hidden.any { name.startsWith(it) }) throw ClassNotFoundException(name)
            // Only a_2 is defined again from its own class bytes; everything else comes from the
            // parent. That makes a_2 resolve its references through this loader, so the hidden
            // prefixes throw ClassNotFoundException for it.
            if (name != a_2::class.java.name) return super.loadClass(name, resolve)
            findLoadedClass(name) ?: parent.getResourceAsStream(name.replace('.', '/') + ".class")!!.readBytes()
                .let { defineClass(name, it, 0, it.size) }
        }
    }

    private fun detected(vararg hidden: String): List<String> {
        val cls = Hiding(hidden.toList()).loadClass(a_2::class.java.name)
        // Reflection is needed here: the reloaded a_2 is a different class from the test's own
        // a_2, so a cast would fail.
        return (cls.getMethod("a").invoke(cls.getDeclaredConstructor().newInstance()) as List<*>).map { it.toString() }
    }

    @Test
    fun listsThePresentPaymentSdksAlipayFirst() {
        assertEquals(listOf("IAP_SDK_ALIPAY", "IAP_SDK_WX"), detected())
        assertEquals(listOf("IAP_SDK_WX"), detected("com.alipay."))
        assertEquals(listOf("IAP_SDK_ALIPAY"), detected("com.tencent.mm."))
        assertEquals(emptyList<String>(), detected("com.alipay.", "com.tencent.mm."))
    }
}
