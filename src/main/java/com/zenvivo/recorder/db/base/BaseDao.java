package com.zenvivo.recorder.db.base;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Common operations over one table. A failed statement is printed and reported as 0 rows, null
 * or an empty list instead of being thrown.
 */
public class BaseDao<T, ID> {

    protected Dao<T, ID> dao;

    /**
     * instance only names the table class; its values are not read.
     */
    @SuppressWarnings("unchecked")
    public BaseDao(DatabaseHelper helper, T instance) {
        try {
            dao = helper.getDao((Class<T>) instance.getClass());
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to create the dao of " + instance.getClass().getName(), e);
        }
    }

    /**
     * Inserts one row; a generated id is written back into t.
     */
    public int create(T t) {
        try {
            return dao.create(t);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int create(List<T> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        try {
            return dao.create(list);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Updates the row with t's id, or inserts t when its id is unset or not stored.
     */
    public int createOrUpdate(T t) {
        if (t == null) {
            return 0;
        }
        try {
            return dao.createOrUpdate(t).getNumLinesChanged();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int delete(T t) {
        if (t == null) {
            return 0;
        }
        try {
            return dao.delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int delete(List<T> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        try {
            return dao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Null when no row has this id or the query fails.
     */
    public T queryForId(ID id) {
        if (id == null) {
            return null;
        }
        try {
            return dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rows equal to t in every field of t that is not at its default (0, false or null).
     */
    public List<T> queryForMatching(T t) {
        try {
            return dao.queryForMatching(t);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
