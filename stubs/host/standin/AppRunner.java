/*
 * Host part, not the app's: the Robolectric runner of the start and the tests. The native videokit
 * stand-in (stubs/native) loads into one class loader only, so the JVM's own loader holds Videokit
 * and every Robolectric sandbox shares it; it holds the Vimeo stand-in too, one server for the JVM.
 */
package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.calriza.videos.downloaderforfacebook.videostrim.videokit.Videokit")
				.doNotAcquireClass("standin.VimeoServer").build();
	}
}
