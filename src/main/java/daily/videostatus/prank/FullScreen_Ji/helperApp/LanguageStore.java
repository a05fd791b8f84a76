/*
 * Saves the language list, selection marks included, as JSON under the "LanguageStore" key through
 * AppHelper.saveList; a null list stores an empty string.
 */
package daily.videostatus.prank.FullScreen_Ji.helperApp;

import android.content.Context;

import daily.videostatus.prank.FullScreen_Ji.model.Language;

import java.util.ArrayList;

/** The language list with the user's selection marks. */
public class LanguageStore {

    private final Context context;

    public LanguageStore(Context context) {
        this.context = context;
    }

    public void save(ArrayList<Language> languages) {
        AppHelper.saveList(context, languages, "LanguageStore");
    }
}
