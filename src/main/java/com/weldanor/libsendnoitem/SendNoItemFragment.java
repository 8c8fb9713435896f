/*
 * Form screen where the user names a missing item and may give an email. When the send button is
 * pressed, it validates the input and starts a SendNoItem task for the production URL, taking the
 * item type from the fragment arguments. onResume switches the host's navigation to an arrow on
 * phones or when AppUtils.isNormyISkale holds.
 */
package com.weldanor.libsendnoitem;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.weldanor.libsendnoitem.databinding.AddNewItemBinding;
import com.weldanor.utils.AppUtils;
import com.weldanor.utils.Utils;
import com.weldanor.utils.ValidateUtils;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.fragments.BaseFragment;

import org.apache.commons.lang3.StringUtils;

public class SendNoItemFragment extends BaseFragment {

    public static String ITEM_TYPE = "ITEM_TYPE";
    public static String SEND_URL_PROD = "https://api.provider.example/drwidget/mobile_request.php";
    public static String SEND_URL_TEST = "http://10.0.0.90/dev/mobile/api/request/mobile_request.php";

    /**
     * The bundle should carry a NoItemTypes under ITEM_TYPE; without arguments, sendNewItem
     * silently sends nothing.
     */
    public static BaseFragment newInstance(final Bundle bundle) {
        final SendNoItemFragment fragment = new SendNoItemFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final AddNewItemBinding binding = AddNewItemBinding.inflate(inflater, container, false);
        final View root = binding.getRoot();

        binding.newDrugButton.setOnClickListener(view -> {
            if (binding.newDrugName.getText().toString().isEmpty()) {
                Toast.makeText(getActivity(), getString(com.weldanor.utils.R.string.writeNoDrugName), Toast.LENGTH_SHORT).show();
                return;
            }

            if (StringUtils.isNotEmpty(binding.newDrugEmail.getText())) {
                if (ValidateUtils.isEmailValid(binding.newDrugEmail.getText().toString()) &&
                        binding.newDrugEmail.getText().toString().substring(binding.newDrugEmail.getText().toString().indexOf(".")).length() >= 2) {
                    sendNewItem(binding.newDrugEmail, binding.newDrugName, SEND_URL_PROD);
                } else {
                    Toast.makeText(getActivity(), getString(com.weldanor.utils.R.string.validEmail), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                sendNewItem(binding.newDrugEmail, binding.newDrugName, SEND_URL_PROD);
            }

            // Reached only after a send was started; validation failures return earlier and leave
            // the keyboard as it is.
            Utils.hideKeyboard(root, getActivity());
        });

        return root;
    }

    /**
     * Shaped like a dialog click callback with the binding prepended; only the binding is used,
     * together with the production or test endpoint.
     */
    private void sendToProdUrl(AddNewItemBinding binding, final DialogInterface dialogInterface, int i) {
        sendNewItem(binding.newDrugEmail, binding.newDrugName, SEND_URL_PROD);
    }

    private void sendToTestUrl(AddNewItemBinding binding, final DialogInterface dialogInterface, int i) {
        sendNewItem(binding.newDrugEmail, binding.newDrugName, SEND_URL_TEST);
    }

    private void sendNewItem(final EditText emailText, final EditText nameText, final String url) {
        String email = "";
        // Guarded so that a null Editable becomes an empty email, which SendNoItem treats as no
        // email.
        if (emailText.getText() != null) {
            email = emailText.getText().toString();
        }

        if (getArguments() != null) {
            new SendNoItem(getActivity(), nameText.getText().toString(), (NoItemTypes) getArguments().getSerializable(ITEM_TYPE), email).startAsync(url);
        }
    }

    @Override
    public void onResume() {
        // Assumes the host activity is a NavigateActivity; the arrow is set before super.onResume
        // runs.
        final NavigateActivity activity = (NavigateActivity) getActivity();

        if (activity != null && (!Utils.isTablet(getActivity()) || AppUtils.isNormyISkale(getActivity()))) {
            activity.showNavigationAsArrow(true);
        }

        super.onResume();
    }

}
