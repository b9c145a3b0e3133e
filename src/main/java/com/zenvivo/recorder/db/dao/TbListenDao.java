/*
 * Maintains TbListen rows, the listening lists stored per userId and identified by menuId.
 * createDefaultListen seeds one list, named from a string resource, when the lookup under the
 * empty user id finds none. queryListen returns a placeholder with menuId -1 instead of null.
 * updateListens merges an incoming set into the stored rows by menuId, updating matches and
 * inserting the rest. SQLExceptions are printed and swallowed, so a failed write gives the caller
 * no signal.
 */
package com.zenvivo.recorder.db.dao;

import android.content.Context;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.db.base.BaseDao;
import com.zenvivo.recorder.db.base.DatabaseHelper;
import com.zenvivo.recorder.entity.TbListen;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TbListenDao extends BaseDao<TbListen, Integer> {

    public static final int CLOUD_DEFAULT_LISTEN_ID = 2;

    public TbListenDao(Context context) {
        super(DatabaseHelper.getInstance(context), new TbListen());
    }

    /**
     * Creates a row only when the lookup by the empty user id returns nothing, so repeated calls
     * add no second default. Because queryListenList answers a failure with an empty list, a
     * failed lookup also leads to a create attempt. The new row's userId is left as TbListen
     * constructs it.
     */
    public final void createDefaultListen() {
        try {
            List<TbListen> listens = queryListenList("");
            if (listens.isEmpty() || listens.size() == 0) {
                TbListen listen = new TbListen();
                String string = MyApplication.getAppContext().getString(R.string.default_listening_list);
                listen.setMenuName(string);
                dao.create(listen);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final void deleteListen(TbListen listen) {
        try {
            dao.delete(listen);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * When several rows share a menuId, only the first one returned is used; a query failure falls
     * through to the same placeholder as no match.
     */
    public final TbListen queryListen(int menuId) {
        try {
            List<TbListen> listens = dao.queryBuilder().where().eq("menuId", menuId).query();
            if (!listens.isEmpty() && listens.size() != 0) {
                return listens.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // no match: a listen with menu id -1 marks "not found"
        TbListen listen = new TbListen();
        listen.setMenuId(-1);
        return listen;
    }

    public final List<TbListen> queryListenList(String userId) {
        try {
            List<TbListen> query = this.dao.queryBuilder().where().eq("userId", userId).query();
            return query;
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * For each incoming listen, sets its userId, then searches the user's stored rows for the same
     * menuId. A hit copies fileNum, menuName and userId onto the stored row and updates it; a miss
     * creates the incoming object. The stored list is read only once, so two incoming listens that
     * share a new menuId are both created. A failure stops the loop and keeps the earlier writes.
     */
    public final void updateListens(List<TbListen> listens, String userId) {
        try {
            List<TbListen> existingListens = queryListenList(userId);
            for (TbListen tbListen : listens) {
                tbListen.setUserId(userId);
                boolean matched = false;
                Iterator<TbListen> iterator = existingListens.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    TbListen next = iterator.next();
                    if (next.getMenuId() == tbListen.getMenuId()) {
                        next.setFileNum(tbListen.getFileNum());
                        next.setMenuName(tbListen.getMenuName());
                        next.setUserId(tbListen.getUserId());
                        dao.update(next);
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    dao.create(tbListen);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();
}
