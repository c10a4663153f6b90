// Stand-in for the em middleware's peer error: the result code of a connect or close, written
// from what BroadNetComponent calls (IsOK, toString).
package em;

public class EmPeerError {
	public static final int OK = 0;
	/** The named service did not register within the connect timeout. */
	public static final int RS_NOT_FOUND = 1;
	/** The peer closed the connection. */
	public static final int CLOSED = 2;

	private final int code;
	private final String reason;

	public EmPeerError(int code, String reason) {
		this.code = code;
		this.reason = reason;
	}

	public boolean IsOK() {
		return code == OK;
	}

	@Override
	public String toString() {
		return "EmPeerError{code=" + code + ", reason=" + reason + "}";
	}
}
