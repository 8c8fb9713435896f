/*
 * Base fragment that runs one background load when its activity is created and replays the cached
 * result after recreation. onActivityCreated starts an AsyncFragment, which shows progress, calls
 * the subclass hooks onPreExecute, doInBackground and onPostExecute, stores the result and hides
 * progress. Top-level fragments are retained, so the next onActivityCreated can hand the stored
 * result to onPostExecute instead of loading again. An advert filter is sent at most once per
 * load, guarded by advertDisplayed. Progress is reported to the activity when it implements
 * OnProgressListener.
 */
package com.weldanor.utils.user_interface.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.weldanor.utils.R;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.user_interface.BaseActivity;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.navigation.OnAdvertFilter;
import com.weldanor.utils.user_interface.progress_indicator.OnProgressListener;

public abstract class BaseFragment extends Fragment {

  private static final String ARGUMENTS_KEY = "ARGUMENTS_KEY";
  /**
   * AsyncTask.execute runs on the shared serial executor, so loads of different fragments run one
   * after another.
   */
  private class AsyncFragment extends AsyncTask<Void, Void, Object> {
    @Override
    protected void onPreExecute() {
      showProgress();
      BaseFragment.this.onPreExecute();
    }

    @Override
    protected Object doInBackground(Void... params) {
      Log.v(BaseFragment.class.getName(), "doInBackground");
      return BaseFragment.this.doInBackground();
    }

    @Override
    protected void onPostExecute(Object result) {
      // When the view or activity is gone the result is dropped and not cached, so the next
      // onActivityCreated loads again. The flag is reset before the subclass hook so that the hook
      // can send its own advert filter; the empty filter goes out only if it did not.
      if (getView() != null && getActivity() != null) {
        advertDisplayed = false;
        BaseFragment.this.onPostExecute(result);
        invokeOnAdvertFilter(OnAdvertFilter.AdvertFilter.empty());
        asyncResult = result;
        hideProgress();
      }
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
      hideProgress();
    }
  }

  protected OnProgressListener onProgressListener = null;
  public void setOnProgressListener(OnProgressListener onProgressListener) {
    this.onProgressListener = onProgressListener;
  }

  protected String firebaseScreenName = "";
  
  private Integer tabId = null;

  private Object asyncResult = null;
  private BaseFragment.AsyncFragment startTask = null;

  private OnAdvertFilter onAdvertFilter = null;
  public void setOnAdvertFilter(OnAdvertFilter onAdvertFilter) {
    this.onAdvertFilter = onAdvertFilter;
  }

  private boolean advertDisplayed = false;

  /**
   * Sends the filter only once; later calls are ignored until forceOnAdvertFilter or a new load
   * result resets advertDisplayed.
   */
  protected final void invokeOnAdvertFilter(OnAdvertFilter.AdvertFilter advertFilter) {
    if (onAdvertFilter != null && !advertDisplayed) {
      onAdvertFilter.onAdvertFilter(advertFilter);
      advertDisplayed = true;
    }
  }

  protected void forceOnAdvertFilter(OnAdvertFilter.AdvertFilter advertFilter) {
    advertDisplayed = false;
    invokeOnAdvertFilter(advertFilter);
  }

  protected void reloadAdvert() {
    forceOnAdvertFilter(null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only top-level fragments are retained, since the framework does not allow retaining nested
    // ones.
    if (getParentFragment() == null) {
      this.setRetainInstance(true);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (getArguments() != null) {
      outState.putBundle(ARGUMENTS_KEY, getArguments());
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    if (activity != null) {
      activity.invalidateOptionsMenu();
    }
    if (activity instanceof OnProgressListener) {
      setOnProgressListener((OnProgressListener) activity);
    } else {
      Log.w(BaseFragment.class.getName(), String.format("Activity: %s is not a instanceof %s", activity, OnProgressListener.class.getName()));
    }

    // A new load starts when no task exists or no result has been delivered yet. Otherwise the
    // cached result goes straight to the subclass hook, without progress or advert handling,
    // followed by a state restore when there is saved state.
    if (startTask == null || this.asyncResult == null) {
      this.startTask = new BaseFragment.AsyncFragment();
      this.startTask.execute();
    } else {
      onPostExecute(this.asyncResult);
      if (savedInstanceState != null) {
        onRestoreFragmentState(savedInstanceState);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // cancel(true) may interrupt the worker thread of a running load.
    if (this.startTask != null && this.startTask.getStatus() != AsyncTask.Status.FINISHED) {
      this.startTask.cancel(true);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.emptymenu, menu);
  }

  /**
   * Metoda ma przywrocic np. przekazywac ponownie elementy do View dla których wymagana jest unikalność
   */
  protected void onRestoreFragmentState(Bundle savedInstanceState) {

  }

  protected Object doInBackground() {
    return new Object();
  }

  protected void onPostExecute(Object result) {

  }

  protected void onPreExecute() {

  }

  public void onBackPressed() {
    reloadAdvert();
  }

  protected NavigationLevel getCurrentLevel(boolean withFullScreen) {
    BaseActivity activityBase = getActivityBase();
    if (activityBase instanceof NavigateActivity) {
      return ((NavigateActivity) activityBase).getCurrentLevel(withFullScreen);
    }
    return null;
  }

  public BaseActivity getActivityBase() {
    return (BaseActivity) super.getActivity();
  }

  protected void showProgress() {
    if (this.onProgressListener != null) {
      this.onProgressListener.onStartAction();
    }
  }

  protected void hideProgress() {
    if (this.onProgressListener != null) {
      this.onProgressListener.onFinishAction();
    }
  }

  public Integer getTabId() {
    return tabId;
  }

  public void setTabId(Integer tabId) {
    this.tabId = tabId;
  }

  @Override
  public void onResume() {
    if (getActivity() != null && getActivity() instanceof NavigateActivity) {
      ((NavigateActivity) getActivity()).setDrugForAdvert(null);
    }
    super.onResume();
    if (this.firebaseScreenName.isEmpty()) {
      TrackingApplication.trackScreen(getActivity(), this);
    } else {
      // -1 stands for no navigation level, e.g. when the activity is not a NavigateActivity.
      int level = getCurrentLevel(true) != null ? getCurrentLevel(true).getLevel() : -1;
      TrackingApplication.trackScreen(getActivity(), firebaseScreenName, this, "", level);
    }
    getActivityBase().onBaseFragmentResume();
    // reloadAdvert resets advertDisplayed, so each resume sends a null filter once.
    reloadAdvert();
    getCurrentLevel(false);
  }

  public void reloadData() {
    // asyncResult keeps the previous value until the new task delivers its result.
    if (this.startTask != null && this.startTask.getStatus() != AsyncTask.Status.FINISHED) {
      this.startTask.cancel(true);
    }
    this.startTask = new BaseFragment.AsyncFragment();
    this.startTask.execute();
  }
}
