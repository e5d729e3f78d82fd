/*
 * Number-pad entry of a stamp count, returned as the "count" int extra with RESULT_OK. Key presses
 * and backspace are passed to CurrencyAutomata, which holds the typed amount as a string. After
 * every change, the display is redrawn from its get(). Callers read the result with getCount,
 * which defaults to 0.
 */
package com.zalrinor.common.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrinor.common.CurrencyAutomata;

import common.basic.utils.IntUtil;

public class ActivitySaveStamp extends ActivityBaseUser {

	/**
	 * Single holder of the entered amount; both the display and the returned count read its get().
	 */
	CurrencyAutomata currencyAutomata = new CurrencyAutomata(true);

	private static Intent createIntent(int count) {
		Intent intent = new Intent();
		intent.putExtra("count", count);
		return intent;
	}

	/**
	 * Returns 0 when the extra is absent.
	 */
	public static int getCount(Intent intent) {
		return intent.getIntExtra("count", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_stamp);

		TopMenuLogic.inflateViewStubTopMenu(this);
		TopMenuLogic.addHandlerImageButtonBack(this);
		setTitle("Save Stamp");

		// Draws the initial amount before any key is pressed.
		invalidateTextViewCurrency();

		$$.id(R.id.imageButtonBackspace).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currencyAutomata.backspace();

				invalidateTextViewCurrency();
			}
		});

		LinearLayoutNumberPad linearLayoutNumberPad = $$
				.id(R.id.linearLayoutNumberPad).cast(
						LinearLayoutNumberPad.class);
		linearLayoutNumberPad.init(getLayoutInflater(),
				new LinearLayoutNumberPad.ListenerCancelAgree() {
					@Override
					protected void onChar(String c) {
						currencyAutomata.keyDown(c);

						invalidateTextViewCurrency();
					}

					@Override
					protected void onCancel() {
						onBackPressed();
					}

					@Override
					protected void onAgree() {
						// The amount string is parsed with a fallback of 0, so text that is not an
						// integer returns a count of 0.
						Intent intent = createIntent(IntUtil.parseInt(currencyAutomata.get(), 0));
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				});
	}

	private void invalidateTextViewCurrency() {
		String strAmount = currencyAutomata.get();
		// The currency label is a fixed "S", rewritten on every refresh along with the amount.
		$$.id(R.id.textViewCurrencyInput).text("S");
		$$.id(R.id.textViewAmountInput).text(strAmount);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
