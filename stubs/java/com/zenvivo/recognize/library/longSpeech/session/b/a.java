// Stand-in for the service callback of the maker's long-speech SDK session, obfuscated as
// "session.b.a", which no package serves. It hands the manager's events to the service.
package com.zenvivo.recognize.library.longSpeech.session.b;

import com.zenvivo.recognize.library.longSpeech.session.CommunicationService;

public class a {

    private final CommunicationService service;

    public a(CommunicationService service) {
        this.service = service;
    }

    /** Audio that arrived for a session. */
    public void a(com.zenvivo.recognize.library.longSpeech.d.a packageData) {
        service.deliverPackage(packageData);
    }

    /** A message that arrived for a session. */
    public void a(com.zenvivo.recognize.library.longSpeech.d.c messageData) {
        service.deliverMessage(messageData);
    }
}
