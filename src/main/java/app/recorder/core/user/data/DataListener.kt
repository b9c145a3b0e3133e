package app.recorder.core.user.data

/**
 * Marks a page that takes data of type T from the user's data source.
 */
interface DataListener<T>
