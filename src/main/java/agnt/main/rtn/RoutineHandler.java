/*
 * Runs the agent's managers through their prepare, start, stop and pause sequences as chains of
 * callbacks. startRoutine records the current routine and acts on the first manager in that
 * sequence. Each manager then reports its state changes to statusChnaged. That method builds a
 * handler name from the manager's runtime class name and the state, such as afterDsMngrStart, and
 * calls it by reflection with a success flag. The handler either moves on to the next manager or
 * logs the failure. Handlers read the shared routine field to pick between branches, and prepare()
 * or setLogger() must run before anything logs, because logger starts null.
 */
package agnt.main.rtn;

import static agnt.cmn.GblCnst.SHOW_RTN_TRC;

import agnt.cmn.CmnUtil;
import agnt.lg.LgUtil;
import agnt.main.MngrInfo;
import agnt.main.rtn.Statable.Status;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;

/**
 * {@code RoutineHandler}
 * 各マネージャの状態遷移に応じて、起動・停止・中断の処理を順に進める。
 */
public class RoutineHandler {

	/**
	 *{@code Routine}
	 *処理の種類を保持する列挙型。
	 */
	public enum Routine {
		/** 準備処理 */
		PREPARE_RTN,
		/** 起動処理 */
		START_RTN,
		/** 停止処理 */
		STOP_RTN,
		/** {@code DsMngr}による中断・再開処理 */
		PAUSE_RTN_BY_DS,
		/** {@code SsMngr}による中断・再開処理 */
		PAUSE_RTN_BY_SS
	}

	/**
	 * インスタンスを作成して返す。
	 * @return	作成したインスタンス
	 */
	public static RoutineHandler create() {
		// Each call returns a new handler whose routine is null and whose logger is unset, so
		// prepare() still has to be called on it.
		return new RoutineHandler();
	}

	/** 実行する処理 */
	private Routine routine = null;

	/** 処理が中断されたかどうか */
	private boolean aborted = false;

	/**
	 * コンストラクタ。
	 */
	RoutineHandler() {
	}

	/** スレッド同期用オブジェクト */
	private Object slock = new Object();
	/** スレッド同期用オブジェクト */
	private Object alock = new Object();

	/** ロガー */
	private Logger logger = null;
	/** ログに出力するクラス名 */
	private String logPrefix = null;

	/**
	 * このインスタンスを準備する。
	 */
	public void prepare() {
		// The logger comes from LgUtil.dglogger(), and logPrefix heads every message this class
		// writes. Without this call the prefix prints as "null" through String.valueOf.
		logger = LgUtil.dglogger();
		logPrefix = CmnUtil.getClassName(this);
	}

	/**
	 * ロガーを設定する。
	 * @param logger			ロガー
	 */
	public void setLogger(Logger logger) {
		// Only the logger is replaced; logPrefix keeps whatever prepare() set.
		this.logger = logger;
	}

	//---------------------------------------------------------------------
	//	start
	//---------------------------------------------------------------------
	/**
	 * 指定した処理を開始する。
	 * @param newRoutine		処理
	 */
	public void startRoutine(Routine newRoutine) {
		// slock only orders startRoutine calls against each other. The after* handlers lock alock
		// instead, so they never wait for this block.
		synchronized (slock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".startRoutine: newRoutine=")
						.append(toString(newRoutine)).append(" (current routine=").append(toString(routine))
						.append(")").toString());
			}
			// Once a stop has begun, any later non-stop request is ignored. For example, with
			// routine STOP_RTN a START_RTN request returns here unchanged, while a second STOP_RTN
			// passes and calls FtchMngr.stop() again.
			if (routine == Routine.STOP_RTN && newRoutine != Routine.STOP_RTN) {
				return;
			}
			// routine is assigned before start() so that handlers triggered by the first manager's
			// state change see the new routine when they branch.
			routine = newRoutine;			
			start();
		}
	}
	
	private void start() {
		// A null newRoutine reaches this switch after routine has already been set to null, and
		// switching on a null enum throws NullPointerException.
		switch (routine) {
		case PREPARE_RTN:
			MngrInfo.getCfgMngr().start();
			break;
		case START_RTN:
			MngrInfo.getDsMngr().start();
			break;
		case STOP_RTN:
			MngrInfo.getFtchMngr().stop();
			break;
		case PAUSE_RTN_BY_DS:
			MngrInfo.getDsMngr().restart();
			break;
		// PAUSE_RTN_BY_SS acts on no manager here; that sequence advances only when SsMngr reports
		// RESTARTING and afterSsMngrRestarting is called.
		case PAUSE_RTN_BY_SS:
		default:
			break;
		}
	}
	
	/**
	 * {@code CfgMngr}が起動したあとの処理。
	 * @param success	起動に成功したかどうか
	 */
	public void afterCfgMngrStart(Boolean success) {
		// Every after* handler locks alock, so only one step of any chain runs at a time. success
		// is unboxed in the test below, which works because statusChnaged always passes a non-null
		// value.
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterCfgMngrStart: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			// On success the prepare sequence goes on to LgMngr. On failure the agent is stopped,
			// whereas later steps only log their failures.
			if (success) {
				MngrInfo.getLgMngr().start();
			} else {
				LgUtil.sslogger().error(new StringBuilder(String.valueOf(logPrefix))
						.append(".afterCfgMngrStart: config error, so stop agent").toString());
				MngrInfo.getAgent().stop();
			}
		}
	}

	/**
	 * {@code LgMngr}が起動したあとの処理。
	 * @param success	起動に成功したかどうか
	 */
	public void afterLgMngrStart(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterLgMngrStart: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// Third step of the prepare sequence: CfgMngr, then LgMngr, then CchMngr.
				MngrInfo.getCchMngr().start();
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterLgMngrStart: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code CchMngr}が起動したあとの処理。
	 * @param success	起動に成功したかどうか
	 */
	public void afterCchMngrStart(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterCchMngrStart: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// End of the prepare sequence; the agent is told preparation finished.
				MngrInfo.getAgent().afterPrepared();
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterCchMngrStart: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code DsMngr}が起動したあとの処理。
	 * @param success	起動に成功したかどうか
	 */
	public void afterDsMngrStart(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterDsMngrStart: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// The agent's post-database step runs before QuMngr starts, after both the initial
				// start and the resume of a DsMngr pause.
				MngrInfo.getAgent().doAfterDbStarted();
				MngrInfo.getQuMngr().start();
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterDsMngrStart: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code QuMngr}が起動したあとの処理。
	 * @param success	起動に成功したかどうか
	 */
	public void afterQuMngrStart(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterQuMngrStart: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// Under an SsMngr pause, SsMngr has already restarted and started QuMngr, so the
				// next step is FtchMngr. Otherwise the order is DsMngr, then QuMngr, then SsMngr.
				if (routine == Routine.PAUSE_RTN_BY_SS) {
					MngrInfo.getFtchMngr().start();
				} else {
					MngrInfo.getSsMngr().start();
				}
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterQuMngrStart: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code SsMngr}が起動したあとの処理。
	 * @param success	起動に成功したかどうか
	 */
	public void afterSsMngrStart(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterSsMngrStart: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// SsMngr finishing its start under PAUSE_RTN_BY_SS resumes QuMngr. In the normal
				// order SsMngr is followed by FtchMngr.
				if (routine == Routine.PAUSE_RTN_BY_SS) {
					MngrInfo.getQuMngr().start();
				} else {
					MngrInfo.getFtchMngr().start();
				}
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterSsMngrStart: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code FtchMngr}が起動したあとの処理。
	 * @param success	起動に成功したかどうか
	 */
	public void afterFtchMngrStart(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterFtchMngrStart: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// FtchMngr is followed by PngMngr in every start order.
				MngrInfo.getPngMngr().start();
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterFtchMngrStart: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code PngMngr}が起動したあとの処理。
	 * @param success	起動に成功したかどうか
	 */
	public void afterPngMngrStart(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterPngMngrStart: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// End of every start sequence, including resumes after a pause.
				MngrInfo.getAgent().afterStarted();
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterPngMngrStart: FAIL!!").toString());
			}
		}		
	}

	//---------------------------------------------------------------------
	//	stop
	//---------------------------------------------------------------------
	/**
	 * {@code FtchMngr}が停止したあとの処理。
	 * @param success	停止に成功したかどうか
	 */
	public void afterFtchMngrStop(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterFtchMngrStop: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// The stop sequence is the order started by FtchMngr.stop() in start(): FtchMngr,
				// QuMngr, PngMngr, SsMngr, DsMngr.
				MngrInfo.getQuMngr().stop();
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterFtchMngrStop: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code QuMngr}が停止したあとの処理。
	 * @param success	停止に成功したかどうか
	 */
	public void afterQuMngrStop(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterQuMngrStop: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// Third step of the stop sequence.
				MngrInfo.getPngMngr().stop();
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterQuMngrStop: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code PngMngr}が停止したあとの処理。
	 * @param success	停止に成功したかどうか
	 */
	public void afterPngMngrStop(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterPngMngrStop: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// Fourth step of the stop sequence.
				MngrInfo.getSsMngr().stop();
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterPngMngrStop: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code SsMngr}が停止したあとの処理。
	 * @param success	停止に成功したかどうか
	 */
	public void afterSsMngrStop(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterSsMngrStop: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// Last manager in the stop sequence.
				MngrInfo.getDsMngr().stop();
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterSsMngrStop: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code DsMngr}が停止したあとの処理。
	 * @param success	停止に成功したかどうか
	 */
	public void afterDsMngrStop(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterDsMngrStop: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// The agent is told the stop sequence finished.
				MngrInfo.getAgent().afterStopped();
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterDsMngrStop: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code CchMngr}が停止したあとの処理。
	 * @param success	停止に成功したかどうか
	 */
	public void afterCchMngrStop(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterCchMngrStop: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			// No further step follows a CchMngr stop; only a failure is recorded.
			if (!success) {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterCchMngrStop: FAIL!!").toString());
			}
		}
	}

	//---------------------------------------------------------------------
	//	pause
	//---------------------------------------------------------------------
	/**
	 * {@code DsMngr}が再起動中になったあとの処理。
	 * @param success	再起動中に遷移したかどうか
	 */
	public void afterDsMngrRestarting(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterDsMngrRestarting: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			// RESTARTING always arrives with success true, so the flag is not checked. The pause
			// sequence begins with FtchMngr, then QuMngr, then PngMngr.
			MngrInfo.getFtchMngr().pause();
		}
	}

	/**
	 * {@code SsMngr}が再起動中になったあとの処理。
	 * @param success	再起動中に遷移したかどうか
	 */
	public void afterSsMngrRestarting(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterSsMngrRestarting: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			// Same entry point as afterDsMngrRestarting, so both pause routines share the first
			// three steps.
			MngrInfo.getFtchMngr().pause();
		}
	}

	/**
	 * {@code FtchMngr}が中断したあとの処理。
	 * @param success	中断に成功したかどうか
	 */
	public void afterFtchMngrPause(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterFtchMngrPause: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// Second step of the pause sequence.
				MngrInfo.getQuMngr().pause();
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterFtchMngrPause: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code QuMngr}が中断したあとの処理。
	 * @param success	中断に成功したかどうか
	 */
	public void afterQuMngrPause(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterQuMngrPause: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// Third step of the pause sequence.
				MngrInfo.getPngMngr().pause();
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterQuMngrPause: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code PngMngr}が中断したあとの処理。
	 * @param success	中断に成功したかどうか
	 */
	public void afterPngMngrPause(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterPngMngrPause: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			if (success) {
				// Only a DsMngr pause goes on to pause SsMngr. Under PAUSE_RTN_BY_SS, SsMngr is
				// the manager that is restarting, so the sequence ends here.
				if (routine == Routine.PAUSE_RTN_BY_DS) {
					MngrInfo.getSsMngr().pause();
				}
			} else {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterPngMngrPause: FAIL!!").toString());
			}
		}
	}

	/**
	 * {@code SsMngr}が中断したあとの処理。
	 * @param success	中断に成功したかどうか
	 */
	public void afterSsMngrPause(Boolean success) {
		synchronized (alock) {	
			if (SHOW_RTN_TRC) {
				logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".afterSsMngrPause: success=")
						.append(success).append(" (").append(toString(routine)).append(")").toString());
			}
			// End of the DsMngr pause sequence; only a failure is recorded.
			if (!success) {
				logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".afterSsMngrPause: FAIL!!").toString());
			}
		}
	}

	//---------------------------------------------------------------------
	//	status
	//---------------------------------------------------------------------	
	/**
	 * {@code Statable}な状態が遷移した場合に呼び出される。
	 * @param mngr    		状態が遷移した{@code JobMngr}	
	 * @param status		遷移した後の状態
	 */
	public void statusChnaged(JobMngr mngr, Status status) {
		// No lock is taken here; the called handler takes alock itself.
		if (SHOW_RTN_TRC) {
			logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".statusChnaged: mngr=")
					.append(CmnUtil.getSimpleName(mngr)).append(", status=").append(status.name()).append(", aborted=")
					.append(aborted).append(" (").append(toString(routine)).append(")").toString());
		}
		// While aborted is true, every state change is dropped before any handler runs.
		if (aborted) {
			return;
		}
		String suffix = null;
		Boolean success = null;
		// Each state maps to a name suffix and a success flag. For example, STARTED gives Start
		// with true, and PAUSE_FAILED gives Pause with false. RESTARTING always gives true, and
		// any state not listed leaves suffix null.
		switch (status) {
		case STARTED:
		case START_FAILED:
			suffix = "Start";
			success = (status == Status.STARTED);
			break;
		case PAUSED:
		case PAUSE_FAILED:
			suffix = "Pause";
			success = (status == Status.PAUSED);
			break;
		case STOPPED:
		case STOP_FAILED:
			suffix = "Stop";
			success = (status == Status.STOPPED);
			break;
		case RESTARTING:
			suffix = "Restarting";
			success = true;
			break;
		default:
			break;
		}
		if (suffix != null) {
			// The name uses the runtime class's simple name, so a manager of class QuMngr
			// reporting STOPPED leads to afterQuMngrStop(true). A class whose name has no matching
			// handler, such as CchMngr reporting PAUSED, ends in the NoSuchMethodException
			// warning.
			String methodName = new StringBuilder("after")
					.append(mngr.getClass().getSimpleName())
					.append(suffix).toString();
			invokeHandleMethod(methodName, success);
		} else {
			// States with no suffix are logged at debug level only, and no handler is called.
			logger.debug(new StringBuilder(String.valueOf(logPrefix)).append(".statusChnaged: no suffix (status=")
					.append(status.name()).append(")").toString());
		}
	}

	/**
	 * {@code RoutineHandler}に実装されたメソッドを呼び出す。
	 * @param methodName	呼び出すメソッドの名前
	 * @param success		メソッドに渡す成否
	 */
	private void invokeHandleMethod(String methodName, Boolean success) {
		if (SHOW_RTN_TRC) {
			logger.trace(new StringBuilder(String.valueOf(logPrefix)).append(".invokeEventMethod: methodName=")
					.append(methodName).append(", success=").append(success)
					.append(" (").append(toString(routine)).append(")").toString());
		}
		Method method = null;
		try {
			// getMethod finds only public methods whose single parameter is exactly Boolean, which
			// is why every handler takes the wrapper type rather than boolean. Lookup uses the
			// runtime class, so public methods of a subclass are found as well.
			method = this.getClass().getMethod(methodName, Boolean.class);
			// An exception thrown inside a handler arrives wrapped in InvocationTargetException.
			// It is logged below and not rethrown, so the sequence stops at that step.
			method.invoke(this, success);
			
		} catch (NoSuchMethodException nsme) {
			// A missing handler is logged as a warning rather than an error, and no later step of
			// the sequence runs.
			logger.warn(new StringBuilder(String.valueOf(logPrefix)).append(".invokeEventMethod(").append(methodName)
					.append("): ").append(nsme.toString()).toString());
		} catch (SecurityException se) {
			logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".invokeEventMethod(").append(methodName)
					.append(")").toString(), se);
		} catch (IllegalArgumentException iae) {
			logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".invokeEventMethod(").append(methodName)
					.append(")").toString(), iae);
		} catch (IllegalAccessException iae) {
			logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".invokeEventMethod(").append(methodName)
					.append(")").toString(), iae);
		} catch (InvocationTargetException ite) {
			logger.error(new StringBuilder(String.valueOf(logPrefix)).append(".invokeEventMethod(").append(methodName)
					.append(")").toString(), ite);
		}
	}

	private String toString(Routine routine) {
		// Gives a null-safe routine name for log messages, printing "null" before any routine has
		// been set.
		return (routine != null) ? routine.name() : "null";
	}
	
}
