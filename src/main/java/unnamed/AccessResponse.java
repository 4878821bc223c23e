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
		AccessResponse second = (AccessResponse) object;

		return ObjectUtil.isEqual(resultCode, second.resultCode)
			&& reason.equals(second.reason)
			&& detail.equals(second.detail);
	}

	public final void writeTo(JceOutputStream jce) throws IOException
	{
		jce.a(resultCode, 0);
		jce.a(reason, 1);
		if (detail != null)
		{
			jce.a(detail, 2);
		}
	}

	public final void readFrom(JceInputStream jce)
	{
		resultCode = jce.a(resultCode, 0, true);
		reason = jce.e(1, true);
		detail = jce.e(2, false);
	}
}
