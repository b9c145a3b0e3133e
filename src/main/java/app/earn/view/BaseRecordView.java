/*
 * Marker interface that adds nothing to RecordView, so it inherits every RecordView method.
 */
package app.earn.view;

public interface BaseRecordView extends RecordView {
}
