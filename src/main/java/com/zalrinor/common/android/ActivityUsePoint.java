/*
 * Lets the user enter today's amount and a number of points to use, then returns both along with
 * the remaining total. Two CurrencyAutomata hold the typed text, one per row. currentInput picks
 * which automaton receives number-pad characters and which row is highlighted. Every key,
 * backspace or row tap updates that state and then calls invalidateTextViewCurrency to redraw both
 * rows and the output. Agreeing reads the values back from the text views and finishes with a
 * Result only when the point count is positive.
 */
package com.zalrinor.common.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalrinor.common.CurrencyAutomata;

import common.android.interfaces.ICreateIntent;
import common.android.utils.ToastUtil;
import common.basic.utils.DoubleUtil;
import common.basic.utils.IntUtil;
import common.basic.utils.LongUtil;

public class ActivityUsePoint extends ActivityBaseUser {

	/**
	 * Selects which of the two automata receives keypad input. Each constant returns one of its
	 * two arguments, so callers pass both automata and never branch on the row themselves.
	 */
	public enum CurrentInput {
		Today {
			@Override
			public CurrencyAutomata getCurrencyAutomata(CurrencyAutomata currencyAutomataToday, CurrencyAutomata currencyAutomataUsePoint) {
				return currencyAutomataToday;
			}
		},
		SavePoint {
			@Override
			public CurrencyAutomata getCurrencyAutomata(CurrencyAutomata currencyAutomataToday, CurrencyAutomata currencyAutomataUsePoint) {
				return currencyAutomataUsePoint;
			}
		};

		public abstract CurrencyAutomata getCurrencyAutomata(CurrencyAutomata currencyAutomataToday, CurrencyAutomata currencyAutomataUsePoint);
	}

	/**
	 * These hold the typed text of the two rows for the activity's lifetime, so each value
	 * persists while the user switches between rows.
	 */
	CurrencyAutomata currencyAutomataToday = new CurrencyAutomata(true);
	CurrencyAutomata currencyAutomataUsePoint = new CurrencyAutomata(false);
	CurrentInput currentInput;

	/**
	 * Carries ratio100 in the int extra of the same name; create reads 0 when that extra is
	 * absent.
	 */
	public static class Argument implements ICreateIntent {
		public static Argument create(Intent intent) {
			return new Argument(
					intent.getIntExtra("ratio100", 0)
					);
		}

		public final int ratio100;

		public Argument(int ratio100) {
			this.ratio100 = ratio100;
		}

		@Override
		public Intent createIntent(Context context) {
			Intent intent = new Intent(context, ActivityUsePoint.class);
			intent.putExtra("ratio100", this.ratio100);
			return intent;
		}
	}

	/**
	 * Carries the entered amount, the point count and the remaining total as intent extras.
	 * getResult rebuilds it through create, and any missing extra reads as zero.
	 */
	public static class Result implements ICreateIntent {
		public static Result create(Intent intent) {
			return new Result(
					intent.getDoubleExtra("today", 0),
					intent.getLongExtra("usePoint", 0),
					intent.getDoubleExtra("total", 0.0d)
					);
		}

		public final double today;
		public final long usePoint;
		public final double total;

		public Result(double today, long usePoint, double total) {
			this.today = today;
			this.usePoint = usePoint;
			this.total = total;
		}

		@Override
		public Intent createIntent(Context context) {
			Intent intent = new Intent(context, ActivityUsePoint.class);
			intent.putExtra("today", this.today);
			intent.putExtra("usePoint", this.usePoint);
			intent.putExtra("total", this.total);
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

		// Must be set before the first invalidateTextViewCurrency call, because a switch on a null
		// enum throws NullPointerException.
		this.currentInput = CurrentInput.Today;
		setContentView(R.layout.activity_use_point);
		TopMenuLogic.inflateViewStubTopMenu(this);
		TopMenuLogic.addHandlerImageButtonBack(this);

		Intent intent = getIntent();
		final Argument argument = Argument.create(intent);

		setTitle("Use Point");

		// Renders the initial rows and output before any listener fires.
		invalidateTextViewCurrency(argument);

		// Each backspace button edits its own automaton directly and also moves focus to that row,
		// whichever row was active before.
		$$.id(R.id.imageButtonBackspaceToday).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currencyAutomataToday.backspace();
				ActivityUsePoint.this.currentInput = CurrentInput.Today;
				invalidateTextViewCurrency(argument);
			}
		});

		$$.id(R.id.imageButtonBackspaceUsePoint).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currencyAutomataUsePoint.backspace();
				ActivityUsePoint.this.currentInput = CurrentInput.SavePoint;
				invalidateTextViewCurrency(argument);
			}
		});

		// Tapping a row only moves focus; both values stay unchanged.
		$$.id(R.id.linearLayoutToday).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUsePoint.this.currentInput = CurrentInput.Today;
				invalidateTextViewCurrency(argument);
			}
		});

		$$.id(R.id.linearLayoutUsePoint).click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUsePoint.this.currentInput = CurrentInput.SavePoint;
				invalidateTextViewCurrency(argument);
			}
		});

		final LinearLayoutNumberPad linearLayoutNumberPad = $$.id(R.id.linearLayoutNumberPad).cast(LinearLayoutNumberPad.class);
		linearLayoutNumberPad.init(this.getLayoutInflater(), new LinearLayoutNumberPad.ListenerDotAgree() {
			@Override
			protected void onChar(String c) {
				// Sends the pressed key's text, a digit or ".", to the automaton that currentInput
				// selects, then redraws.
				currentInput.getCurrencyAutomata(currencyAutomataToday, currencyAutomataUsePoint).keyDown(c);
				invalidateTextViewCurrency(argument);
			}

			@Override
			protected void onAgree() {
				// Values come from the displayed text rather than from the automata, with 0 passed
				// as the parse fallback.
				double today = DoubleUtil.parse($$.id(R.id.textViewAmountInputToday).text(), 0.0d);
				long usePoint = LongUtil.parseLong($$.id(R.id.textViewAmountInputUsePoint).text(), 0);
				double output = DoubleUtil.parse($$.id(R.id.textViewAmountOutput).text(), 0.0d);

				// A zero point count keeps the screen open and shows the mileageUseError toast
				// instead of returning.
				if (0 < usePoint) {
					finishOk(new Result(today, usePoint, output));
				} else {
					ToastUtil.showLong(getContext(), R.string.mileageUseError);
				}
			}
		});
	}

	/**
	 * Highlights the active row, writes both automata texts into their views and recomputes the
	 * output.
	 */
	private void invalidateTextViewCurrency(final Argument argument) {
		switch (currentInput) {
		case Today:
			$$.id(R.id.linearLayoutToday).backgroundColor(0xffffffcc);
			$$.id(R.id.linearLayoutUsePoint).backgroundColor(0xffffffff);
			break;
		case SavePoint:
			$$.id(R.id.linearLayoutToday).backgroundColor(0xffffffff);
			$$.id(R.id.linearLayoutUsePoint).backgroundColor(0xffffffcc);
			break;
		}

		String sAmountToday = currencyAutomataToday.get();
		double dAmountToday = DoubleUtil.parse(sAmountToday, 0.0);
		$$.id(R.id.textViewAmountInputToday).text(sAmountToday);

		String sAmountUsePoint = currencyAutomataUsePoint.get();
		int iAmountUsePoint = IntUtil.parseInt(sAmountUsePoint, 0);
		$$.id(R.id.textViewAmountInputUsePoint).text(sAmountUsePoint);

		// The output is today's amount minus the points divided by 100, formatted with grouping
		// and two decimals. For example, today "12.50" with points "250" gives 12.50 - 2.50, shown
		// as "10.00"; 1234.5 with no points shows "1,234.50" where the locale groups with commas.
		$$.id(R.id.textViewAmountOutput).text(String.format("%,.2f", (dAmountToday - iAmountUsePoint / 100d)));
	}

	@Override
	protected void onResume() {
		// The lifecycle overrides only delegate to the superclass.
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
