package com.zenvivo.recorder.bean;

import java.util.List;

/**
 * JSON body of the update-text request; Gson writes the field names as the keys.
 */
public class UpdateAudioTextBeans {
    private final String userId;
    private final String fileId;
    private final List<AudioTextBean.AsrResultBean> asrResultBean;
    private final String searchWords;
    private final String noNeedWords;

    public UpdateAudioTextBeans(String userId, String fileId, List<AudioTextBean.AsrResultBean> asrResultBean,
                                String searchWords, String noNeedWords) {
        this.userId = userId;
        this.fileId = fileId;
        this.asrResultBean = asrResultBean;
        this.searchWords = searchWords;
        this.noNeedWords = noNeedWords;
    }
}
