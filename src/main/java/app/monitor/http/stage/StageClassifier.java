/*
 * Empty abstract base of the two stage classifiers. It declares no members, so each subclass
 * defines its own classify().
 */
package app.monitor.http.stage;

public abstract class StageClassifier {
}
