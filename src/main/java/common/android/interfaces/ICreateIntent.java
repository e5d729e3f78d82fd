/*
 * Lets a type build an Intent for a given Context.
 */
package common.android.interfaces;

import android.content.Context;
import android.content.Intent;

public interface ICreateIntent {
    Intent createIntent(Context context);
}
