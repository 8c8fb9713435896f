/*
 * Drives a drug search screen: onCreate starts an unfiltered search and schedules background
 * downloads of the route, status, warning and level lists into the shared DataSingleton. Each
 * search runs on a single-thread executor. The result rows become Drug entries on the UI thread.
 * The worker then fetches statuses, ATC codes and snippets for the collected ids and merges them
 * back on the UI thread. Menu choices swap fragments through navigate and record the shown one in
 * current_fragment, which onCreateOptionsMenu reads to pick visible toolbar items. Contents, drug
 * versions and their prices for the selected drug are loaded inside the menu handler before the
 * matching fragment opens.
 */
package com.draralia.chpl.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.weldanor.libdrwidgetseries.activities.AboutDrWidgetActivity;
import com.weldanor.libsendnoitem.NoItemTypes;
import com.weldanor.libsendnoitem.SendNoItemFragment;
import com.weldanor.utils.Utils;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.db.embeded.DataBase;
import com.weldanor.utils.db.embeded.UpdateService;
import com.weldanor.utils.db.model.Banner;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;
import com.draralia.chpl.MenuView;
import com.draralia.chpl.R;
import com.draralia.chpl.fragments.ContentsFragment;
import com.draralia.chpl.fragments.DrugVersionsFragment;
import com.draralia.chpl.fragments.FiltersListFragment;
import com.draralia.chpl.fragments.MainListFragment;
import com.draralia.chpl.fragments.PageFragment;
import com.draralia.chpl.fragments.SearchFiltersFragment;
import com.draralia.chpl.model.GetData;
import com.draralia.chpl.objects.ContentsElement;
import com.draralia.chpl.objects.DataSingleton;
import com.draralia.chpl.objects.Drug;
import com.draralia.chpl.objects.DrugToDisplay;
import com.draralia.chpl.objects.DrugVersion;
import com.draralia.chpl.objects.PriceParsed;
import com.draralia.chpl.objects.PriceResults;
import com.draralia.chpl.objects.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the database update listener, through onUpdate, and as the side menu click listener,
 * through onMenuItemClick.
 */
public class MainActivity extends NavigateActivity implements UpdateService.OnUpdateListener, MenuView.OnMenuItemClick {

    /**
     * Shared store for drugs, settings, snippets, contents, versions and prices. Every list this
     * activity fills lives here, so clearing it also empties what fragments read from it.
     */
    private final DataSingleton dataSingleton = DataSingleton.getInstance();
    /**
     * Filled in step with the drug list by addDrugsToList on the UI thread. They are cleared at
     * the start of each result pass and read afterwards on the executor thread to build
     * comma-separated id lists.
     */
    private final List<String> gids = new ArrayList<>();
    private final List<String> cdids = new ArrayList<>();
    /**
     * One worker thread, so a search and its follow-up status, ATC and snippet requests finish
     * before the next queued search starts.
     */
    private final ExecutorService searches = Executors.newSingleThreadExecutor();
    /**
     * Value in column 6 of a contents row that marks a top-level section instead of a child.
     */
    private static final String NO_PARENT = "-1";
    private final Random random = new Random();

    private PageFragment pageFragment = null;
    /**
     * Holds one of the constants below and is set before each navigate call made here.
     * onCreateOptionsMenu and onMenuItemClick branch on it.
     */
    private int current_fragment = NO_FRAGMENT;

    private static final int NO_FRAGMENT = 0;
    private static final int MAIN_LIST = 1;
    private static final int SEARCH_FILTERS = 2;
    private static final int FILTERS_LIST = 3;
    private static final int PAGE_IMAGE = 4;
    private static final int CONTENTS = 5;
    private static final int DRUG_VERSIONS = 6;

    /**
     * Side menu id selected at start; choosenId begins with it and is handed to MenuView.
     */
    public static int CHOOSEN_DEFAULT = R.id.bDrugs;

    private int choosenId = CHOOSEN_DEFAULT;

    /**
     * Captured in onCreateOptionsMenu and null until the options menu has been created, hence the
     * null checks in setPageMenuItemsVisibility.
     */
    private MenuItem searchMenuItem;
    private MenuItem boxMenuItem;
    private MenuItem bookMenuItem;
    private MenuItem noDrugItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the UI thread, so runOnUiThread executes this block at once rather than
        // later.
        if (!DataBase.isOpen(this, DataBase.getInstance(this))) {
            runOnUiThread(() -> {
                Utils.doUpdate(this);
                DataBase.getInstance(this);
            });
        }

        if (getResources().getBoolean(R.bool.portrait_only)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // An empty search string with no filtering loads the default result list.
        setupData("");
        downloadSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadActivityAfterDBUpdate(this);
    }

    @Override
    protected void onDestroy() {
        // shutdown refuses new searches, but tasks already queued or running still complete.
        searches.shutdown();
        super.onDestroy();
    }

    /**
     * The one-shot Timer runs its task after 20 ms on the timer's own thread, which keeps these
     * network calls off the UI thread. Each list is requested only while it is still empty, so
     * calling this again from the settings menu fetches just the lists that failed or were never
     * loaded. The numbers 1 to 4 select the target list in addSettings.
     */
    private void downloadSettings() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dataSingleton.getRoutesSize() == 0)
                    addSettings("http://rpc.drugindex.example/rpc.php?a=getRoutes&s=chplapp&o=android&v=1.0", 1);
                if (dataSingleton.getStatusesSize() == 0)
                    addSettings("http://rpc.drugindex.example/rpc.php?a=getStatuses&s=chplapp&o=android&v=1.0", 2);
                if (dataSingleton.getWarningsSize() == 0)
                    addSettings("http://rpc.drugindex.example/rpc.php?a=getWarnings&s=chplapp&o=android&v=1.0", 3);
                if (dataSingleton.getLevelsSize() == 0)
                    addSettings("http://rpc.drugindex.example/rpc.php?a=getLevels&s=chplapp&o=android&v=1.0", 4);
                // Cancelling after the single run lets the timer's thread end.
                timer.cancel();
            }
        }, 20);
    }

    /**
     * type chooses the target list: 1 routes, 2 statuses, 3 warnings, 4 levels, anything else is
     * ignored. No connection or a null response leaves the lists unchanged. Items that are not
     * arrays or do not have exactly three entries are skipped, and a bad row is only logged so
     * later rows still load.
     */
    private void addSettings(String url, int type){
        try {
            if (dataSingleton.isNotConnectedToInternet(this, false))
                return;

            JSONArray jArray;
            // DataSingleton.TIMEOUT is in seconds and converted to milliseconds for the request.
            jArray = new GetData().startSync(url, (int) TimeUnit.SECONDS.toMillis(DataSingleton.TIMEOUT));

            if (jArray == null)
                return;

            // Extract data from json and store it in the data singleton
            for(int i = 0; i < jArray.length(); ++i){
                try {
                    JSONArray json_data;
                    if (jArray.get(i) instanceof JSONArray)
                        json_data = jArray.getJSONArray(i);
                    else
                        continue;

                    if (json_data.length() == 3){
                        // Each row's three strings are passed in order with false as the fourth
                        // argument; for type 3 the row lands in the warnings list.
                        Setting setting = new Setting(json_data.getString(0), json_data.getString(1),
                                json_data.getString(2), false);
                        switch (type){
                            case 1: dataSingleton.addRoute(setting);
                                break;
                            case 2: dataSingleton.addStatus(setting);
                                break;
                            case 3: dataSingleton.addWarning(setting);
                                break;
                            case 4: dataSingleton.addLevel(setting);
                                break;
                            default:break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unfiltered search: every returned row with five entries is listed.
     */
    public void setupData(String searchString) {
        setupData(searchString, false);
    }

    /**
     * With shouldFilter set, a row is kept only when its name with spaces replaced by %20 equals
     * searchString, so the name "Abc Def" matches the search string "Abc%20Def". The URL is built
     * on the calling thread; all requests run on the executor.
     */
    public void setupData(String searchString, boolean shouldFilter){
        try {
            // Cleared before the connectivity check, so when offline the list is left empty rather
            // than showing the previous results.
            dataSingleton.clearDrugs();

            if (dataSingleton.isNotConnectedToInternet(this, true))
                return;

            String searchUrl = dataSingleton.getSearchUrl(searchString);
            // requests run one search at a time off the UI thread; the list changes on the UI thread only
            searches.execute(() -> {
                try {
                    //search for drugs
                    JSONArray jArray;
                    jArray = new GetData().startSync(searchUrl, (int) TimeUnit.SECONDS.toMillis(DataSingleton.TIMEOUT));

                    // Wrapping the rebuild in a FutureTask lets the worker wait for it. Clearing
                    // again here drops anything added to the drug list between the request and
                    // this point.
                    FutureTask<Void> showDrugs = new FutureTask<>(() -> {
                        dataSingleton.clearDrugs();
                        gids.clear();
                        cdids.clear();
                        if (shouldFilter)
                            addDrugsToList(jArray, searchString);
                        else
                            addDrugsToList(jArray, null);
                        refreshDrugsList();
                    }, null);
                    runOnUiThread(showDrugs);
                    // Blocks the worker until the UI thread has run showDrugs, so gids and cdids
                    // are complete before they are joined below. If the rebuild throws, get throws
                    // as well, and the catch below skips the status, ATC and snippet requests.
                    showDrugs.get();

                    // For gids ["12", "7"] this gives "12,7".
                    String list = getStringWithCommas(gids);

                    HashMap<String, String> statuses;
                    HashMap<String, String> atc;

                    //get statuses and atc for gids
                    statuses = getStatusesOrAtcForGids(DataSingleton.getStatusUrl(list));
                    atc = getStatusesOrAtcForGids(DataSingleton.getAtcUrl(list));

                    // Runs on the worker thread and writes snippets straight into the shared
                    // store.
                    putSnippets(searchString);

                    // The merge and refresh go back to the UI thread because the list adapter
                    // reads the drug list there.
                    runOnUiThread(() -> {
                        addStatusesAndAtc(statuses, atc);
                        refreshDrugsList();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list view exists only while the main list fragment is shown; otherwise findViewById
     * returns null and nothing is refreshed. The adapter must be a BaseAdapter for the cast.
     */
    private void refreshDrugsList() {
        ListView drugsList = findViewById(R.id.main_list);
        if (drugsList != null)
            ((BaseAdapter) drugsList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Clears old snippets first, so a failed or offline request leaves none. The request combines
     * the joined cdids with the search string. Rows with exactly three entries store columns 0 and
     * 1, and column 2 is ignored.
     */
    private void putSnippets(String searchString) {
        dataSingleton.clearSnippets();

        String listOfDrugsCds = getStringWithCommas(cdids);

        //get snippets
        try {
            if (dataSingleton.isNotConnectedToInternet(this, false))
                return;

            JSONArray jArray;
            jArray = new GetData().startSync(dataSingleton.getSnippetsUrl(listOfDrugsCds, searchString), (int) TimeUnit.SECONDS.toMillis(DataSingleton.TIMEOUT));

            if (jArray == null)
                return;

            // Extract data from json and store it in the data singleton
            for(int i = 0; i < jArray.length(); ++i){
                try {
                    JSONArray json_data;
                    if (jArray.get(i) instanceof JSONArray)
                        json_data = jArray.getJSONArray(i);
                    else
                        continue;

                    if (json_data.length() == 3){
                        dataSingleton.addSnippet(json_data.getString(0), json_data.getString(1));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects rows of five strings in the order cdid, name, inn, company, gid. A null array adds
     * nothing. A non-array item or shorter row throws JSONException and is skipped silently.
     */
    private void addDrugsToList(JSONArray jArray, String searchString) {
        if (jArray == null)
            return;

        for(int i = 0; i < jArray.length(); ++i){
            try {
                JSONArray json_data;
                json_data = jArray.getJSONArray(i);

                if (json_data.length() == 5){

                    boolean add = false;
                    Drug drug;
                    String gidTmp;
                    gidTmp = json_data.getString(4);

                    if (searchString == null)
                        add = true;
                    else {
                        if (json_data.getString(1).replaceAll(" ", "%20").equals(searchString))
                            add = true;
                    }

                    if (add) {
                        // Starts from empty strings; fields not set below, such as status and ATC,
                        // stay empty until addStatusesAndAtc runs.
                        drug = new Drug("", "", "", "", "", "", "");
                        drug.setCdid(json_data.getString(0));
                        drug.setName(json_data.getString(1));
                        drug.setInn(json_data.getString(2));
                        drug.setCompany(json_data.getString(3));
                        drug.setGid(gidTmp);
                        // gids, cdids and the drug list grow together, so index i in each refers
                        // to the same drug.
                        gids.add(drug.getGid());
                        cdids.add(drug.getCdid());
                        dataSingleton.addDrug(drug);
                    }
                }
            } catch (JSONException e) {}
        }
    }

    /**
     * Joins with commas and drops the trailing one: ["a", "b", "c"] gives "a,b,c", and an empty
     * list gives "".
     */
    private String getStringWithCommas(List<String> list) {
        StringBuilder result = new StringBuilder();
        for (String item : list) {
            result.append(item);
            result.append(",");
        }
        if (result.length() > 0)
            result.deleteCharAt(result.length() - 1);

        return result.toString();
    }

    /**
     * HashMap.get returns null for a missing key, so drugs absent from either response get null
     * status or ATC. The same list object is written back to the store.
     */
    private void addStatusesAndAtc(HashMap<String, String> statuses, HashMap<String, String> atc) {
        ArrayList<Drug> drugs = dataSingleton.getDrugs();
        for (Drug drug : drugs) {
            drug.setStatus(statuses.get(drug.getCdid()));
            drug.setAtc(atc.get(drug.getCdid()));
        }
        dataSingleton.setDrugs(drugs);
    }

    /**
     * Never returns null: offline, a null response or any failure yields an empty or partial map.
     * Value is column 0 and key is column 1; a repeated key keeps the later row.
     */
    private HashMap<String, String> getStatusesOrAtcForGids(String url) {
        HashMap<String, String> result = new HashMap<>();

        try {
            if (dataSingleton.isNotConnectedToInternet(this, false))
                return result;

            JSONArray jArray;
            jArray = new GetData().startSync(url, (int) TimeUnit.SECONDS.toMillis(DataSingleton.TIMEOUT));

            if (jArray == null)
                return result;

            // Extract data from json and store it in the result map
            for(int i = 0; i < jArray.length(); ++i){
                try {
                    JSONArray json_data;
                    if (jArray.get(i) instanceof JSONArray)
                        json_data = jArray.getJSONArray(i);
                    else
                        continue;

                    if (json_data.length() == 3){
                        result.put(json_data.getString(1), json_data.getString(0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void addFiltersListFragment() {
        current_fragment = FILTERS_LIST;
        navigate(FiltersListFragment.newInstance(new Bundle()), NavigationLevel.THIRD);
    }

    /**
     * The reference is kept so the search toggle and callResetToPage can reach this page fragment
     * later.
     */
    public void addPageFragment() {
        current_fragment = PAGE_IMAGE;
        pageFragment = PageFragment.newInstance(new Bundle());
        navigate(pageFragment, NavigationLevel.SECOND);
    }

    /**
     * Shows search, box and book and hides the no-drug item; each item is skipped if the menu is
     * not created yet.
     */
    public void setPageMenuItemsVisibility() {
        if (searchMenuItem != null)
            searchMenuItem.setVisible(true);
        if (boxMenuItem != null)
            boxMenuItem.setVisible(true);
        if (bookMenuItem != null)
            bookMenuItem.setVisible(true);
        if (noDrugItem != null)
            noDrugItem.setVisible(false);
    }

    /**
     * On tablets the page items stay visible next to the contents; on phones they are hidden.
     * Unlike setPageMenuItemsVisibility this needs onCreateOptionsMenu to have run, because the
     * items are used without null checks.
     */
    public void addContentsFragment() {
        current_fragment = CONTENTS;
        navigate(ContentsFragment.newInstance(new Bundle()), NavigationLevel.THIRD);
        boolean isTablet = Utils.isTablet(this);
        searchMenuItem.setVisible(isTablet);
        boxMenuItem.setVisible(isTablet);
        bookMenuItem.setVisible(isTablet);
    }

    /**
     * Passes choosenId so the side menu is built with the last chosen entry.
     */
    @Override
    protected View getMenuView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MenuView menuView = new MenuView(this, choosenId);
        menuView.setOnMenuItemClickListener(this);
        return menuView;
    }

    /**
     * Items are taken by position, so indices 0 to 3 must follow the order in menu_splash. Off the
     * page screen, only the no-drug item is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_splash, menu);
        searchMenuItem = menu.getItem(0);
        boxMenuItem = menu.getItem(1);
        bookMenuItem = menu.getItem(2);
        noDrugItem = menu.getItem(3);
        if (current_fragment != PAGE_IMAGE) {
            searchMenuItem.setVisible(false);
            boxMenuItem.setVisible(false);
            bookMenuItem.setVisible(false);
            noDrugItem.setVisible(true);
        }
        return true;
    }

    /**
     * Groups rows of seven into sections. A row whose column 6 equals NO_PARENT starts a section:
     * the previous parent is stored with a copy of the children gathered since, and the list is
     * cleared for reuse. For rows P1, C1, P2, C2, C3, reaching P2 at index 2 stores P1 with [C1].
     * At index 3, the length minus 2, P2 is stored with the live children list instead of a copy.
     * A selected drug must exist before this is called.
     */
    private void loadContents() {
        try {
            dataSingleton.clearContents();

            if (dataSingleton.isNotConnectedToInternet(this, true))
                return;

            JSONArray jArray;
            jArray = new GetData().startSync(dataSingleton.getContentsUrl(
                    dataSingleton.getSelectedDrug().getCdid()), (int)TimeUnit.SECONDS.toMillis(DataSingleton.TIMEOUT));

            if (jArray == null)
                return;

            List<ContentsElement> children = new ArrayList<>();
            ContentsElement parent = null;

            for(int i = 0; i < jArray.length(); ++i){
                try {
                    JSONArray json_data;
                    json_data = jArray.getJSONArray(i);
                    if (json_data.length() == 7){
                        ContentsElement contentsElement = new ContentsElement(
                                json_data.getString(0),
                                json_data.getString(1),
                                json_data.getString(2),
                                json_data.getString(3),
                                json_data.getString(4),
                                json_data.getString(5),
                                json_data.getString(6));
                        if (!json_data.getString(6).equals(NO_PARENT)){
                            children.add(contentsElement);
                        }
                        else {
                            if (parent != null && contentsElement != parent) {
                                dataSingleton.addContent(parent, new ArrayList<>(children));
                            }
                            children.clear();
                            parent = contentsElement;
                        }
                        if (i == jArray.length() - 2 && parent != null) {
                            dataSingleton.addContent(parent, children);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * StringTokenizer splits on '|' and returns no empty tokens, so "a||b" yields two fields.
     * Entries are appended to the shared store without clearing; callers clear it first.
     */
    private void parsePrices(DrugVersion drugVersion) {
        // prices are stored as groups of four '|'-separated fields
        StringTokenizer tokenizer = new StringTokenizer(drugVersion.getPrices(),"|");
        ArrayList<String> fields = new ArrayList<>();
        while (tokenizer.hasMoreElements()){
            fields.add((String) tokenizer.nextElement());
        }

        // The bound keeps only whole groups of four: with 9 fields, i takes 0 and 4 (both below
        // 6), and the ninth field is dropped.
        for (int i=0; i<fields.size()-3; i=i+4){
            dataSingleton.addPriceParsed(new PriceParsed(fields.get(i), fields.get(i+1), fields.get(i+2), fields.get(i+3)));
        }
    }

    /**
     * Collects the xs, d and x ids of every version's prices and fetches their results in one
     * request. The store is cleared once and parsePrices appends, so each pass walks the
     * accumulated list and ids from earlier versions appear again in the joined strings.
     */
    private ArrayList<PriceResults> getPricesForAll() {
        dataSingleton.clearPricesParsed();
        ArrayList<PriceResults> priceResults = new ArrayList<>();
        ArrayList<DrugVersion> versions = dataSingleton.getDrugVersions();

        StringBuilder xsIds = new StringBuilder();
        StringBuilder dIds = new StringBuilder();
        StringBuilder xIds = new StringBuilder();

        for (DrugVersion version : versions) {
            parsePrices(version);
            ArrayList<PriceParsed> prices = dataSingleton.getPricesParsed();
            for(PriceParsed priceParsed : prices){
                xsIds.append(priceParsed.getXs_id());
                xsIds.append(",");
                dIds.append(priceParsed.getD_id());
                dIds.append(",");
                xIds.append(priceParsed.getX_id());
                xIds.append(",");
            }
        }

        // No parsed prices means no request and an empty result.
        if (xsIds.length() == 0 || dIds.length() == 0 || xIds.length() == 0)
            return priceResults;

        // Each builder ends with a comma after its last id, which is cut here.
        String realXsIds = xsIds.substring(0, xsIds.length()-1);
        String realDIds = dIds.substring(0, dIds.length()-1);
        String realXIds = xIds.substring(0, xIds.length()-1);

        try {
            if (dataSingleton.isNotConnectedToInternet(this, true))
                return new ArrayList<>();

            JSONArray jArray;
            jArray = new GetData().startSync(dataSingleton.getPricesUrl(realXsIds, realDIds, realXIds), (int)TimeUnit.SECONDS.toMillis(DataSingleton.TIMEOUT));

            if (jArray == null)
                return priceResults;

            for(int i = 0; i < jArray.length(); ++i){
                try {
                    JSONArray json_data;
                    if (jArray.get(i) instanceof JSONArray)
                        json_data = jArray.getJSONArray(i);
                    else
                        continue;

                    // Rows of exactly four strings become results; others are skipped.
                    if (json_data.length() == 4){
                        priceResults.add(new PriceResults(json_data.getString(0), json_data.getString(1), json_data.getString(2), json_data.getString(3)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return priceResults;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceResults;
    }

    /**
     * Linear scan on getNumber; returns the first match, or null when none matches.
     */
    private PriceResults getPriceWithXS(ArrayList<PriceResults> priceResults, String xsid) {
        for (PriceResults priceResult : priceResults) {
            if (priceResult.getNumber().equals(xsid)) {
                return priceResult;
            }
        }
        return null;
    }

    /**
     * Letter "d" adds the short description, "x" the long one, and other letters are skipped;
     * entries are joined by newlines. Results "d"/"A" and "x"/"B" give "A\nB".
     */
    private String getDescription(ArrayList<PriceResults> prices) {
        StringBuilder result = new StringBuilder("");

        for (PriceResults price : prices) {
            if (price.getLetter().equals("d")) {
                result.append(price.getDescS());
                result.append("\n");
            } else if (price.getLetter().equals("x")) {
                result.append(price.getDescL());
                result.append("\n");
            }
        }
        if (result.toString().endsWith("\n"))
            return result.toString().substring(0, result.length() -1);

        return result.toString();
    }

    /**
     * Needs loadDrugVersions to have filled the versions first. Prices for all versions are
     * fetched once, then each version is reparsed alone to attach its own prices to the
     * DrugToDisplay built for it.
     */
    private void parseResults() {
        dataSingleton.clearDrugsToDisplay();
        ArrayList<DrugVersion> versions = dataSingleton.getDrugVersions();
        ArrayList<PriceResults> pricesResults = getPricesForAll();

        for (DrugVersion drugVersion : versions){
            // Clearing before each parse leaves only this version's entries in parsed.
            dataSingleton.clearPricesParsed();
            parsePrices(drugVersion);
            ArrayList<PriceParsed> parsed = dataSingleton.getPricesParsed();
            DrugToDisplay drugToDisplay;
            // id and vid must be decimal integers; Integer.valueOf throws NumberFormatException
            // otherwise, and nothing here catches it.
            Integer id = Integer.valueOf(drugVersion.getId());
            Integer vid = Integer.valueOf(drugVersion.getVid());
            if (id != null && vid != null)
                drugToDisplay = new DrugToDisplay(drugVersion.getName(), drugVersion.getStatus(), drugVersion.getInn(), drugVersion.getCompany(), drugVersion.getKind(), drugVersion.getDose(), drugVersion.getBox(), drugVersion.getDescr(), id, vid);
            else
                drugToDisplay = new DrugToDisplay(drugVersion.getName(), drugVersion.getStatus(), drugVersion.getInn(), drugVersion.getCompany(), drugVersion.getKind(), drugVersion.getDose(), drugVersion.getBox(), drugVersion.getDescr());

            for (PriceParsed priceParsed : parsed) {
                // An xs id of "-1" labels the price "100%" with no lookup.
                if (priceParsed.getXs_id().equals("-1"))
                    drugToDisplay.addPrice("100%", priceParsed.getPrice());
                else {
                    PriceResults priceWithXS = getPriceWithXS(pricesResults, priceParsed.getXs_id());
                    drugToDisplay.setDrugDescr(getDescription(pricesResults));
                    // "xs".equals also handles a null letter; without a matching "xs" result no
                    // price is added.
                    if (priceWithXS != null && "xs".equals(priceWithXS.getLetter()))
                        drugToDisplay.addPrice(priceWithXS.getDescS(), priceParsed.getPrice());
                }
            }
            dataSingleton.addDrugToDisplay(drugToDisplay);
        }
    }

    /**
     * Clears the versions first, so offline or on failure the list stays empty. Rows of exactly
     * eleven strings are kept, and a selected drug must exist.
     */
    private void loadDrugVersions() {
        try {
            dataSingleton.clearDrugVersions();

            if (dataSingleton.isNotConnectedToInternet(this, true))
                return;

            JSONArray jArray;
            jArray = new GetData().startSync(dataSingleton.getDrugVersionsUrl(dataSingleton.getSelectedDrug().getCdid()), (int)TimeUnit.SECONDS.toMillis(DataSingleton.TIMEOUT));
            // Read once; it replaces column 8 of every row in the new DrugVersion.
            String selectedDrugGid = dataSingleton.getSelectedDrug().getGid();

            if (jArray == null)
                return;

            for(int i = 0; i < jArray.length(); ++i){
                try {
                    JSONArray json_data;
                    if (jArray.get(i) instanceof JSONArray)
                        json_data = jArray.getJSONArray(i);
                    else
                        continue;

                    if (json_data.length() == 11){
                        dataSingleton.addDrugVersion(
                                new DrugVersion(
                                        json_data.getString(0),
                                        json_data.getString(1),
                                        json_data.getString(2),
                                        json_data.getString(3),
                                        json_data.getString(4),
                                        json_data.getString(5),
                                        json_data.getString(6),
                                        json_data.getString(7),
                                        selectedDrugGid,
                                        json_data.getString(9),
                                        json_data.getString(10)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The contents and drug-base items load their data before navigating, so the new fragment
     * finds it in the shared store. The result of super is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.content_menu_item) {
            loadContents();
            addContentsFragment();
        }else if (item.getItemId() == R.id.drugs_base_menu_item) {
            loadDrugVersions();
            parseResults();
            current_fragment = DRUG_VERSIONS;
            // Recorded as DRUG_VERSIONS before navigating, like the other screens.
            navigate(DrugVersionsFragment.newInstance(new Bundle()), NavigationLevel.THIRD);
        } else if (item.getItemId() == R.id.search_menu_item) {
            if (pageFragment != null)
                pageFragment.changeSearchVisibility();
        } else if (item.getItemId() == R.id.noDrugButt) {
            Bundle args = new Bundle();
            // Opens the report form preset to the DRUG item type.
            args.putSerializable(SendNoItemFragment.ITEM_TYPE, NoItemTypes.DRUG);
            navigate(SendNoItemFragment.newInstance(args), NavigationLevel.SECOND);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the launch extras as the start arguments, or an empty bundle when there are none, so a
     * DRUG_NAME extra reaches the main list.
     */
    @Override
    protected BaseFragment getStartFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            bundle = new Bundle();

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("DRUG_NAME"))
            bundle.putString("DRUG_NAME", getIntent().getStringExtra("DRUG_NAME"));
        return MainListFragment.newInstance(bundle);
    }

    /**
     * Closes the side menu and remembers the choice before acting. Choosing drugs from the search
     * filters or filters list reruns the empty search before showing the main list.
     */
    @Override
    public void onMenuItemClick(int id) {
        Bundle bundle = new Bundle();
        closeMenu();
        this.choosenId = id;

        if (id == R.id.bDrugs){
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("DRUG_NAME"))
                bundle.putString("DRUG_NAME", getIntent().getStringExtra("DRUG_NAME"));
            MainListFragment mainListFragment = MainListFragment.newInstance(bundle);
            if (current_fragment == SEARCH_FILTERS || current_fragment == FILTERS_LIST)
                setupData("");
            current_fragment = MAIN_LIST;
            navigate(mainListFragment, NavigationLevel.FIRST);

        } else if (id == R.id.bSettings){
            current_fragment = SEARCH_FILTERS;
            // Requests any settings lists still empty before the filters screen opens.
            downloadSettings();
            navigate(SearchFiltersFragment.newInstance(bundle), NavigationLevel.SECOND);

        } else if (id == R.id.bInfo){
            startActivity(AboutDrWidgetActivity.getStartIntent(this));

        } else if (id == R.id.bClose){
            // Finishes this activity and the ones below it in the same task.
            finishAffinity();
        }
    }

    /**
     * Does nothing until addPageFragment has created the page fragment.
     */
    public void callResetToPage(int position_to_start, ContentsElement parentElement) {
        if (pageFragment != null) {
            pageFragment.resetToPage(position_to_start, parentElement);
        }
    }

    /**
     * A banner is loaded only when the user dialog reports a doctor; otherwise null is passed on.
     * A coin toss picks which advertFromBitmap variant builds the view, and a drug from
     * getDrugForAdvert is passed along when one is available.
     */
    @Override
    protected View getSmallAdvert() {
        Banner smallBanner = null;
        if (FragmentDialogUtil.UserDialog.isDoctor(this)) smallBanner = DB.getInstance(this).getSmallAdvert(this);

        final boolean isDrugAdv = random.nextBoolean();
        final String drugForAdvert = getDrugForAdvert();

        if(drugForAdvert == null) {
            return isDrugAdv ? advertFromBitmap(smallBanner) : advertFromBitmap(smallBanner, false, null, true);
        } else {
            Log.d("DRUG_FOR_ADV", drugForAdvert);
            return isDrugAdv ? advertFromBitmap(smallBanner, false, drugForAdvert) : advertFromBitmap(smallBanner, false, drugForAdvert, true);
        }
    }

    @Override
    protected View getFullScreenAdvert() {
        boolean isDrugAdv = random.nextBoolean();
        Bundle args = getIntent().getExtras();
        // With no extras the full-screen advert is off; with extras it is on unless ADVERT_ON is
        // false.
        boolean showAdvert = args != null && args.getBoolean("ADVERT_ON", true);
        if(showAdvert && FragmentDialogUtil.UserDialog.isDoctor(this)) {
            Banner bigBanner;
            bigBanner = DB.getInstance(this).getBigAdvert(this);
            return isDrugAdv ? advertFromBitmap(bigBanner, true) : advertFromBitmap(bigBanner, true, null, true);
        }
        return null;
    }

    /**
     * Returns the work to run after an update: for every application except WEZ_DAWKE the database
     * instance is refreshed and fetched again.
     */
    @Override
    public Runnable onUpdate() {
        return () -> {
            if(UpdateUtils.Application.fromContext(getApplicationContext()) != UpdateUtils.Application.WEZ_DAWKE) {
                Context appContext = getApplicationContext();
                DataBase.getInstance(appContext).refreshInstance();
                DataBase.getInstance(appContext);
            }
        };
    }

    // Reklama powiązana z lekiem otwiera ten lek
    @Override
    protected void onAdvertClicked(Banner banner, boolean isFullScreen) {
        // A null or -1 gid, or a drug not found, opens nothing, and the base handling runs in
        // every case.
        if (banner != null && banner.getGid() != null && banner.getGid() != -1) {
            com.weldanor.utils.db.model.Drug drug = DB.getInstance(this).findDrug(this, banner.getGid());
            if (drug != null)
                startActivity(new Intent(this, MainActivity.class).putExtra("DRUG_NAME", drug.getName()));
        }
        super.onAdvertClicked(banner, isFullScreen);
    }

    /**
     * Public hook that rebuilds the small advert through the inherited setSmallAdvert.
     */
    public void reloadAdvert() {
        setSmallAdvert();
    }
}
