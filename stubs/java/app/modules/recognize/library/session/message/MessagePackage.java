// Stand-in for an internal class of the maker's speech SDK (short variant; the decompiled
// source names its package app.modules.recognize.library), which no package serves.
package app.modules.recognize.library.session.message;

public class MessagePackage {

    public final int type;
    public final byte[] data;

    public MessagePackage(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
