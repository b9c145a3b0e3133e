/*
 * Looks up the Translation row for a fileId through the inherited ORMLite dao.
 */
package com.zenvivo.recorder.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.base.DatabaseHelper;
import com.zenvivo.recorder.entity.Translation;

public class TranslationDao extends BaseDao<Translation, Integer> {

    public TranslationDao(Context context) {
        super(DatabaseHelper.getInstance(context), new Translation());
    }

    /**
     * A null or empty fileId returns null without querying. Otherwise it returns the first
     * matching row, or null when none matches or any exception occurs.
     */
    public Translation getTranslationByFileId(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        try {
            return dao.queryBuilder()
                    .where()
                    .eq("fileId", fileId)
                    .queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
