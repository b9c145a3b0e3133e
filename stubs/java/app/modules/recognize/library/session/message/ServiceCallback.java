// Stand-in for an internal class of the maker's speech SDK (short variant; the decompiled
// source names its package app.modules.recognize.library), which no package serves.
// Hands what the communication manager receives to the service.
package app.modules.recognize.library.session.message;

import com.zenvivo.recognize.library.session.CommunicationService;

public class ServiceCallback {

    private final CommunicationService service;

    public ServiceCallback(CommunicationService service) {
        this.service = service;
    }

    public void onPackage(MessagePackage pkg) {
        service.deliverPackage(pkg);
    }
}
