/*
 * Keeps a SQLite log of web operations through RiverDBHelper: each WebOperationNode becomes one
 * row of type, operation, extentParam and createTime text. init must run before any other instance
 * method, because every query goes through dbHelper, which stays null until then. Rows are removed
 * by type, by exact createTime, or by a time cut-off, and queryListBefore rebuilds nodes from the
 * rows older than a cut-off. The single instance comes from getInstance.
 */
package com.lanrato.riversdk.core.monitor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanrato.riversdk.core.db.RiverDBHelper;
import com.lanrato.riversdk.core.monitor.model.WebOperationNode;
import com.lanrato.riversdk.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class WebOperationsDao {

    public static final String DB_NAME = "WebOperations.db";
    public static final String TABLE = "WebOperations";
    public static final String TYPE = "type";
    public static final String OPERATION = "operation";
    public static final String EXTENTPARAM = "extentParam";
    public static final String CREATETIME = "createTime";
    private Context mContext;
    private RiverDBHelper dbHelper;
    private static final int VERSION = 1;

    private static volatile WebOperationsDao instance;
    private WebOperationsDao() {
    }

    /**
     * init dbHelper.
     *
     * @param context context
     */
    public void init(Context context) {
        // Keeps the application context rather than the caller's; the helper is built once, so
        // later init calls update mContext but reuse the first database helper.
        mContext = context.getApplicationContext();

        if (dbHelper == null) {
            dbHelper = new RiverDBHelper(mContext, DB_NAME, null, VERSION);
        }
    }

    /**
     * insert web operation.
     *
     * @param operationRecord operation info
     */
    public void insert(WebOperationNode operationRecord) {
        // A null record is ignored; otherwise the node's four strings map onto the four columns.
        if (operationRecord == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(TYPE, operationRecord.getType());
        values.put(OPERATION, operationRecord.getOperation());
        values.put(EXTENTPARAM, operationRecord.getExtentParam());
        values.put(CREATETIME, operationRecord.getOprationTime());
        dbHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * deleteBefore
     *
     * @param timeStamp before timestamp will be delete
     */
    public void deleteBefore(long timeStamp) {
        // The cut-off is converted with TimeFormatter.format and compared against createTime, so
        // stored times must be in that same text form for older rows to match.
        dbHelper.getWritableDatabase().delete(TABLE, "createTime < ?", new String[]{TimeFormatter.format(timeStamp)});
    }

    /**
     * delete all data of the given type.
     */
    public void deleteBy(String type) {
        dbHelper.getWritableDatabase().delete(TABLE, "type = ?", new String[]{type});
    }

    /**
     * delete data.
     *
     * @param operationRecord data that will be delete.
     */
    public void delete(WebOperationNode operationRecord) {
        // Matches on createTime alone, so every row sharing that time string is deleted, whatever
        // its type or operation.
        dbHelper.getWritableDatabase().delete(TABLE, "createTime=?", new String[]{operationRecord.getOprationTime()});
    }

    /**
     * query records before timestamp.
     *
     * @param timeStamp timeStamp
     * @return record list
     */
    public List<WebOperationNode> queryListBefore(long timeStamp) {
        // Same text cut-off as deleteBefore; an empty list comes back when nothing matches, and
        // the cursor is closed once all rows are copied out.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from " + TABLE + " where "
                + CREATETIME + "<?", new String[]{TimeFormatter.format(timeStamp)});

        List<WebOperationNode> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            String type = cursor.getString(cursor.getColumnIndex(TYPE));
            String operation = cursor.getString(cursor.getColumnIndex(OPERATION));
            String extentParam = cursor.getString(cursor.getColumnIndex(EXTENTPARAM));
            String createTime = cursor.getString(cursor.getColumnIndex(CREATETIME));

            list.add(new WebOperationNode(type, operation, extentParam, createTime));
        }
        cursor.close();
        return list;
    }

    /**
     * get instance.
     *
     * @return WebOperationsDao.
     */
    public static WebOperationsDao getInstance() {
        if (instance == null) {
            synchronized (WebOperationsDao.class) {
                if (instance == null) {
                    instance = new WebOperationsDao();
                }
            }
        }
        return instance;
    }
}
