/*
 * Runs every message it handles through one listener on the main looper, so messages sent from any
 * thread reach onTimeExpired on the UI thread.
 */
package com.beltatix.guitar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler on the main thread that hands each message, when it is due, to its listener.
 */
public class Timer extends Handler {

	private TimerListener timerListener;

	public Timer() {
		super(Looper.getMainLooper());
	}

	public void setTimerListener(TimerListener timerListener) {
		this.timerListener = timerListener;
	}

	@Override
	public void handleMessage(Message msg) {
		// The listener must be set before the first message is handled; there is no fallback.
		timerListener.onTimeExpired(msg);
	}

	public interface TimerListener {
		void onTimeExpired(Message msg);
	}
}
