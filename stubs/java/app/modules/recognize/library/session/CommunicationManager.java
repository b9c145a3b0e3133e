// Stand-in for an internal class of the maker's speech SDK (short variant; the decompiled
// source names its package app.modules.recognize.library), which no package serves.
// The SDK's server and protocol are not known, so this connects nowhere: a connect request
// reports STATUS_NO_SERVICE, data sent is dropped, and a package "sent" with sendPackage is
// delivered to this side's listener as the SDK's loop-back.
package app.modules.recognize.library.session;

import app.modules.recognize.library.session.delivery.PackageDeliverer;
import app.modules.recognize.library.session.message.MessagePackage;
import app.modules.recognize.library.session.message.ServiceCallback;
import app.modules.recognize.library.util.LogUtils;

public class CommunicationManager {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_NO_SERVICE = -1;

    private int sessionStatus = STATUS_IDLE;
    private ServiceCallback serviceCallback;
    private PackageDeliverer packageDeliverer;

    public void setServiceCallback(ServiceCallback serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    public void setPackageDeliverer(PackageDeliverer packageDeliverer) {
        this.packageDeliverer = packageDeliverer;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
        if (packageDeliverer != null) {
            packageDeliverer.deliverStatus(sessionStatus);
        }
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    public void initConnect(int sessionId) {
        LogUtils.e("initConnect " + sessionId + ": no recognition service");
        setSessionStatus(STATUS_NO_SERVICE);
    }

    public void sendData(byte[] signature, byte[] sysData, int fileType) {
        LogUtils.e("sendData type " + fileType + " dropped: no recognition service");
    }

    public void sendPackage(int sessionId, MessagePackage pkg) {
        if (packageDeliverer != null) {
            packageDeliverer.deliverPackage(pkg);
        }
    }
}
