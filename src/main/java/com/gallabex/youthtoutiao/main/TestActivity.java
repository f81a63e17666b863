/*
 * Test screen with a prepare button and a pay button; the pay button starts disabled and disables
 * itself again when clicked, and the prepare click has an empty handler.
 */
package com.gallabex.youthtoutiao.main;

import android.os.Bundle;
import android.widget.Button;

import com.bralario.common.abs.activity.AbsActivity;
import com.bralario.reader.util.WXpayUtils;
import com.gallabex.youthtoutiao.R;

public class TestActivity extends AbsActivity {
	private Button btn_prepare, btn_pay;
	private WXpayUtils mWxPayInstance;

	@Override
	public void initViews(Bundle savedInstanceState) {
		btn_prepare = (Button) findViewById(R.id.btn_prepare);
		btn_pay = (Button) findViewById(R.id.btn_pay);

		// Within this class, pay is only ever disabled: its own click handler is the only other
		// code that touches it, and that handler disables it again.
		btn_pay.setEnabled(false);
	}

	@Override
	public void initListeners() {
		btn_prepare.setOnClickListener(v -> {
		});
		btn_pay.setOnClickListener(v -> {
			btn_pay.setEnabled(false);
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_test;
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public boolean isBindEventBus() {
		return false;
	}

	@Override
	public boolean isSwipeBackAble() {
		return false;
	}
}
