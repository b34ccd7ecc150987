/*
 * Declares an empty public interface; implementing or referencing it adds no members.
 */
package agnt.std.ftch;

public interface StdFtchConst {
}
