// Stand-in for the app's servers in tests: a runner that starts the stand-ins; see the class comment.
package stubs.server;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with the server stand-ins started (once per JVM, see {@link Main#start()})
 * before the tests run, so the app reaches them at the addresses Main sets. The stand-ins' classes
 * and their libraries are left to the normal class loader, not Robolectric's sandbox, so one
 * server outlives each test class. Use it with @RunWith(StubRobolectricRunner.class).
 */
public class StubRobolectricRunner extends RobolectricTestRunner {

    public StubRobolectricRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Main.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server")
                .doNotAcquirePackage("io.netty")
                .doNotAcquirePackage("com.corundumstudio")
                .doNotAcquirePackage("com.fasterxml.jackson")
                .doNotAcquirePackage("org.slf4j")
                .build();
    }
}
