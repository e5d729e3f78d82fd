/*
 * Collects a four-digit passcode from a number pad and returns it as the "passcode" extra with
 * RESULT_OK. Callers build the launch intent with createIntent and read the answer with
 * getPasscode. The type extra picks the pad's ListenerPasscode style. The passcode string is the
 * only state, and each pad event updates it and then redraws the four indicator images.
 */
package com.zalrinor.common.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import common.basic.logs.Logger;
import common.basic.utils.EnumUtil;

import java.util.Arrays;
import java.util.List;

public class ActivityPasscodeInput extends ActivityBaseUser {
	/**
	 * Digits needed before the result is returned; invalidateIndicators lists exactly four image
	 * ids, so the two must change together.
	 */
	public static final int length = 4;
	String passcode = "";

	public static enum Type {
		User, Vendor;

		/**
		 * User maps to Silver and Vendor to Gold; the default branch logs and falls back to
		 * Silver.
		 */
		public LinearLayoutNumberPad.ListenerPasscode.Type getListenerPasscodeType() {
			LinearLayoutNumberPad.ListenerPasscode.Type type;
			switch (this) {
				case User:
					type = LinearLayoutNumberPad.ListenerPasscode.Type.Silver;
					break;
				case Vendor:
					type = LinearLayoutNumberPad.ListenerPasscode.Type.Gold;
					break;
				default:
					Logger.e(this);
					type = LinearLayoutNumberPad.ListenerPasscode.Type.Silver;
					break;
			}
			return type;
		}

	}

	public static Intent createIntent(Context context,
									  Type type, String title,
									  String textViewMessage1, String textViewMessage2) {
		Intent intent = new Intent(context, ActivityPasscodeInput.class);
		// Stored as the enum name so getType can parse it back with EnumUtil.
		intent.putExtra("type", type.toString());
		intent.putExtra("title", title);
		intent.putExtra("textViewMessage1", textViewMessage1);
		intent.putExtra("textViewMessage2", textViewMessage2);
		return intent;
	}

	public static Type getType(Intent intent) {
		return EnumUtil.parse(Type.class, intent.getStringExtra("type"));
	}

	public static String getTitle(Intent intent) {
		return intent.getStringExtra("title");
	}

	public static String getTextViewMessage1(Intent intent) {
		return intent.getStringExtra("textViewMessage1");
	}

	public static String getTextViewMessage2(Intent intent) {
		return intent.getStringExtra("textViewMessage2");
	}

	public static String getPasscode(Intent intent) {
		return intent.getStringExtra("passcode");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passcode_input);

		TopMenuLogic.inflateViewStubTopMenu(this);
		TopMenuLogic.addHandlerImageButtonBack(this);
		$$.id(R.id.imageButtonMenu).gone();

		Intent intent = getIntent();
		setTitle(getTitle(intent));

		$$.id(R.id.textViewMessage1).text(getTextViewMessage1(intent));
		$$.id(R.id.textViewMessage2).text(getTextViewMessage2(intent));

		LinearLayoutNumberPad linearLayoutNumberPad = $$.id(R.id.linearLayoutNumberPad).cast(LinearLayoutNumberPad.class);
		linearLayoutNumberPad.init(getLayoutInflater(), new LinearLayoutNumberPad.ListenerPasscode(getType(intent).getListenerPasscodeType()) {
			@Override
			protected void onChar(String c) {
				passcode += c;
				invalidateIndicators();


				// Checked after each append, so the activity finishes on the fourth key and a
				// fifth is never added; for example, keys 1, 2, 3, 4 return "1234".
				if (passcode.length() == ActivityPasscodeInput.length) {
					Intent intent = new Intent();
					intent.putExtra("passcode", passcode);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}

			@Override
			protected void onCancel() {
				onBackPressed();
			}

			@Override
			protected void onDelete() {
				// Delete on an empty passcode changes nothing but still redraws.
				if (passcode.length() != 0) {
					passcode = passcode.substring(0, passcode.length() - 1);
				}
				invalidateIndicators();
			}
		});
	}

	private void invalidateIndicators() {
		List<Integer> listId = Arrays.asList(R.id.imageViewCode1, R.id.imageViewCode2, R.id.imageViewCode3, R.id.imageViewCode4);
		for (int i = 0; i < listId.size(); i++) {
			// Indicator i is filled when i is below the passcode length; with two digits typed,
			// the first two are black and the last two silver.
			$$.id(listId.get(i)).image(i <= passcode.length() - 1 ? R.drawable.circle_black_fill : R.drawable.circle_silver);
		}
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
