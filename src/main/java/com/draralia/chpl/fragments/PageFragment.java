/*
 * Shows one page of the selected drug's document as an image, lets the user page through it, and
 * overlays highlights for a contents entry or for text-search hits. addPages fills DataSingleton
 * with page metadata. load then either shows a cached image file through setImageBitmap or starts
 * a GetPage download, and loadImagePage hands the downloaded data to stringToBitmap to be written
 * to disk. Highlights are page-tagged rectangles in bitmap pixels, painted by drawRectangles onto
 * a copy of current_bitmap, while first_bitmap keeps the unpainted page so that resetHighlight can
 * start over. Search uses offsets relative to a start position and records each absolute start so
 * the previous-hit button can step back.
 */
package com.draralia.chpl.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.draralia.chpl.R;
import com.draralia.chpl.TouchImageView;
import com.draralia.chpl.activities.MainActivity;
import com.draralia.chpl.model.GetData;
import com.draralia.chpl.model.GetPage;
import com.draralia.chpl.objects.ContentsElement;
import com.draralia.chpl.objects.DataSingleton;
import com.draralia.chpl.objects.Drug;
import com.draralia.chpl.objects.Page;
import com.draralia.chpl.objects.Rectangle;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.compress.utils.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class PageFragment extends BaseFragment {

    // Length of the prefix preceding the base64 image data
    private static final int imageOffset = 22;
    /**
     * Padding in page units added to the left, right and top of every rectangle, also used as the
     * x and y origin of the white strips.
     */
    private static final int ENLARGE_BY = 10000;
    /**
     * The rest of these are page-unit sizes that addRectanglesToDraw uses to place contents
     * highlights; BIG_NUMBER makes a rectangle run past the page edge.
     */
    private static final int LEFT_MARGIN = 500000;
    private static final int TOP_MARGIN = 20000;
    private static final int WIDTH = 100000;
    private static final int BIG_NUMBER = 10000000;
    /**
     * Sentinel meaning no page number came back from the coordinate query, so getCoordinates does
     * not switch pages.
     */
    private static final int WRONG_PAGE = -1;

    private TouchImageView imageView;
    private ProgressBar progressBar;
    private final DataSingleton dataSingleton = DataSingleton.getInstance();
    /**
     * Blue highlight rectangles, each paired with the page number it belongs to; drawRectangles
     * paints only those tagged with current_page.
     */
    private final ArrayList<Pair<Integer, Rectangle>> rectanglesToDraw = new ArrayList<>();
    /**
     * Rectangles washed in translucent white, used to fade the text outside a contents entry on
     * its first and last pages.
     */
    private final ArrayList<Pair<Integer, Rectangle>> rectanglesToDrawWhite = new ArrayList<>();
    /**
     * Pages on which the whole-page white wash is skipped, namely the pages a contents entry
     * spans.
     */
    private final ArrayList<Integer> withoutGrey = new ArrayList<>();
    /**
     * Absolute search start offsets already used, kept as decimal strings; it always holds "0" so
     * that findLowerOffset has a floor.
     */
    private final Set<String> offsets = new HashSet<>();
    private Drug selectedDrug;
    private int current_page = 0;
    private EditText searchEditText;
    private boolean search_shown = false;
    private boolean search_query = false;
    private LinearLayout searchLayout;
    /**
     * The bitmap on screen, including any overlays already painted onto it; rectangle pixel
     * positions are scaled to its size.
     */
    private Bitmap current_bitmap =  null;
    /**
     * The scaled page with no overlays, restored before each fresh set of highlights so they do
     * not pile up.
     */
    private Bitmap first_bitmap = null;
    /**
     * Start offset for the next search request; after a hit it moves past the match.
     */
    private String current_offset = "0";
    /**
     * Last offset returned by the search query, relative to the start offset it was sent with.
     */
    private String current_result_offset = "0";

    public static PageFragment newInstance(Bundle args) {
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scales so that the longer side equals maxImageSize, keeping the aspect ratio; for example
     * 3000x1500 with 2000 gives ratio 0.667 and 2000x1000, and a 1000x500 image is enlarged to
     * 2000x1000.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {

        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());

        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(true);
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.showNavigationAsArrow(true);
            // Assumes a drug is selected by the time this fragment resumes; its name is passed on
            // to the advert.
            activity.setDrugForAdvert(dataSingleton.getSelectedDrug().getName());
            activity.reloadAdvert();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem search = menu.findItem(R.id.search_menu_item);
        MenuItem base = menu.findItem(R.id.drugs_base_menu_item);
        MenuItem content = menu.findItem(R.id.content_menu_item);
        MenuItem button = menu.findItem(R.id.noDrugButt);

        search.setVisible(true);
        base.setVisible(true);
        content.setVisible(true);
        button.setVisible(false);
    }

    /**
     * Entry point for a contents selection: drops all search and highlight state, builds
     * highlights for the entry, then loads the page.
     */
    public void resetToPage(int page, ContentsElement contentsElement) {
        search_query = false;
        current_page = page;
        search_shown = false;
        rectanglesToDraw.clear();
        rectanglesToDrawWhite.clear();
        withoutGrey.clear();
        // Runs before load, so the rectangles are scaled against whatever current_bitmap is when
        // this is called; if that is still null they are dropped.
        addRectanglesToDraw(contentsElement);
        current_offset = "0";
        current_result_offset = "0";
        offsets.clear();
        offsets.add("0");
        load();
        if (getActivity() != null) {
            ((MainActivity)getActivity()).setPageMenuItemsVisibility();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_page, container, false);

        imageView = rootView.findViewById(R.id.page_image_view);
        if (getActivity() != null) {
            // Placeholder white image until the page bitmap arrives.
            imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.white));
        }
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape starts zoomed in three times; onConfigurationChanged keeps this factor
            // when the device is rotated.
            imageView.setZoomStart(3);
        }
        progressBar = rootView.findViewById(R.id.progress_bar);

        Button left = rootView.findViewById(R.id.previous_page_button);
        Button right = rootView.findViewById(R.id.next_page_button);
        searchLayout = rootView.findViewById(R.id.search_layout);
        ImageView leftSearch = rootView.findViewById(R.id.previous_search_image);
        ImageView rightSearch = rootView.findViewById(R.id.next_search_image);
        // Seeds the offset set so that stepping back always has "0" as its lowest value.
        offsets.add("0");

        searchEditText = rootView.findViewById(R.id.search_edit_text);
        searchEditText.requestFocus();
        searchEditText.setOnKeyListener(onKeyListener());
        searchEditText.setOnTouchListener(onTouchListener());
        left.setOnClickListener(v -> {
            // Page buttons are bounded by 0 and by the page count minus one; each step reloads the
            // image through load.
            if (current_page == 0) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.first_page, Toast.LENGTH_SHORT).show();
                return;
            }
            current_page--;
            load();
        });

        right.setOnClickListener(v -> {
            if (current_page == dataSingleton.getSelectedPagesSize() - 1) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.last_page, Toast.LENGTH_SHORT).show();
                return;
            }
            current_page++;
            load();
        });

        // Next hit: searches again from current_offset, which the previous hit already moved past
        // the match.
        rightSearch.setOnClickListener(v -> {
            resetHighlight();
            search_query = true;
            getSearchedPosition(current_offset);
        });

        leftSearch.setOnClickListener(v -> {
            resetHighlight();
            // At "0" there is no earlier hit to return to.
            if (current_offset.equals("0")) {
                return;
            }
            // Steps down twice through the recorded starts. With offsets {0, 127, 164} and
            // current_offset 164 it goes 127 then 0, and searching from 0 finds the hit before the
            // current one. If the first step already reaches 0, only one hit has been seen, so the
            // not-found dialog is shown.
            current_offset = findLowerOffset();
            if (current_offset.equals("0")) {
                buildAlertDialog().create().show();
                return;
            }
            search_query = true;
            current_offset = findLowerOffset();
            getSearchedPosition(current_offset);
        });

        selectedDrug = dataSingleton.getSelectedDrug();
        // Fetches the page list synchronously, so that load below can find the current page.
        addPages();
        load();
        if (getActivity() != null) {
            ((MainActivity)getActivity()).setPageMenuItemsVisibility();
        }
        TrackingApplication.trackScreen(getActivity(), this);
        return rootView;
    }

    private AlertDialog.Builder buildAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.textNotFound))
                .setTitle(getString(R.string.searchResults))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.cancel());
        return builder;
    }

    /**
     * Returns the largest recorded offset strictly below current_offset, or 0 if there is none;
     * for example {0, 127, 164} with current 127 gives 0.
     */
    private String findLowerOffset() {
        int currentOffset = Integer.parseInt(current_offset);
        int lowerOffset = 0;
        for (String stringOffset: offsets) {
            int offset = Integer.parseInt(stringOffset);
            if (offset > lowerOffset && offset < currentOffset) {
                lowerOffset = offset;
            }
        }
        return String.valueOf(lowerOffset);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Scales the zoom start by three on the way into landscape and divides by three on the
            // way back, matching the initial factor set in onCreateView.
            imageView.setZoomStart(3 * imageView.getCurrentZoom());
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            imageView.setZoomStart(imageView.getCurrentZoom()/3);
        }
    }
    private View.OnTouchListener onTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of the compound drawables is the right-hand icon: a tap on it clears
                    // the query and its highlights and shows the keyboard.
                    if (event.getRawX() >= (searchEditText.getRight() - searchEditText.getCompoundDrawables()[2].getBounds().width())) {
                        searchEditText.setText("");
                        searchEditText.requestFocus();
                        resetHighlight();
                        View currentFocus = getActivity().getCurrentFocus();
                        if (currentFocus != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                            }
                        }
                        return true;
                    } else if (event.getRawX() <= (searchEditText.getLeft() + searchEditText.getCompoundDrawables()[0].getBounds().width())) {
                        current_offset = "0";
                        current_result_offset = "0";
                        search_query = true;
                        getSearchedPosition(current_offset);
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Restores the unpainted page before drawing, so stacked overlays are discarded, and with all
     * lists empty it just shows the plain page.
     */
    private void resetHighlight() {
        rectanglesToDraw.clear();
        rectanglesToDrawWhite.clear();
        withoutGrey.clear();
        current_bitmap = first_bitmap;
        drawRectangles();
    }

    private View.OnKeyListener onKeyListener() {
        return (v, keyCode, event) -> {
            // Enter starts a new search from offset 0 and hides the keyboard.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                current_offset = "0";
                current_result_offset = "0";
                search_query = true;
                getSearchedPosition("0");
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager input = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (input != null) {
                        input.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
                return true;
            }
            return false;
        };
    }

    /**
     * Asks the server for the next match of the query after offset. Each returned entry holds at
     * index 0 an offset relative to that start. A value of "0" means no match: current_offset is
     * moved by one and the not-found dialog is shown. Otherwise the relative offset plus
     * current_offset gives the absolute position that getCoordinates looks up. Any failure is
     * printed and leaves the state as it was.
     */
    private void getSearchedPosition(String offset) {
        try {
            if (dataSingleton.isNotConnectedToInternet(getActivity(), true)) {
                return;
            }
            String query = dataSingleton.getQuerySearchUrl(selectedDrug.getCdid(),
                                    URLEncoder.encode(searchEditText.getText().toString().trim(), "UTF-8").replaceAll(" ", "%20"),
                                    offset);
            Log.d("SEARCH_URL", query);
            GetData getData = new GetData();
            // Blocking request that waits up to DataSingleton.TIMEOUT seconds; a null result means
            // no data, and nothing changes.
            JSONArray jsonArray = getData.startSync(query, (int)TimeUnit.SECONDS.toMillis(DataSingleton.TIMEOUT));
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONArray entry = jsonArray.getJSONArray(i);
                    current_result_offset = entry.getString(0);
                    if (current_result_offset.equals("0")) {
                        current_offset = addStrings(current_offset, "1", false);
                        buildAlertDialog().create().show();
                        return;
                    }
                    getCoordinates(addStrings(current_result_offset, current_offset, false));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds two decimal strings, plus the search text length when length is true; for example
     * "120", "0" and true with "aspirin" gives "127".
     */
    private String addStrings(String s1, String s2, boolean length) {
        if (length) {
            return String.valueOf(Integer.parseInt(s1) + Integer.parseInt(s2) + searchEditText.getText().length());
        }
        return String.valueOf(Integer.parseInt(s1) + Integer.parseInt(s2));
    }

    /**
     * Moves current_offset past the hit before any network check: with current_offset 0, result
     * 120 and a 7-character query it becomes 127 and is recorded in offsets. It then fetches the
     * hit's boxes, replaces all highlights with them, switches to the hit's page if needed and
     * paints.
     */
    private void getCoordinates(String resultOffset) {
        try {
            current_offset = addStrings(current_offset, current_result_offset, true);
            offsets.add(current_offset);
            if (dataSingleton.isNotConnectedToInternet(getActivity(), true)) {
                return;
            }
            String query = dataSingleton.getQueryOffsetSearchUrl(selectedDrug.getCdid(),
                    URLEncoder.encode(searchEditText.getText().toString().trim(), "UTF-8"),
                    resultOffset);
            GetData getData = new GetData();
            JSONArray jsonArray = getData.startSync(query, (int)TimeUnit.SECONDS.toMillis(DataSingleton.TIMEOUT));
            if (jsonArray == null) {
                return;
            }
            Page current = dataSingleton.getPage(current_page);
            int newPage = WRONG_PAGE;
            // Clears earlier highlights and overlays so that only this hit is shown.
            current_bitmap = first_bitmap;
            rectanglesToDraw.clear();
            rectanglesToDrawWhite.clear();
            withoutGrey.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONArray entry = jsonArray.getJSONArray(i);
                    // Only entries with seven fields are read: index 1 is the page, and 2 to 5 are
                    // x, y, width and height in page units.
                    if (entry.length() != 7) {
                        continue;
                    }
                    // The page to show is taken only from the entry at index 1.
                    if (i == 1) {
                        newPage = Integer.parseInt(entry.getString(1));
                    }
                    getRectangleCoordinates(current,
                            Integer.parseInt(entry.getString(2)),
                            Integer.parseInt(entry.getString(3)),
                            Integer.parseInt(entry.getString(4)),
                            Integer.parseInt(entry.getString(5)),
                            Integer.parseInt(entry.getString(1)), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (newPage != WRONG_PAGE && current_page != newPage) {
                current_page = newPage;
                // load may show the new page synchronously from cache, replacing current_bitmap
                // before drawRectangles runs.
                load();
            }
            drawRectangles();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds highlights for a contents entry. When it spans several pages, its first page is blue
     * from the beginning offset down, its last page is blue from the top to the end offset, and
     * the pages between are fully blue. White strips cover the area above the beginning on the
     * first page and below the end on the last page. Every page in the range is exempt from the
     * whole-page wash.
     */
    private void addRectanglesToDraw(ContentsElement contentsElement) {
        Page page = dataSingleton.getPage(current_page);
        withoutGrey.add(Integer.valueOf(contentsElement.getFirst_page()));

        if (!contentsElement.getFirst_page().equals(contentsElement.getLast_page())) {
            int first_page = Integer.parseInt(contentsElement.getFirst_page());
            int last_page = Integer.parseInt(contentsElement.getLast_page());
            // All rectangles here are scaled with the current page's width and height, whichever
            // page they are tagged with.
            getRectangleCoordinates(page, LEFT_MARGIN, Integer.parseInt(contentsElement.getBeginning_offset()), WIDTH, BIG_NUMBER, first_page, false);
            getRectangleCoordinates(page, LEFT_MARGIN, TOP_MARGIN, WIDTH, Integer.parseInt(contentsElement.getEnd_offset()) - TOP_MARGIN, last_page, false);
            withoutGrey.add(first_page);
            for (int i = first_page + 1; i < last_page; i++) {
                getRectangleCoordinates(page, LEFT_MARGIN, TOP_MARGIN, WIDTH, BIG_NUMBER, i, false);
                withoutGrey.add(i);

            }
            withoutGrey.add(last_page);
            getRectangleCoordinates(page, ENLARGE_BY, ENLARGE_BY, BIG_NUMBER, Integer.parseInt(contentsElement.getBeginning_offset()), first_page, true);
            getRectangleCoordinates(page, ENLARGE_BY, Integer.parseInt(contentsElement.getEnd_offset()), BIG_NUMBER, BIG_NUMBER, last_page, true);
        } else {
            // Single-page case: one blue band between the two offsets, with white above and below,
            // all tagged with current_page.
            getRectangleCoordinates(page, LEFT_MARGIN, Integer.parseInt(contentsElement.getBeginning_offset()), WIDTH, subtractStrings(contentsElement.getEnd_offset(), contentsElement.getBeginning_offset()), current_page, false);
            getRectangleCoordinates(page, ENLARGE_BY, ENLARGE_BY, BIG_NUMBER, Integer.parseInt(contentsElement.getBeginning_offset()), current_page, true);
            getRectangleCoordinates(page, ENLARGE_BY, Integer.parseInt(contentsElement.getEnd_offset()), BIG_NUMBER, BIG_NUMBER, current_page, true);
        }
    }

    private int subtractStrings(String s1, String s2) {
        return Integer.parseInt(s1) -Integer.parseInt(s2);
    }

    /**
     * Converts a box in page units to bitmap pixels and stores it in the blue or white list. With
     * a page width of 1000000, x 500000 and width 100000, x1 is 0.49 and x2 is 0.61 of the bitmap
     * width, so 980 to 1220 on a 2000-pixel bitmap. The box is padded on the left, right and top
     * but not the bottom.
     */
    private void getRectangleCoordinates(Page page, int x, int y, int width, int height, int page_number, boolean white) {
        float pageWidth = Float.parseFloat(page.getWidth());
        float pageHeight = Float.parseFloat(page.getHeight());
        float x1 = (x - ENLARGE_BY)/pageWidth;
        float y1 = (y - ENLARGE_BY)/pageHeight;
        float x2 = (x + (ENLARGE_BY) + width)/pageWidth;
        float y2 = (y + height)/pageHeight;
        // Without a bitmap there is no pixel size to scale to, so the box is dropped.
        if (current_bitmap == null) {
            return;
        }
        Rectangle rectangleToDraw = new Rectangle((x1 * current_bitmap.getWidth()), (y1 * current_bitmap.getHeight()),
                (x2 * current_bitmap.getWidth()), (y2 * current_bitmap.getHeight()));
        if (white) {
            rectanglesToDrawWhite.add(new Pair<>(page_number, rectangleToDraw));
        } else {
            rectanglesToDraw.add(new Pair<>(page_number, rectangleToDraw));
        }
    }

    /**
     * Paints onto a mutable copy of current_bitmap and then makes that copy the current bitmap, so
     * each call adds to earlier paint until first_bitmap is restored.
     */
    private void drawRectangles() {
        if (current_bitmap == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }
        Bitmap bmOverlay = current_bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(current_bitmap, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getActivity(), R.color.light_blue));
        paint.setAlpha(60);

        Paint whitePaint = new Paint();
        whitePaint.setColor(ContextCompat.getColor(getActivity(), R.color.white));
        whitePaint.setAlpha(150);

        for (Pair<Integer, Rectangle> rectanglePair : rectanglesToDraw) {
            Rectangle rectangle = rectanglePair.second;
            if (rectangle == null) {
                continue;
            }
            if (rectanglePair.first != current_page) {
                continue;
            }
            canvas.drawRect(rectangle.getX1(), rectangle.getY1(), rectangle.getX2(), rectangle.getY2(), paint);
        }
        for (Pair<Integer, Rectangle> rectanglePair : rectanglesToDrawWhite) {
            Rectangle rectangle = rectanglePair.second;
            if (rectangle == null) {
                continue;
            }
            if (rectanglePair.first != current_page) {
                continue;
            }
            canvas.drawRect(rectangle.getX1(), rectangle.getY1(), rectangle.getX2(), rectangle.getY2(), whitePaint);
        }
        // The whole page is washed white only when contents highlights exist, this page is outside
        // the entry's range and no search is active.
        if (!withoutGrey.contains(current_page)) {
            if (!rectanglesToDraw.isEmpty() && !search_query) {
                canvas.drawRect(0, 0, bmOverlay.getWidth(), bmOverlay.getHeight(), whitePaint);
            }
        }

        imageView.setImageDrawable(new BitmapDrawable(getResources(), bmOverlay));
        current_bitmap = bmOverlay;
    }

    /**
     * Called from outside the fragment; it does nothing before onCreateView has created the
     * layout.
     */
    public void changeSearchVisibility() {
        if (searchLayout == null) {
            return;
        }
        if (search_shown) {
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
        }
        search_shown = !search_shown;
    }

    private void addPages() {
        try {
            // The list is cleared first, so an offline or failed fetch leaves no pages, and load
            // then returns without starting a download.
            dataSingleton.clearPages();
            if (dataSingleton.isNotConnectedToInternet(getActivity(), true)) {
                return;
            }
            if (selectedDrug == null) {
                return;
            }
            GetData getData = new GetData();
            JSONArray jsonArray = getData.startSync(dataSingleton.getPagesUrl(selectedDrug.getCdid()), (int)TimeUnit.SECONDS.toMillis(DataSingleton.TIMEOUT));
            if (jsonArray == null) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONArray entry = jsonArray.getJSONArray(i);
                    // Each entry gives a Page its four string fields in order; malformed entries
                    // are skipped.
                    dataSingleton.addPage(new Page(entry.getString(0),
                            entry.getString(1), entry.getString(2), entry.getString(3)));
                } catch (JSONException ignore) {
                    //ignore
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the cached image for current_page if a file path is recorded; otherwise, when online
     * and the page exists, shows the spinner and downloads it in the background.
     */
    public void load() {
        Page current = dataSingleton.getPage(current_page);
        String cdid = dataSingleton.getSelectedDrug().getCdid();
        String path = dataSingleton.getBitmapPath(cdid, current_page);

        if (path == null) {
            if (getActivity() == null) {
                return;
            }

            if (dataSingleton.isNotConnectedToInternet(getActivity().getBaseContext(), true)) {
                return;
            }
            if (current == null) {
                return;
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // GetPage is given this fragment and the page number; loadImagePage ignores any result
            // whose page no longer matches current_page.
            GetPage getPage = new GetPage(this, current_page);
            getPage.startAsync(dataSingleton.getImageUrl(current.getId()));
        } else {
            setImageBitmap();
        }
        if (getActivity() != null) {
            ((MainActivity)getActivity()).reloadAdvert();
        }
    }

    /**
     * Loads the recorded file, scales it to at most 2000 pixels on its longer side, stores it as
     * both the current and the clean bitmap, and repaints the highlights. The spinner is hidden in
     * every case.
     */
    public void setImageBitmap(){
        String cdid = dataSingleton.getSelectedDrug().getCdid();
        String path = dataSingleton.getBitmapPath(cdid, current_page);
        if (path == null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }
        File file = new File(path);
        try (FileInputStream input = SentryFileInputStream.Factory.create(new FileInputStream(file), file)) {
            byte[] bytes = IOUtils.toByteArray(input);
            current_bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (current_bitmap == null) {
                throw new IOException("Not an image: " + path);
            }
            Bitmap maxSizeBitmap = scaleDown(current_bitmap, 2000, true);
            current_bitmap = maxSizeBitmap;
            first_bitmap = maxSizeBitmap;

            imageView.setImageBitmap(current_bitmap);
            imageView.postInvalidate();
            drawRectangles();
        } catch (IOException e) {
            // the page is downloaded again when it is next shown
            dataSingleton.addBitmapPath(cdid, current_page, null);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts downloaded page data only for the page still on screen and only as a three-element
     * array. Element 1 is a string whose first imageOffset characters are dropped before base64
     * decoding. setImageBitmap then shows the file, or just hides the spinner if no path was
     * recorded.
     */
    public void loadImagePage(JSONArray jsonArray, int page) {
        if (page != current_page) {
            return;
        }
        String cdid = dataSingleton.getSelectedDrug().getCdid();
        String path = dataSingleton.getBitmapPath(cdid, current_page);

        if (path == null && jsonArray != null) {
            if (jsonArray.length() == 3) {
                try {
                    String uri = jsonArray.getString(1);
                    if (uri.length() > imageOffset) {
                        stringToBitmap(uri.substring(imageOffset));
                        imageView.setImageBitmap(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        setImageBitmap();
    }

    /**
     * Decodes base64 image data, writes it to a file in the app's files directory keyed by drug
     * and page, and records that file's path for getBitmapPath. On any error the path is not
     * recorded, so the page is fetched again later.
     */
    public void stringToBitmap(String uri) {
        try {
            byte[] decodedString = Base64.decode(uri, Base64.DEFAULT);
            File file = new File(getActivity().getApplicationContext().getFilesDir().getPath() + dataSingleton.getSelectedDrug().getCdid() + ":" + current_page);
            FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
            fos.write(decodedString);
            fos.close();
            dataSingleton.addBitmapPath(dataSingleton.getSelectedDrug().getCdid(), current_page, file.getAbsolutePath());
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
