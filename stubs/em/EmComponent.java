// Stand-in for the em middleware's component base class. A component registers with the launcher
// when it is made and gets DoActive once the launcher runs; it then connects to named services
// (AsynConnectRsReq, answered by DoConnectRsRsp with a handle) or offers one (RegisterRs, each
// client then arrives through DoAcceptRs). Messages arrive through DoRecvJMessage and a closed
// connection through DoCloseNotify. Every callback runs on the launcher's thread.
package em;

public abstract class EmComponent {
	private final String name;

	public EmComponent(String name, String param) {
		this.name = name;
		EmLauncher.Instance().register(this);
	}

	public String GetName() {
		return name;
	}

	/** Connects to the service registered under rsName; DoConnectRsRsp follows. */
	public boolean AsynConnectRsReq(String rsName, int timeoutSec) {
		EmLauncher.Instance().connect(this, rsName, timeoutSec);
		return true;
	}

	/** Offers a service under rsName; clients then arrive through DoAcceptRs. */
	public void RegisterRs(String rsName) {
		EmLauncher.Instance().registerRs(this, rsName);
	}

	/** Withdraws a service this component offers; its open connections are closed. */
	public void CancelRegisterRs(String rsName) {
		EmLauncher.Instance().cancelRs(this, rsName);
	}

	protected void DoActive(boolean reason) {
	}

	protected void DoDeactive() {
	}

	protected void DoConnectRsRsp(EmPeerError err, String rsName, EmHandle handle) {
	}

	protected void DoAcceptRs(EmPeerError error, EmHandle handle) {
	}

	protected void DoCloseNotify(EmPeerError error, EmHandle handle) {
	}

	protected void DoRecvJMessage(EmJMessage msgPtr, EmHandle handle) {
	}

	protected void DoFtsProcessNotify(int dwTaskID, int dwProcSize, int dwTotalSize, int dwSpeed) {
	}

	protected void DoFtsFinishNotify(int dwTaskID, int iErrCode, int dwTotalSize, int iState, String sUrl) {
	}
}
