/*
 * Immutable event pairing a params string with a scene id; the constructor takes params first,
 * then the scene id.
 */
package app.voice.event;

import app.core2.BaseEvent;

public final class SceneParamsEvent extends BaseEvent {
    public final String params;
    public final String sceneId;

    public final String getParams() {
        return this.params;
    }

    public final String getSceneId() {
        return this.sceneId;
    }

    public SceneParamsEvent(String params, String sceneId) {
        super();
        this.params = params;
        this.sceneId = sceneId;
    }
}
