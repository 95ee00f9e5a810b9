/*
 * The Robolectric runner for tests in which the app talks Hessian to the stand-in server: it
 * leaves Hessian (com.caucho) to the class loader that runs the tests instead of the sandbox.
 * Hessian looks its serializers up in the thread's context class loader and in each of its
 * parents; the sandbox loader and its parent both see the Hessian jar, so the parent's serializer
 * classes do not implement the sandbox's Serializer and every call fails with "StringValueSerializer
 * is invalid because it does not implement com.caucho.hessian.io.Serializer".
 */
package com.prirario.stub;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class HessianTestRunner extends RobolectricTestRunner {

    public HessianTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.caucho.").build();
    }
}
