/*
 * Lets the user choose preferred languages from a two-column grid and stores the choice.
 * loadLanguages takes the list from a cache when one exists, otherwise from the server, marks the
 * entries whose ids appear in the comma-separated LANGUAGE_DEFAULT preference, and then attaches
 * the adapter. The select button writes the adapter's selected ids back to that preference and
 * saves the whole list to LanguageStore. The server path is asynchronous, so the adapter can still
 * be null when the buttons are wired, and the select handler checks for that.
 */
package daily.videostatus.prank.FullScreen_Ji.uiApp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.leo.simplearcloader.SimpleArcLoader;
import com.google.gson.JsonObject;

import daily.videostatus.prank.FullScreen_Ji.adapter.LanguageSelectAdapter;
import daily.videostatus.prank.FullScreen_Ji.api.ApiClient;
import daily.videostatus.prank.FullScreen_Ji.api.ApiService;
import daily.videostatus.prank.FullScreen_Ji.api.ResponseParser;
import daily.videostatus.prank.FullScreen_Ji.helperApp.AppHelper;
import daily.videostatus.prank.FullScreen_Ji.helperApp.LanguageStore;
import daily.videostatus.prank.FullScreen_Ji.helperApp.PrefManager;
import daily.videostatus.prank.FullScreen_Ji.model.Language;
import daily.videostatus.prank.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LangSelectAct extends BaseAct implements LanguageSelectAdapter.LanguageSelectedListener {
    /**
     * Languages shown in the grid. Loading fills it, and the select handler marks the chosen
     * entries in it before saving.
     */
    public List<Language> languages;
    private Button selectButton;
    private ImageView backButton;
    private LanguageSelectAdapter languageAdapter;
    private GridLayoutManager gridLayoutManager;
    private SimpleArcLoader loader;
    private RecyclerView languageList;
    private Toolbar toolbar;
    private PrefManager prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lang_app);
        //Init Pref Manage
        prefs = new PrefManager(getApplicationContext());
        initViews();
        loadLanguages();
        setListeners();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    private void initViews() {
        toolbar =  findViewById(R.id._mToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        backButton =  findViewById(R.id.button_back_langauge);
        selectButton = findViewById(R.id.button_select_langauge);
        loader = findViewById(R.id.mSimpleLoader);
        // Two columns per row.
        gridLayoutManager = new GridLayoutManager(this, 2);
        languageList = findViewById(R.id.selection_list);
    }

    public void setListeners() {
        // The adapter is set only once the cache or a successful server response supplies the
        // list, so a tap while loading, or after a failed load, finds it null.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No list was loaded to choose from: the saved choice stays as it is.
                if (languageAdapter == null) {
                    finish();
                    return;
                }

                // Builds a comma-separated list of ids in selection order; for example, selected
                // ids 2 and 5 give "2,5". With nothing selected, the empty string is saved, which
                // loading treats as no saved choice.
                String doneSelection = "";
                for (int i = 0; i < languageAdapter.getSelectedItems().size(); i++) {

                    if (i == 0) {
                        doneSelection +=
                                ((Language) languageAdapter.getSelectedItems()
                                        .get(i))
                                        .getId().intValue();
                    } else {
                        doneSelection +=
                                "," + ((Language) languageAdapter.getSelectedItems()
                                        .get(i)).getId();
                    }

                    // Entries that match a selected id are marked selected in languages. Entries
                    // outside the selection keep whatever flag they already had.
                    for (int j = 0; j < languages.size(); j++) {
                        if (languages.get(j).getId().equals(
                                ((Language) languageAdapter.getSelectedItems().get(i)).getId()
                        )) {
                            languages.get(j).setSelected(true);
                        }
                    }
                }

                languageAdapter.notifyDataSetChanged();
                prefs.putString(
                        "LANGUAGE_DEFAULT",
                        doneSelection
                );

                // Save this list to 'LanguageStore'
                LanguageStore store = new LanguageStore(getApplicationContext());
                // The whole list is saved, selected flags included, not just the chosen entries.
                ArrayList<Language> arrayLang = new ArrayList<>();
                for (int i = 0; i < languages.size(); i++) {
                    arrayLang.add(languages.get(i));
                }
                store.save(arrayLang);


                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void loadLanguages() {
        //Init Recycler
        languageList.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        languages = new ArrayList<>();
        // The cache is read under the same key the server path saves to, so once one fetch has
        // succeeded, later visits skip the network.
        languages = AppHelper.getCachedLanguages(this, "LanguageSelectList");
        // Get cached languages
        // first check if cache already exist or not and contains the cached languages
        if (languages != null && languages.size() != 0) {
            // it means languages list are already saved in the cache
            // we need to retrieve the list from cache
            languageList.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);

            String savedDefaultLang =
                    prefs.getString("LANGUAGE_DEFAULT");
            String[] langParts = savedDefaultLang.split(",");
            for (int i = 0; i < languages.size(); i++) {
                // The length check matters because splitting an empty string yields one empty
                // part, and parsing that as an int would throw. Each part is parsed and compared
                // with each id; for example, a saved "0,3" marks the entries with ids 0 and 3.
                if (savedDefaultLang.length() != 0) {
                    for (String part : langParts) {
                        if (languages.get(i).getId() == Integer.parseInt(part)) {
                            languages.get(i).setSelected(true);
                        }
                    }
                }
            }
            languageList.setHasFixedSize(true);
            languageList.setLayoutManager(gridLayoutManager);
            // The adapter is created only after the saved choice has been marked, so the grid
            // opens with those entries already selected.
            languageAdapter = new LanguageSelectAdapter(this, languages,
                    true, this);
            languageList.setAdapter(languageAdapter);
        } else {
            Call<JsonObject> call =
                    ApiClient.getClient()
                            .create(ApiService.class).getLanguages();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call,
                              Response<JsonObject> response) {

                    // Only a successful response replaces the list. Otherwise the list and loader
                    // are both hidden and the adapter stays null.
                    if (ResponseParser.parse(response.body()).isSuccess()) {
                        languages = new ArrayList<>();
                        List<Language> languageResponseList =
                                ResponseParser.parseLanguages(response.body());
                        for (int i = 0; i < languageResponseList.size(); i++) {
                            // An "All" entry with id 0 is placed before the first server entry, so
                            // it appears only when the server returns at least one language.
                            if (i == 0) {
                                Language defaultLanguage = new Language();
                                defaultLanguage.setId(0);
                                defaultLanguage.setLanguage(getString(R.string.txt_all));
                                languages.add(defaultLanguage);
                            }
                            languages.add(languageResponseList.get(i));
                        }
                        languageList.setVisibility(View.VISIBLE);
                        loader.setVisibility(View.GONE);
                        /**
                         * Save our List to shared preference, so that
                         * we can use it when app starts
                         */
                        AppHelper.saveList(
                                LangSelectAct.this,
                                languages,
                                "LanguageSelectList");
                        /**
                         * Check the saved default language from shared preference
                         * and set the selected to isSelected
                         */
                        String savedDefaultLang =
                                prefs.getString("LANGUAGE_DEFAULT");
                        String[] langParts = savedDefaultLang.split(",");
                        // Same marking as on the cached path, so a saved 0 selects the All entry.
                        for (int i = 0; i < languages.size(); i++) {
                            if (savedDefaultLang.length() != 0) {
                                for (String part : langParts) {
                                    if (languages.get(i).getId() == Integer.parseInt(part)) {
                                        languages.get(i).setSelected(true);
                                    }
                                }
                            }
                        }
                        languageList.setHasFixedSize(true);
                        languageList.setLayoutManager(gridLayoutManager);
                        languageAdapter = new LanguageSelectAdapter(LangSelectAct.this, languages,
                                true, LangSelectAct.this);
                        languageList.setAdapter(languageAdapter);
                    } else {
                        // Nothing is shown in this case, and the select button then just closes
                        // the screen.
                        languageList.setVisibility(View.GONE);
                        loader.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    languageList.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onLanguageSelected(Language language) {

    }
}
