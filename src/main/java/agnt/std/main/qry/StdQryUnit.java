package agnt.std.main.qry;

/**
 * ?ν???ȣ ????? KEY ??  ?ȳ????? QUERY ???ε? ?????ϴ? CLASS
 */
public class StdQryUnit {
    
    private String key   = null;
    private String query = null;
    
    /**
     * CONSTRUCTOR
     * @param key
     * @param query
     */
    public StdQryUnit(String key, String query) {
        this.key   = key;
        this.query = query;
    }

    /**
     * KEY?? ?????ɴϴ?.
     * @return KEY
     */
    public String getKey() {
        return key;
    }

    /**
     * SQL?? ?????մϴ?.
     * @param query SQL
     */
    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /**
     * SQL?? ?????ϴ?.
     * ?ν????? PLACEHOLDER ?κ???? ???ν?????  OBJECT?? STRING???? ???ε?
     * ?????? SQL?? ?????մϴ?.
     * 
     * @param snippet ?????ε?
     * @return ?????ε??? ???ν?????Ʈ?? ġȯ?? SQL
     */
    public String getQuery(Object snippet) {
        if (snippet == null || query.indexOf("$SNP") == -1) {
            return query;
        }
        return query.replaceAll("\\$SNP1",String.valueOf(snippet));
    }
    
    public String getQueryM(Object[] snippets) {
        if (snippets == null || snippets.length == 0 || query.indexOf("$SNP") == -1) {
            return query;
        }
        String ret = query;
        for (int i=0; i<snippets.length; i++) {
            ret = ret.replaceAll("\\$SNP" + (i+1),String.valueOf(snippets[i]));
        }
        return ret;
    }
    
}
