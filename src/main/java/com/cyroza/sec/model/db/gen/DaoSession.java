package com.cyroza.sec.model.db.gen;

import com.cyroza.sec.model.db.AppInfo;
import com.cyroza.sec.model.db.BlockingNumber;
import com.cyroza.sec.model.db.ScanCell;
import com.cyroza.sec.model.db.ScanLog;

import java.util.Map;

import org.a.a.b.d;
import org.a.a.c_2;

public final class DaoSession extends c_2 {
    public final DScanLogDao scanLogDao;
    public final DAppInfoDao appInfoDao;
    public final DBlockingNumberDao blockingNumberDao;
    public final DScanCellDao scanCellDao;

    private final org.a.a.c.a_2 scanLogDaoConfig;
    private final org.a.a.c.a_2 appInfoDaoConfig;
    private final org.a.a.c.a_2 blockingNumberDaoConfig;
    private final org.a.a.c.a_2 scanCellDaoConfig;

    public DaoSession(org.a.a.a.a_2 db, d identityScopeType, Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.c.a_2> daoConfigMap) {
        super(db);

        // A DAO class missing from daoConfigMap makes get return null and this line throw
        // NullPointerException. DaoMaster registers all four.
        scanLogDaoConfig = daoConfigMap.get(DScanLogDao.class).a();
        scanLogDaoConfig.a(identityScopeType);

        appInfoDaoConfig = daoConfigMap.get(DAppInfoDao.class).a();
        appInfoDaoConfig.a(identityScopeType);

        blockingNumberDaoConfig = daoConfigMap.get(DBlockingNumberDao.class).a();
        blockingNumberDaoConfig.a(identityScopeType);

        scanCellDaoConfig = daoConfigMap.get(DScanCellDao.class).a();
        scanCellDaoConfig.a(identityScopeType);

        // Each DAO is built only after its config has been given the session's identity scope
        // type.
        scanLogDao = new DScanLogDao(scanLogDaoConfig, this);
        appInfoDao = new DAppInfoDao(appInfoDaoConfig, this);
        blockingNumberDao = new DBlockingNumberDao(blockingNumberDaoConfig, this);
        scanCellDao = new DScanCellDao(scanCellDaoConfig, this);

        // Pairs each entity class with its DAO. A new entity needs a line here too, as well as in
        // DaoMaster.
        a(ScanLog.class, scanLogDao);
        a(AppInfo.class, appInfoDao);
        a(BlockingNumber.class, blockingNumberDao);
        a(ScanCell.class, scanCellDao);
    }
}
