/*
 * Static helpers for session code: an emptiness test on a ByteBuffer, a debug string of its
 * position, limit, capacity and remaining bytes, and a lookup of the active user index through the
 * session manager.
 */
package agnt.ss;

import agnt.cmn.LineBuffer;
import agnt.main.MngrInfo;

import java.nio.ByteBuffer;

public class SsUtil {

	/**
	 * Empty means a buffer that was just cleared for writing, with position 0 and limit at
	 * capacity. A flipped buffer holding no data has limit 0, so it counts as not empty.
	 */
	public static boolean isEmpty(ByteBuffer buf) {
		if (buf.position() == 0 && buf.limit() == buf.capacity()) {
			return true;
		}
		return false;
	}

	public static String toString(String msg, ByteBuffer bb) {
		LineBuffer buf = new LineBuffer();
		
		buf.append(msg).append(": ")
				.append("p=").append(Integer.valueOf(bb.position()))
				.append(", l=").append(Integer.valueOf(bb.limit()))
				.append(", c=").append(Integer.valueOf(bb.capacity()))
				.append(", r=").append(Integer.valueOf(bb.remaining()));
		
		return buf.toString();
	}
	
	
	public static int getActiveUserIndex() {
		return MngrInfo.getSsMngr().getActiveUserIndex();
	}

}
