/*
 * Keeps the app's shared data for the whole process: drugs, the four filter Setting lists,
 * selected pages, contents, drug versions, prices, display rows, snippets and cached bitmap paths,
 * plus builders for the RPC request URLs. One instance is created lazily through a holder class
 * and returned by getInstance, so every caller reads and changes the same collections. Getters
 * hand out the live lists, and setters replace them outright. Filter state flows from the Setting
 * lists through the getChecked*ToString joins into getSearchUrl, and resetFilters unticks every
 * entry. Index accessors return null rather than throwing when the index is out of range.
 */
package com.draralia.chpl.objects;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSingleton {

    public static final int TIMEOUT = 20;

    /**
     * Each URL is split into fixed pieces around its parameters, and the builders concatenate
     * piece, value, piece, so each value lands between the percent-encoded quotes of the p array;
     * values are inserted without any escaping.
     */
    private static final String searchUrl1 = "http://drugdb.example/rpc.php?a=search&s=chplapp&o=android&v=1.0&p=[%22";
    private static final String searchUrl2 = "%22,%22";
    private static final String searchUrl3 = "%22,%22";
    private static final String searchUrl4 = "%22,%22";
    private static final String searchUrl5 = "%22,%22";
    /**
     * The last piece closes the array with two constant trailing values, so only the first five
     * slots of a search request vary.
     */
    private static final String searchUrl6 = "%22,%2230%22,%220%22]";

    private static final String pagesUrl1 = "http://drugdb.example/rpc.php?a=getChplPages&s=chplapp&o=android&v=1.0&p=[%22";
    private static final String pagesUrl2 = "%22]";

    private static final String imageUrl1 = "http://drugdb.example/rpc.php?a=queryB64Image&s=chplapp&o=android&v=1.0&p=[%22";
    private static final String imageUrl2 = "%22]";

    private static final String contentsUrl1 = "http://drugdb.example/rpc.php?a=getChplSections&s=chplapp&o=android&v=1.0&p=[%22";
    private static final String contentsUrl2 = "%22]";

    private static final String drugVersionsUrl1 = "http://drugdb.example/rpc.php?a=getDrugByCdId&s=chplapp&o=android&v=1.0&p=[%22";
    private static final String drugVersionsUrl2 = "%22]";

    private static final String atcUrl1 = "http://drugdb.example/rpc.php?a=atcQuery&s=chplapp&o=android&v=1.0&p=[%22";
    private static final String atcUrl2 = "%22]";

    private static final String statusUrl1 = "http://drugdb.example/rpc.php?a=statesQuery&s=chplapp&o=android&v=1.0&p=[%22";
    private static final String statusUrl2 = "%22]";

    private static final String pricesUrl1 = "http://drugdb.example/rpc.php?a=getPrices&s=chplapp&o=android&v=1.0&p=[%22";
    private static final String pricesUrl2 = "%22,%22";
    private static final String pricesUrl3 = "%22,%22";
    private static final String pricesUrl4 = "%22]";

    private static final String querySearchUrl1 = "http://drugdb.example/rpc.php?a=chplQuery&s=chplapp&o=android&v=1.1&p=[%22";
    private static final String querySearchUrl2 = "%22,%22";
    private static final String querySearchUrl3 = "%22,%22";
    private static final String querySearchUrl4 = "%22]";

    private static final String queryOffsetSearchUrl1 = "http://drugdb.example/rpc.php?a=chplOffsetQuery&s=chplapp&o=android&v=1.1&p=[%22";
    private static final String queryOffsetSearchUrl2 = "%22,%22";
    private static final String queryOffsetSearchUrl3 = "%22,%22";
    private static final String queryOffsetSearchUrl4 = "%22]";

    private static final String snippetsUrl1 = "http://drugdb.example/rpc.php?a=chplSnippetQuery&s=chplapp&o=iOS&v=1.1&p=[%22";
    private static final String snippetsUrl2 = "%22,%22";
    private static final String snippetsUrl3 = "%22]";

    /**
     * Complete URLs with no parameters, public so callers can fetch the four filter lists
     * directly.
     */
    public static final String routesUrl = "http://drugdb.example/rpc.php?a=getRoutes&s=chplapp&o=android&v=1.0";
    public static final String statusesUrl = "http://drugdb.example/rpc.php?a=getStatuses&s=chplapp&o=android&v=1.0";
    public static final String warningsUrl = "http://drugdb.example/rpc.php?a=getWarnings&s=chplapp&o=android&v=1.0";
    public static final String levelsUrl = "http://drugdb.example/rpc.php?a=getLevels&s=chplapp&o=android&v=1.0";

    /**
     * -1 means no drug is selected; getSelectedDrug turns any index outside drugs into null.
     */
    public int selectedPosition = -1;
    /**
     * Stays 0 until the filters screen stores 1 to 4 for the category row tapped last.
     */
    public int currentSettingsFragment = 0;

    private ArrayList<Drug> drugs;
    private ArrayList<Setting> routes;
    private ArrayList<Setting> statuses;
    private ArrayList<Setting> warnings;
    private ArrayList<Setting> levels;

    private ArrayList<Page> selectedPages;

    /**
     * Keyed by ContentsElement, which defines no equals or hashCode, so get finds a value only
     * with the very instance passed to addContent.
     */
    private HashMap<ContentsElement, List<ContentsElement>> contents;
    private ArrayList<DrugVersion> drugVersions;
    private ArrayList<PriceParsed> pricesParsed;
    private ArrayList<DrugToDisplay> drugsToDisplay;

    /**
     * Final, unlike the other collections, so it has no setter. A Pair of id and page works as a
     * key because androidx Pair compares both elements in equals and hashCode.
     */
    private final Map<Pair<String, Integer>, String> bitmapPaths = new HashMap<>();

    private Map<String, String> snippets;

    /**
     * Every collection starts empty rather than null, so the size, add and clear calls work before
     * any data is loaded.
     */
    private DataSingleton() {
        drugs = new ArrayList<>();
        routes = new ArrayList<>();
        statuses = new ArrayList<>();
        warnings = new ArrayList<>();
        levels = new ArrayList<>();
        selectedPages = new ArrayList<>();
        contents = new HashMap<ContentsElement, List<ContentsElement>>();
        drugVersions = new ArrayList<>();
        pricesParsed = new ArrayList<>();
        drugsToDisplay = new ArrayList<>();
        snippets = new HashMap<>();
    }

    /**
     * The JVM initializes the holder class on the first getInstance call, which builds the single
     * instance exactly once without explicit locking.
     */
    private static class DataSingletonHolder {
        private static final DataSingleton instance = new DataSingleton();
    }

    // Returns true when there is NO connection.
    public boolean isNotConnectedToInternet(Context context, boolean showMessage) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as offline, while a network that is still connecting counts
        // as online.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        // The toast appears only when offline and showMessage is true; the return value is the
        // same either way.
        if (!isConnected && showMessage)
            Toast.makeText(context, "Brak połączenia z internetem", Toast.LENGTH_SHORT).show();
        return !isConnected;
    }

    public static DataSingleton getInstance() {
        return DataSingletonHolder.instance;
    }

    public Map<String, String> getSnippets() {
        return snippets;
    }

    /**
     * Replaces the map object itself; a null argument would make the add, get and clear methods
     * below throw NullPointerException.
     */
    public void setSnippets(Map<String, String> snippets) {
        this.snippets = snippets;
    }

    public void addSnippet(String id, String snippet) {
        snippets.put(id, snippet);
    }

    public String getSnippet(String id) {
        return snippets.get(id);
    }

    public void clearSnippets() {
        snippets.clear();
    }

    /**
     * Builds a fresh Pair for the lookup and returns null when nothing was stored for that pair,
     * e.g. page 2 of an id after only page 1 was added.
     */
    public String getBitmapPath(String id, int page) {
        return bitmapPaths.get(new Pair<>(id, page));
    }

    /**
     * Adding the same id and page again overwrites the earlier path.
     */
    public void addBitmapPath(String id, int page, String path) {
        bitmapPaths.put(new Pair<>(id, page), path);
    }

    public ArrayList<DrugToDisplay> getDrugsToDisplay() {
        return drugsToDisplay;
    }

    public void setDrugsToDisplay(ArrayList<DrugToDisplay> drugsToDisplay) {
        this.drugsToDisplay = drugsToDisplay;
    }

    public void clearDrugsToDisplay() {
        this.drugsToDisplay.clear();
    }

    public void addDrugToDisplay(DrugToDisplay drugToDisplay) {
        this.drugsToDisplay.add(drugToDisplay);
    }

    public int getDrugToDisplaySize() {
        return drugsToDisplay.size();
    }

    /**
     * Out-of-range indexes, including -1, give null instead of an IndexOutOfBoundsException.
     */
    public DrugToDisplay getDrugToDisplayAt(int i) {
        if(i>=0 && i< drugsToDisplay.size())
            return drugsToDisplay.get(i);
        return null;
    }

    public ArrayList<PriceParsed> getPricesParsed() {
        return pricesParsed;
    }

    public void setPricesParsed(ArrayList<PriceParsed> pricesParsed) {
        this.pricesParsed = pricesParsed;
    }

    public void clearPricesParsed() {
        this.pricesParsed.clear();
    }

    public void addPriceParsed(PriceParsed price) {
        this.pricesParsed.add(price);
    }

    public ArrayList<DrugVersion> getDrugVersions() {
        return drugVersions;
    }

    public void setDrugVersions(ArrayList<DrugVersion> drugVersions) {
        this.drugVersions = drugVersions;
    }

    public void clearDrugVersions() {
        this.drugVersions.clear();
    }

    public void addDrugVersion(DrugVersion drugVersion) {
        this.drugVersions.add(drugVersion);
    }

    public DrugVersion getDrugVersionAt(int i) {
        if(i>=0 && i< drugVersions.size())
            return drugVersions.get(i);
        return null;
    }

    public HashMap<ContentsElement, List<ContentsElement>> getContents() {
        return contents;
    }

    public void setContents(HashMap<ContentsElement, List<ContentsElement>> contents) {
        this.contents = contents;
    }

    public void clearContents() {
        contents.clear();
    }

    public void addContent(ContentsElement key, List<ContentsElement> value) {
        contents.put(key, value);
    }

    /**
     * Unchecks every Setting in all four filter lists without removing any, so the next
     * getSearchUrl call sends four empty filter slots.
     */
    public void resetFilters() {
        for(Setting setting : routes)
            setting.setChecked(false);
        for(Setting setting : statuses)
            setting.setChecked(false);
        for(Setting setting : warnings)
            setting.setChecked(false);
        for(Setting setting : levels)
            setting.setChecked(false);
    }

    public void addPage(Page page) {
        selectedPages.add(page);
    }

    public Page getPage(int i) {
        if(i>=0 && i<selectedPages.size())
            return selectedPages.get(i);
        return null;
    }

    public void clearPages() {
        selectedPages.clear();
    }

    public Drug getSelectedDrug() {
        if (selectedPosition >= 0 && selectedPosition < drugs.size())
            return drugs.get(selectedPosition);
        else
            return null;
    }

    public int getCurrentSettingsFragment() {
        return currentSettingsFragment;
    }

    public void setCurrentSettingsFragment(int currentSettingsFragment) {
        this.currentSettingsFragment = currentSettingsFragment;
    }

    /**
     * Joins the ids of checked routes with commas and drops the trailing comma only when something
     * was appended; checked ids 2 and 5 give "2,5", and no checked entries give an empty string.
     */
    public String getCheckedRoutesToString() {
        StringBuilder sb = new StringBuilder();
        for (Setting setting : routes) {
            if (setting.getChecked()) {
                sb.append(setting.getId());
                sb.append(",");
            }
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Same joining rule as getCheckedRoutesToString, applied to the statuses list.
     */
    public String getCheckedStatusesToString() {
        StringBuilder sb = new StringBuilder();
        for (Setting setting : statuses) {
            if (setting.getChecked()) {
                sb.append(setting.getId());
                sb.append(",");
            }
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Same joining rule, applied to the warnings list.
     */
    public String getCheckedWarningsToString() {
        StringBuilder sb = new StringBuilder();
        for (Setting setting : warnings) {
            if (setting.getChecked()) {
                sb.append(setting.getId());
                sb.append(",");
            }
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Same joining rule, applied to the levels list.
     */
    public String getCheckedLevelsToString() {
        StringBuilder sb = new StringBuilder();
        for (Setting setting : levels) {
            if (setting.getChecked()) {
                sb.append(setting.getId());
                sb.append(",");
            }
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Fills the slots in order: search text, routes, statuses, warnings, levels. With only route 3
     * checked, the routes slot holds 3 and the other three filter slots stay empty.
     */
    public String getSearchUrl(String searchString) {
        return DataSingleton.searchUrl1 + searchString + searchUrl2 +
                getCheckedRoutesToString() + searchUrl3 + getCheckedStatusesToString() +
                searchUrl4 + getCheckedWarningsToString() + searchUrl5 + getCheckedLevelsToString() + searchUrl6;
    }

    /**
     * Static, like getStatusUrl, so it can be called without getInstance; the other builders need
     * the instance.
     */
    public static String getAtcUrl(String id) {
        return DataSingleton.atcUrl1 + id + DataSingleton.atcUrl2;
    }

    public static String getStatusUrl(String id) {
        return DataSingleton.statusUrl1 + id + DataSingleton.statusUrl2;
    }

    public String getPagesUrl(String id) {
        return DataSingleton.pagesUrl1 + id + DataSingleton.pagesUrl2;
    }

    public String getImageUrl(String id) {
        return DataSingleton.imageUrl1 + id + DataSingleton.imageUrl2;
    }

    public String getContentsUrl(String id) {
        return DataSingleton.contentsUrl1 + id + DataSingleton.contentsUrl2;
    }

    public String getDrugVersionsUrl(String id) {
        return DataSingleton.drugVersionsUrl1 + id + DataSingleton.drugVersionsUrl2;
    }

    /**
     * Values fill the URL in argument order: date, substanceId, reimbursement.
     */
    public String getPricesUrl(String date, String substanceId, String reimbursement) {
        return DataSingleton.pricesUrl1 + date + DataSingleton.pricesUrl2
                + substanceId + DataSingleton.pricesUrl3 + reimbursement + DataSingleton.pricesUrl4;
    }

    /**
     * Uses the same three-slot layout as getQueryOffsetSearchUrl; the two differ only in their
     * fixed prefix.
     */
    public String getQuerySearchUrl(String cdid, String text, String offset) {
        return querySearchUrl1 + cdid + querySearchUrl2 + text +
                querySearchUrl3 + offset + querySearchUrl4;
    }

    public String getQueryOffsetSearchUrl(String cdid, String text, String offset) {
        return queryOffsetSearchUrl1 + cdid + queryOffsetSearchUrl2 + text +
                queryOffsetSearchUrl3 + offset + queryOffsetSearchUrl4;
    }

    /**
     * cdids is inserted as a single value, and no separator is added here.
     */
    public String getSnippetsUrl(String cdids, String phrase) {
        return snippetsUrl1 + cdids +
                snippetsUrl2 + phrase + snippetsUrl3;
    }

    public ArrayList<Page> getSelectedPages() {
        return selectedPages;
    }

    /**
     * Replacing the list means references obtained earlier from getSelectedPages still point at
     * the old list.
     */
    public void setSelectedPages(ArrayList<Page> selectedPages) {
        this.selectedPages = selectedPages;
    }

    public int getSelectedPagesSize() {
        return selectedPages.size();
    }

    public ArrayList<Drug> getDrugs() {
        return drugs;
    }

    public void setDrugs(ArrayList<Drug> drugs) {
        this.drugs = drugs;
    }

    public Drug getDrugAt(int i) {
        // i <= size-1 is the same bound as i < size; with an empty list the bound is -1, so every
        // index is rejected.
        if(i>=0 && i<=drugs.size()-1)
            return drugs.get(i);
        return null;
    }

    public void addDrug(Drug drug) {
        drugs.add(drug);
    }

    public int getDrugsSize() {
        return drugs.size();
    }

    public void clearDrugs() {
        drugs.clear();
    }

    public ArrayList<Setting> getRoutes() {
        return routes;
    }

    public void setRoutes(ArrayList<Setting> routes) {
        this.routes = routes;
    }

    public int getRoutesSize() {
        return routes.size();
    }

    public void addRoute(Setting route) {
        routes.add(route);
    }

    public Setting getRoutesAt(int i) {
        if(i>=0 && i< routes.size())
            return routes.get(i);
        return null;
    }

    public ArrayList<Setting> getStatuses() {
        return statuses;
    }

    public void setStatuses(ArrayList<Setting> statuses) {
        this.statuses = statuses;
    }

    public int getStatusesSize() {
        return statuses.size();
    }

    public void addStatus(Setting status) {
        statuses.add(status);
    }

    public Setting getStatusAt(int i) {
        if(i>=0 && i< statuses.size())
            return statuses.get(i);
        return null;
    }

    public ArrayList<Setting> getWarnings() {
        return warnings;
    }

    public void setWarnings(ArrayList<Setting> warnings) {
        this.warnings = warnings;
    }

    public int getWarningsSize() {
        return warnings.size();
    }

    public void addWarning(Setting warning) {
        warnings.add(warning);
    }

    public Setting getWarningAt(int i) {
        if(i>=0 && i< warnings.size())
            return warnings.get(i);
        return null;
    }

    public ArrayList<Setting> getLevels() {
        return levels;
    }

    public void setLevels(ArrayList<Setting> levels) {
        this.levels = levels;
    }

    public int getLevelsSize() {
        return levels.size();
    }

    public void addLevel(Setting level) {
        levels.add(level);
    }

    public Setting getLevelAt(int i) {
        if(i>=0 && i< levels.size())
            return levels.get(i);
        return null;
    }

    /**
     * Sorts the given list in place and returns that same list. Entries are ordered by first page,
     * then last page, then name, each compared by its leading integer, so "9" sorts before "10",
     * where plain string order would put "10" first.
     */
    public ArrayList<ContentsElement> sortHeaders(ArrayList<ContentsElement> headers) {
        Collections.sort(headers, (header1, header2) -> {
            int first_page1 = getLongestInt(header1.getFirst_page());
            int first_page2 = getLongestInt(header2.getFirst_page());
            int last_page1 = getLongestInt(header1.getLast_page());
            int last_page2 = getLongestInt(header2.getLast_page());
            // Names without leading digits all map to -4 and tie with each other, keeping their
            // input order because Collections.sort is stable.
            int name1 = getLongestInt(header1.getName());
            int name2 = getLongestInt(header2.getName());
            if(first_page1 == first_page2) {
                if(last_page1 == last_page2)
                    return Integer.compare(name1, name2);
                return Integer.compare(last_page1, last_page2);
            }
            return Integer.compare(first_page1, first_page2);
        });
        return headers;
    }

    // Parses the leading digits of the value; -4 when it does not start with a digit.
    private int getLongestInt(String value) {
        int i=0;
        // Codes 48 to 57 are the ASCII digits '0' to '9'; the loop stops at the first other
        // character, so "12b" gives 12.
        while(i<value.length() && value.charAt(i) > 47 && value.charAt(i) < 58)
            i++;
        // Parsed values are never negative, so -4 sorts below every number and such entries come
        // first.
        if(i==0)
            return -4;
        // A digit run too long for an int makes Integer.parseInt throw NumberFormatException, and
        // a null value fails earlier at value.length().
        return Integer.parseInt(value.substring(0, Math.max(0, i)));
    }
}
