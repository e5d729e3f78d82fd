/*
 * A number-pad container whose keys are styled and wired by a listener chosen at init. init
 * inflates the pad, asks the listener for three Appearance values (digits, asterisk key and sharp
 * key), applies them, and registers that same listener on every key. Each listener variant decodes
 * the clicked view id in onClick and turns it into callbacks. ListenerDotAgree sends digits and a
 * dot as characters and treats sharp as agree; ListenerCancelAgree maps asterisk to cancel;
 * ListenerPasscode maps asterisk to cancel and sharp to delete. A delayed pass then shifts the
 * asterisk and sharp keys to line up with button0.
 */
package com.zalrinor.common.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import common.android.dollars.Dollar;
import common.android.utils.HandlerUtil;
import common.android.utils.ViewUtil;
import common.basic.logs.Logger;
import common.basic.utils.Cast;

import java.util.Arrays;
import java.util.List;

public class LinearLayoutNumberPad extends LinearLayout {
	/**
	 * Base class for pad listeners: it supplies the id tests and leaves the three appearances and
	 * the click handling to subclasses.
	 */
	public abstract static class IListener implements View.OnClickListener {
		/**
		 * 数字かどうかを判定する。
		 * @param id 判定対象。
		 * @return 数字ならtrueを、それ以外はfalseを返す。（キャンセルや決定はfalse）
		 */
		public boolean isNumber(int id) {
			// Accepts only the ten digit ids, so asterisk and sharp are always handled by separate
			// branches.
			return (id == R.id.button0
					|| id == R.id.button1
					|| id == R.id.button2
					|| id == R.id.button3
					|| id == R.id.button4
					|| id == R.id.button5
					|| id == R.id.button6
					|| id == R.id.button7
					|| id == R.id.button8
					|| id == R.id.button9)
					;
		}

		public static boolean isAsterisk(int id) {
			return id == R.id.buttonAsterisk;
		}

		public static boolean isSharp(int id) {
			return id == R.id.buttonSharp;
		}

		public abstract Appearance getAppearanceNumber(Resources resources);

		public abstract Appearance getAppearanceAsterisk(Resources resources);

		public abstract Appearance getAppearanceSharp(Resources resources);

		public abstract void onClick(View view);
	}

	/**
	 * Style for one kind of key: a drawable resource id for the background, an ARGB text colour
	 * and an optional label. init writes the label only onto the asterisk and sharp keys, so digit
	 * keys keep their existing text.
	 */
	public static class Appearance {
		final int drawableBackground;
		final int colorText;
		/**
		 * nullの可能性がある。
		 */
		final String text;

		public Appearance(int drawableBackground, int colorText, String text) {
			this.drawableBackground = drawableBackground;
			this.colorText = colorText;
			this.text = text;
		}
	}

	/**
	 * Pad for amount entry. The asterisk key is relabelled "." and behaves like a digit, and the
	 * sharp key, labelled AGREE, confirms.
	 */
	public abstract static class ListenerDotAgree extends IListener {
		@Override
		public Appearance getAppearanceNumber(Resources resources) {
			return new Appearance(R.drawable.circle_gold, 0xff000000, null);
		}

		@Override
		public Appearance getAppearanceAsterisk(Resources resources) {
			return new Appearance(R.drawable.circle_gold, 0xff000000, ".");
		}

		@Override
		public Appearance getAppearanceSharp(Resources resources) {
			return new Appearance(R.drawable.circle_gold_fill, resources.getColor(R.color.black), "AGREE");
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();

			// Digits and the dot both forward the button's current text, so for the asterisk key
			// onChar receives the "." that init set. A view that is not a Button, or that has no
			// text, is logged and ignored.
			if (this.isNumber(id) || this.isAsterisk(id)) {
				Button button = Cast.as(view, Button.class);
				if (null == button) {
					Logger.e("null == button");
					return;
				}

				CharSequence charSequence = button.getText();
				if (null == charSequence) {
					Logger.e("null == charSequence");
					return;
				}

				onChar(charSequence.toString());
				return;
			}

			if (this.isSharp(id)) {
				onAgree();
				return;
			}

			// Any other id is only logged.
			Logger.e(view.getId());
		}

		protected abstract void onChar(String number);

		protected abstract void onAgree();
	}

	/**
	 * Works like ListenerDotAgree, except that the asterisk key becomes CANCEL and calls onCancel
	 * instead of producing a character.
	 */
	public abstract static class ListenerCancelAgree extends IListener {
		@Override
		public Appearance getAppearanceNumber(Resources resources) {
			return new Appearance(R.drawable.circle_gold, 0xff000000, null);
		}

		@Override
		public Appearance getAppearanceAsterisk(Resources resources) {
			return new Appearance(R.drawable.circle_gold_fill, resources.getColor(R.color.black), "CANCEL");
		}

		@Override
		public Appearance getAppearanceSharp(Resources resources) {
			return new Appearance(R.drawable.circle_gold_fill, resources.getColor(R.color.black), "AGREE");
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();

			if (this.isNumber(id)) {
				Button button = Cast.as(view, Button.class);
				if (null == button) {
					Logger.e("null == button");
					return;
				}

				CharSequence charSequence = button.getText();
				if (null == charSequence) {
					Logger.e("null == charSequence");
					return;
				}

				onChar(charSequence.toString());
				return;
			}

			if (this.isAsterisk(id)) {
				onCancel();
				return;
			}

			if (this.isSharp(id)) {
				onAgree();
				return;
			}

			Logger.e(view.getId());
		}

		protected abstract void onChar(String number);

		protected abstract void onCancel();

		protected abstract void onAgree();
	}

	/**
	 * Pad for passcode entry. Type chooses silver or gold drawables, asterisk cancels, and sharp,
	 * labelled DELETE, calls onDelete. It uses one if-else chain instead of early returns.
	 */
	public abstract static class ListenerPasscode extends IListener {
		/**
		 * Each constant holds the background drawables for the digit, asterisk and sharp keys, in
		 * that order.
		 */
		public enum Type {
			Silver(
					R.drawable.circle_silver,// 丸の色。
					R.drawable.circle_silver_fill,// 丸の色。
					R.drawable.circle_silver_fill// 丸の色。
					),
			Gold(
					R.drawable.circle_gold,// 丸の色。
					R.drawable.circle_gold_fill,// 丸の色。
					R.drawable.circle_gold_fill// 丸の色。
					),
			;

			final int drawableBackgroundNumber;
			final int drawableBackgroundAsterisk;
			final int drawableBackgroundSharp;

			Type(int drawableBackgroundNumber, int drawableBackgroundAsterisk, int drawableBackgroundSharp) {
				this.drawableBackgroundNumber = drawableBackgroundNumber;
				this.drawableBackgroundAsterisk = drawableBackgroundAsterisk;
				this.drawableBackgroundSharp = drawableBackgroundSharp;
			}
		}

		final Type type;

		protected ListenerPasscode(Type type) {
			this.type = type;
		}

		@Override
		public Appearance getAppearanceNumber(Resources resources) {
			return new Appearance(this.type.drawableBackgroundNumber, 0xff000000, null);
		}

		@Override
		public Appearance getAppearanceAsterisk(Resources resources) {
			return new Appearance(this.type.drawableBackgroundAsterisk, 0xff000000, "CANCEL");
		}

		@Override
		public Appearance getAppearanceSharp(Resources resources) {
			return new Appearance(this.type.drawableBackgroundSharp, 0xff000000, "DELETE");
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();

			if (this.isNumber(id)) {
				Button button = Cast.as(view, Button.class);
				if (null == button) {
					Logger.e("null == button");
					return;
				}

				CharSequence charSequence = button.getText();
				if (null == charSequence) {
					Logger.e("null == charSequence");
					return;
				}

				onChar(charSequence.toString());
			} else if (isAsterisk(id)) {
				onCancel();
			} else if (isSharp(id)) {
				onDelete();
			} else {
				Logger.e(view.getId());
			}
		}

		protected abstract void onChar(String number);

		protected abstract void onCancel();

		protected abstract void onDelete();
	}

	public LinearLayoutNumberPad(Context context) {
		super(context);
	}

	public LinearLayoutNumberPad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutNumberPad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Call this once, after the view exists. It adds the inflated pad as a child, so each further
	 * call adds another pad.
	 */
	public void init(LayoutInflater layoutInflater, final IListener listener) {
		// attachToRoot is false, so this only supplies layout parameters; the explicit addView
		// below attaches the pad.
		View view = layoutInflater.inflate(R.layout.linear_layout_number_pad, this, false);

		this.addView(view);

		final Dollar $ = new Dollar(this);
		// Lists only the digit ids, because the asterisk and sharp keys also take their labels
		// from the listener and are styled separately.
		final List<Integer> listIdNumber = Arrays.asList(
				R.id.button1,
				R.id.button2,
				R.id.button3,
				R.id.button4,
				R.id.button5,
				R.id.button6,
				R.id.button7,
				R.id.button8,
				R.id.button9,
				R.id.button0
				);

		final Resources resources = getResources();

		Appearance appearanceNumber = listener.getAppearanceNumber(resources);
		Appearance appearanceAsterisk = listener.getAppearanceAsterisk(resources);
		Appearance appearanceSharp = listener.getAppearanceSharp(resources);

		for (int id : listIdNumber) {
			// Digit keys get a background, a text colour and the click listener, but no new label.
			$.id(id).background(appearanceNumber.drawableBackground).textColor(appearanceNumber.colorText).click(listener);
		}

		$.id(R.id.buttonAsterisk).background(appearanceAsterisk.drawableBackground).textColor(appearanceAsterisk.colorText).text(appearanceAsterisk.text).click(listener);
		$.id(R.id.buttonSharp).background(appearanceSharp.drawableBackground).textColor(appearanceSharp.colorText).text(appearanceSharp.text).click(listener);

		// Labels longer than one character, such as "AGREE" or "CANCEL", get text size 15 while
		// "." keeps the default. Both appearance texts must be non-null here, since length() is
		// called on them.
		if (1 < appearanceAsterisk.text.length()) {
			$.id(R.id.buttonAsterisk).textSize(15f);
		}
		if (1 < appearanceSharp.text.length()) {
			$.id(R.id.buttonSharp).textSize(15f);
		}

		// Align the asterisk and sharp buttons vertically with button0 once laid out.
		HandlerUtil.postDelayed(500, new Runnable() {
			@Override
			public void run() {
				// Screen positions are read after a fixed 500 ms delay rather than from a layout
				// callback. Each key's top margin is set to its vertical distance from button0, so
				// with button0 at y 900 and the asterisk key at y 860, the asterisk key gets
				// marginTop 40.
				Point pointLocationOnScreen0 = ViewUtil.getPointLocationOnScreen($.id(R.id.button0).getView());

				Point pointLocationOnScreenAsterisk = ViewUtil.getPointLocationOnScreen($.id(R.id.buttonAsterisk).getView());
				Point pointLocationOnScreenSharp = ViewUtil.getPointLocationOnScreen($.id(R.id.buttonSharp).getView());
				$.id(R.id.buttonAsterisk).marginTop(pointLocationOnScreen0.y - pointLocationOnScreenAsterisk.y);

				$.id(R.id.buttonSharp).marginTop(pointLocationOnScreen0.y - pointLocationOnScreenSharp.y);
			}
		});
	}
}
