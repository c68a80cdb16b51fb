/*
 * Wraps BlockingNumberStore calls in RxJava Observables and hands each one to Tasks.subscribe with
 * the caller's SubscriberAdapter, returning what Tasks.subscribe returns. The load task emits the
 * whole list once and then completes. The delete tasks emit no item and only complete, so their
 * subscribers see onComplete alone.
 */
package com.cyroza.sec.model.blocking;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import android.util.SparseArray;

import com.cyroza.sec.model.db.BlockingNumber;
import com.cyroza.sec.model.task.SubscriberAdapter;
import com.cyroza.sec.model.task.Tasks;

import java.util.List;

public final class BlockingNumberTasks {
	public static SubscriberAdapter loadNumbers(final SubscriberAdapter<List<BlockingNumber>> subscriberAdapter) {
		return Tasks.subscribe(Observable.create(BlockingNumberTasks::loadNumbersTask), subscriberAdapter);
	}

	private static void loadNumbersTask(final ObservableEmitter emitter) {
		emitter.onNext(BlockingNumberStore.queryAll());
		emitter.onComplete();
	}

	public static SubscriberAdapter deleteNumber(final String number,
	                                             final SubscriberAdapter<Object> subscriberAdapter) {
		return Tasks.subscribe(Observable.create(e -> deleteNumberTask(number, e)), subscriberAdapter);
	}

	public static SubscriberAdapter deleteNumbers(final SparseArray<String> numbers,
	                                              final SubscriberAdapter<Object> subscriberAdapter) {
		return Tasks.subscribe(Observable.create(e -> deleteNumbersTask(numbers, e)), subscriberAdapter);
	}

	private static void deleteNumbersTask(final SparseArray<String> numbers, final ObservableEmitter emitter) {
		// Only the values are used and the SparseArray keys are ignored. Each number is deleted in
		// its own store call, so the batch is not one transaction.
		for (int i = 0; i < numbers.size(); i++)
			BlockingNumberStore.deleteByNumber(numbers.valueAt(i));
		emitter.onComplete();
	}

	private static void deleteNumberTask(final String number, final ObservableEmitter emitter) {
		BlockingNumberStore.deleteByNumber(number);
		emitter.onComplete();
	}
}
