/*
 * Keeps the blocked phone numbers in the app database through the DAO session from
 * App.getDatabase(). Every method is synchronized static, so all of them share the class lock. As
 * a result, a lookup followed by an insert or delete cannot interleave with another call to this
 * class.
 */
package com.cyroza.sec.model.blocking;

import android.text.TextUtils;

import com.cyroza.sec.App;
import com.cyroza.sec.model.db.AppInfoStore;
import com.cyroza.sec.model.db.BlockingNumber;
import com.cyroza.sec.model.db.gen.DBlockingNumberDao;

import java.util.List;

public final class BlockingNumberStore {
	/**
	 * 获取所有拦截号码
	 */
	public synchronized static List<BlockingNumber> queryAll() {
		final AppInfoStore store = App.getDatabase();
		// Rows come back sorted by id in ascending order.
		return store.daoSession.blockingNumberDao.queryBuilder()
		        .orderAsc(DBlockingNumberDao.Properties.id)
		        .build()
		        .list();
	}

	// 增加一个拦截号码
	public synchronized static void addNumber(final BlockingNumber entry) {
		final AppInfoStore store = App.getDatabase();
		// A null entry is ignored, and nothing is written.
		if (entry != null) {
			final String number = entry.phone;
			final List<BlockingNumber> list = store.daoSession.blockingNumberDao.queryBuilder()
			                                   .where(DBlockingNumberDao.Properties.phone.eq(number))
			                                   .build()
			                                   .list();
			// Any stored row with the same phone string makes this call a no-op, so a number is
			// stored at most once through this method.
			for (final BlockingNumber existing : list)
				if (number.equals(existing.phone))
					return;
			store.daoSession.blockingNumberDao.insert(entry);
		}
	}

	// 删除一个号码
	public synchronized static void deleteByNumber(final String number) {
		final AppInfoStore store = App.getDatabase();
		// A null or empty number deletes nothing.
		if (!TextUtils.isEmpty(number)) {
			final List<BlockingNumber> list = store.daoSession.blockingNumberDao.queryBuilder()
			                                   .where(DBlockingNumberDao.Properties.phone.eq(number))
			                                   .build()
			                                   .list();
			// deleteInTx removes every matching row in one transaction, including duplicates.
			if (list != null && !list.isEmpty())
				store.daoSession.blockingNumberDao.deleteInTx(list);
		}
	}
}
