/*
 * Holds the SQL statements and the shared settings used by the standard send-queue agents, keyed
 * by a query id combined with a message type. The constructor reads the database-specific nolock
 * flag, the log table type and the DB-time and SP flags from the configuration. init() reads the
 * send-expiry settings, parses the CDR mapping, and then calls the subclass's initQueries, which
 * is expected to register statements through setQuery. Lookups return null for any id that was
 * never registered, so init() must run before any getter can return a statement.
 */
package agnt.std.main.qry;

import agnt.cfg.AgntConfig;
import agnt.cfg.CfgUtil;
import agnt.cmn.StringUtil;
import agnt.ds.DsUtil;
import agnt.std.main.StdConst;
import agnt.std.main.StdUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ǥ?? ???ī?? SQL???? ?????ϱ? ?????? ?ֻ??? CLASS
 */
public abstract class StdQuery implements StdConst {
    
    //--------------------------------------------
    // MEMBER VARIABLES
    //--------------------------------------------
    private Map<String, StdQryUnit>  queryUnitMap        = new HashMap<String, StdQryUnit>();
    //--------------------------------------------
    protected boolean                useMssqlNolock      = false;
    protected boolean                useCacheNolock      = false;
    //--------------------------------------------
    protected String                 cdrIdField          = null;
    /**
     * Stays null until the first CDR entry is added, so every lookup through getMappedCdrId
     * returns null while no mapping is configured.
     */
    protected Map<String, String>    cdrRuleMap          = null;
    /**
     * Set to true by addCdrMap when the first entry is stored and never reset afterwards.
     */
    protected boolean                useCdrRule          = false;
    //--------------------------------------------
    protected int                    fetchSize           = 0;
    protected String                 dbType              = null;
    //---------------------------------------------
    protected String                 logTableType        = null;
    //---------------------------------------------
    protected boolean                skipExpiredSendMsg;
    /**
     * Assigned in init() rather than in the constructor, so it stays 0 until init() runs.
     */
    protected int                    sendMsgExpireHour;
    //---------------------------------------------
    protected boolean                useDbTime           = true;
    protected boolean                spExtEtc            = false;
    
    //--------------------------------------------
    // CONSTRUCTOR
    //--------------------------------------------
    /**
     * CONSTRUCTOR
     */
    public StdQuery(String dbType) {
        this.dbType = dbType;
        // Only one of the two nolock flags is read from the configuration, chosen by DsUtil's
        // check of dbType, and the other flag keeps false; a database type that matches neither
        // check leaves both false.
        if (DsUtil.isMssql(dbType)) {
            this.useMssqlNolock = CfgUtil.getConfig().isUseMssqlNolock();
        } else if (DsUtil.isCache(dbType)) {
            this.useCacheNolock = CfgUtil.getConfig().isUseCacheNolock();
        }
        this.logTableType = StdUtil.getStdLogTableType();
        this.useDbTime = CfgUtil.getConfig().isStdUseDbTime();
        this.spExtEtc = CfgUtil.getConfig().isStdSpExtEtc();
    }
    
    /**
     * CDR ???? ?????Ѵ?.
     */
    private void initForCdr() {
        AgntConfig config = CfgUtil.getConfig();
        
        // CDR ID?? ?ʵ带 ?????Ѵ?.
        this.cdrIdField = config.getStdCdrIdField();
        
        // CDR CODE ???ο? ???? ?????Ѵ?.
        String mapStr = config.getStdCdrMap();
        // With no mapping string configured, cdrIdField is still set above, but cdrRuleMap stays
        // null and useCdrRule stays false.
        if (StringUtil.isNullOrEmpty(mapStr)) {
            return;
        }
        
        // CDR RULE?? ?????Ѵ?.
        String[] entries = mapStr.split("\\|");
        // String.split drops trailing empty strings, so a value made only of separators, such as
        // "||", yields an empty array and nothing is added.
        if (entries.length <= 0) {
            return;
        }
        for (String entry : entries) {
            // "A=B" gives key "A" and value "B", and "A=B=C" keeps only "B". An entry without "="
            // makes pair[1] throw, which skips only that entry. A repeated key overwrites the
            // earlier value.
            String[] pair = entry.split("=");
            try {
                String key = pair[0].trim();
                String val = pair[1].trim();
                addCdrMap(key, val);
            } catch (Exception ignore) {};
        }
    }
    
    public String getMappedCdrId(String key) {
        String ret = null;
        if (this.cdrRuleMap != null) {
            ret = this.cdrRuleMap.get(key);
        }
        return ret;
    }
    
    private void addCdrMap(String key, String val) {
        if (this.cdrRuleMap == null) {
            this.cdrRuleMap = new HashMap<String, String>();
        }
        this.cdrRuleMap.put(key, val);
        if (this.useCdrRule == false)  this.useCdrRule = true;
    }
    
    public boolean isUseCdrRule() {
        return this.useCdrRule;
    }
    
    //---------------------------------------------
    // ?ʱ?ȭ?մϴ?.
    //---------------------------------------------
    public void init() {
        // The expiry settings and the CDR map are filled before initQueries runs, so subclass
        // queries can rely on them while they are built.
        this.skipExpiredSendMsg = CfgUtil.getConfig().isSkipExpiredSendMsg();
        this.sendMsgExpireHour = CfgUtil.getConfig().getSendMsgExpireHour();
        this.initForCdr();
        
        this.initQueries();
    }
	
	/**
	 * ???ν?????Ʈ?? ?ʱ?ȭ?ϴ? **????ȭ??Ŭ??????**
	 * SQL?? ÷?????Ѵ?.
	 */
	protected abstract void initQueries();
	
	//-----------------------------------------
	// SQL GETTERS
	//-----------------------------------------
	
    /**
     * Ű???? ???Ͽ? ?ش??ϴ? SQL?? ?????ɴϴ?.
     * @param qid Ű
     * @return SQL
     */
    private String getQuery(String qid) {
        String ret = null;
        // The argument is the full map key, already combined with the message type, and the result
        // is null when nothing was registered under it.
        StdQryUnit qu = this.queryUnitMap.get(qid);
        if (qu != null) {
            ret = qu.getQuery();
        }
        return ret;
    }
    public String getQuery(int messageType, String qid) {
        // The key is qid followed by the message type's decimal text, so "Fetch" with type 2
        // becomes "Fetch2"; setQuery builds keys the same way, so a statement is found only under
        // the same id and type it was stored with.
        return getQuery(qid + messageType);
    }
    
    /**
     * Ű???? ???ε? ???ν?????ġȯ?? SQL?? ?????ɴϴ?.
     * Ű???? ???ͼ? SQL?? ?????ͼ? Ű???̸??? ?ν????? ġȯ?մϴ?.
     * @param qid Ű
     * @param snippet ?ν????? ?????ε?
     * @return ???ν?????Ʈ?? ġȯ?? SQL
     */
    private String getQuery(String qid, Object snippet) {
        String ret = null;
        StdQryUnit qu = this.queryUnitMap.get(qid);
        if (qu != null) {
            // Substituting the snippet into the stored SQL is left to StdQryUnit.
            ret = qu.getQuery(snippet);
        }
        return ret;
    }
    public String getQuery(int messageType, String qid, Object snippet) {
        return getQuery(qid + messageType, snippet);
    }
    
    /**
     * Ű???? ???ε? ???ν?????ġȯ?? SQL?? ?????ɴϴ?.
     * Ű???? ???ͼ? SQL?? ?????ͼ? Ű???̸??? ?ν????? ġȯ?մϴ?.
     * @param qid Ű
     * @param snippets ?ν????? ?????ε?
     * @return ???ν?????Ʈ?? ġȯ?? SQL
     */
    private String getQueryM(String qid, Object[] snippets) {
        String ret = null;
        StdQryUnit qu = this.queryUnitMap.get(qid);
        if (qu != null) {
            ret = qu.getQueryM(snippets);
        }
        return ret;
    }
    public String getQueryM(int messageType, String qid, Object[] snippets) {
        return getQueryM(qid + messageType, snippets);
    }
    
    /**
     * Ű???Ͽ? ?ش??ϴ? SQL???? ?????մϴ?.
     * @param qid Ű
     * @param query SQL
     */
    private void setQuery(String qid, String query) {
        // Registering the same id and type again replaces the earlier unit.
        setQueryUnit(qid, new StdQryUnit(qid, query));
    }
    public void setQuery(int messageType, String qid, String query) {
        setQuery(qid + messageType, query);
    }
    
    /**
     * Ű???Ͽ? ?ش??ϴ? SQL???? ?????մϴ?.
     * @param qid Ű
     * @param queryUnit SQL
     */
    private void setQueryUnit(String qid, StdQryUnit queryUnit) {
        this.queryUnitMap.put(qid, queryUnit);
    }
    
    //---------------------------------------------
    // GETTERS
    //---------------------------------------------
    
    public String getSuffixForAgent() {
    	// The default returns null; subclasses may override it.
    	return null;
    }
    
    /**
     * ?ʱ⼳ġ?? ?ʿ??? ???Ǹ????? ?????ɴϴ?.
     * @return ???Ǹ???????Ʈ
     */
    public List<String> getQueriesOnInstall() {
        // Returns null unless a subclass overrides it.
        return null;
    }
    
    public String getFetchQuery(int messageType, int fetchSize) {
        // The fetchSize argument, not the field of the same name, is boxed and passed as the
        // snippet, so message type 1 with size 100 substitutes 100 into the statement stored as
        // "Fetch1".
        return getQuery(messageType, "Fetch", fetchSize);
    }
    
    public String getUpdateAfterFetchQuery(int messageType) {
        // Uses the same "UpdateAfterFetch" id that DwFtchJob looks up directly.
        return getQuery(messageType, "UpdateAfterFetch");
    }
    
    public String getLogTableForQuery(int messageType) {
        // The default returns null for every message type.
        return null;
    }
	
	public String getLogDetailTableForQuery(int messageType) {
        return null;
    }
    
}
