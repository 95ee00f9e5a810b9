/*
 * The Robolectric runner for tests that talk to the stand-in server. Hessian is on the JVM's class
 * path, so the sandbox's parent class loader sees it too, and Hessian's ContextSerializerFactory,
 * which reads META-INF/hessian/serializers from every loader up the chain, then meets its
 * serializers loaded twice and fails ("... does not implement Serializer"). On a device the app's
 * loader has no such parent. This runner leaves com.caucho to the parent loader, so Hessian's
 * classes exist once.
 */
package com.prirario.stub;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.caucho.")
                .build();
    }
}
