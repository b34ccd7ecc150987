/*
 * Quartz job whose executeIntenral hook passes each firing to the manager from
 * MngrInfo.getCchMngr() by calling its doJobCleanCache.
 */
package agnt.cch;

import agnt.main.MngrInfo;
import agnt.main.rtn.BaseJob;

import org.quartz.JobExecutionContext;

/**
 * キャッシュクリアJob
 */
public class CacheCleanJob extends BaseJob {

	/** {@inheritDoc} */
	@Override
	protected void executeIntenral(JobExecutionContext ctx) throws Exception {
		MngrInfo.getCchMngr().doJobCleanCache();
	}

}
