/*
 * Holds one DAO per entity type for one database and identity scope, and callers reach the tables
 * through the public DAO fields. The constructor needs a config map containing all four DAO
 * classes, as DaoMaster registers them. Otherwise get returns null and clone throws before any DAO
 * is built.
 */
package com.cyroza.sec.model.db.gen;

import com.cyroza.sec.model.db.AppInfo;
import com.cyroza.sec.model.db.BlockingNumber;
import com.cyroza.sec.model.db.ScanCell;
import com.cyroza.sec.model.db.ScanLog;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class DaoSession extends AbstractDaoSession {
    public final DScanLogDao scanLogDao;
    public final DAppInfoDao appInfoDao;
    public final DBlockingNumberDao blockingNumberDao;
    public final DScanCellDao scanCellDao;

    private final DaoConfig scanLogDaoConfig;
    private final DaoConfig appInfoDaoConfig;
    private final DaoConfig blockingNumberDaoConfig;
    private final DaoConfig scanCellDaoConfig;

    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each config is cloned so this session gets its own identity scope, leaving the master's
        // shared config untouched for later sessions.
        scanLogDaoConfig = daoConfigMap.get(DScanLogDao.class).clone();
        scanLogDaoConfig.initIdentityScope(identityScopeType);

        appInfoDaoConfig = daoConfigMap.get(DAppInfoDao.class).clone();
        appInfoDaoConfig.initIdentityScope(identityScopeType);

        blockingNumberDaoConfig = daoConfigMap.get(DBlockingNumberDao.class).clone();
        blockingNumberDaoConfig.initIdentityScope(identityScopeType);

        scanCellDaoConfig = daoConfigMap.get(DScanCellDao.class).clone();
        scanCellDaoConfig.initIdentityScope(identityScopeType);

        // The configs must be ready before the DAOs are built from them.
        scanLogDao = new DScanLogDao(scanLogDaoConfig, this);
        appInfoDao = new DAppInfoDao(appInfoDaoConfig, this);
        blockingNumberDao = new DBlockingNumberDao(blockingNumberDaoConfig, this);
        scanCellDao = new DScanCellDao(scanCellDaoConfig, this);

        // Registering by entity class lets generic session calls find the right DAO for an object.
        registerDao(ScanLog.class, scanLogDao);
        registerDao(AppInfo.class, appInfoDao);
        registerDao(BlockingNumber.class, blockingNumberDao);
        registerDao(ScanCell.class, scanCellDao);
    }
}
