/*
 * Maps a message type to a character string through DtUtil.
 */
package agnt.qu;

import agnt.dt.DtUtil;

public class QuUtil
{
	public static String getNormWriteType(int messageType)
	{
		return DtUtil.getMessageTypeChar(messageType, true);
	}
}
