/*
 * Screen for typing an amount on a number pad and showing its converted value. The caller packs an
 * Argument into the Intent, and onCreate reads it back. Each key or backspace updates the
 * CurrencyAutomata and redraws both amounts. On agree, the displayed amounts are parsed and passed
 * to finishOk as a Result, which getResult decodes from the returned Intent. Argument and Result
 * each read and write the same extra keys.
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

public class ActivityCalculator extends ActivityBaseUser
{
	/**
	 * Dots are accepted, so the input amount may have a fractional part.
	 */
	CurrencyAutomata currencyAutomata = new CurrencyAutomata(true);
	
	public static Intent createIntent(Context context, Argument argument)
	{
		return argument.createIntent(context);
	}
	
	public static Result getResult(Intent intent)
	{
		return Result.create(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator);
		TopMenuLogic.inflateViewStubTopMenu(this);
		TopMenuLogic.addHandlerImageButtonBack(this);
		
		Intent intent = getIntent();
		// Missing extras become null labels, a ratio100 of 0 and no decimal point, so the output
		// then shows 0.
		final Argument argument = Argument.create(intent);
		
		setTitle(argument.title);
		// The first redraw fills the labels and shows "0" before any key is pressed.
		invalidateTextViewCurrency(argument);
		
		$$.id(R.id.imageButtonBackspace).click(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				currencyAutomata.backspace();
				invalidateTextViewCurrency(argument);
			}
		});
		
		LinearLayoutNumberPad linearLayoutNumberPad = $$.id(R.id.linearLayoutNumberPad).cast(LinearLayoutNumberPad.class);
		linearLayoutNumberPad.init(getLayoutInflater(), new LinearLayoutNumberPad.ListenerDotAgree()
		{
			@Override
			protected void onChar(String c)
			{
				currencyAutomata.keyDown(c);
				invalidateTextViewCurrency(argument);
			}
			
			@Override
			protected void onAgree()
			{
				// Agree reads the amounts back from the text views, not from the automata.
				double input = DoubleUtil.parse($$.id(R.id.textViewAmountInput).text(), 0.0);
				double output = DoubleUtil.parse($$.id(R.id.textViewAmountOutput).text(), 0.0);
				// A zero or unparsable input shows an error toast and keeps the screen open.
				if (input > 0)
				{
					finishOk(new Result(input, output));
				}
				else
				{
					ToastUtil.showLong(getContext(), R.string.couponUseError);
				}
			}
		});
	}
	
	private void invalidateTextViewCurrency(Argument argument)
	{
		// The labels are rewritten on every redraw, so this one method serves both setup and key
		// handling.
		String sAmount = currencyAutomata.get();
		
		$$.id(R.id.textViewTitleInput).text(argument.titleInput);
		$$.id(R.id.textViewTitleOutput).text(argument.titleOutput);
		$$.id(R.id.textViewCurrencyInput).text(argument.currencyInput);
		$$.id(R.id.textViewCurrencyOutput).text(argument.currencyOutput);
		
		double dAmount = DoubleUtil.parse(sAmount, 0.0);
		
		$$.id(R.id.textViewAmountInput).text(sAmount);
		
		if (argument.displayOutputDecimalPoint)
		{
			// ratio100 is the rate times 100. For example, 150 with an amount of 12.5 gives 150 *
			// 12.5 / 100 = 18.75, shown as "18.75"; an amount of 10000 shows "15,000.00".
			$$.id(R.id.textViewAmountOutput).text(String.format("%,.2f", argument.ratio100 * dAmount / 100));
		}
		else
		{
			// The int cast truncates toward zero, so 150 * 12.3 / 100 = 18.45 shows "18"; a value
			// beyond int range clamps to Integer.MAX_VALUE.
			$$.id(R.id.textViewAmountOutput).text(String.format("%,d", (int) (argument.ratio100 * dAmount / 100)));
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Result carries the entered amount and its converted value back to the caller. Its extra keys
	 * must match those in create.
	 */
	public static class Result implements ICreateIntent
	{
		public final double input;
		public final double output;
		
		public static Result create(Intent data)
		{
			// A missing extra reads as 0.0.
			return new Result(
					data.getDoubleExtra("input", 0.0),
					data.getDoubleExtra("output", 0.0));
		}
		
		public Result(double input, double output)
		{
			this.input = input;
			this.output = output;
		}
		
		@Override
		public Intent createIntent(Context context)
		{
			Intent intent = new Intent(context, ActivityCalculator.class);
			intent.putExtra("input", input);
			intent.putExtra("output", output);
			return intent;
		}
	}
	
	/**
	 * Argument holds the settings the caller passes in: the labels, the currencies and the
	 * conversion rate.
	 */
	public static class Argument implements ICreateIntent
	{
		public final String title;
		
		public final String titleInput;
		public final String titleOutput;
		
		public final String currencyInput;
		public final String currencyOutput;
		
		/**
		 * Conversion rate scaled by 100, so 100 means one to one.
		 */
		public final int ratio100;
		
		public final boolean displayOutputDecimalPoint;
		
		public static Argument create(Intent data)
		{
			return new Argument(
					data.getStringExtra("title"),
					data.getStringExtra("titleInput"),
					data.getStringExtra("titleOutput"),
					data.getStringExtra("currencyInput"),
					data.getStringExtra("currencyOutput"),
					data.getIntExtra("ratio100", 0),
					data.getBooleanExtra("displayOutputDecimalPoint", false));
		}
		
		public Argument(
				String title,
				String titleInput,
				String titleOutput,
				String currencyInput,
				String currencyOutput,
				int ratio100,
				boolean displayOutputDecimalPoint)
		{
			this.title = title;
			this.titleInput = titleInput;
			this.titleOutput = titleOutput;
			this.currencyInput = currencyInput;
			this.currencyOutput = currencyOutput;
			this.ratio100 = ratio100;
			this.displayOutputDecimalPoint = displayOutputDecimalPoint;
		}
		
		@Override
		public Intent createIntent(Context context)
		{
			Intent intent = new Intent(context, ActivityCalculator.class);
			intent.putExtra("title", title);
			intent.putExtra("titleInput", titleInput);
			intent.putExtra("titleOutput", titleOutput);
			intent.putExtra("currencyInput", currencyInput);
			intent.putExtra("currencyOutput", currencyOutput);
			intent.putExtra("ratio100", ratio100);
			intent.putExtra("displayOutputDecimalPoint", displayOutputDecimalPoint);
			return intent;
		}
	}
}
