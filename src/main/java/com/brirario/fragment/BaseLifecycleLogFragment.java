/*
 * Writes a debug log line for eight lifecycle callbacks, each after the superclass call, prefixed
 * with the tag that the subclass returns from getLogTag. Because it extends RxFragment, subclasses
 * can bind Rx subscriptions to the fragment lifecycle through bindToLifecycle.
 */
package com.brirario.fragment;

import android.content.Context;
import android.os.Bundle;

import com.brirario.util.Logger;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseLifecycleLogFragment extends RxFragment {

  /**
   * Every line is logged under this one shared tag, so subclasses are told apart only by the
   * getLogTag prefix in the message text.
   */
  static final String LOG_TAG = BaseLifecycleLogFragment.class.getSimpleName();

  /**
   * Called in every logged callback from onAttach onward, before any view exists, so it must not
   * depend on view state.
   */
  protected abstract String getLogTag();

  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    Logger.debug(LOG_TAG, getLogTag() + " onActivityCreated");
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    Logger.debug(LOG_TAG, getLogTag() + " onAttach");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.debug(LOG_TAG, getLogTag() + " onDestroy");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.debug(LOG_TAG, getLogTag() + " onDestroyView");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    Logger.debug(LOG_TAG, getLogTag() + " onDetach");
  }

  @Override
  public void onPause() {
    super.onPause();
    Logger.debug(LOG_TAG, getLogTag() + " onPause");
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.debug(LOG_TAG, getLogTag() + " onResume");
  }

  @Override
  public void onStop() {
    super.onStop();
    Logger.debug(LOG_TAG, getLogTag() + " onStop");
  }
}
