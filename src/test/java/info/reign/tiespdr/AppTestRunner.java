package info.reign.tiespdr;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every class under "sun." to the JVM, outside its sandbox; the calendar
 * stand-in (sun.bob.mcalendarview) is an app view and has to be loaded inside it like the rest.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
                b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
                b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
                b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                return name.startsWith("sun.bob.mcalendarview.") || super.shouldAcquire(name);
            }
        };
    }
}
