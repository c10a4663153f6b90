// Stand-in for the em middleware's launcher, written from BroadNetHandler's calls (Instance, Init,
// RunWithNewThread). It runs one thread that works off a queue: component activation, connects,
// message delivery and close notices all pass through it, so every callback is asynchronous to the
// caller. A service that nobody has registered is looked for as a bundle: the service name
// "a.b.c" names the class a.b.C, an EmComponent with a no-argument constructor that registers the
// service in its DoActive (see esb.rs.com.access_front.App).
package em;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class EmLauncher {
	private static final String TAG = "EmLauncher";
	private static final EmLauncher instance = new EmLauncher();

	private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	private final List<EmComponent> components = new ArrayList<EmComponent>();
	private Thread thread;
	private boolean inited;
	private Timer timer;

	// Owned by the launcher thread.
	private final Map<String, EmComponent> services = new HashMap<String, EmComponent>();
	private final List<PendingConnect> pending = new ArrayList<PendingConnect>();
	private final Set<String> triedBundles = new HashSet<String>();
	private final List<EmHandle> serviceEnds = new ArrayList<EmHandle>();

	private static class PendingConnect {
		EmComponent client;
		String rsName;
	}

	public static EmLauncher Instance() {
		return instance;
	}

	/** Records the runtime's folders; a second call keeps the first ones. */
	public synchronized boolean Init(String binPath, String logPath, String configPath,
			String bundlesPath, String templatePath) {
		if (!inited) {
			Log.i(TAG, "Init, bin: " + binPath + ", log: " + logPath + ", config: " + configPath
					+ ", bundles: " + bundlesPath + ", template: " + templatePath);
			inited = true;
		}
		return true;
	}

	/** Starts the launcher thread and activates the components registered so far. */
	public synchronized void RunWithNewThread() {
		if (thread != null)
			return;
		timer = new Timer("em-timer", true);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				loop();
			}
		}, "em-launcher");
		thread.setDaemon(true);
		thread.start();
		for (EmComponent c : components)
			activate(c);
	}

	private void loop() {
		while (true) {
			Runnable r;
			try {
				r = queue.take();
			} catch (InterruptedException e) {
				return;
			}
			try {
				r.run();
			} catch (Throwable t) {
				Log.e(TAG, "callback failed", t);
			}
		}
	}

	void post(Runnable r) {
		queue.add(r);
	}

	/**
	 * A component registers from its base constructor, so it is activated only once the caller's
	 * current work (its constructor, the service's onCreate) is done: from the caller's looper, or
	 * for the launcher's own thread from its queue.
	 */
	synchronized void register(final EmComponent c) {
		components.add(c);
		if (thread == null)
			return;
		Looper looper = Looper.myLooper();
		if (looper == null) {
			activate(c);
			return;
		}
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				activate(c);
			}
		});
	}

	private void activate(final EmComponent c) {
		post(new Runnable() {
			@Override
			public void run() {
				c.DoActive(true);
			}
		});
	}

	void registerRs(final EmComponent service, final String rsName) {
		post(new Runnable() {
			@Override
			public void run() {
				services.put(rsName, service);
				Log.i(TAG, "service registered: " + rsName);
				for (Iterator<PendingConnect> it = pending.iterator(); it.hasNext();) {
					PendingConnect p = it.next();
					if (p.rsName.equals(rsName)) {
						it.remove();
						link(p.client, service, rsName);
					}
				}
			}
		});
	}

	void cancelRs(final EmComponent service, final String rsName) {
		post(new Runnable() {
			@Override
			public void run() {
				if (services.get(rsName) != service)
					return;
				services.remove(rsName);
				for (Iterator<EmHandle> it = serviceEnds.iterator(); it.hasNext();) {
					EmHandle end = it.next();
					if (end.owner == service && end.GetRsName().equals(rsName)) {
						it.remove();
						close(end);
					}
				}
			}
		});
	}

	void connect(final EmComponent client, final String rsName, final int timeoutSec) {
		post(new Runnable() {
			@Override
			public void run() {
				EmComponent service = services.get(rsName);
				if (service != null) {
					link(client, service, rsName);
					return;
				}
				final PendingConnect p = new PendingConnect();
				p.client = client;
				p.rsName = rsName;
				pending.add(p);
				loadBundle(rsName);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						post(new Runnable() {
							@Override
							public void run() {
								if (pending.remove(p))
									client.DoConnectRsRsp(new EmPeerError(EmPeerError.RS_NOT_FOUND,
											"no service " + rsName), rsName, null);
							}
						});
					}
				}, timeoutSec * 1000L);
			}
		});
	}

	private void loadBundle(String rsName) {
		if (!triedBundles.add(rsName))
			return;
		int dot = rsName.lastIndexOf('.');
		String cls = rsName.substring(0, dot + 1) + Character.toUpperCase(rsName.charAt(dot + 1))
				+ rsName.substring(dot + 2);
		try {
			Class.forName(cls).getConstructor().newInstance();
			Log.i(TAG, "bundle loaded: " + cls);
		} catch (Throwable t) {
			Log.w(TAG, "no bundle for " + rsName + " (" + cls + "): " + t);
		}
	}

	private void link(EmComponent client, EmComponent service, String rsName) {
		EmHandle clientEnd = new EmHandle(client, rsName, rsName);
		EmHandle serviceEnd = new EmHandle(service, rsName, client.GetName());
		clientEnd.peer = serviceEnd;
		serviceEnd.peer = clientEnd;
		serviceEnds.add(serviceEnd);
		EmPeerError ok = new EmPeerError(EmPeerError.OK, "ok");
		service.DoAcceptRs(ok, serviceEnd);
		client.DoConnectRsRsp(ok, rsName, clientEnd);
	}

	private void close(EmHandle end) {
		EmHandle other = end.peer;
		end.active = false;
		other.active = false;
		EmPeerError closed = new EmPeerError(EmPeerError.CLOSED, "service withdrawn");
		end.owner.DoCloseNotify(closed, end);
		other.owner.DoCloseNotify(closed, other);
	}
}
