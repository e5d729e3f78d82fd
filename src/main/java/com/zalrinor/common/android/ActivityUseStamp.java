/*
 * Lets the user redeem whole stamp cards. onCreate adds one checkable row per full card, each
 * labelled as a full card. OK counts the checked rows and returns that count times stampPerCard as
 * the number of stamps used. Cancel leaves through onBackPressed without building a Result.
 */
package com.zalrinor.common.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import common.android.dollars.Dollar;
import common.android.interfaces.ICreateIntent;
import common.basic.interfaces.IIndexValue;

public class ActivityUseStamp extends ActivityBaseUser {
	/**
	 * スタンプの状態を渡す。
	 */
	public static class Argument implements ICreateIntent {
		/**
		 * Missing extras read as 0 for both fields.
		 */
		public static Argument create(Intent intent) {
			return new Argument(
					intent.getLongExtra("currentStamp", 0L),
					intent.getIntExtra("stampPerCard", 0)
					);
		}

		/**
		 * 現在のスタンプ。
		 */
		private final long currentStamp;
		/**
		 * 「スタンプカード1枚満杯」に必要なスタンプ数。
		 * <br />
		 * お店の設定で 5stamp で無料 のとき、5が入っている。
		 */
		private final int stampPerCard;

		public Argument(long currentStamp, int stampPerCard) {
			this.currentStamp = currentStamp;
			this.stampPerCard = stampPerCard;
		}

		@Override
		public Intent createIntent(Context context) {
			Intent intent = new Intent(context, ActivityUseStamp.class);
			intent.putExtra("currentStamp", currentStamp);
			intent.putExtra("stampPerCard", stampPerCard);
			return intent;
		}

		/**
		 * @return
		 * 	現在、スタンプ満杯の枚数。
		 */
		public int getCountStampBundle() {
			// Integer division drops any partial card, so 12 stamps at 5 per card gives 2.
			// stampPerCard must be non-zero, because integer division by zero throws
			// ArithmeticException.
			return (int) (this.currentStamp / this.stampPerCard);
		}
	}

	public static class Result implements ICreateIntent {
		public static Result create(Intent intent) {
			return new Result(
					intent.getLongExtra("useStampCount", 0)
					);
		}

		/**
		 * 使用したスタンプの数。
		 */
		public final long useStampCount;

		public Result(long useStampCount) {
			this.useStampCount = useStampCount;
		}

		@Override
		public Intent createIntent(Context context) {
			Intent intent = new Intent(context, ActivityUseStamp.class);
			intent.putExtra("useStampCount", this.useStampCount);
			return intent;
		}
	}

	public static Intent createIntent(Context context, Argument argument) {
		return argument.createIntent(context);
	}

	public static Result getResult(Intent intent) {
		return Result.create(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_use_stamp);
		TopMenuLogic.inflateViewStubTopMenu(this);
		TopMenuLogic.addHandlerImageButtonBack(this);

		final Argument argument = Argument.create(getIntent());

		setTitle("Use Stamp");

		final Dollar $linearLayout = $$.id(R.id.linearLayout);
		$$.id(R.id.buttonCancel).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		$$.id(R.id.buttonOk).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A one-element array lets the anonymous callback increment the count, because a
				// captured local variable must be effectively final.
				final int[] count = {0};
				$linearLayout.each(new IIndexValue<View>() {
					@Override
					public void execute(int position, View item) {
						Dollar $item = new Dollar(item);
						if ($item.id(R.id.checkBox).checked()) {
							++count[0];
						}
					}
				});
				// With two rows checked and stampPerCard 5, the result is 10. The int product is
				// widened to long, and the private field is readable here because Argument is
				// nested in this class.
				Result result = new Result(count[0] * argument.stampPerCard);
				finishOk(result);
			}
		});

		// Rows are built only for full cards. When currentStamp is below stampPerCard, no rows are
		// added and OK returns 0.
		int count = argument.getCountStampBundle();
		for (int index = 0; index < count; ++index) {
			$linearLayout
					.inflate(R.layout.linear_layout_stamp_bundle)
					.click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping anywhere on a row forwards a click to that row's checkbox.
							new Dollar(v).id(R.id.checkBox).click();
						}
					})
					.addTo($linearLayout)
					.id(R.id.textView)
					.text(argument.stampPerCard + "/" + argument.stampPerCard);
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
