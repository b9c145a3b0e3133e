// Stand-in for an internal class of the maker's speech SDK (short variant; the decompiled
// source names its package app.modules.recognize.library), which no package serves.
package app.modules.recognize.library.listener;

public interface StatusListener {

    /**
     * The session status, see CommunicationManager.
     */
    void onStatus(int status);
}
