/*
 * General helpers for the agent. They resolve the JVM process id once when the class loads, close
 * JDBC, Han, stream, socket, channel and HTTP resources without throwing, sleep, pick random
 * delays, copy, delete and check files, and build text for logs. The close and delay helpers
 * swallow every exception, so callers never learn of failures there. Apart from jvmPid, a shared
 * Random and a shared number format, the helpers keep no state.
 */
package agnt.cmn;

import agnt.ds.han.HanConnection;
import agnt.ds.han.HanPreparedStatement;
import agnt.ds.han.HanResultSet;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.MainUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Channel;
import java.nio.channels.FileChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileDeleteStrategy;
import org.slf4j.Logger;

public class CmnUtil extends MainUtil {

	/**
	 * Filled by the static block below from the runtime MXBean name, taking the part before "@";
	 * for example "4321@box" yields "4321". If the name has no "@", split returns the whole name.
	 * If lookup fails or the name is null, it falls back to NONE_PID.
	 */
	public static String jvmPid = null;
	static {
		try {
			String name = ManagementFactory.getRuntimeMXBean().getName();
			if (name != null) {
				String[] ary = name.split("@");
				if (ary.length > 0) {
					jvmPid = ary[0];
				} else {
					jvmPid = name;
				}
			}
		} catch (Exception e) {
			LgUtil.dglogger().error("CmnUtil.static", e);
		}
		if (jvmPid == null) {
			jvmPid = CmnConst.NONE_PID;
		}
	}

	/**
	 * Parses java.specification.version as a float, so "1.8" gives 1.8f and "11" gives 11.0f; a
	 * non-numeric value throws NumberFormatException.
	 */
	public static float getJavaVersion() {
		String v = System.getProperty("java.specification.version");
		return Float.parseFloat(v);
	}

	public static PrintStream getSystemOut() {
		PrintStream ret = null;
		try {
			// Wraps stdout with autoflush in the GblCnst.OS_JNU_ENCODING charset; if that
			// PrintStream cannot be built, the raw System.out is returned.
			ret = new PrintStream(System.out, true, GblCnst.OS_JNU_ENCODING);
		} catch (Exception e) {
			ret = System.out;
		}
		return ret;
	}
	public static String getIdentity(Object obj) {
		// Hex of the identity hash, unaffected by any overridden hashCode; for example 305419896
		// gives "12345678".
		return Integer.toHexString(System.identityHashCode(obj));
	}
	
	public static String getSimpleName(Class<?> cls) {
		if (cls == null)
			return "null";

		String clsName;
		// An anonymous class has an empty simple name, so its superclass name is used instead; an
		// anonymous subclass of Thread reports "Thread".
		if (cls.isAnonymousClass()) {
			clsName = cls.getSuperclass().getSimpleName();
		} else {
			clsName = cls.getSimpleName();
		}
		return clsName;
	}
	
	public static String getSimpleName(Object obj) {
		if (obj == null)
			return "null";

		return getSimpleName(obj.getClass());
	}

	public static String getClassName(Object obj) {
		if (obj == null)
			return "null";

		String className = getSimpleName(obj);
		// Produces text such as "Foo(1a2b3c)", combining the simple name with the identity hash.
		return className + "(" + getIdentity(obj) + ")";
	}
	/**
	 * The first matching instanceof in the chain decides how the object is released. SocketChannel
	 * must be tested before the general Channel so that its socket is closed first; FileChannel
	 * falls to the Channel branch. Types not listed are ignored, and every exception is swallowed.
	 */
	public static void closeObj(Object closable) {
		if (closable != null) {
			try {
				if (closable instanceof Connection) {
					((Connection) closable).close();
				} else if (closable instanceof Statement) {
					((Statement) closable).close();
				} else if (closable instanceof ResultSet) {
					((ResultSet) closable).close();
				} else if (closable instanceof HanConnection) {
					((HanConnection) closable).close();
				} else if (closable instanceof HanPreparedStatement) {
					((HanPreparedStatement) closable).close();
				} else if (closable instanceof HanResultSet) {
					((HanResultSet) closable).close();
				} else if (closable instanceof InputStream) {
					((InputStream) closable).close();
				} else if (closable instanceof OutputStream) {
					((OutputStream) closable).close();
				} else if (closable instanceof Reader) {
					((Reader) closable).close();
				} else if (closable instanceof Writer) {
					((Writer) closable).close();
				} else if (closable instanceof ZipOutputStream) {
					((ZipOutputStream) closable).close();
				} else if (closable instanceof ServerSocket) {
					((ServerSocket) closable).close();
				} else if (closable instanceof Socket) {
					((Socket) closable).close();
				} else if (closable instanceof SocketChannel) {
					// The socket is closed in its own try, so a failure there still lets the
					// channel close.
					try {
						((SocketChannel) closable).socket().close();
					} catch (Exception e) {
						// ignore
					}
					((SocketChannel) closable).close();
				} else if (closable instanceof Channel) {
					((Channel) closable).close();
				} else if (closable instanceof Selector) {
					((Selector) closable).close();
				} else if (closable instanceof SelectionKey) {
					((SelectionKey) closable).cancel();
				} else if (closable instanceof HttpURLConnection) {
					((HttpURLConnection) closable).disconnect();
				}

			} catch (Exception e) {
				// ignore!
			}
		}
	}
	
	/**
	 * Each typed overload does the same null check and quiet close for one known type; the
	 * compile-time type of the argument picks the overload.
	 */
	public static void close(Connection o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}	
	public static void close(Statement o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}
	public static void close(ResultSet o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}
	public static void close(HanConnection o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}	
	public static void close(HanResultSet o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}
	public static void close(InputStream o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}	
	public static void close(OutputStream o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}
	public static void close(Reader o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}
	public static void close(Writer o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}	
	public static void close(ZipOutputStream o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}	
	public static void close(Socket o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}
	public static void close(ServerSocket o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}	
	public static void close(Channel o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}
	/**
	 * This overload closes only the channel, without the separate socket close that closeObj
	 * performs first.
	 */
	public static void close(SocketChannel o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}	
	public static void close(Selector o) {
		if (o != null) {
			try {
				o.close();
			} catch (Exception e) {
				// ignore!
			}
		}
	}
	/**
	 * A SelectionKey is cancelled rather than closed, which deregisters its channel from the
	 * selector.
	 */
	public static void close(SelectionKey o) {
		if (o != null) {
			try {
				o.cancel();
			} catch (Exception e) {
				// ignore!
			}
		}
	}	
	/**
	 * HttpURLConnection has no close method, so disconnect is used to release it.
	 */
	public static void close(HttpURLConnection o) {
		if (o != null) {
			try {
				o.disconnect();
			} catch (Exception e) {
				// ignore!
			}
		}
	}
	/**
	 * Zero or negative durations return at once; an interrupt ends the sleep early and is
	 * swallowed, leaving the thread's interrupt status cleared.
	 */
	public static void delay(long msec) {
		if (msec > 0) {
			try {
				Thread.sleep(msec);
			} catch (Exception e) {
				// ignore!
			}
		}
	}
	/**
	 * Compares the text after the last dot, ignoring case, so "a.TXT" with "txt" is true; with no
	 * dot, lastIndexOf gives -1 and the whole name is compared.
	 */
	public static boolean checkExtention(String fileName, String ext) {
		String e = fileName.substring(fileName.lastIndexOf(".") + 1);
		return ext.equalsIgnoreCase(e);
	}

	public static Random rand = new Random(System.currentTimeMillis());

	/**
	 * Pads to at least two digits, so 7 becomes "07".
	 */
	private static  NumberFormat nf = new DecimalFormat("00");

	/**
	 * nextInt(n) gives 0..n-1, so adding min yields min..max inclusive; min 20 and max 40 gives
	 * nextInt(21)+20. Math.abs folds negative results, so -5..5 maps into 0..5. If max is below
	 * min, nextInt throws IllegalArgumentException.
	 */
	public static int getRandomInt(int min, int max) {
		return Math.abs(rand.nextInt((max - min) + 1) + min);
	}
	
	/**
	 * A random second from 0 to 59, shown as two digits, so 5 gives "05".
	 */
	public static String getRandomSec2() {
		int min = 0;
		int max = 59;
		int rsec = getRandomInt(min, max);
		return nf.format(rsec);
	}

	/**
	 * Centres the range on delaySec, so 30 with delta 10 gives 20..40. If deltaSec exceeds
	 * delaySec the low end goes negative and Math.abs folds it, so 5 with 10 gives -5..15, which
	 * yields 0..15.
	 */
	public static int getRandomRetryDelaySec(int delaySec, int deltaSec) {
		return getRandomInt(delaySec - deltaSec, delaySec + deltaSec);
	}
	
	/**
	 * Uses a fixed spread of 10 seconds on either side of delaySec.
	 */
	public static int getRandomRetryDelaySec(int delaySec) {
		return getRandomRetryDelaySec(delaySec, 10);
	}
	
	/**
	 * 파일 복사 수행
	 * 
	 * @param source
	 *            src 파일명
	 * @param target
	 *            tgt 파일명
	 * @throws Exception
	 */
	public static void copyFile(String source, String target) throws Exception {
		// Any failure, including a missing source or an unwritable target, is rethrown as
		// SecurityException naming the source, with the cause attached. Whichever channels were
		// opened are closed in finally through the Channel branch of closeObj.
		FileChannel srcChannel = null;
		FileChannel tgtChannel = null;
		try {
			srcChannel = new FileInputStream(source).getChannel();
			tgtChannel = new FileOutputStream(target).getChannel();
			copyFileInternal(srcChannel, tgtChannel);
		} catch (Exception e) {
			throw new SecurityException("cf-1: source=[" + source + "]", e);
		} finally {
			closeObj(srcChannel);
			closeObj(tgtChannel);
		}
	}
	
	/**
	 * Behaves the same as the String overload; the "cf-2" tag in the message tells the two apart.
	 */
	public static void copyFile(File source, File target) throws Exception {
		FileChannel srcChannel = null;
		FileChannel tgtChannel = null;
		try {
			srcChannel = new FileInputStream(source).getChannel();
			tgtChannel = new FileOutputStream(target).getChannel();
			copyFileInternal(srcChannel, tgtChannel);
		} catch (Exception e) {
			throw new SecurityException("cf-2: source=[" + source + "]", e);
		} finally {
			closeObj(srcChannel);
			closeObj(tgtChannel);
		}
	}

	private static void copyFileInternal(FileChannel srcChannel, FileChannel tgtChannel) throws IOException {
		// transferTo may move fewer bytes than requested, so the loop advances position by the
		// bytes actually copied until it reaches size. Each call asks for at most 64 MiB minus 32
		// KiB, which is 67076096 bytes. Size is read once, so bytes appended to the source during
		// the copy are not copied.
		int maxCount = (64 * 1024 * 1024) - (32 * 1024);
		long size = srcChannel.size();
		long position = 0;
		while (position < size) {
			position += srcChannel.transferTo(position, maxCount, tgtChannel);
		}
	}
	
	/**
	 * Creates dir along with any missing parents, swallowing exceptions.
	 */
	public static boolean mkdirsSafe(String dir) {
		try {
			(new File(dir)).mkdirs();
		} catch (Exception e) {

		}
		return false;
	}
	
	/**
	 * 파일 삭제
	 */
	public static boolean deleteFileSafe(File file, Logger logger) {
		// A null or already absent file counts as deleted and returns true. FORCE also deletes
		// directories with their contents. deleteQuietly reports failure by returning false, and
		// anything thrown is logged only when a logger is given.
		if (file == null || (! file.exists())) {
			return true;
		}
		try {
			return FileDeleteStrategy.FORCE.deleteQuietly(file);
		} catch (Exception e) {
			if (logger != null) {
				logger.error("CmnUtil.deleteFileSafe: " + file.getAbsolutePath(), e);
			}
		}
		return false;
	}

	public static String getSystemProp() {
		// Each property is written as "Label: [value]"; the final Country entry uses append rather
		// than appendln, unlike every entry before it.
		LineBuffer buf = new LineBuffer();

		buf.append("OS Name: [").append(System.getProperty("os.name")).appendln("]");
		buf.append("OS Version: [").append(System.getProperty("os.version")).appendln("]");
		buf.append("OS Arch: [").append(System.getProperty("os.arch")).appendln("]");
		buf.append("Java Version: [").append(System.getProperty("java.version")).appendln("]");
		buf.append("Java Version2: [").append(System.getProperty("java.runtime.version")).appendln("]");
		buf.append("Java Vendor: [").append(System.getProperty("java.vendor")).appendln("]");

		buf.append("VM Name: [").append(System.getProperty("java.vm.name")).appendln("]");
		buf.append("VM Info: [").append(System.getProperty("java.vm.info")).appendln("]");
		buf.append("Java Data Model: [").append(System.getProperty("sun.arch.data.model")).appendln("]");

		buf.append("Java Home: [").append(System.getProperty("java.home")).appendln("]");

		buf.append("Encoding: [").append(System.getProperty("file.encoding")).appendln("]");
		buf.append("Encoding2: [").append(System.getProperty("sun.jnu.encoding")).appendln("]");

		buf.append("User Name: [").append(System.getProperty("user.name")).appendln("]");
		buf.append("Language: [").append(System.getProperty("user.language")).appendln("]");
		buf.append("Country: [").append(System.getProperty("user.country")).append("]");

		return buf.toString();
	}

	/**
	 * File 객체가 존재하는지 체크
	 * 
	 * @param file
	 *            File 객체
	 * @throws FileNotFoundException
	 */
	public static void checkFileExist(File file) throws FileNotFoundException {
		// A null file and a missing file both throw; a null file appears as "null" in the message
		// via getFilePathForLog.
		if (file == null || (!file.exists())) {
			throw new FileNotFoundException(
					"'" + getFilePathForLog(file) + "'" + " file is not exist!");
		}
	}
	
	/**
	 * 연관파일 존재 체크
	 * 절대경로 첨부파일이 허용되고 attachFileName이 절대경로인 경우 바로 체크
	 */
	public static void checkFileExist(String dir, String attachFileName) throws FileNotFoundException {
		// When absolute attachments are allowed, an absolute name such as "/tmp/a.txt" is checked
		// as given, and a relative one is checked under dir. Otherwise the name is always resolved
		// under dir, so "/tmp/a.txt" becomes dir/tmp/a.txt on Unix.
		if (AgntOption.allowAbsoluteAttachFile()) {
			File att = new File(attachFileName);
			if (!att.isAbsolute()) {
				att = new File(dir, attachFileName);
			}
			checkFileExist(att);
		} else {
			checkFileExist(new File(dir, attachFileName));
		}
	}

	/**
	 * File.length returns 0 for a missing file, so a missing file and an empty file give the same
	 * result.
	 */
	public static long getFileSize(File file) {
		return file.length();
	}

	public static long getFileSize(String dir, String fileName) {
		return getFileSize(new File(dir, fileName));
	}

	public static String getFilePathForLog(File file) {
		return file != null ? file.getPath() : "null";
	}
	
	/**
	 * Full path (한 글자도 빠짐없이)
	 * 
	 * @param file
	 * @return "null" or canonical or absolute path
	 */
	public static String getFullPath(File file) {
		// The canonical path resolves links and "." or ".." segments; if that throws, the absolute
		// path is returned instead.
		if (file == null)
			return "null";
		
		String ret = null;
		try {
			ret = file.getCanonicalPath();
		} catch (Exception e) {
			ret = file.getAbsolutePath();
		}
		return ret;
	}
	
	/**
	 * Appends the index in brackets, so prefix "Rx" with 3 gives "Rx[3]".
	 */
	public static String logPrefixWithMyUserIndex(String logPrefix, int userIndex) {
		return logPrefix + "[" + userIndex + "]";
	}	

	/**
	 * Appends the index tagged "dui", so prefix "Rx" with 3 gives "Rx(dui=3)".
	 */
	public static String logPrefixWithDataUserIndex(String logPrefix, int userIndex) {
		return logPrefix + "(dui=" + userIndex + ")";
	}	

}
