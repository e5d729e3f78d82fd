/*
 * Applies asset fonts across a view tree by walking it recursively and choosing each TextView's
 * font from its current style. Loaded Typefaces are kept in a static map shared by all calls. The
 * rest of the class is null-tolerant visibility setters and small view queries.
 */
package common.android.utils;

import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The visibility setters do nothing for a null view.
 */
public class ViewUtil {

    /**
     * Typefaces loaded from assets, by asset path, so each font file is read once.
     */
    private final static HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

    /**
     * Gives every TextView under root (root included) the font from assets matching the style it
     * has now, e.g. a bold TextView gets bold. Paths are asset paths such as
     * "fonts/NotoSans-Regular.ttf".
     */
    public static void setFontAll(View root, String regular, String bold, String italic, String boldItalic) {
        // The TextView check comes first, so an EditText or Button, both TextViews, gets a font;
        // it is not a ViewGroup, so nothing under it is walked.
        if (root instanceof TextView) {
            final TextView textView = (TextView) root;
            final Typeface typeface = textView.getTypeface();
            // A TextView with no typeface set counts as NORMAL and gets the regular font.
            final int style = typeface == null ? Typeface.NORMAL : typeface.getStyle();
            final String path;
            // Example: getStyle() 3, BOLD_ITALIC, picks boldItalic; NORMAL and any value without a
            // case fall to regular.
            switch (style) {
                case Typeface.BOLD:
                    path = bold;
                    break;
                case Typeface.ITALIC:
                    path = italic;
                    break;
                case Typeface.BOLD_ITALIC:
                    path = boldItalic;
                    break;
                default:
                    path = regular;
                    break;
            }
            // Loading goes through the cache, so a pass over many views reuses one Typeface per
            // path.
            textView.setTypeface(getTypeface(root.getContext().getAssets(), path));
        } else if (root instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) root;
            // Every child is recursed into, so nested layouts of any depth are covered, with
            // recursion as deep as the view tree.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setFontAll(viewGroup.getChildAt(i), regular, bold, italic, boldItalic);
            }
        }
    }

    private static Typeface getTypeface(AssetManager assetManager, String path) {
        // Holding the map's lock makes lookup and insert one step for callers on any thread, so a
        // path is loaded at most once and later calls return the same instance.
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(path);
            if (typeface == null) {
                // Reads the font file from assets; a missing path throws here, and nothing is
                // cached for it.
                typeface = Typeface.createFromAsset(assetManager, path);
                typefaces.put(path, typeface);
            }
            return typeface;
        }
    }

    /**
     * The view's top-left corner on screen, in pixels.
     */
    public static Point getPointLocationOnScreen(View view) {
        final int[] location = new int[2];
        // Fills location with x then y, counted in pixels from the screen's top-left corner.
        view.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }

    public static void visible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void invisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void gone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Example: visible false hides the view with GONE, so it takes no layout space.
     */
    public static void setVisibilityVisibleGone(View view, boolean visible) {
        if (visible) {
            visible(view);
        } else {
            gone(view);
        }
    }

    /**
     * false uses INVISIBLE, so the view keeps its space and the layout does not shift.
     */
    public static void setVisibilityVisibleInvisible(View view, boolean visible) {
        if (visible) {
            visible(view);
        } else {
            invisible(view);
        }
    }

    public static void setSelectionAll(EditText editText) {
        editText.selectAll();
    }
}
