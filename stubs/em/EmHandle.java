// Stand-in for the em middleware's connection handle: one end of a connection between a client
// component and a service. Sending hands a copy of the message to the launcher's queue, so the
// peer gets it later on the launcher's thread, as from a network.
package em;

public class EmHandle {
	private static int nextId = 1;

	final EmComponent owner;
	private final String rsName;
	private final String peerUrl;
	EmHandle peer;
	volatile boolean active = true;

	EmHandle(EmComponent owner, String rsName, String peerName) {
		this.owner = owner;
		this.rsName = rsName;
		synchronized (EmHandle.class) {
			this.peerUrl = "em://" + peerName + "/" + (nextId++);
		}
	}

	public boolean IsActive() {
		return active;
	}

	/** Name of the service this connection belongs to. */
	public String GetRsName() {
		return rsName;
	}

	public String GetPeerUrl(boolean withPort) {
		return peerUrl;
	}

	public boolean AsynSendJMessage(EmJMessage msg) {
		if (!active || peer == null)
			return false;
		final EmJMessage copy = new EmJMessage(msg);
		final EmHandle to = peer;
		EmLauncher.Instance().post(new Runnable() {
			@Override
			public void run() {
				if (to.active)
					to.owner.DoRecvJMessage(copy, to);
			}
		});
		return true;
	}
}
