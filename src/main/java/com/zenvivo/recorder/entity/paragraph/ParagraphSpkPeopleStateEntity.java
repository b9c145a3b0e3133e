/*
 * Saves and loads two int values per file, showSpkPeopleSwitch and spkPeopleOpenState, as a small
 * Gson JSON object through FileUtils. The Companion builds the storage key by appending SPK_PEOPLE
 * to the caller's fileId. This record therefore sits beside the one ParagraphJsonEntity writes
 * under the bare fileId and does not overwrite it.
 */
package com.zenvivo.recorder.entity.paragraph;

import com.google.gson.Gson;
import com.zenvivo.recorder.util.FileUtils;

public final class ParagraphSpkPeopleStateEntity {

    private int showSpkPeopleSwitch;
    private int spkPeopleOpenState;

    public ParagraphSpkPeopleStateEntity(int showSpkPeopleSwitch, int spkPeopleOpenState) {
        this.showSpkPeopleSwitch = showSpkPeopleSwitch;
        this.spkPeopleOpenState = spkPeopleOpenState;
    }

    public final int getShowSpkPeopleSwitch() {
        return this.showSpkPeopleSwitch;
    }

    public final int getSpkPeopleOpenState() {
        return this.spkPeopleOpenState;
    }

    public final void setShowSpkPeopleSwitch(int showSpkPeopleSwitch) {
        this.showSpkPeopleSwitch = showSpkPeopleSwitch;
    }

    public final void setSpkPeopleOpenState(int spkPeopleOpenState) {
        this.spkPeopleOpenState = spkPeopleOpenState;
    }


    public static final class Companion {
        private Companion() {
        }

        // Returns null when nothing has been stored for the file
        public final ParagraphSpkPeopleStateEntity readFromFile(String fileId) {
            // The key must match the one saveToFile builds; for fileId "42", both use
            // "42SpkPeople".
            String content = FileUtils.readContent(fileId + ParagraphSpkPeopleStateEntity.SPK_PEOPLE);
            if (content != null) {
                return new Gson().fromJson(content, ParagraphSpkPeopleStateEntity.class);
            }
            return null;
        }

        public final void saveToFile(String fileId, int showSpkPeopleSwitch, int spkPeopleOpenState) {
            FileUtils.saveContent(fileId + ParagraphSpkPeopleStateEntity.SPK_PEOPLE, new Gson().toJson(new ParagraphSpkPeopleStateEntity(showSpkPeopleSwitch, spkPeopleOpenState)));
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * Suffix appended to fileId to form the storage key; if it changes, reads no longer find
     * records saved under the old key.
     */
    public static final String SPK_PEOPLE = "SpkPeople";
}
