/*
 * Builds and shows the app's alert dialogs, and holds the DialogFragment subclasses that host
 * choice, question, progress and text dialogs. The static helpers inflate a layout the caller
 * supplies and fill its title, message and button views by the ids passed in. They wire button
 * clicks that may run a listener and then dismiss, show the dialog, and only after that change the
 * window's background and gravity. Each fragment class reads its arguments in onCreate, builds its
 * dialog in onCreateDialog and is retained across configuration changes. UserDialog and
 * RadiobuttonDialogFragment also write the user's choice to SharedPreferences.
 */
package com.weldanor.utils.user_interface.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.weldanor.utils.R;
import com.weldanor.utils.SharedPreferencesUtils;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.UserType;

import org.apache.commons.lang3.StringUtils;

/**
 * The class is abstract, so it cannot be instantiated, and every member is static; callers use it
 * only through its helpers and nested fragment classes.
 */
public abstract class FragmentDialogUtil {

    /**
     * Shows a themed OK dialog and returns it so the caller can dismiss it later. textAligment is
     * a Gravity value, for example Gravity.CENTER, and it is applied to the framework's message
     * TextView.
     */
    public static AlertDialog showOneAnswerInfoDialogWithTitle(Context c, String title, final CharSequence message, DialogInterface.OnClickListener listener, int textAligment) {
        final ContextThemeWrapper cw = new ContextThemeWrapper(c, R.style.PermissionsDialogTheme);
        AlertDialog.Builder builder = new
                AlertDialog.Builder(cw);
        builder.setMessage(message)
                .setTitle(title)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(cw.getString(R.string.ok), listener)
                .create();

        // builder.show() creates the dialog and shows it. The message view can only be looked up
        // after this, because AlertDialog installs its content view when it is first shown.
        AlertDialog dialog = builder.show();

        TextView messageView = dialog.findViewById(android.R.id.message);
        // The lookup returns null when the dialog has no framework message view, and then the
        // alignment step is skipped.
        if (messageView != null) {
            messageView.setGravity(textAligment);
        }
        return dialog;
    }

    /**
     * The title, message and button ids must all exist in layout_res, because the title and button
     * views are used without a null check. title must be non-null; an empty title hides the title
     * view rather than leaving a blank gap. The method returns nothing, so the caller learns that
     * the dialog has closed only through the dismiss listener.
     */
    public static void showOneAnswerInfoDialogWithTitleAndBackgroundBottomAligned(Activity activity, String title, int title_id, CharSequence message, int msg_id, String btnText, int button_id, final DialogInterface.OnDismissListener listener, boolean transparentBackground, int layout_res) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // The view is inflated without a parent because the dialog, not an existing view group,
        // will host it.
        View v = inflater.inflate(layout_res, null);
        builder.setView(v);
        TextView txtTitle = v.findViewById(title_id);
        txtTitle.setText(title);
        if (title.isEmpty()) {
            txtTitle.setVisibility(View.GONE);
        }
        ((TextView) v.findViewById(msg_id)).setText(message);
        Button button = v.findViewById(button_id);
        button.setText(btnText);
        final AlertDialog dialog = builder.create();
        // A dismiss listener also runs when the dialog is cancelled with the back key, because
        // cancelling a dialog dismisses it. So listener fires once however the dialog closes, not
        // only when the button is pressed.
        dialog.setOnDismissListener(listener);
        button.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        // The window is changed after show(). A transparent background lets the layout's own
        // drawable define the dialog's visible shape, and bottom gravity moves the window to the
        // lower edge of the screen.
        if (transparentBackground) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * A two-button version of the bottom-aligned dialog. Unlike the one-button variants, an empty
     * title is not hidden here. When close_dialog_on_either_button is false, the raw listeners are
     * attached; a null listener then leaves its button inert, and the caller has no handle to
     * dismiss the dialog, because the method returns nothing.
     */
    public static void showTwoAnswerInfoDialogWithTitleAndBackgroundBottomAligned(Activity activity, String title, int title_id, CharSequence message, int msg_id, String btnText1, int button_id1, View.OnClickListener listener1, String btnText2, int button_id2, View.OnClickListener listener2, boolean transparentBackground, int layout_res, boolean close_dialog_on_either_button, boolean cancelable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(layout_res, null);
        builder.setView(v);

        ((TextView) v.findViewById(title_id)).setText(title);
        ((TextView) v.findViewById(msg_id)).setText(message);

        Button button1 = v.findViewById(button_id1);
        button1.setText(btnText1);

        Button button2 = v.findViewById(button_id2);
        button2.setText(btnText2);
        final AlertDialog dialog = builder.create();
        // Each wrapping lambda runs the caller's listener first and dismisses afterwards. A
        // listener can therefore still read the dialog's views, and a null listener still closes
        // the dialog.
        if (close_dialog_on_either_button) {
            button1.setOnClickListener(view -> {
                if (listener1 != null) {
                    listener1.onClick(view);
                }
                dialog.dismiss();
            });
        }
        else {
            button1.setOnClickListener(listener1);
        }

        if (close_dialog_on_either_button) {
            button2.setOnClickListener(view -> {
                if (listener2 != null) {
                    listener2.onClick(view);
                }
                dialog.dismiss();
            });
        }
        else {
            button2.setOnClickListener(listener2);
        }

        // With cancelable false, the back key cannot close the dialog, so the buttons are the only
        // way out.
        dialog.setCancelable(cancelable);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // Here both the transparency and the bottom gravity depend on the one flag; the dialog
        // stays at the theme's default position when it is false.
        if (transparentBackground && dialogWindow != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Same bottom-aligned layout, with an optional button and an optional custom theme. If
     * button_id is not in the layout, findViewById returns null and every button step is skipped.
     * With closeOnButton false, the button gets no listener; since nothing is returned, the dialog
     * then closes only when the user cancels it.
     */
    public static void showOneAnswerInfoDialogWithTitleAndBackgroundBottomAligned(Activity activity, String title, int title_id, CharSequence message, int msg_id, String btnText, int button_id, boolean closeOnButton, boolean transparentBackground, int layout_res, boolean customTheme) {

        AlertDialog.Builder builder;
        if (customTheme) {
            // The CustomDialog theme reaches the dialog through the wrapped context. The content
            // view is still inflated with the activity's inflater, so its widgets take the
            // activity's theme.
            final ContextThemeWrapper cw = new ContextThemeWrapper(activity, R.style.CustomDialog);
            builder = new AlertDialog.Builder(cw);
        }
        else {
            builder = new AlertDialog.Builder(activity);
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(layout_res, null);
        builder.setView(v);
        TextView txtTitle = v.findViewById(title_id);
        txtTitle.setText(title);
        if (title.isEmpty()) {
            txtTitle.setVisibility(View.GONE);
        }
        ((TextView) v.findViewById(msg_id)).setText(message);
        Button button = v.findViewById(button_id);
        if (button != null) {
            button.setText(btnText);
        }
        final AlertDialog dialog = builder.create();
        if (button != null && closeOnButton) {
            button.setOnClickListener(view -> dialog.dismiss());
        }
        dialog.show();
        if (transparentBackground) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Same as the previous variant, plus an ImageView whose id is imageId. That view must exist in
     * the layout, and it shows the drawable pictureRes, resolved through ContextCompat against the
     * activity.
     */
    public static void showOneAnswerInfoDialogWithTitleAndBackgroundAndPictureBottomAligned(Activity activity, String title, int title_id, CharSequence message, int msg_id, int imageId, int pictureRes, String btnText, int button_id, boolean closeOnButton, boolean transparentBackground, int layout_res, boolean customTheme) {

        AlertDialog.Builder builder;
        if (customTheme) {
            final ContextThemeWrapper cw = new ContextThemeWrapper(activity, R.style.CustomDialog);
            builder = new AlertDialog.Builder(cw);
        }
        else {
            builder = new AlertDialog.Builder(activity);
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(layout_res, null);
        builder.setView(v);
        TextView txtTitle = v.findViewById(title_id);
        txtTitle.setText(title);
        if (title.isEmpty()) {
            txtTitle.setVisibility(View.GONE);
        }
        ((TextView) v.findViewById(msg_id)).setText(message);
        ((ImageView) v.findViewById(imageId)).setImageDrawable(ContextCompat.getDrawable(activity, pictureRes));
        Button button = v.findViewById(button_id);
        if (button != null) {
            button.setText(btnText);
        }
        final AlertDialog dialog = builder.create();
        if (button != null && closeOnButton) {
            button.setOnClickListener(view -> dialog.dismiss());
        }
        dialog.show();
        if (transparentBackground) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Single-choice list whose labels come from a string-array resource. A tap shows the chosen
     * label in a TextView of the host activity, stores the matching entry of a parallel values
     * array in SharedPreferences if asked to, and closes the dialog. Arguments use the keys
     * "title", "optionsArray", "valuesArray", "resultField", "checkedField", "prefFieldName",
     * "prefFieldType" and "packageName".
     */
    public static class RadiobuttonDialogFragment extends DialogFragment {
        private int title;
        private int choiceItemsArray;
        private int choiseValuesArray;
        private int itemToCheck;
        /**
         * Bundle.getInt returns 0 for an absent key, so this field is null only when the fragment
         * was given no arguments at all.
         */
        private Integer resultField;
        private String prefField;
        private String prefFieldType;
        private String packageName;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // A retained instance keeps these fields when the activity is recreated; onCreate does
            // not run again for it, so the arguments are read only once.
            setRetainInstance(true);
            setCancelable(false);
            if (getArguments() != null) {
                title = getArguments().getInt("title");
                choiceItemsArray = getArguments().getInt("optionsArray");
                choiseValuesArray = getArguments().getInt("valuesArray");
                resultField = getArguments().getInt("resultField");
                itemToCheck = getArguments().getInt("checkedField");
                prefField = getArguments().getString("prefFieldName");
                prefFieldType = getArguments().getString("prefFieldType");
                packageName = getArguments().getString("packageName");
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // There is no OK button. The tap itself selects, writes and dismisses, and itemToCheck
            // marks the row that starts checked.
            builder.setTitle(title).setSingleChoiceItems(choiceItemsArray, itemToCheck, (dialog, which) -> {
                SharedPreferences sharedPref;
                SharedPreferences.Editor editor;
                ListView listView = ((AlertDialog) dialog).getListView();
                // The label is read back from the list adapter at the checked position. At this
                // point that is the row just tapped, so it matches which.
                String resultValue = listView.getAdapter().getItem(listView.getCheckedItemPosition()).toString();
                if (resultField != null && getActivity() != null) {
                    TextView res = getActivity().findViewById(resultField);
                    if (res != null) {
                        // Anything from the first "(" onward is dropped for display. For example,
                        // "Pounds (lb)" is shown as "Pounds " with its trailing space, and a label
                        // with no parenthesis is shown whole.
                        res.setText(resultValue.contains("(")
                                ? resultValue.substring(0, resultValue.indexOf("("))
                                : resultValue);
                    }
                    if (prefField != null) {
                        // The values array is indexed by the same position as the labels. With
                        // labels {"Kilograms (kg)", "Pounds (lb)"} and values {"0", "1"}, tapping
                        // the second row shows "Pounds " and stores "1". An empty values array
                        // makes the full label the stored value.
                        String[] options = getResources().getStringArray(choiseValuesArray);
                        if (options.length > 0) {
                            resultValue = options[listView.getCheckedItemPosition()];
                        }

                        // A non-null packageName selects a named private preferences file;
                        // otherwise the app's default preferences file is used.
                        if (packageName != null) {
                            sharedPref = getActivity().getSharedPreferences(packageName, Context.MODE_PRIVATE);
                        }
                        else {
                            sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        }
                        editor = sharedPref.edit();
                        if (editor != null) {
                            // The type is compared in lower case, so "String" and "INT" both
                            // match. prefFieldType must be non-null whenever prefFieldName is set.
                            // Any other type writes nothing, although apply() still runs.
                            if (prefFieldType.toLowerCase().equals("string")) {
                                editor.putString(prefField, resultValue);
                            }
                            else if (prefFieldType.toLowerCase().equals("int") || prefFieldType.toLowerCase().equals("integer")) {
                                Integer resultValueInt;
                                try {
                                    // If the stored value is not numeric, for example "abc", the
                                    // integer written is itemToCheck, the row that was checked
                                    // initially, rather than the tapped row.
                                    resultValueInt = Integer.valueOf(resultValue);
                                } catch (NumberFormatException e) {
                                    resultValueInt = itemToCheck;
                                }
                                editor.putInt(prefField, resultValueInt);
                            }
                            editor.apply();
                        }
                    }
                }
                // The dialog closes after every tap, whether or not anything was written.
                dismiss();
            }).setNegativeButton(R.string.cancel, (dialog, which) -> {
            });
            // The Cancel handler is empty, but AlertDialog buttons dismiss the dialog by
            // themselves, so Cancel still closes it without saving.
            return builder.create();
        }
    }

    /**
     * Asks once whether the user is a doctor and records the answer under "userType" in the
     * default SharedPreferences: "1" for doctor, "2" for not doctor. The other static helpers read
     * and write the same key.
     */
    public static class UserDialog extends DialogFragment {

        public final static String TAG = UserDialog.class.getName();
        public final static String NOT_DOCTOR_USER_TYPE = "2";
        public final static String DOCTOR_USER_TYPE = "1";
        private AlertDialog.Builder builder;

        /**
         * Shows the question only when no non-blank answer is stored and no fragment with TAG is
         * already attached. This stops a second copy from appearing, for example when the activity
         * is recreated while the retained dialog is still up.
         */
        public static void showIfNeed(AppCompatActivity activity) {
            boolean userTypeChecked = isUserChecked(activity);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (!userTypeChecked && fragmentManager.findFragmentByTag(TAG) == null) {
                new UserDialog().show(fragmentManager, TAG);
            }
        }

        /**
         * Writes the not-doctor code directly, without showing the dialog or recording a tracking
         * event.
         */
        public static void setUserNotDoctorType(Context context) {

            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putString("userType", NOT_DOCTOR_USER_TYPE);
            editor.apply();

        }

        /**
         * Writes the doctor code directly, without showing the dialog or recording a tracking
         * event.
         */
        public static void setUserDoctorType(Context context) {

            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putString("userType", DOCTOR_USER_TYPE);
            editor.apply();

        }

        /**
         * StringUtils.isNotBlank is false for null, "" and whitespace-only text, so an absent,
         * empty or blank value all count as not yet answered.
         */
        public static boolean isUserChecked(Context context) {
            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(context);
            return StringUtils.isNotBlank(sharedPref.getString("userType", null));
        }

        /**
         * The default "" makes an absent key compare unequal instead of throwing, so an unanswered
         * user counts as not a doctor.
         */
        public static boolean isDoctor(Context context) {
            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(context);
            return sharedPref.getString("userType", "").equals(DOCTOR_USER_TYPE);
        }

        /**
         * Passes the dismissal on to the host activity when it implements OnDismissListener, so
         * the activity can continue once the question has been answered.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            final Activity activity = getActivity();
            if (activity instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
            }
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // retain this fragment
            setRetainInstance(true);
            // Not cancelable: the back key cannot close the question, so the user must pick Yes or
            // No.
            setCancelable(false);
        }

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The builder is built once per fragment instance and reused each time the dialog is
            // recreated, for example after the retained fragment survives a rotation.
            if (builder == null) {
                builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle(R.string.userQuestionTitle);
                builder.setMessage(R.string.userQuestion);
                // No sits in the neutral slot and Yes in the positive slot; after either handler
                // runs, the AlertDialog dismisses itself.
                builder.setNeutralButton(R.string.no, (dialog, which) -> setUserType(NOT_DOCTOR_USER_TYPE));
                builder.setPositiveButton(R.string.yes, (dialog, which) -> setUserType(DOCTOR_USER_TYPE));
            }

            return builder.create();
        }

        @Override
        public void onDestroyView() {

            // Clearing the dismiss message stops the dialog from reporting a dismissal when its
            // view is torn down during a configuration change. The retained fragment then stays
            // added and shows its dialog again in the new activity. ConvertedDialog and
            // ProgressDialogFragment use the same step.
            if (getDialog() != null && getRetainInstance()) {
                getDialog().setDismissMessage(null);
            }

            super.onDestroyView();

        }

        /**
         * Records the answer in two places: the raw code in default preferences, and an enum
         * through SharedPreferencesUtils, where any code other than DOCTOR_USER_TYPE maps to
         * PATIENT. The putString stays pending until apply() at the end, after the tracking event.
         */
        private void setUserType(String type) {
            Activity activity = getActivity();
            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("userType", type);
            SharedPreferencesUtils.setUserType(activity, type.equals(DOCTOR_USER_TYPE) ? UserType.DOCTOR : UserType.PATIENT);

            if (type.equals(DOCTOR_USER_TYPE)) {
                // The doctor answer is tracked with the label USER_TYPE_0 and the not-doctor
                // answer with USER_TYPE_1; these labels differ from the codes stored in
                // preferences.
                TrackingApplication.trackerEvent("Alert", "UserType_Question", "USER_TYPE_0");
            }
            else if (type.equals(NOT_DOCTOR_USER_TYPE)) {
                TrackingApplication.trackerEvent("Alert", "UserType_Question", "USER_TYPE_1");
            }

            editor.apply();
        }
    }

    /**
     * Single-choice list whose items are passed directly in the arguments as a CharSequence array,
     * under the public key constants below. A tap only writes the label into a TextView of the
     * host activity; nothing is saved to preferences.
     */
    public static class RadiobuttonDialogFromCharSequenceArrayFragment extends DialogFragment {
        public static final String TITLE = "title";
        public static final String CHAR_SEQUENCE_DATA = "charSequenceData";
        public static final String RESULT_FIELD = "resultField";
        public static final String ITEM_TO_CHECK = "checkedField";

        private int title;
        private CharSequence[] charSequenceData;
        private int itemToCheck;
        private Integer resultField;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            setRetainInstance(true);
            setCancelable(false);
            if (getArguments() != null) {
                title = getArguments().getInt(TITLE);
                resultField = getArguments().getInt(RESULT_FIELD);
                itemToCheck = getArguments().getInt(ITEM_TO_CHECK);
                charSequenceData = getArguments().getCharSequenceArray(CHAR_SEQUENCE_DATA);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title).setSingleChoiceItems(charSequenceData, itemToCheck, (dialog, which) -> {
                ListView listView = ((AlertDialog) dialog).getListView();
                // Unlike RadiobuttonDialogFragment, the full label is shown, including any
                // parenthesised part.
                String resultValue = listView.getAdapter().getItem(listView.getCheckedItemPosition()).toString();
                if (resultField != null && getActivity() != null) {
                    TextView res;
                    res = getActivity().findViewById(resultField);
                    if (res != null) {
                        res.setText(resultValue);
                    }
                }
                dismiss();
            }).setNegativeButton(R.string.cancel, (dialog, which) -> {
            });
            return builder.create();
        }
    }

    /**
     * Themed permission notice with a fixed title and a single OK button. It is created, shown and
     * returned so the caller can dismiss it or check whether it is showing.
     */
    public static AlertDialog showPermissionsInfoDialog(Activity context, String message, DialogInterface.OnClickListener listener) {
        final ContextThemeWrapper cw = new ContextThemeWrapper(context, R.style.PermissionsDialogTheme);
        AlertDialog.Builder builder = new
                AlertDialog.Builder(cw);
        builder.setMessage(message)
                .setTitle(cw.getString(R.string.weNeedsPermissions))
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(cw.getString(R.string.ok), listener);

        AlertDialog dialog = builder.create();

        dialog.show();
        return dialog;
    }

    /**
     * Like the void bottom-aligned variant, but the dialog is returned and only the background
     * changes, so its window keeps the theme's default gravity. The returned dialog lets the
     * caller close it when closeOnButton is false.
     */
    public static AlertDialog showOneAnswerInfoDialogWithTitleAndBackground(Activity activity, String title, int title_id, CharSequence message, int msg_id, String btnText, int button_id, boolean closeOnButton, boolean transparentBackground, int layout_res, boolean customTheme) {
        AlertDialog.Builder builder;
        if (customTheme) {
            final ContextThemeWrapper cw = new ContextThemeWrapper(activity, R.style.CustomDialog);
            builder = new AlertDialog.Builder(cw);
        }
        else {
            builder = new AlertDialog.Builder(activity);
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(layout_res, null);
        builder.setView(v);

        TextView txtTitle = v.findViewById(title_id);
        txtTitle.setText(title);
        if (title.isEmpty()) {
            txtTitle.setVisibility(View.GONE);
        }
        ((TextView) v.findViewById(msg_id)).setText(message);
        Button button = v.findViewById(button_id);
        if (button != null) {
            button.setText(btnText);
        }
        final AlertDialog dialog = builder.create();

        if (button != null && closeOnButton) {
            button.setOnClickListener(view -> dialog.dismiss());
        }

        dialog.show();
        if (transparentBackground) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
        }
        return dialog;
    }

    /**
     * The button must exist in the layout, and it always dismisses the dialog after the optional
     * listener runs. The message here is a String rather than a CharSequence.
     */
    public static AlertDialog showOneAnswerInfoDialogWithTitleAndBackground(Activity activity, String title, int title_id, String message, int msg_id, String btnText, int button_id, final View.OnClickListener listener, boolean transparentBackground, int layout_res) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(layout_res, null);
        builder.setView(v);

        TextView txtTitle = v.findViewById(title_id);
        txtTitle.setText(title);
        if (title.isEmpty()) {
            txtTitle.setVisibility(View.GONE);
        }
        ((TextView) v.findViewById(msg_id)).setText(message);
        Button button = v.findViewById(button_id);
        button.setText(btnText);
        final AlertDialog dialog = builder.create();

        button.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
            dialog.dismiss();
        });

        dialog.show();
        if (transparentBackground) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
        }
        return dialog;
    }

    /**
     * Void overload keyed by the dismiss listener. The listener fires on a button press and on
     * back-key cancellation alike; an empty title hides the title view.
     */
    public static void showOneAnswerInfoDialogWithTitleAndBackground(Activity activity, String title, int title_id, CharSequence message, int msg_id, String btnText, int button_id, final DialogInterface.OnDismissListener listener, boolean transparentBackground, int layout_res) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(layout_res, null);
        builder.setView(v);

        TextView txtTitle = v.findViewById(title_id);
        txtTitle.setText(title);
        if (title.isEmpty()) {
            txtTitle.setVisibility(View.GONE);
        }
        ((TextView) v.findViewById(msg_id)).setText(message);
        Button button = v.findViewById(button_id);
        button.setText(btnText);
        final AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(listener);
        button.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        if (transparentBackground) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
        }
    }

    /**
     * Standard themed two-button dialog. A null listener still closes the dialog, because
     * AlertDialog buttons dismiss after their handler, and cancelable controls whether the back
     * key can close it.
     */
    public static AlertDialog showTwoAnswersDialog(Context context, String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        final ContextThemeWrapper cw = new ContextThemeWrapper(context, R.style.PermissionsDialogTheme);
        AlertDialog dialog = new AlertDialog.Builder(cw)
                .setMessage(message)
                .setTitle(title)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(positiveText, positiveListener)
                .setCancelable(cancelable)
                .setNegativeButton(negativeText, negativeListener)
                .create();

        dialog.show();
        return dialog;
    }

    /**
     * Same as showTwoAnswersDialog, with a third, neutral button; each button dismisses the dialog
     * after its own listener.
     */
    public static AlertDialog showThreeAnswersDialog(Context context, String title, String message, String positiveText, String negativeText, String neutralText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, boolean cancelable) {
        final ContextThemeWrapper cw = new ContextThemeWrapper(context, R.style.PermissionsDialogTheme);
        AlertDialog dialog = new AlertDialog.Builder(cw)
                .setMessage(message)
                .setTitle(title)
                .setIcon(R.drawable.ic_launcher)
                .setPositiveButton(positiveText, positiveListener)
                .setCancelable(cancelable)
                .setNegativeButton(negativeText, negativeListener)
                .setNeutralButton(neutralText, neutralListener)
                .create();

        dialog.show();
        return dialog;
    }

    /**
     * Returning version of the two-button layout dialog. It has no bottom gravity and leaves the
     * back key enabled, and an empty title stays visible.
     */
    public static AlertDialog showTwoAnswerInfoDialogWithTitleAndBackground(Activity activity, String title, int title_id, CharSequence message, int msg_id, String btnText1, int button_id1, View.OnClickListener listener1, String btnText2, int button_id2, View.OnClickListener listener2, boolean transparentBackground, int layout_res, boolean close_dialog_on_either_button) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(layout_res, null);
        builder.setView(v);

        ((TextView) v.findViewById(title_id)).setText(title);
        ((TextView) v.findViewById(msg_id)).setText(message);

        Button button1 = v.findViewById(button_id1);
        button1.setText(btnText1);

        Button button2 = v.findViewById(button_id2);
        button2.setText(btnText2);

        final AlertDialog dialog = builder.create();

        if (close_dialog_on_either_button) {
            button1.setOnClickListener(view -> {
                if (listener1 != null) {
                    listener1.onClick(view);
                }
                dialog.dismiss();
            });
        }
        else {
            button1.setOnClickListener(listener1);
        }

        if (close_dialog_on_either_button) {
            button2.setOnClickListener(view -> {
                if (listener2 != null) {
                    listener2.onClick(view);
                }
                dialog.dismiss();
            });
        }
        else {
            button2.setOnClickListener(listener2);
        }

        dialog.show();
        if (transparentBackground) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
        }
        return dialog;
    }

    /**
     * Fragment wrapper for a builder that convertAlertDialog has already configured, so a plain
     * AlertDialog gains the retained-fragment lifecycle. The builder is held only by this instance
     * and is not passed as arguments.
     */
    public static class ConvertedDialog extends
            DialogFragment {
        private AlertDialog.Builder builder = null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCancelable(false);
            // retain this fragment
            setRetainInstance(true);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The builder is null when the framework has constructed this fragment itself rather
            // than through convertAlertDialog; a new empty builder is used then, giving a dialog
            // with no content.
            if (builder == null) {
                builder = new AlertDialog.Builder(getActivity());
            }
            return (builder.create());
        }

        @Override
        public void onDestroyView() {

            if (getDialog() != null && getRetainInstance()) {
                getDialog().setDismissMessage(null);
            }

            super.onDestroyView();
        }
    }

    /**
     * Non-cancelable horizontal progress dialog. Callers push values through setMax and
     * setProgress, and the current value is saved in onSaveInstanceState and put back when the
     * dialog is rebuilt.
     */
    public static class ProgressDialogFragment extends DialogFragment{
        public static final String PROGRESS = "PROGRESS";
        private ProgressDialog progress = null;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            setRetainInstance(true);
            setCancelable(false);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            progress = new ProgressDialog(getActivity());
            progress.setTitle(getString(R.string.app_name));
            progress.setIcon(R.drawable.ic_launcher);
            progress.setMessage(getString(R.string.downloadingAndUnzippingData));
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Only the progress value comes back from the saved state; for example, a saved 42
            // restarts the bar at 42. The maximum is not saved, so it keeps the dialog's default
            // until setMax is called again.
            if (savedInstanceState != null) {
                progress.setProgress(savedInstanceState.getInt(PROGRESS));
            }
            return progress;
        }

        @Override
        public void onDestroyView() {

            if (getDialog() != null && getRetainInstance()) {
                getDialog().setDismissMessage(null);
            }

            super.onDestroyView();

        }

        /**
         * Requires onCreateDialog to have run, because progress is used without a null check,
         * unlike in setProgress.
         */
        public void setMax(int max) {
            progress.setMax(max);
        }

        /**
         * Calls made before the dialog exists are ignored.
         */
        public void setProgress(int progressValue) {
            if (progress != null) {
                progress.setProgress(progressValue);
            }
        }

        /**
         * Passes the dismissal on to the host activity when it implements OnDismissListener, for
         * example so it can react when loading ends.
         */
        @Override
        public void onDismiss(final DialogInterface dlg) {
            super.onDismiss(dlg);
            final Activity activity = getActivity();
            if (activity instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener) activity).onDismiss(dlg);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saves the bar's current value so onCreateDialog can restore it into the new
            // ProgressDialog.
            outState.putInt(PROGRESS, progress.getProgress());
        }
    } ;

    /**
     * The enclosing class may assign the nested class's private builder field directly. The
     * fragment is returned unshown; the caller must call show() with a FragmentManager.
     */
    public static DialogFragment convertAlertDialog(AlertDialog.Builder builder) {
        ConvertedDialog dialog = new ConvertedDialog();

        dialog.builder = builder;

        return dialog;
    }

    /**
     * Non-cancelable message dialog with an OK button. Title and text come from the arguments
     * "TITLE" and "TEXT". When "ACTIVITY" is true, dismissing the dialog also triggers the host
     * activity's back action.
     */
    public static class TextDialog extends
            DialogFragment {
        String title;
        String text;
        /**
         * The true default applies only when there are no arguments; with arguments, getBoolean
         * returns false if "ACTIVITY" is absent.
         */
        boolean withGoBackOnResult = true;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            setRetainInstance(true);
            setCancelable(false);
            if (getArguments() != null) {
                title = getArguments().getString("TITLE");
                text = getArguments().getString("TEXT");
                withGoBackOnResult = getArguments().getBoolean("ACTIVITY");
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(text)
                    .setTitle(title)
                    .setPositiveButton(R.string.ok_text, (dialog, id) -> {
                        // User clicked OK button
                        dismiss();
                    })
            ;
            // Create the AlertDialog object and return it
            return builder.create();
        }

        public void onDismiss(final DialogInterface dlg) {
            super.onDismiss(dlg);
            if (withGoBackOnResult) {
                // Skips the back action when the activity is being recreated for a configuration
                // change, so rotating the screen does not navigate away.
                if (getActivity() != null && !getActivity().isChangingConfigurations()) {
                    // onBackPressed does whatever the activity defines for the back key, such as
                    // finishing it or popping its back stack.
                    getActivity().onBackPressed();
                }
            }
        }
    }

}
