/*
 * Passes a click to onNoFastClick only when this listener's own FastClickChecker does not flag it
 * as fast; flagged clicks are dropped.
 */
package com.galmera.gameplus.listener;

import android.view.View;

import com.galmera.gameplus.utils.FastClickChecker;

public abstract class NoFastClickListener implements View.OnClickListener {

	private final FastClickChecker checker = new FastClickChecker();

	@Override
	public void onClick(View v) {
		if (!checker.isFastClick()) {
			onNoFastClick(v);
		}
	}

	public abstract void onNoFastClick(View v);

}
