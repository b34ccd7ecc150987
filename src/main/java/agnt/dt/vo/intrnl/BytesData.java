/*
 * Pairs a byte array with a user index, both set only by the constructor; getBytes returns the
 * stored array itself.
 */
package agnt.dt.vo.intrnl;

public class BytesData {
    private byte[] bytes = null;
    private int userIndex = -1;

    public BytesData(byte[] bytes, int userIndex) {
        this.bytes = bytes;
        this.userIndex = userIndex;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getUserIndex() {
        return userIndex;
    }
}
