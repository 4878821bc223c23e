/*
 * Builds a length-framed request whose header, a version-2 RequestPacket, carries the servant
 * name, function name and request id. toBytes first serializes the inherited parameter map into
 * header.buffer. It then writes the whole header as the body and puts a length prefix in front.
 * Servant and function names must be set before toBytes, or it throws.
 */
package unnamed;

import java.io.IOException;

public final class ServantRequest extends BaseRequest {
	private RequestPacket header;

	public ServantRequest() {
		this.header = new RequestPacket();
		this.header.version = 2;
	}

	public final void putParameter(String paramName, Object paramValue)
			throws IOException {
		// Names starting with "." are rejected before reaching the base map.
		if (paramName.startsWith(".")) {
			throw new IllegalArgumentException(
					"put name can not startwith . ");
		} else {
			super.putParameter(paramName, paramValue);
		}
	}

	public final byte[] toBytes() throws IOException {
		if (this.header.servantName.equals("")) {
			throw new IllegalArgumentException("servantName can not is null");
		} else if (this.header.funcName.equals("")) {
			throw new IllegalArgumentException("funcName can not is null");
		} else {
			JceOutputStream paramsOut = new JceOutputStream((byte) 0);
			paramsOut.setServerEncoding(encoding);
			paramsOut.writeObject(parameters, 0);
			this.header.buffer = paramsOut.toByteArray();
			JceOutputStream bodyOut = new JceOutputStream((byte) 0);
			bodyOut.setServerEncoding(encoding);
			this.writeBody(bodyOut);
			byte[] body = bodyOut.toByteArray();
			// The length counts the body plus 4, e.g. a 60-byte body is framed as 64. A write
			// failure is only printed, and whatever was written is still returned.
			int totalLength = body.length + 4;
			PacketBuffer packet = new PacketBuffer(totalLength);

			try {
				byte[] lengthBytes = PacketBuffer.encodeLength(totalLength);
				packet.write(lengthBytes);
				packet.write(body);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return packet.toByteArray();
		}
	}

	public final void setServantName(String servantName) {
		this.header.servantName = servantName;
	}

	public final void setFuncName(String funcName) {
		this.header.funcName = funcName;
	}

	public final void setRequestId(int requestId) {
		this.header.requestId = requestId;
	}

	public final void writeBody(JceOutputStream jceOutputStream)
			throws IOException {
		this.header.writeTo(jceOutputStream);
	}

	/**
	 * Fills the header fields back from an input stream.
	 */
	public final void addContext(JceInputStream jceInputStream) {
		this.header.readFrom(jceInputStream);
	}
}
