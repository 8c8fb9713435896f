/*
 * Base activity for the app's screens. Each setContentView overload routes into setContent, which
 * wraps the given view in a shared layout with a toolbar, a shadow view, a small-advert strip and
 * an overlaid progress fragment; the toolbar and logo methods rely on setContent having run first.
 * It drives one loader (id 0): subclasses supply the work in loadInBackground and get the result
 * in onLoadFinished(T), with progress shown around it. onCreate reads intent extras to decide on
 * the user question, the full-screen advert and the rate prompt, and advert views are built from a
 * DB banner, GIF HTML or fetched HTML. startActivity is delayed and marks the new intent with
 * ADVERT_ON false.
 */
package com.weldanor.utils.user_interface;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.weldanor.utils.AlertType;
import com.weldanor.utils.AppSeries;
import com.weldanor.utils.AppUtils;
import com.weldanor.utils.GraphicUtils;
import com.weldanor.utils.R;
import com.weldanor.utils.SentryUtils;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.Utils;
import com.weldanor.utils.api.HtmlAdverts;
import com.weldanor.utils.db.UpdateUtils;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.db.embeded.UpdateService;
import com.weldanor.utils.db.model.Banner;
import com.weldanor.utils.rate.RateUtils;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.AdvertDialog;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.fragments.FragmentDialogUtil;
import com.weldanor.utils.user_interface.navigation.OnAdvertFilter;
import com.weldanor.utils.user_interface.navigation.device.AbstractNavigation;
import com.weldanor.utils.user_interface.progress_indicator.OnProgressListener;
import com.weldanor.utils.user_interface.progress_indicator.ProgressFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * T is the loader's result type; the loader callbacks are final here, so subclasses plug in only
 * through loadInBackground and onLoadFinished(T).
 */
public abstract class BaseActivity<T> extends AppCompatActivity implements OnProgressListener, OnAdvertFilter, DialogInterface.OnDismissListener, LoaderManager.LoaderCallbacks<T> {

	/**
	 * Preference key for the chosen font size; setActivityTheme maps its BIG and LARGE values to
	 * themes, and any other value to the default theme.
	 */
	public static final String FONT_SIZE = "font_size";

	public static final String NORMAL_FONT = "NORMAL";

	private static final String GET_DR_AD ="GET_DR_AD";

	private static final String SET_DR_AD ="SET_DR_AD";

	private static final String BIG_FONT = "BIG";

	private static final String LARGE_FONT = "LARGE";

	/**
	 * Used both as an intent extra and as a stored boolean preference; onCreate shows the
	 * full-screen advert only when both are true.
	 */
	public static final String DISPLAY_ADERT = "DISPLAY_ADERT";

	/**
	 * Intent extra; when true, onBackPressed asks for confirmation before closing, but only while
	 * the fragment back stack is empty.
	 */
	public static final String ASK_BEFORE_CLOSE = "ASK_BEFORE_CLOSE";

	/**
	 * Intent extra that defaults to true when extras exist but lack the key; with no extras at all
	 * the field keeps false and the question is not shown.
	 */
	public static final String ASK_IF_IS_A_DOCTOR = "ASK_IF_IS_A_DOCTOR";

	/**
	 * Preference flag; while it is missing or false, onCreate forces the locale Utils.PL onto this
	 * activity's resources.
	 */
	public static final String TRANSLATED = "TRANSLATED";

	/**
	 * Kept in the package-named private preferences file, not the default one, as the epoch
	 * milliseconds of the last advert click.
	 */
	private static final String LAST_ADVERT_CLICK = "LAST_ADVERT_CLICK";

	public static final String DRUG_FOR_ADVERT = "DRUG_FOR_ADVERT";

	protected static final String PROGRESS_TAG = "PROGRESS_TAG";

	/**
	 * 3000 ms; an advert click arriving sooner than this after the previous one is ignored.
	 */
	private static final long ADVERT_DISACTIVE_AFTER_CLICK = 3 * 1000;

	/**
	 * Icon saved by hideToolbarAction so showToolbarActionAgain can put it back.
	 */
	private Drawable navIcon;

	/**
	 * Font-size value the current theme was applied with; reloadActivityIfThemeIsNew compares new
	 * values against it.
	 */
	public String activityTheme = NORMAL_FONT;

	/**
	 * When true, setSmallAdvert hides the advert strip instead of filling it.
	 */
	public boolean advertHidden = false;

	protected Toolbar toolbar;

    private ImageView logo;

	/**
	 * Created with the constructing thread's looper, the main thread for an activity; used only to
	 * delay activity starts.
	 */
	protected final Handler handler = new Handler();

	/**
	 * Fetched advert HTML cached per instance, one for the full-screen size and one for the strip,
	 * so later adverts of that size skip the network request.
	 */
	private String htmlAdvertLinkBig;

	private String htmlAdvertLinkSmall;

	protected View toolbarShadow;

	protected ProgressFragment progressFragment = null;

	/**
	 * Posted via runOnUiThread; the null check covers progress calls made before setContent has
	 * created the fragment.
	 */
	private final Runnable startAction = () -> {
		if (progressFragment != null) {
			progressFragment.setVisibility(true);
		}
	};

	private final Runnable stopAction = () -> {
		if (progressFragment != null) {
			progressFragment.setVisibility(false);
		}
	};

	private boolean askBeforeClose = false;

	private boolean askIfIsADoctor = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The splash screen must be installed before super.onCreate.
		SplashScreen.installSplashScreen(this);
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key and a stored false both lead into the block.
		if (!preferences.contains(TRANSLATED) || !preferences.getBoolean(TRANSLATED, false)) {
			Locale locale = Utils.PL;
			Locale.setDefault(locale);
			Configuration config = getResources().getConfiguration();
			config.setLocale(locale);
			// Applied before any subclass inflates its layout, so strings and layouts resolve in
			// the forced locale.
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setIcon(R.drawable.dr_widget);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		// Subclass hook that runs after the action bar setup but before the intent flags are read
		// and any dialog or advert is shown.
		onPreCreate(savedInstanceState);

		boolean displayAdvert = false;
		if (bundle != null) {
			askBeforeClose = bundle.getBoolean(ASK_BEFORE_CLOSE, false);
			askIfIsADoctor = bundle.getBoolean(ASK_IF_IS_A_DOCTOR, true);
			displayAdvert = bundle.getBoolean(DISPLAY_ADERT, false) && SharedPreferencesUtils.getPreferencesBooleanValue(this, DISPLAY_ADERT, false);
		}

		// On first creation the question dialog, full-screen advert and rate prompt may appear; on
		// recreation, such as a rotation, only the advert is rebuilt, so the question and rate
		// prompt are not repeated. The rate prompt is only considered when the advert flag is on.
		if (savedInstanceState == null) {
			if (askIfIsADoctor) {
				showUserQuestion();
			}
			if (displayAdvert) {
				View view = getFullScreenAdvert();
				if (view != null) {
					AdvertDialog.displayAdvert(getSupportFragmentManager(), view);
				}

				if (RateUtils.requireShowRateDialog(this)) {
					RateUtils.showRateDialog(this, getString(R.string.app_name));
				}
			}
		} else {
			if (displayAdvert) {
				View view = getFullScreenAdvert();
				if (view != null) {
					AdvertDialog.displayAdvert(getSupportFragmentManager(), view);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// initLoader keeps an existing loader with id 0 across restarts and calls onCreateLoader
		// only when none exists yet.
		getLoaderManager().initLoader(0, null, this);
	}

	protected void onPreCreate(Bundle savedInstanceState) {

	}

	/**
	 * Default null means no background work: onCreateLoader then reports completion at once with
	 * null data.
	 */
	protected BackgroundLoader.BackgroungTask<T> loadInBackground() {
		return null;
	}

	protected void reloadData() {
		reloadData(null);
	}

	/**
	 * restartLoader drops the current loader with id 0 and builds a new one through
	 * onCreateLoader, which passes the bundle on to BackgroundLoader.
	 */
	protected void reloadData(Bundle bundle) {
		getLoaderManager().restartLoader(0, bundle, this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Dismissing a dialog, such as the full-screen advert, refreshes the small advert strip.
		setSmallAdvert();
	}

	protected void showUserQuestion() {
		FragmentDialogUtil.UserDialog.showIfNeed(this);
	}

	/**
	 * isFlat chooses an elevation of 0 or 30 px, and withShadow shows or hides the separate shadow
	 * view independently; both do nothing before setContent has found the views.
	 */
	public void changeToolbarToFlat(boolean isFlat, boolean withShadow) {
		if (isFlat) {
			if (toolbar != null) {
				toolbar.setElevation(0F);
				toolbar.setTranslationZ(0F);
			}
		} else {
			if (toolbar != null) {
				toolbar.setElevation(30F);
				toolbar.setTranslationZ(30F);
			}
		}

		if (withShadow) {
			if (toolbarShadow != null) {
				toolbarShadow.setVisibility(View.VISIBLE);
			}
		} else {
			if (toolbarShadow != null) {
				toolbarShadow.setVisibility(View.GONE);
			}
		}
	}

	public void setToolbarShadowSize(int dp) {
		if (toolbarShadow != null) {
			// Converts dp to pixels by screen density; for example 4 dp at density 2.0 gives 8 px,
			// and the int cast truncates any fraction.
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
			ViewGroup.LayoutParams params = toolbarShadow.getLayoutParams();
			params.height = (int) px;
			toolbarShadow.setLayoutParams(params);
		}
	}

	/**
	 * Unlike most toolbar helpers here, there is no null check, so setContent must already have
	 * set the toolbar; the offset is 100 px.
	 */
	public void moveToolbarBottom() {
		toolbar.bringToFront();
		toolbar.setContentInsetsAbsolute(0, 0);
		toolbar.offsetLeftAndRight(100);

	}

	public void hideToolbarAction() {
		if (toolbar != null) {
			// Saves only the first non-null icon, so a second hide does not overwrite it with
			// null.
			if (navIcon == null && toolbar.getNavigationIcon() != null) {
				navIcon = toolbar.getNavigationIcon();
			}
			toolbar.setNavigationIcon(null);
		}
	}

	public void hideToolbarArrowAction(boolean hide) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(!hide);
			getSupportActionBar().setHomeButtonEnabled(!hide);
		}
	}

	public void setToolbarArrowIcon(int res) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeAsUpIndicator(res);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	/**
	 * If hideToolbarAction never saved an icon, navIcon is null and the icon is cleared.
	 */
	public void showToolbarActionAgain() {
		toolbar.setNavigationIcon(navIcon);
	}

    /**
     * Replaces the whole content with advert_layout and puts contentView inside its
     * flAdvertContent frame; toolbar, shadow, logo and progress fragment are all looked up or
     * created here.
     */
    public void setContent(View contentView) {
        super.setContentView(R.layout.advert_layout);
        this.toolbar = findViewById(R.id.my_awesome_toolbar);
        toolbarShadow = findViewById(R.id.toolbar_shadow);
		// Runs before setSupportActionBar; hideToolbarAction itself tolerates a null toolbar.
		if (AppUtils.isMyDr(this)) {
			hideToolbarAction();
		}

		if (toolbarShadow != null) {
			toolbarShadow.setVisibility(View.GONE);
		}

        if (toolbar != null) {
			toolbar.setElevation(30F);
			toolbar.setTranslationZ(30F);
            toolbar.onRtlPropertiesChanged(View.LAYOUT_DIRECTION_RTL);
            // After this call getSupportActionBar refers to this toolbar, so the block below
            // configures it.
            setSupportActionBar(toolbar);
            hideLogoWhenIsNoPlaceForIt(toolbar);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setLogo(R.drawable.dr_widget);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
        }

        // add original template activity content view
        FrameLayout content = findViewById(R.id.flAdvertContent);
        if (content != null) {
            content.addView(contentView);
        }

        // After recreation the fragment manager restores the earlier progress fragment, so looking
        // it up by tag first prevents adding a second one.
        progressFragment = (ProgressFragment) getSupportFragmentManager().findFragmentByTag(PROGRESS_TAG);
        if (progressFragment == null) {
            progressFragment = new ProgressFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Added to android.R.id.content, so it overlays the whole screen rather than sitting
            // inside the advert frame.
            transaction.add(android.R.id.content, progressFragment, PROGRESS_TAG);
            transaction.commit();
        }
    }

    protected void hideLogoWhenIsNoPlaceForIt(Toolbar toolbar) {
        logo = toolbar.findViewById(R.id.toolbar_logo);
        if (logo != null) {
            logo.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
				// A logo narrower than it is tall counts as squeezed and becomes INVISIBLE, which
				// keeps its space; for example 40x48 px hides it and 120x48 px shows it.
				if (logo.getWidth() < logo.getHeight()) {
					logo.setVisibility(View.INVISIBLE);
				} else {
					logo.setVisibility(View.VISIBLE);
				}
			});
        }
    }


    /**
     * Uses logo without a null check, so the layout's toolbar must contain toolbar_logo.
     */
    public void hideToolbarAndLogo() {
        TextView toolbarText = toolbar.findViewById(R.id.toolbarText);
        logo.setVisibility(View.GONE);
        if (toolbarText != null) {
            toolbarText.setVisibility(View.GONE);
        }
    }

    /**
     * logoVisibility takes a View visibility constant and textColor a color resource id, resolved
     * through ContextCompat.
     */
    public void changeLogoToText(String text, int logoVisibility, int align, int textColor) {
        TextView toolbarText = toolbar.findViewById(R.id.toolbarText);
        if (toolbarText != null) {
            toolbarText.setText(text);
            toolbarText.setGravity(align);
            toolbarText.setTextColor(ContextCompat.getColor(this, textColor));
            toolbarText.setVisibility(View.VISIBLE);
        }
        logo.setVisibility(logoVisibility);
    }


    /**
     * Note the argument order: padding is passed as left, top, right, bottom to setPadding.
     */
    public void changeTextToLogo(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
		TextView toolbarText = toolbar.findViewById(R.id.toolbarText);
		toolbarText.setVisibility(View.GONE);
		logo.setVisibility(View.VISIBLE);
		logo.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	public void changeLogo(int res) {
        if (logo != null) {
            logo.setImageResource(res);
        }
    }

	/**
	 * Sets the toolbar's own logo drawable, which is separate from the logo ImageView that
	 * changeLogo updates.
	 */
	public void changeLogoFromFragment(int res) {
		toolbar.setLogo(res);
	}

    public void changeToolbarBackground(Drawable background) {
		if (toolbar != null) {
			toolbar.setBackground(background);
		}
	}

	public void changeSystemBarColor(int color) {
		Window window = getWindow();
		// The flag is needed for setStatusBarColor to take effect; color is a resource id.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(color));
	}

	public void changeTopBarColor(Drawable background, int color) {
		changeToolbarBackground(background);
		changeSystemBarColor(color);
	}

	/**
	 * Shadow here means toolbar elevation; the separate shadow view is hidden in both cases.
	 */
	public void showToolbarShadow(boolean isShow) {
		changeToolbarToFlat(!isShow, false);
	}

	@Override
	public void setContentView(View view) {
		setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The params are dropped; setContent adds the view to the frame with default params.
		setContent(view);
		Log.w(BaseActivity.class.getName(), "Does not support LayoutParams");
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no root, so the layout's own root params are not applied before setContent
		// adds the view.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			setContent(inflater.inflate(layoutResID, null, false));
		}
	}

	@Override
	public void onBackPressed() {
		// Confirmation appears only at the last level (empty back stack) when askBeforeClose is
		// set; Yes calls finishAffinity, closing this activity and those below it in the task.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0 && askBeforeClose) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setPositiveButton(R.string.yes, (dialog, which) -> {
				setResult(RESULT_CANCELED);
				finishAffinity();
			});
			builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
			builder.setMessage(getString(R.string.exit)).setTitle(getString(R.string.app_name)).setIcon(R.drawable.ic_launcher);
			FragmentDialogUtil.convertAlertDialog(builder).show(getSupportFragmentManager(), FragmentDialogUtil.class.getName());
		} else {
			// The subclass navigation hook runs before the system back handling, and the advert
			// strip is refreshed on the way.
			navigateBack();
			setSmallAdvert();
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        setSmallAdvert();

        // Subclasses of NavigateActivity are left out of screen tracking here.
        if (!(this instanceof NavigateActivity)) {
			TrackingApplication.trackScreen(this, this);
		}
	}

	/**
	 * Empty hooks that navigation subclasses override.
	 */
	public void navigate(BaseFragment fragment, NavigationLevel level) {
	}

	public void navigateBack() {
	}

	public void onBaseFragmentResume() {
	}

	@Override
	public void onStartAction() {
		// Progress callbacks may arrive off the main thread, so visibility changes are posted to
		// the UI thread.
		runOnUiThread(startAction);
	}

	@Override
	public void onFinishAction() {
		runOnUiThread(stopAction);
	}

	public void setProgressVisible(boolean isVisible) {
		if (isVisible) {
			onStartAction();
		} else {
			onFinishAction();
		}
	}

	public void reloadActivityIfThemeIsNew(String fontSize) {
		// Relaunches with the same intent when the size differs from the one the theme was built
		// with; startActivity here is the delayed override.
		if (!fontSize.equals(activityTheme)) {
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}
	}

	protected void onLoadFinished(T data) {

	}

	/**
	 * setTheme must run before views are inflated, so call this before setContentView; a value
	 * other than BIG or LARGE, NORMAL included, gives AppTheme.
	 */
	public void setActivityTheme() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		activityTheme = prefs.getString(FONT_SIZE, NORMAL_FONT);
		if (activityTheme != null) {
			switch (activityTheme) {
				case BIG_FONT:
					setTheme(R.style.AppBigFontTheme);
					break;
				case LARGE_FONT:
					setTheme(R.style.AppLargeFontTheme);
					break;
				default:
					setTheme(R.style.AppTheme);
			}
		}
	}

	/**
	 * When Utils.languageIsPolish() is false, returns true without reading preferences. Otherwise
	 * the first call asks the DB and stores the answer under SHOULD_SHOW_ADMOB; later calls read
	 * the stored value, though the DB query still runs to build the default.
	 */
	public static boolean checkIfShouldShowAdmob(Context context, SharedPreferences preferences) {
		DB db = DB.getInstance(context);
		if (!Utils.languageIsPolish()) {
			return true;
		}
		boolean shouldDisplay;
		if (!preferences.contains(UpdateService.SHOULD_SHOW_ADMOB)) {
			shouldDisplay = db.shouldShowAdMob(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(UpdateService.SHOULD_SHOW_ADMOB, shouldDisplay);
			editor.apply();
		} else if (AppUtils.isDrugBaseDraralia(context) || AppUtils.isDrugBaseLeaflets(context) || AppUtils.isCenyLekow(context)) {
			shouldDisplay = preferences.getBoolean(UpdateService.SHOULD_SHOW_ADMOB, db.shouldShowAdMob(context));
		} else {
			shouldDisplay = preferences.getBoolean(UpdateService.SHOULD_SHOW_ADMOB, db.shouldShowAdMob(context));
		}
		return shouldDisplay;
	}

	/**
	 * Hashes the bytes of s in the platform default charset and writes each digest byte as two
	 * lowercase hex digits, giving 32 characters; if MD5 is unavailable it reports the error and
	 * returns an empty string.
	 */
	public static String md5(Context context, final String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				// The mask stops sign extension: byte -1 becomes 255 and prints as ff, not
				// ffffffff; a byte like 0x0A prints as a and the loop pads it to 0a.
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = String.format("0%s", h);
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			Log.e("NO_ALGORITHM", "Nie znaleziono algorytmu", e);
			HashMap<String, String> params = new HashMap<>();
			params.put("text", s);
			SentryUtils.logSentryDefaultError(context, e, "Brak elementu", "Nie znaleziono algorytmu", params);
		}
		return "";
	}

	public static void reloadActivityAfterDBUpdate(Activity activity) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		// The flag is cleared before recreate, so the recreated activity does not recreate again.
		if (preferences.getBoolean(UpdateService.UPDATE_FINISHED, false)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(UpdateService.UPDATE_FINISHED, false);
			editor.apply();
			activity.recreate();
		}
	}

	public BaseFragment getActiveFragment() {
		BaseFragment fragment = null;
		FragmentManager fragmentManager = getSupportFragmentManager();
		// With several columns, a fragment in content whose tag ends with FULL_SCREEN wins;
		// otherwise the rightmost filled column is used: content3, then content2, then content.
		// Each hit is cast to BaseFragment.
		if (Utils.isTablet(this) && !AbstractNavigation.isSingleColumnNavigation()) {
			fragment = (BaseFragment) fragmentManager.findFragmentById(R.id.content);
			if (fragment == null || fragment.getTag() == null || !fragment.getTag().endsWith("FULL_SCREEN")) {
				fragment = (BaseFragment) fragmentManager.findFragmentById(R.id.content3);
				if (fragment == null) {
					fragment = (BaseFragment) fragmentManager.findFragmentById(R.id.content2);
				}
				if (fragment == null) {
					fragment = (BaseFragment) fragmentManager.findFragmentById(R.id.content);
				}
			}
		} else {
			fragment = (BaseFragment) fragmentManager.findFragmentById(R.id.content);
		}
		return fragment;
	}

	protected View getFullScreenAdvert() {
		View result = null;
		Bundle bundle = getIntent().getExtras();
		// Returns null unless extras exist, ADVERT_ON is not false (it defaults to true), and the
		// user is marked as a doctor; intents sent through this class's startActivity carry
		// ADVERT_ON false.
		if (bundle != null && bundle.getBoolean("ADVERT_ON", true)) {
			if (FragmentDialogUtil.UserDialog.isDoctor(this)) {
				Banner banner = DB.getInstance(this).getBigAdvert(this);
				result = advertFromBitmap(banner, true);
			}
		}
		return result;
	}

	public View getSmallAdvert(String loadBannerFor) {
		// No banner is passed, so only the HTML path can give a view; loadBannerFor becomes the
		// drug part of the base URL.
		return advertFromBitmap(null, false, loadBannerFor);
	}

	protected View getSmallAdvert() {
		// Default null; showAdvertFromDb then shows the rr placeholder image where allowed.
		return null;
	}

	protected View advertFromBitmap(Banner banner) {
		return advertFromBitmap(banner, false);
	}

	protected View advertFromBitmap(Banner banner, boolean isFullScreen) {
		return advertFromBitmap(banner, isFullScreen, null);
	}

	protected View advertFromBitmap(Banner banner, boolean isFullScreen, boolean alreadyChecked) {
		return advertFromBitmap(banner, isFullScreen, null, alreadyChecked);
	}

	protected View advertFromBitmap(Banner banner, boolean isFullScreen, String loadBannerFor) {
		return advertFromBitmap(banner, isFullScreen, loadBannerFor, false);
	}

	protected View advertFromBitmap(Banner banner, boolean isFullScreen, String loadBannerFor, boolean alreadyChecked) {
		// Trace: with no banner and no network the answer is null. With a non-GIF banner offline
		// and alreadyChecked false, the big condition is false and the DB image is used. A GIF
		// banner always takes the WebView path. A non-GIF banner online in an app without HTML
		// adverts falls through to the DB image.
		if (banner == null && !Utils.isNetworkAvailable(this)) {
			return null;
		}
		if ((!alreadyChecked && (banner == null || banner.isGif() || Utils.isNetworkAvailable(this))) || banner == null) {
			if (banner != null && banner.isGif()) {
				WebView gif = new WebViewLollipopFixed(this);
				gif.setWebChromeClient(new WebChromeClient());
				// The width is rewritten so the GIF keeps its natural width instead of stretching.
				String html = banner.getGifHtml().replace("width: 100%", "width: auto");
				gif.loadData(html, "text/html; charset=utf-8", "utf-8");
				gif.setOnClickListener(createAdvertClickAction(banner, isFullScreen));
				return gif;
			} else {
				if (shouldShowHtmlAdvert()) {
					WebView webView = new WebViewLollipopFixed(this);
					webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setLoadWithOverviewMode(true);
					webView.getSettings().setUseWideViewPort(true);
					// Uses the cached HTML for the size; when nothing is cached, createHtmlAdvert
					// loads into the same WebView and fills the cache for next time.
					String advertLink = isFullScreen ? htmlAdvertLinkBig : htmlAdvertLinkSmall;
					if (advertLink == null || advertLink.isEmpty()) {
						createHtmlAdvert(isFullScreen, webView, banner);
					} else {
						advertLink = GraphicUtils.calculateHtmlAdvertsLink(this, advertLink, isFullScreen);
						String baseUrl = null;
						if (loadBannerFor != null) {
							// The ® sign is removed from the drug name before it forms the base
							// URL that relative links in the HTML resolve against.
							String drugName = loadBannerFor.replaceAll("®", "");
							Log.d("DRUG_NAME_HTML", drugName);
							baseUrl = String.format("http://www.test.pl/%s", drugName);
						}
						Log.d("HTML_ADVERT_LINK", advertLink);
						webView.loadDataWithBaseURL(baseUrl, advertLink, "text/html", "utf-8", null);
					}
					return webView;
				}
				if (banner != null) {
					return createAdvertFromDb(banner, isFullScreen);
				}
			}
		} else if (banner != null) {
			return createAdvertFromDb(banner, isFullScreen);
		}
		return null;
	}

	private boolean shouldShowHtmlAdvert() {
		// True only for the DR_WIDGET series, excluding the GABINET application.
		return UpdateUtils.Application.fromContext(this).getAppSeries() == AppSeries.DR_WIDGET && UpdateUtils.Application.fromContext(this) != UpdateUtils.Application.GABINET;
	}

	private void createHtmlAdvert(boolean isFullScreen, WebView webView, Banner banner) {
		// Builds the request with type big_banner or banner, kind Android and the app id from
		// createAppForHtmlAdverts.
		String bannerType = isFullScreen ? "big_banner" : "banner";
		String link = String.format("https://api.adverts-host.example/drwidget/banner.php?type=%s&kind=%s&app=%s", "##BANNER##", "##KIND##", "##APP##")
				.replace("##BANNER##", bannerType)
				.replace("##KIND##", "Android")
				.replace("##APP##", createAppForHtmlAdverts());
		try {
			new HtmlAdverts(this, webView, isFullScreen) {
				@Override
				public void setDataAfterLoading(String advertLink) {
					// A non-empty result is cached by size. An empty one swaps the WebView in its
					// parent for the DB image, at the same index and with the same params; without
					// a parent or a DB image the WebView stays.
					super.setDataAfterLoading(advertLink);
					if (advertLink != null && !advertLink.isEmpty()) {
						if (isFullScreen) {
							htmlAdvertLinkBig = advertLink;
						} else {
							htmlAdvertLinkSmall = advertLink;
						}
					} else {
						ViewGroup parent = (ViewGroup) webView.getParent();
						View advert = createAdvertFromDb(banner, isFullScreen);
						if (parent != null && advert != null) {
							parent.addView(advert, parent.indexOfChild(webView), webView.getLayoutParams());
							parent.removeView(webView);
						}
					}
				}
			}.startAsync(link);
		} catch (Exception e) {
			// Errors thrown while starting the request are reported with the size flag and the
			// link.
			HashMap<String, String> map = new HashMap<>();
			map.put("fullAdvert", String.valueOf(isFullScreen));
			map.put("link", link);
			SentryUtils.logSentryHttpError(this, e, "Reklamy", "Błąd tworzenia reklamy html", map);
			e.printStackTrace();
		}
	}

	private String createAppForHtmlAdverts() {
		if (AppUtils.isCalcMed(this)) {
			return "calcmed";
		} else {
			return UpdateUtils.Application.fromContext(this).getAppForLinks();
		}
	}

	/**
	 * Returns null when the banner or its bitmap is missing, so callers get null rather than an
	 * empty ImageView.
	 */
	private ImageView createAdvertFromDb(Banner banner, boolean isFullScreen) {
		ImageView imageView = new ImageView(this);
		if (banner != null && banner.getBanner() != null) {
			imageView.setImageBitmap(banner.getBanner());
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(createAdvertClickAction(banner, isFullScreen));
			return imageView;
		}
		return null;
	}

	private View.OnClickListener createAdvertClickAction(Banner banner, boolean isFullScreen) {
		return v -> {
            // Records the click and then dismisses the advert dialog; this runs for strip adverts
            // as well.
            onAdvertClicked(banner, isFullScreen);
            AdvertDialog.dissmisAdvert(BaseActivity.this, getSupportFragmentManager());
        };
	}

	protected void onAdvertClicked(Banner banner, boolean isFullScreen) {
		// The throttle is checked first, so a blocked click is neither tracked nor opened.
		if (blockTooManyAdvertClick()) {
			return;
		}
		if (banner != null && banner.getGid() != null) {
			String gaLabel;
			if (banner.isGif()) {
				if (isFullScreen) {
					gaLabel = "Klik_Na_Dużą_Reklamę_Gif";
				} else {
					gaLabel = "Klik_Na_Reklamę_Gif";
				}
			} else {
				if (isFullScreen) {
					gaLabel = "Klik_Na_Dużą_Reklamę";
				} else {
					gaLabel = "Klik_Na_Reklamę";
				}
			}
			if (banner.getGid() == -1 && banner.getOurl() != null && !banner.getOurl().isEmpty()) {
				String url = banner.getOurl();
				TrackingApplication.trackerEvent(gaLabel, String.format("URL = %s", url), "URL");
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = String.format("http://%s", url);
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Goes through the delayed startActivity override, which also sets ADVERT_ON false
				// on this VIEW intent.
				startActivity(intent);
			} else if (banner.getGid() != -1 || banner.getOurl() == null) {
				TrackingApplication.trackerEvent(gaLabel, String.format(Utils.PL, "GID = %d", banner.getGid()), "GID");
			}
		}
	}

	public boolean blockTooManyAdvertClick() {
		boolean shouldBlockClick = false;
		// The timestamp is written on every call, blocked ones included. Clicks at 0, 2000 and
		// 4000 ms: the second is blocked (2000 < 3000), and so is the third (4000 - 2000 = 2000).
		// The first click ever compares against 0 and passes.
		SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		long lastAdvertClickTimestamp = preferences.getLong(LAST_ADVERT_CLICK, 0);
		SharedPreferences.Editor editor = preferences.edit();
		long nowTimestamp = System.currentTimeMillis();
		editor.putLong(LAST_ADVERT_CLICK, nowTimestamp);
		editor.apply();
		if ((nowTimestamp - lastAdvertClickTimestamp) < ADVERT_DISACTIVE_AFTER_CLICK) {
			shouldBlockClick = true;
			Log.i("ADVERT", "Zablokowano zbyt czeste klikniecia w reklamy");
		}
		return shouldBlockClick;
	}

	public void showSmallAdvert(boolean show) {
		// llAdvert is assumed present; it comes from the layout that setContent installs.
		LinearLayout content = findViewById(R.id.llAdvert);
		if (show) {
			content.setVisibility(View.VISIBLE);
		} else {
			content.setVisibility(View.GONE);
		}
	}

	protected void setSmallAdvert() {
		// Run on the UI thread because callers include dialog and filter callbacks; non-doctors
		// get a null view, which may become the placeholder.
		runOnUiThread(() -> {
			View view = null;
			if (FragmentDialogUtil.UserDialog.isDoctor(this)) {
				view = getSmallAdvert();
			}

			LinearLayout content = findViewById(R.id.llAdvert);
			if (advertHidden) {
				content.setVisibility(View.GONE);
			} else {
				showAdvertFromDb(view, content);
			}
		});
	}

	public boolean inDbIsAdvertType() {
		return DB.getInstance(this).getAlertTypeFromDb(this) != AlertType.NOT_IN_DB;
	}

	protected void showAdvertFromDb(View view, LinearLayout content) {
		if (content != null) {
			// The strip is hidden and cleared before any decision, so a refused advert leaves it
			// empty and gone.
			content.setVisibility(View.GONE);
			content.removeAllViews();
			final boolean canDisplayAdvert = AbstractNavigation.canDisplayAdvert(this);
			// Shown only when navigation allows adverts or the app is one of three named apps.
			if (canDisplayAdvert || AppUtils.isCechaBobasa(this) || AppUtils.isWezDawke(this) || AppUtils.isSzczepienia(this)) {
				if (view == null) {
					ImageView imageView = new ImageView(this);
					view = imageView;
					imageView.setImageResource(R.drawable.rr);
					imageView.setAdjustViewBounds(true);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// In landscape the placeholder's container is widened to full width with
					// weight 1; this assumes LinearLayout params on llAdvert.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
						params.width = LinearLayout.LayoutParams.MATCH_PARENT;
						params.weight = 1;
					}
				}
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				content.addView(view);
				content.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onAdvertFilter(AdvertFilter filter) {
		setSmallAdvert();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void startActivity(final Intent intent) {
		// Null intents are ignored. The start is delayed 200 ms and ADVERT_ON is set false so the
		// next screen skips its full-screen advert. The two-argument platform startActivity is
		// used with scene-transition options, falling back to the plain super call if that throws.
		if (intent != null && handler != null) {
			handler.postDelayed(() -> {
                try {
                    intent.putExtra("ADVERT_ON", false);
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(BaseActivity.this);
                    try {
                        if (options != null) {
                            startActivity(intent, options.toBundle());
                        } else {
                            BaseActivity.super.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BaseActivity.super.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 200);
		}
	}

	public boolean activityExists(Intent intent) {
		PackageManager mgr = getPackageManager();
		// True when at least one activity matches with MATCH_DEFAULT_ONLY.
		List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	@Override
	public void startActivityForResult(final Intent intent, final int requestCode) {
		// Delayed 100 ms; unlike startActivity, this does not set ADVERT_ON false.
		if (intent != null && handler != null) {
			handler.postDelayed(() -> {
                try {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(BaseActivity.this);
                    try {
                        startActivityForResult(intent, requestCode, options.toBundle());
                    } catch (Exception e) {
                        e.printStackTrace();
                        BaseActivity.super.startActivityForResult(intent, requestCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 100);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void finishActivity(int requestCode) {
		super.finishActivity(requestCode);
	}

	public boolean isKeyboardVisible() {
		// Requires a root_view in the layout. The keyboard counts as visible when the visible
		// frame ends more than 15% above the root's height; for example root 2000 px and frame
		// bottom 1200 gives 800 > 300, so true.
		View parent = findViewById(R.id.root_view);
		Rect r = new Rect();
		parent.getWindowVisibleDisplayFrame(r);
		int heightDiff = parent.getRootView().getHeight() - r.bottom;
		if (heightDiff > (parent.getRootView().getHeight() * 0.15)) {
            return true;
		} else {
			return false;
		}
	}

	@Override
	public final Loader<T> onCreateLoader(int id, Bundle args) {
		// Progress is shown first. Without a task, onLoadFinished(null, null) delivers null to the
		// hook and hides progress, and null is then returned to the LoaderManager.
		setProgressVisible(true);
		BackgroundLoader.BackgroungTask<T> loadInBackground = loadInBackground();
		if (loadInBackground != null) {
			return new BackgroundLoader<>(this, args, loadInBackground);
		}
		onLoadFinished(null, null);
		return null;
	}


	@Override
	public final void onLoaderReset(Loader<T> loader) {
		// Shows progress and resets the loader.
		setProgressVisible(true);
		loader.reset();
	}

	@Override
	public final void onLoadFinished(Loader<T> loader, T data) {
		// The subclass hook gets the data before progress is hidden.
		onLoadFinished(data);
		setProgressVisible(false);
	}

	protected String getDrugForAdvert() {
		// Null when never set; the value read is logged.
		String drugForAdvert = SharedPreferencesUtils.getPreferencesStringValue(this, DRUG_FOR_ADVERT, null);
		if (drugForAdvert == null) {
			Log.d(GET_DR_AD, "null");
		} else {
			Log.d(GET_DR_AD, drugForAdvert);
		}
		return drugForAdvert;
	}

	public void setDrugForAdvert(String drugForAdvert) {
		if (drugForAdvert != null) {
			Log.d(SET_DR_AD, drugForAdvert);
		} else {
			Log.d(SET_DR_AD, "null");
		}
		// Null is stored as well, not skipped.
		SharedPreferencesUtils.setPreferencesStringValue(this, DRUG_FOR_ADVERT, drugForAdvert);
	}
}
