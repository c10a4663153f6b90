// Stand-in for the em middleware's JSON message: message id, destination service id, status
// (0 or an error code), a sequence number, a JSON body and tag/length/value fields. Written from
// the calls in BroadNetHandler / BroadNetComponent and the server stand-in.
package em;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EmJMessage {

	/** One tag/length/value field; the length is Content.length. */
	public static class JMsgTlv {
		public int Tag;
		public byte[] Content;

		JMsgTlv(int tag, byte[] content) {
			Tag = tag;
			Content = content;
		}
	}

	private static final AtomicInteger nextSeq = new AtomicInteger(1);

	private final int messageId;
	private final int dstId;
	private int status;
	private int seq;
	private String json = "";
	private final List<JMsgTlv> tlvs = new ArrayList<JMsgTlv>();

	public EmJMessage(int messageId, int dstId, int status) {
		this.messageId = messageId;
		this.dstId = dstId;
		this.status = status;
	}

	/** The copy that travels to the peer, as if it had crossed the network. */
	EmJMessage(EmJMessage other) {
		this(other.messageId, other.dstId, other.status);
		seq = other.seq;
		json = other.json;
		for (JMsgTlv t : other.tlvs)
			tlvs.add(new JMsgTlv(t.Tag, t.Content.clone()));
	}

	/** Gives this message the next sequence number of the process. */
	public void AllocSeq() {
		seq = nextSeq.getAndIncrement();
	}

	public int GetSeq() {
		return seq;
	}

	/** A reply carries the sequence number of the request it answers. */
	public void SetReqMsg(EmJMessage req) {
		seq = req.seq;
	}

	public int GetMessageID() {
		return messageId;
	}

	public int GetDstID() {
		return dstId;
	}

	public void SetStatus(int status) {
		this.status = status;
	}

	public int GetStatus() {
		return status;
	}

	public void SetJsonStr(String json) {
		this.json = json == null ? "" : json;
	}

	public String GetJsonStr() {
		return json;
	}

	public void AddTlv(int tag, byte[] content) {
		tlvs.add(new JMsgTlv(tag, content));
	}

	public int GetTlvCount() {
		return tlvs.size();
	}

	/** Content of the first field with this tag, or null. */
	public byte[] GetTlvByTag(int tag) {
		for (JMsgTlv t : tlvs)
			if (t.Tag == tag)
				return t.Content;
		return null;
	}

	public JMsgTlv GetTlvByIndex(int index) {
		return index >= 0 && index < tlvs.size() ? tlvs.get(index) : null;
	}

	/** Printable form of the whole message, for logs. */
	public String GetMsgStr() {
		return String.format("{id: 0x%04X, dst: 0x%04X, seq: %d, status: 0x%08X, tlv: %d, json: %s}",
				messageId, dstId, seq, status, tlvs.size(), json);
	}
}
