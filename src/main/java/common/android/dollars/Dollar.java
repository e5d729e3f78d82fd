/*
 * Wraps one View, which may be null, in a fluent helper whose setters act on that view and return
 * the same wrapper so calls can be chained, while id and inflate return new wrappers around other
 * views. Typed getters such as getTextView do an unchecked cast, so a method that needs a
 * TextView, ImageView, CompoundButton, ViewGroup or ScrollView fails with ClassCastException when
 * the wrapped view is of another type. Only exists, getView and the clickIfExists overloads
 * tolerate a null view; the rest throw NullPointerException on one.
 */
package common.android.dollars;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import common.android.utils.ActivityUtil;
import common.android.utils.ContextUtil;
import common.android.utils.ViewUtil;
import common.basic.geometiries.Padding;
import common.basic.geometiries.Point;
import common.basic.interfaces.IIndexValue;
import common.basic.utils.RedundantEventSkipper;

@SuppressWarnings({"SpellCheckingInspection"})
public class Dollar {
    // The wrapped view; it is null when id finds no match, so callers check exists() before using
    // the other methods.
    final View view;

    // Fills a two-int array with the view's left and top on screen, in pixels.
    public static Point getPointLocationOnScreen(final View view){
        int[] arr = new int[2];
        view.getLocationOnScreen(arr);

        return new Point(arr[0], arr[1]);
    }
    public Dollar(final Activity activity) {
        this.view =  ActivityUtil.getViewContent(activity);
    }

    public Dollar(final View view) {
        this.view = view;
    }

    public boolean exists(){
        return view != null;
    }
    public View getView(){
        return view;
    }

    // tClass is only used to infer T and is never checked, so a mismatch shows up as
    // ClassCastException in the caller that receives the result as T, e.g. inside getTextView.
    public <T extends View> T cast(Class<T> tClass){
        return (T)view;
    }
    public ViewGroup getViewGroup(){
        return cast(ViewGroup.class);
    }
    public TextView getTextView(){
        return cast(TextView.class);
    }
    public EditText getEditText(){
        return cast(EditText.class);
    }
    public ImageView getImageView(){
        return cast(ImageView.class);
    }
    public ListView getListView(){
        return cast(ListView.class);
    }
    public LinearLayout getLinearLayout(){
        return cast(LinearLayout.class);
    }
    public WebView getWebView(){
        return cast(WebView.class);
    }
    public ScrollView getScrollView(){
        return cast(ScrollView.class);
    }

    private Context getContext(){
        return view.getContext();
    }
    // Searches this view and its descendants; the returned wrapper holds null when nothing
    // matches.
    public Dollar id(final int id){
        return new Dollar(view.findViewById(id));
    }
    public Dollar background(final int resId) {
        view.setBackgroundResource(resId);
        return this;
    }
    public Dollar backgroundColor(final int color){
        view.setBackgroundColor(color);
        return this;
    }
    public Dollar textColor(final int color) {
        getTextView().setTextColor(color);
        return this;
    }

    public Dollar visible() {
        ViewUtil.visible(view);
        return this;
    }
    public Dollar invisible() {
        ViewUtil.invisible(view);
        return this;
    }

    public Dollar gone() {
        ViewUtil.gone(view);
        return this;
    }
    // Delegates to ViewUtil and, unlike visible and gone, returns void, so it ends a chain.
    public void visibleGone(final boolean yes){
        ViewUtil.setVisibilityVisibleGone(view, yes);
    }
    public void visibleInvisible(boolean yes){
        ViewUtil.setVisibilityVisibleInvisible(view, yes);
    }

    // Callback that receives the wrapper rather than the raw View.
    public interface OnClickListener {
        void onClick(Dollar $);
    }
    public Dollar click(final View.OnClickListener onClickListener) {
        view.setOnClickListener(onClickListener);
        return this;
    }
    // Adapts to a platform listener that passes Dollar.this, the wrapper that registered it,
    // instead of the clicked View v.
    public Dollar click(final OnClickListener onClickListener){
        return click(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onClickListener.onClick(Dollar.this);
            }
        });
    }
    // One RedundantEventSkipper is created per registered listener, keyed by view.toString() and
    // skipAfter; any click it reports as redundant never reaches onClickListener.
    public Dollar click(final int skipAfter, final OnClickListener onClickListener) {
        return click(new View.OnClickListener() {
            RedundantEventSkipper redundantEventSkipper = new RedundantEventSkipper(view.toString(), skipAfter);

            @Override
            public void onClick(final View v) {
                if (!redundantEventSkipper.skipEvent()) {
                    onClickListener.onClick(Dollar.this);
                }
            }
        });
    }
    // On a null view nothing is registered and this is returned unchanged.
    public Dollar clickIfExists(final OnClickListener onClickListener) {
        return exists() ? click(onClickListener) : this;
    }
    public Dollar clickIfExists(final int skipAfter, final OnClickListener onClickListener) {
        return exists() ? click(skipAfter, onClickListener) : this;
    }

    public Dollar clickIfExists() {
        return exists() ? click() : this;
    }
    // Fires the registered click listener instead of setting one.
    public Dollar click() {
        view.performClick();
        return this;
    }
    public Dollar onKey(final View.OnKeyListener onKeyListener) {
        view.setOnKeyListener(onKeyListener);
        return this;
    }
    // This view supplies layout params for the inflated root, but attachToRoot is false, so the
    // result is not added; follow with add or addTo. Throws ClassCastException if this view is not
    // a ViewGroup.
    public Dollar inflate(final int layout) {
        return new Dollar(ContextUtil.getLayoutInflater(getContext()).inflate(layout, getViewGroup(), false));
    }

    public Dollar add(final Dollar child) {
        return add(child.getView());
    }
    public Dollar add(final View childView) {
        final ViewGroup viewGroup = getViewGroup();
        viewGroup.addView(childView);
        return this;
    }
    // Makes this view a child of dollar; it returns this child, not the parent.
    public Dollar addTo(final Dollar dollar) {
        dollar.add(this);
        return this;
    }
    // Visits direct children only, with indexes 0 to count-1; grandchildren are not visited.
    public void each(final IIndexValue<View> indexValue) {
        final ViewGroup viewGroup = getViewGroup();
        final int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            indexValue.execute(i, viewGroup.getChildAt(i));
        }
    }
    // This and the other checked overloads need the view to be a CompoundButton.
    public boolean checked(){
        final CompoundButton compoundButton = cast(CompoundButton.class);
        return compoundButton.isChecked();
    }

    public Dollar checked(final boolean yes){
        final CompoundButton compoundButton = cast(CompoundButton.class);
        compoundButton.setChecked(yes);
        return this;
    }
    public Dollar checked(final CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        final CompoundButton compoundButton = cast(CompoundButton.class);
        compoundButton.setOnCheckedChangeListener(onCheckedChangeListener);
        return this;
    }


    public Dollar textSize(final float textSize) {
        getTextView().setTextSize(textSize);
        return this;
    }

    public String text() {
        return getTextView().getText().toString();
    }

    public Dollar text(final CharSequence text) {
        getTextView().setText(text);
        return this;
    }
    // The int is a string resource id, not a number to show.
    public Dollar text(final int text) {
        getTextView().setText(text);
        return this;
    }

    public Dollar image(final int image) {
        getImageView().setImageResource(image);
        return this;
    }

    // Values are the view's current padding in pixels.
    public Padding padding() {
        return new Padding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public Dollar padding(final Padding padding) {
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        return this;
    }

    public Dollar minWidth(final int width) {
        view.setMinimumWidth(width);
        return this;
    }

    public Dollar minHeight(final int height) {
        view.setMinimumHeight(height);
        return this;
    }

    // Requires the layout params to be MarginLayoutParams, so the view must already have params
    // from a parent that supports margins; setLayoutParams is called again so the new margin is
    // applied.
    public Dollar marginTop(final int marginTop){
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
        marginLayoutParams.topMargin = marginTop;
        view.setLayoutParams(marginLayoutParams);
        return this;
    }

    public Dollar animate(final Animation animation) {
        view.startAnimation(animation);
        return this;
    }

    public Dollar animate(final int xmlId) {
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), xmlId));
        return this;
    }

    // setFillAfter keeps the final alpha once the animation ends; the view's visibility property
    // is not changed.
    public Dollar fadeIn(final int milliseconds) {
        final AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(milliseconds);
        anim.setFillAfter(true);
        return animate(anim);
    }

    public Dollar fadeOut(int milliseconds) {
        final AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(milliseconds);
        anim.setFillAfter(true);
        return animate(anim);
    }
    // getCompoundDrawables returns left, top, right and bottom; indexes 0, 2 and 3 are kept and
    // only the top one is replaced, sized to its intrinsic bounds.
    public void setDrawableTop(final int drawableTop){
        final TextView textView = getTextView();
        final Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0],getContext().getResources().getDrawable(drawableTop), drawables[2], drawables[3]);
    }

    // The point is in the ScrollView's content coordinates, not screen coordinates.
    public Dollar smoothScrollTo(Point point){
        final ScrollView scrollView = getScrollView();
        scrollView.smoothScrollTo(point.x, point.y);
        return this;
    }
    // The local view shadows the field. id is looked up inside this ScrollView; its on-screen
    // offset from the ScrollView plus the current scroll is its place in the content, the scroll
    // target. A missing id fails with NullPointerException.
    public Dollar smoothScrollToChild(int id){
        final View view = id(id).getView();
        final Point point = getPointLocationOnScreen(view);
        final Point origin = getPointLocationOnScreen(this.view);
        // Example: child at screen y 900, ScrollView at y 200 and already scrolled by 300 gives a
        // target y of 900 - 200 + 300 = 1000.
        return smoothScrollTo(new Point(point.x - origin.x + this.view.getScrollX(), point.y - origin.y + this.view.getScrollY()));
    }
}
