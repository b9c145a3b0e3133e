package app.recorder.core.user.data

/**
 * The data a DataListener takes.
 */
open class DataModel
