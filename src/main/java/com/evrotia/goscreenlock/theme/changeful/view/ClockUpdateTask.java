/*
 * Runnable that, when run, tells the view held by the given receiver's owner field to refresh its
 * clock text.
 */
package com.evrotia.goscreenlock.theme.changeful.view;

final class ClockUpdateTask implements Runnable {
	final TimeTickReceiver receiver;
	
	ClockUpdateTask(TimeTickReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.owner.updateClock();
	}
}
