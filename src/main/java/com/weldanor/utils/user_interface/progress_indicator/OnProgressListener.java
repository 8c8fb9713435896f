package com.weldanor.utils.user_interface.progress_indicator;

/**
 * Callbacks around an action that shows the progress indicator: start, then finish.
 */
public interface OnProgressListener {
    /*
    This function will be called when any action having for effect appearance of progress indicator
    will start.
     */
    void onStartAction();

    /*
    This function will be called when any action having for effect appearance of progress indicator
    will finish.
     */
    void onFinishAction();
}
