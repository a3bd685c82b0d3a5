/*
 * Collects a four-field contact form, checks it, and submits it through WebInteractorImpl, with
 * this fragment as both the error listener and the result listener. send disables the button and
 * shows the shared progress before the request goes out. onSuccess and onError each undo both of
 * these. A status of "1" clears the form; any other status, or a network error, keeps the typed
 * text and shows a toast.
 */
package net.calbedex.instapp.d_main.contactus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.Validation;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.contact_us.ContactUsResponse;
import net.calbedex.instapp.base.web.contact_us.OnContactUsFinishedListener;

/**
 * Contact Us form: full name, number, e-mail and message, all required, sent to contact_us.
 * The arguments go in the order the implementation takes them (full_name, number, email,
 * description); the interface names the middle two the other way round.
 */
public class ContactUsFragment extends BaseFragment implements OnErrorListener, OnContactUsFinishedListener {

    EditText txtName, txtNumber, txtEmail, txtMessage;
    Button btnSend;

    /**
     * Puts res in the arguments under the key Integer.class.getName(), the same key
     * CouponsFragment.newInstance uses.
     */
    public static ContactUsFragment newInstance(int res) {
        ContactUsFragment fragment = new ContactUsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), res);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        txtName = (EditText) rootView.findViewById(R.id.txtContactUsName);
        txtNumber = (EditText) rootView.findViewById(R.id.txtContactUsNumber);
        txtEmail = (EditText) rootView.findViewById(R.id.txtContactUsEmail);
        txtMessage = (EditText) rootView.findViewById(R.id.txtContactUsMessage);
        btnSend = (Button) rootView.findViewById(R.id.btnContactUsSend);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return rootView;
    }

    void send() {
        // Every field is checked (no short cut), so each bad one shows its error at once.
        boolean valid = Validation.isTextnotEmpty(txtName);
        valid &= Validation.isTextnotEmpty(txtNumber);
        valid &= Validation.isValidEmailAddress(txtEmail, true);
        valid &= Validation.isTextnotEmpty(txtMessage);
        if (!valid) return;

        // Stays disabled until onSuccess or onError turns it back on, so a second tap cannot send
        // a duplicate while a request is out.
        btnSend.setEnabled(false);
        showMainProgress();
        WebInteractor webInteractor = new WebInteractorImpl(getActivity(), this);
        // text() trims each value, so leading and trailing spaces never reach the server.
        webInteractor.contactUs(text(txtName), text(txtNumber), text(txtEmail), text(txtMessage), this);
    }

    static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void onSuccess(ContactUsResponse response) {
        hideMainProgress();
        btnSend.setEnabled(true);
        // Written as "1".equals(...) so a null status counts as a failure instead of throwing.
        if ("1".equals(response.status)) {
            txtName.setText("");
            txtNumber.setText("");
            txtEmail.setText("");
            txtMessage.setText("");
            Toast.makeText(getActivity(), "Thank you, your message has been sent", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "Your message could not be sent, please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Restores the button and progress just as onSuccess does, but leaves every field filled
        // so the user can send again unchanged.
        hideMainProgress();
        btnSend.setEnabled(true);
        Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_LONG).show();
    }
}
