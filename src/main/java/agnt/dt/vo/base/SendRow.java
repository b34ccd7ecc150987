/*
 * Keeps string values under upper-cased keys in insertion order, so lookups ignore key case; a
 * null key is skipped on put and gives null on get.
 */
package agnt.dt.vo.base;

import java.util.LinkedHashMap;
import java.util.Map;

public class SendRow {

    private Map<String, String> sendRow = new LinkedHashMap<String, String>();

    public SendRow() {
    }

    public String get(String key) {
        if (key == null) {
            return null;
        }

        return sendRow.get(key.toUpperCase());
    }

    public void put(String key, String val) {
        if (key == null) {
            return;
        }

        sendRow.put(key.toUpperCase(), val);
    }

}
