/*
 * Migrates the local greenDAO database when its schema version rises. The SQLiteDatabase upgrade
 * hook gathers the built-in DAO classes plus any extras from DaoRegistryHolder and passes them to
 * GreenDaoCompatibleUpdateHelper for table migration, logging the outcome through a callback. A
 * separate data fix then clamps negative INNER_BORDER values in PROJECT for databases older than
 * version 162.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.videoeditor.entity.DaoMaster;
import com.prisario.videoeditor.entity.ProjectDao;
import com.prisario.videoeditor.entity.ProjectVideoDao;
import com.prisario.videoeditor.utils.VideoEditorLogger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

import daoregistry.DaoRegistryHolder;

public class MyGreenDaoDbHelper extends DaoMaster.DevOpenHelper {


    public MyGreenDaoDbHelper(Context context, String name) {
        super(context, name);
    }

    public MyGreenDaoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        VideoEditorLogger.log("MyGreenDaoDbHelper", "----"+oldVersion + "---先前和更新之后的版本---" + newVersion+"----");
         if (oldVersion < newVersion) {
            VideoEditorLogger.log("MyGreenDaoDbHelper", "进行数据库升级");
            Class<? extends AbstractDao<?, ?>>[] daoClasss = new Class[]{
                    ProjectDao.class, ProjectVideoDao.class, MediaItemDataDao.class
                    , AudioDurationDataDao.class, AudioMediaItemDataDao.class
                    , DoodleItemDataDao.class, DurationIntervalDataDao.class, MediaMatrixDataDao.class
                    , StickerGalleryDataDao.class};
            // Append any additionally registered DAO classes to the built-in ones
            Class<? extends AbstractDao<?, ?>>[] extraDaoArray = DaoRegistryHolder.ExtraDaoProvider.getExtraDaos();
            // Extras are appended only when there are any. With the nine built-in classes and two
            // extras, the merged array has eleven entries, the built-ins keep indexes 0 to 8, and
            // the extras sit at 9 and 10.
            if (extraDaoArray.length != 0) {
                Class<? extends AbstractDao<?, ?>>[] allDaoArray = new Class[daoClasss.length + extraDaoArray.length];
                System.arraycopy(daoClasss, 0, allDaoArray, 0, daoClasss.length);
                System.arraycopy(extraDaoArray, 0, allDaoArray, daoClasss.length, extraDaoArray.length);
                daoClasss = allDaoArray;
            }
            GreenDaoCompatibleUpdateHelper util = new GreenDaoCompatibleUpdateHelper();
            // The callback only logs. A failure reported through onFailedLog does not stop this
            // method, so the completion log and the INNER_BORDER fix still run.
            util.setCallBack(new GreenDaoCompatibleUpdateHelper.GreenDaoCompatibleUpdateCallBack() {

                @Override
                public void onFailedLog(String reason) {
                    VideoEditorLogger.log("MyGreenDaoDbHelper", "升级失败日志 ===> " + reason);
                }

                @Override
                public void onFinalSuccess() {
                    VideoEditorLogger.log("MyGreenDaoDbHelper", "进行数据库升级 ===> 成功");

                }
            }).compatibleUpdate(db, daoClasss);

            VideoEditorLogger.log("MyGreenDaoDbHelper", "进行数据库升级--完成");
        }

        // This check is independent of the migration block. An upgrade from 150 to 170 runs both,
        // setting each negative INNER_BORDER to 0 and leaving non-negative values untouched.
        if (oldVersion < 162) {
            db.execSQL("UPDATE PROJECT SET INNER_BORDER = 0 WHERE INNER_BORDER < 0" );
        }
    }


    // Upgrades are handled in the SQLiteDatabase overload
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

    }
}
