// Stand-in for the app's servers in tests: a runner that starts the stand-ins; see the class comment.
package stubs.server;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.android.ShadowPdfProcessor;

/**
 * Robolectric's runner with the server stand-ins started (once per JVM, see {@link Main#start()})
 * before the tests run, so the app reaches them at the addresses Main sets. The stand-ins' classes
 * and their libraries are left to the normal class loader, not Robolectric's sandbox, so one
 * server outlives each test class. It also registers the device parts that stand in for what
 * Robolectric lacks (the PDF engine, {@link ShadowPdfProcessor}). Use it with
 * @RunWith(StubRobolectricRunner.class).
 */
public class StubRobolectricRunner extends RobolectricTestRunner {

    public StubRobolectricRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Main.start();
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        List<Class<?>> shadows = new ArrayList<>(Arrays.asList(super.getExtraShadows(method)));
        shadows.add(ShadowPdfProcessor.class);
        return shadows.toArray(new Class<?>[0]);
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
