/*
 * Adds two preparation steps to PlayerControl: loading a source path at a start position, and a
 * separate prepare call.
 */
package app.play.api;

public interface PreparablePlayer extends PlayerControl {

    void prepareSource(String path, int position);

    void prepare();

}
