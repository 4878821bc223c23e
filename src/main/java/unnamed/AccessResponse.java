/*
 * Holds a result code, a reason and a detail text, and writes or reads them as tagged fields 0 to
 * 2 through JceOutputStream and JceInputStream; on reading, tags 0 and 1 are required and tag 2 is
 * optional.
 */
package unnamed;

import java.io.IOException;

/**
 * Response object for an access request
 */
public final class AccessResponse extends JceStruct
{
	public int resultCode;
	public String reason;
	public String detail;

	public AccessResponse()
	{
		resultCode = 0;
		reason = "";
		detail = "";
	}

	public final String getClassName()
	{
		return "com.qq.Qute.SCRespAccessNO";
	}

	public final boolean equals(Object object)
	{
		if (!(object instanceof AccessResponse)) return false;
		AccessResponse second = (AccessResponse) object;

		return StringTable.isEqual(resultCode, second.resultCode)
			&& reason.equals(second.reason)
			&& detail.equals(second.detail);
	}

	public final void writeTo(JceOutputStream jce) throws IOException
	{
		jce.write(resultCode, 0);
		jce.write(reason, 1);
		// Tags 0 and 1 are always written, while detail is written only when it is non-null.
		if (detail != null)
		{
			jce.write(detail, 2);
		}
	}

	public final void readFrom(JceInputStream jce)
	{
		resultCode = jce.read(resultCode, 0, true);
		reason = jce.readString(1, true);
		detail = jce.readString(2, false);
	}
}
