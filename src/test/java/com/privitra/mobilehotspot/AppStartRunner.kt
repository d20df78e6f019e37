package com.privitra.mobilehotspot

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric does not create the manifest's ContentProviders before Application.onCreate (robolectric#8461),
 * though AndroidTestEnvironment can: it has a setInstallContentProviders(boolean) switch that nothing in the
 * open-source runner turns on. This runner turns it on for its tests (and off afterwards, the sandbox is shared).
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var env: Any? = null

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        env = (sandbox as AndroidSandbox).testEnvironment.also { setInstall(it, true) }
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        try { super.finallyAfterTest(method) } finally { env?.let { setInstall(it, false) } }
    }

    private fun setInstall(env: Any, on: Boolean) {
        env.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(env, on)
    }
}
