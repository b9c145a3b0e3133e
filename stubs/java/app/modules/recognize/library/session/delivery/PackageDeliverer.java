// Stand-in for an internal class of the maker's speech SDK (short variant; the decompiled
// source names its package app.modules.recognize.library), which no package serves.
// Passes packages and status changes on to the listeners that are set.
package app.modules.recognize.library.session.delivery;

import app.modules.recognize.library.listener.PackageListener;
import app.modules.recognize.library.listener.StatusListener;
import app.modules.recognize.library.session.message.MessagePackage;

public class PackageDeliverer {

    private PackageListener packageListener;
    private StatusListener statusListener;

    public void setPackageListener(PackageListener packageListener) {
        this.packageListener = packageListener;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void deliverPackage(MessagePackage pkg) {
        if (packageListener != null) {
            packageListener.onPackage(pkg);
        }
    }

    public void deliverStatus(int status) {
        if (statusListener != null) {
            statusListener.onStatus(status);
        }
    }
}
