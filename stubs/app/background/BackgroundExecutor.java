// Stand-in for the outside app.background.BackgroundExecutor: runs given work on one thread off the main thread.
package app.background;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class BackgroundExecutor {

	private final ExecutorService executor;

	public BackgroundExecutor(Context context) {
		final String name = "BackgroundExecutor-" + context.getClass().getSimpleName();
		executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name);
				t.setDaemon(true);
				return t;
			}
		});
	}

	public Future<?> execute(Runnable work) {
		return executor.submit(work);
	}

	/** Stops taking work; work already given still runs. */
	public void shutdown() {
		executor.shutdown();
	}
}
