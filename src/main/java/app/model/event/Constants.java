/*
 * Declares an empty final class with no fields or methods.
 */
package app.model.event;

public final class Constants {
}
