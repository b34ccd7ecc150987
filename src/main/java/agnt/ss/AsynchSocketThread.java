/*
 * Runs one non-blocking TCP session for a single user index on its own thread. run opens a
 * SocketChannel, registers it with a Selector for connect, read and write, and loops until cont is
 * cleared or an I/O error ends it. Bytes read are copied and offered to that user's read queue.
 * When the socket is writable, the urgent queue is drained first; only while the session manager
 * reports the index active are the etc queue and send queues 1, 4, 2, 3 drained, in that order.
 * Connect, connect-failure and disconnect events go to the session manager fetched in prepare.
 */
package agnt.ss;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.CmnUtil;
import agnt.cmn.DateUtil;
import agnt.cmn.GblCnst;
import agnt.dt.TypeUtil;
import agnt.dt.vo.base.SendData;
import agnt.dt.vo.intrnl.BytesData;
import agnt.dt.vo.msp.SendMessage2ReqE;
import agnt.lg.LgUtil;
import agnt.main.AgntOption;
import agnt.main.MainUtil;
import agnt.main.MngrInfo;
import agnt.qu.QuMngr;
import agnt.qu.qnqw.SendQ;
import agnt.qu.qnqw.SendUgntQ;
import agnt.ui.UiHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AsynchSocketThread extends Thread {
	/**
	 * Chosen in sendQueueItems to decide whether the urgent counter or the normal counters are
	 * incremented.
	 */
	public static final int SEND_TYPE_URGENT = 1001;
	public static final int SEND_TYPE_NORM = 1002;
	private int userIndex = -1;
	private SesInfo sesInfo = null;
	/**
	 * Loop flag for run; stopSession clears it from another thread to end the session.
	 */
	private boolean cont = true;
	private boolean connected = false;
	private SsMngr ssMngr = null;
	private QuMngr quMngr = null;
	/**
	 * prevMsgInfo and currMsgInfo are used only to trace two consecutive writes that carry the
	 * same msgInfo.
	 */
	private String prevMsgInfo = null;
	private String currMsgInfo;
	private boolean useMsgLog = true;
	private boolean useDbgLog = true;
	/**
	 * Direct buffers created by initBuffers once connected; readBuf is cleared and reused for
	 * every read.
	 */
	private ByteBuffer readBuf = null;
	private ByteBuffer writeNormBuf = null;
	private ByteBuffer writeOneBuf = null;
	/**
	 * Reset on each writable event; if either is set afterwards, the socket is flushed.
	 */
	private boolean wroteUrgent, wroteNorm;
	private String logPrefix = null;
	/**
	 * Remembers the last activation state so the activated and DEactivated traces are logged only
	 * on a change.
	 */
	private boolean prevSending = false;
	/**
	 * Passed to whenDisconnected; randomized in the constructor and overwritten by stopSession.
	 */
	public int retryDelaySec = 32;

	private SocketChannel sockChannel = null;
	/**
	 * Stays true until the first regist request is polled; while it is true, an I/O error also
	 * triggers checkCleanZoneReset.
	 */
	private boolean beforeRegist = true;
	
	private Set<String> sentMsgInfoSet = null;
	private final static int MAX_SIZE_MSG_INFO_SET = 200;
	
	public AsynchSocketThread(SesInfo sesInfo, int sessionNo) {
		this.sesInfo = sesInfo;
		this.userIndex = sessionNo;
		setDaemon(false);
		
		// Randomizes the default reconnect delay around the base value of 32 seconds.
		retryDelaySec = CmnUtil.getRandomRetryDelaySec(32);
		
		// bounded set of recently sent msgInfo values, oldest evicted first
		sentMsgInfoSet = Collections.newSetFromMap(new LinkedHashMap<String, Boolean>() {
			private static final long serialVersionUID = -1003037980064797117L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
				// The map keeps insertion order, so inserting a 201st msgInfo evicts the earliest
				// one and the set never holds more than 200.
				if(size() > MAX_SIZE_MSG_INFO_SET) {
					return true;
				}
				
				return false;
			}
		  });
	}
	
	/**
	 * Records the delay for the disconnect callback, clears the loop flag and closes the channel;
	 * any exception from the close is ignored.
	 */
	public void stopSession(int retryDelaySec) {
		this.retryDelaySec = retryDelaySec;
		cont = false;
		
		try {
			if(sockChannel != null) {
				CmnUtil.close(sockChannel);
			}
		}catch(Exception e) {}
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	/**
	 * Must run before anything else in run, because every callback and queue access uses the
	 * managers and logPrefix set here.
	 */
	private void prepare() {
		ssMngr = MngrInfo.getSsMngr();
		quMngr = MngrInfo.getQuMngr();
		
		AgntConfig config = CfgUtil.getConfig();
		useMsgLog = config.isUseMsgLog();
		useDbgLog = config.isUseDebugLog();
		logPrefix = CmnUtil.logPrefixWithMyUserIndex(CmnUtil.getClassName(this),userIndex);
	}
	
	private void doWhenConnected() {
		LgUtil.dglogger().trace(logPrefix + ": doWhenConnected");
		ssMngr.whenConnected(userIndex);
	}
	
	/**
	 * Tells the UI first, then the session manager; this path skips doWhenDisconnected.
	 */
	private void doWhenConnectFail() {
		UiHelper.whenConnectX(userIndex);
		
		LgUtil.dglogger().debug(logPrefix + ": doWhenConnectFail");
		ssMngr.whenConnectFailed(userIndex);
	}
	
	private void doWhenDisconnected() {
		LgUtil.dglogger().debug(logPrefix + ": doWhenDisconnected");
		ssMngr.whenDisconnected(userIndex, retryDelaySec);
	}
	
	/**
	 * Configured sizes below 256 are raised to 256, and each buffer gets 5 spare bytes; e.g. a
	 * sendBufSize of 100 gives 261-byte write buffers. The OS socket buffers are only shrunk to
	 * the configured size plus 5, never enlarged: a 65536-byte OS send buffer with a configured
	 * 256 is set to 261.
	 */
	private void initBuffers(Socket sock) throws Exception {
		int sendBufSize = Math.max(sesInfo.sendBufSize, 256);
		int recvBufSize = Math.max(sesInfo.recvBufSize, 256);
		
		readBuf = allocateBuffer(recvBufSize + 5);
		writeNormBuf = allocateBuffer(sendBufSize + 5);
		writeOneBuf = allocateBuffer(sendBufSize + 5);
		
		LgUtil.dglogger().info(logPrefix + ": 1-SendBufferSize=" + sock.getSendBufferSize() + ", ReceiveBufferSize=" + sock.getReceiveBufferSize()
			+" / writeNormBuf=" + writeNormBuf.capacity() + ", readBuf=" + readBuf.capacity()
			+" (timeout=" + sock.getSoTimeout() + ")");
		
		boolean changed = false;
		int sendBufSizeBySock = sock.getSendBufferSize();
		if(sendBufSizeBySock > sendBufSize) {
			sock.setSendBufferSize(sendBufSize + 5);
			changed = true;
		}
		
		int recvBufSizeBySock = sock.getReceiveBufferSize();
		if(recvBufSizeBySock > recvBufSize) {
			sock.setReceiveBufferSize(recvBufSize + 5);
			changed = true;
		}
		
		if(changed) {
			LgUtil.dglogger().info(logPrefix + ": 2-SendBufferSize=" + sock.getSendBufferSize() + ", ReceiveBufferSize=" + sock.getReceiveBufferSize()
			+" / writeNormBuf=" + writeNormBuf.capacity() + ", readBuf=" + readBuf.capacity()
			+" (timeout=" + sock.getSoTimeout() + ")");
		}
	}
	
	private ByteBuffer allocateBuffer(int sizeB) {
		return ByteBuffer.allocateDirect(sizeB);
	}
	
	@Override
	public void run() {
		prepare();
		
		Selector selector = null;
		
		SocketChannel sockChnl;
		SelectionKey selKey;
		
		try {
			SocketAddress addr = new InetSocketAddress(sesInfo.getHostForConnect(), sesInfo.getPortForConnect());
			selector = Selector.open();
			
			// OP_WRITE stays in the interest set, so a connected socket is reported writable on
			// almost every select; the 10 ms delay after each write pass limits how fast this loop
			// spins.
			int socketOps = SelectionKey.OP_READ | SelectionKey.OP_WRITE | SelectionKey.OP_CONNECT;
			sockChannel = SocketChannel.open();
			sockChannel.configureBlocking(false);
			// In non-blocking mode the connect may still be pending here; it is completed on the
			// OP_CONNECT event.
			sockChannel.connect(addr);
			sockChannel.register(selector, socketOps);
			
			sockChnl = null;
			selKey = null;
		} catch (Throwable t) {
			// A failure before the loop closes what was opened and reports a connect failure, not
			// a disconnect.
			LgUtil.sslogger().info(logPrefix + ": Sever connecting fail(1)", t);
			
			CmnUtil.closeObj(selector);
			CmnUtil.closeObj(sockChannel);
			MainUtil.checkThrowable(t);
			
			doWhenConnectFail();
			
			return;
		}
		
		try {
			cont = true;
			while (cont) {
				selector.select();
				
				Iterator<SelectionKey> selKeyIte = selector.selectedKeys().iterator();

				while (selKeyIte.hasNext()) {
					try {
						selKey = selKeyIte.next();
						
						if (!selKey.isValid()) {
							LgUtil.dglogger().debug(logPrefix + ": isValid_false");

							selKey.cancel();
							continue;
						}

						sockChnl = (SocketChannel) selKey.channel();

						// finishConnect completes a pending connect; if it throws, the handler
						// below reports a connect failure and returns.
						if (selKey.isConnectable()) {
							try {
								if (sockChnl.isConnectionPending()) {
									LgUtil.dglogger().debug(logPrefix + ": isConnectionPending_true");
									sockChnl.finishConnect();
									
									LgUtil.sslogger().info(logPrefix + ": Server connected.");
								}
								
								// The connected flag makes buffer setup and the connected callback
								// happen only once per thread.
								if(!connected) {
									initBuffers(sockChnl.socket());
									
									connected = true;
									doWhenConnected();
									
									try {
										LgUtil.dglogger().debug(logPrefix + ": 1-getTcpNoDelay="+sockChannel.socket().getTcpNoDelay());
										// Turns off Nagle batching so each small message is sent
										// immediately; failure here is only logged.
										if(!sockChannel.socket().getTcpNoDelay()) {
											sockChannel.socket().setTcpNoDelay(true);
											
											LgUtil.dglogger().debug(logPrefix + ": 2-getTcpNoDelay="+sockChannel.socket().getTcpNoDelay());
										}
									}catch(Exception e) {
										LgUtil.dglogger().debug(logPrefix + ": TcpNoDelay error: "+e.getMessage());
									}
								}
							} catch (Throwable t) {
								// Returns without the disconnect callback or the read-queue
								// marker, though the outer finally still closes the key, channel
								// and selector.
								LgUtil.sslogger().info(logPrefix + ": Server connecting fail(2)", t);
								
								CmnUtil.closeObj(selKey);
								CmnUtil.closeObj(sockChnl);
								CmnUtil.closeObj(selector);
								MainUtil.checkThrowable(t);
								
								doWhenConnectFail();
								
								return;
							}
						}

						if (selKey.isReadable()) {
							// readBuf is reused, so exactly redLen bytes are copied into a new
							// array before being queued; -1 ends the session through the
							// IOException handler, and 0 queues nothing.
							readBuf.clear();
							int redLen = sockChnl.read(readBuf);
							
							// On AIX, zero-length reads are not logged.
							if(!GblCnst.IS_AIX || redLen != 0)
								LgUtil.dglogger().debug(logPrefix + ": redLen=" + redLen);
							
							if (redLen == -1) {
								throw new IOException("read End Of Stream");
							} else if (redLen > 0) {
								readBuf.flip();
								
								byte[] recvBytes = new byte[redLen];
								readBuf.get(recvBytes);
								
								quMngr.getReadQ(userIndex).offer(new BytesData(recvBytes, userIndex));
							}
						}

						if (selKey.isWritable() ) {
							wroteUrgent = false;
							wroteNorm = false;
							
							try {
								// Urgent items are sent whether or not this index is active.
								wroteUrgent = sendQueueItems(quMngr.getSendUgntQ(userIndex), sockChnl, wroteUrgent);
								
								// The continue skips the remaining queues, but the finally still
								// flushes, delays and removes the key from the selected set.
								if(!ssMngr.isActiveUserIndex(userIndex)) {
									if(prevSending) {
										LgUtil.dglogger().trace(logPrefix + ": DEactivated!");
										
										prevSending = false;
									}
									continue;
								}
								if(!prevSending) {
									LgUtil.dglogger().trace(logPrefix + ": activated!");
									prevSending = true;
								}

								wroteNorm = sendQueueItems(quMngr.getSendEtcQ(), sockChnl, wroteNorm);
								wroteNorm = sendQueueItems(quMngr.getSendQ(1), sockChnl, wroteNorm);
								wroteNorm = sendQueueItems(quMngr.getSendQ(4), sockChnl, wroteNorm);
								wroteNorm = sendQueueItems(quMngr.getSendQ(2), sockChnl, wroteNorm);
								wroteNorm = sendQueueItems(quMngr.getSendQ(3), sockChnl, wroteNorm);
							}catch(IOException ioe) {
								throw ioe;
							}catch(Throwable t) {
								LgUtil.sslogger().error(logPrefix, t);
								MainUtil.checkThrowable(t);
							}finally {
								if(wroteUrgent || wroteNorm) {
									flushSocket(sockChnl);
								}
								
								CmnUtil.delay(10);
							}
						}
					}catch(IOException ioe){
						// Only before the first regist request is sent does an I/O error trigger
						// the reset check.
						if(beforeRegist) {
							ssMngr.checkCleanZoneReset(userIndex, ioe);
						}
						throw ioe;
					}catch(Throwable t) {
						LgUtil.sslogger().error(logPrefix, t);
						MainUtil.checkThrowable(t);
					}finally {
						if(selKeyIte != null) {
							// Removing the key from the selected set lets the next select report
							// it again.
							try{selKeyIte.remove();}catch(Exception e) {}
						}
					}
				}
			}
		} catch (Throwable t) {
			LgUtil.sslogger().error(logPrefix, t);
			MainUtil.checkThrowable(t);
		}finally {
			CmnUtil.closeObj(selKey);
			CmnUtil.closeObj(sockChnl);
			CmnUtil.closeObj(selector);
		}
		
		// Runs on every exit from the loop, after the channel and selector are closed.
		cleanRecvBytesWhenDisconnect();
		
		LgUtil.sslogger().info(logPrefix + ": Server disconnected.");
		
		// Cleared before the callback, so isConnected is already false when the session manager
		// reacts.
		connected = false;
		doWhenDisconnected();
	}
	
	/**
	 * Offers a one-byte array (value zero) to this user's read queue once the connection has
	 * ended.
	 */
	private void cleanRecvBytesWhenDisconnect() {
		try {
			byte[] recvBytes = new byte[1];
			
			quMngr.getReadQ(userIndex).offer(new BytesData(recvBytes, userIndex));
			
		}catch(Exception e) {
			LgUtil.dglogger().debug(logPrefix, e);
		}
	}
	
	/**
	 * Polls until the queue is empty and returns wrote set to true if any item reached the socket.
	 * It stops early when send limits are enabled and the manager disallows the message type; the
	 * item is then put back at the head of the queue.
	 */
	private boolean sendQueueItems(SendQ sendQ, SocketChannel sockChnl, boolean wrote)
			throws Exception {
		int sendType = sendQ instanceof SendUgntQ ? SEND_TYPE_URGENT : SEND_TYPE_NORM;
		// Starts as writeOneBuf; a message too large for it gets a new buffer, which is then
		// reused for the rest of this call.
		ByteBuffer writeBuf = writeOneBuf;

		for (SendData sdata = sendQ.poll(); sdata != null; sdata = sendQ.poll()) {
			SendMessage2ReqE smr = null;
			int messageType = 0;
			String method = sdata.getMethod();
			if (TypeUtil.isSndMsgReq(method)) {
				smr = (SendMessage2ReqE) sdata;
				messageType = smr.getMessageType();
				
				if(AgntOption.hasLimitInSockSend() && !ssMngr.isEnableSend(messageType, userIndex)) {
					reOfferToFirst(sendQ, sdata);
					return wrote;
				}
				
				String msgInfo = smr.getMsgInfo();
				// A msgInfo seen among the last 200 sends is dropped without being written or
				// counted; only a trace is logged.
				if(sentMsgInfoSet.contains(msgInfo)) {
					LgUtil.dglogger().trace(logPrefix + ": sendQueueItems: " + "msgInfo dupl: ["+msgInfo+"]");
					continue;
				}else {
					sentMsgInfoSet.add(msgInfo);
				}
			}else if(TypeUtil.isRegistReq(method)) {
				// Seeing a regist request ends the pre-regist state and clears the manager's reset
				// info for this index.
				if(beforeRegist) {
					beforeRegist = false;
				}
				ssMngr.clearResetInfo(userIndex);
			}
			
			byte[] xmlBytes = sdata.getXmlBytes(userIndex);
			int xmlLen = xmlBytes.length;
			
			try {
				writeBuf.clear();
				
				int bufSize = writeBuf.remaining();
				// Reserves 5 bytes over the payload, though only the trailing zero byte is
				// appended. E.g. 300 XML bytes against a 261-byte buffer gives required 305, so a
				// 305-byte buffer is allocated.
				int required = xmlLen + 5;
				
				if (required > bufSize) {
					writeBuf = allocateBuffer(required);
				}
				writeBuf.put(xmlBytes).put((byte) 0);
				writeBufferToSocket(writeBuf, sockChnl);
				
				if (!wrote) {
					wrote = true;
				}
			} catch (Exception e) {
				LgUtil.sslogger().error(logPrefix + ": sendQueueItems", e);
				
				// A failed write puts the item back at the head of the queue and rethrows, which
				// ends the session.
				reOfferToFirst(sendQ, sdata);
				throw e;
			}
			// Set only after every byte of the item has been handed to the socket.
			sdata.setSentTime(DateUtil.getNow14());
			
			if (smr != null) {
				try{
					currMsgInfo = smr.getMsgInfo();
					
					if(currMsgInfo.equals(prevMsgInfo)){
						LgUtil.dglogger().trace(logPrefix + ": write: same_msgInfo: ["+currMsgInfo+"]");
					}
					prevMsgInfo = currMsgInfo;
				}catch(Exception e) {
					LgUtil.dglogger().trace(logPrefix + ": fetch_msgid_check", e);
				}
			}
			if (sendType == SEND_TYPE_URGENT) {
				ssMngr.incWriteUrgentCnt(userIndex);
			} else {
				// Messages with messageType 0, and any non-message items, are counted as etc. Only
				// typed messages update the UI and go to the report queue.
				if (smr != null && messageType != 0) {
					ssMngr.addWriteNormCnt(messageType,	smr.receiverSize(), userIndex);				
					UiHelper.whenMsgSended(smr);
					
					quMngr.offerToRptQ(messageType, smr);
				} else {
					ssMngr.incWriteNormEtcCnt(userIndex);
				}
			}

			if (useMsgLog) {
				LgUtil.mglogger().info(LgUtil.getSendMsg(sdata, userIndex));

				if (useDbgLog) {
					LgUtil.mgdglogger().debug(LgUtil.getSendMsgDbg(xmlBytes, userIndex));
				}
			}
		}
		return wrote;
	}
	
	/**
	 * Returns whether the item was put back at the head; a failure is only logged and the item is
	 * not sent.
	 */
	private boolean reOfferToFirst(SendQ queue, SendData sdata) {
		boolean addedFirst = queue.offerFirstWithRest(sdata);
		if(!addedFirst) {
			LgUtil.sslogger().error(logPrefix + ".sendQueueItems: Fail to offer first!"
					+ " q=" + queue.getName() + ", d=(" + sdata + ")");
		}
		return addedFirst;
	}
	
	/**
	 * Flips the buffer and loops until all bytes are written; a non-blocking write may accept only
	 * part of the buffer or nothing, so the loop repeats. E.g. toWrite 1000 written as 600 then
	 * 400 logs one summary with cnt 2 and the elapsed milliseconds.
	 */
	private void writeBufferToSocket(ByteBuffer writeBuf, SocketChannel sockChnl) throws Exception {
		writeBuf.flip();
		
		int wroteSum = 0;
		int toWrite = writeBuf.remaining();
		int wroteLen;
		int cnt = 0;
		long start = 0;
		long end = 0;
		start = System.currentTimeMillis();
		
		while (writeBuf.hasRemaining()) {
			wroteLen = sockChnl.write(writeBuf);

			wroteSum += wroteLen;
			if(wroteLen == toWrite) {
				LgUtil.dglogger().debug(logPrefix + ": wroteLen=" + wroteLen);
			}else {
				++cnt;
				
				if(wroteSum >= toWrite) {
					end = System.currentTimeMillis();
					LgUtil.dglogger().debug(logPrefix
							+ ": toWrite=" + toWrite
							+ ", wroteLen=" + wroteLen 
							+ ", wroteSum=" + wroteSum
							+" (" + cnt + "th," + (end - start) + "ms)");
				}
			}
		}
	}
	
	/**
	 * Any flush error is logged and ignored.
	 */
	private void flushSocket(SocketChannel sockChnl) {
		try {
			sockChnl.socket().getOutputStream().flush();
		} catch (Exception e) {
			LgUtil.dglogger().error(logPrefix + "flush", e);
		}
	}
}
