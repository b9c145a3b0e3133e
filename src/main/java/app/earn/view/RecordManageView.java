/*
 * Extends RecordView with one extra call that asks the view to refresh its record list.
 */
package app.earn.view;

public interface RecordManageView extends RecordView {
    void refreshRecordList();
}
