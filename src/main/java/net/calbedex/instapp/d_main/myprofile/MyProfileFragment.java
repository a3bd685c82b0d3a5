package net.calbedex.instapp.d_main.myprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.calbedex.instapp.R;
import net.calbedex.instapp.base.BaseFragment;
import net.calbedex.instapp.base.SharedPrefsHandler;
import net.calbedex.instapp.base.Validation;
import net.calbedex.instapp.base.volley.login.MyVolley;
import net.calbedex.instapp.base.web.OnChangeProfilePic;
import net.calbedex.instapp.base.web.OnErrorListener;
import net.calbedex.instapp.base.web.OnViewProfileListener;
import net.calbedex.instapp.base.web.WebInteractor;
import net.calbedex.instapp.base.web.WebInteractorImpl;
import net.calbedex.instapp.base.web.change_number.ChangeNumberResponse;
import net.calbedex.instapp.base.web.change_number.OnChangeNumberListener;
import net.calbedex.instapp.base.web.change_pic.ChangePicResponse;
import net.calbedex.instapp.base.web.deactive.OnDeActiveFinishedListener;
import net.calbedex.instapp.base.web.delete.DeleteResponse;
import net.calbedex.instapp.base.web.delete.OnDeleteFinishedListener;
import net.calbedex.instapp.base.web.edit_profile.EditProfileResponse;
import net.calbedex.instapp.base.web.edit_profile.OnEditProfileFinishedListener;
import net.calbedex.instapp.base.web.view_profile.ViewProfileObj;
import net.calbedex.instapp.base.web.view_profile.ViewProfileResponse;
import net.calbedex.instapp.d_main.MainActivity;

/**
 * Profile screen of the drawer. Shows the view_profile data; edits name, e-mail and gender
 * (edit_profile, then the stored user prefs follow); changes the picture (an image picked through
 * ACTION_GET_CONTENT, copied to a file, sent to change_profile_picture); changes the number in two
 * steps (change_number, then change_number_code with the code the user received); deactivates or
 * deletes the account. The layout names MainActivity's onBtnMyProfileDeActivateClick /
 * onBtnMyProfileDeleteClick for those two buttons; the listeners set here replace that: they ask,
 * call deactive / delete, and after a successful reply call the handler, which closes the app.
 * After a delete, view_profile answers "0" and the next start goes to sign-up.
 */
public class MyProfileFragment extends BaseFragment implements OnErrorListener, OnViewProfileListener {

    /**
     * Request code of the image pick; onActivityResult only handles replies carrying it.
     */
    static final int REQ_CODE_PICK_IMAGE = 301;

    /**
     * Compared case-insensitively with profile.gender; any other stored value leaves both radio
     * buttons unchecked.
     */
    static final String GENDER_MALE = "male";
    static final String GENDER_FEMALE = "female";

    NetworkImageView imgProfile;
    EditText txtName, txtEmail, txtNewNumber, txtCode;
    RadioButton rbMale, rbFemale;
    TextView tvNumber;
    LinearLayout llCode;

    ViewProfileObj profile;

    /** Full number (country code + number) waiting for its confirmation code. */
    String pendingNumber;
    /**
     * The typed part of pendingNumber, without the country code; it is set and cleared together
     * with pendingNumber.
     */
    String pendingNumberWithoutCode;

    public static MyProfileFragment newInstance(int res) {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Integer.class.getName(), res);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);

        imgProfile = (NetworkImageView) rootView.findViewById(R.id.imgProfile);
        txtName = (EditText) rootView.findViewById(R.id.txtProfileName);
        txtEmail = (EditText) rootView.findViewById(R.id.txtProfileEmail);
        rbMale = (RadioButton) rootView.findViewById(R.id.rbProfileMale);
        rbFemale = (RadioButton) rootView.findViewById(R.id.rbProfileFemale);
        tvNumber = (TextView) rootView.findViewById(R.id.tvProfileNumber);
        txtNewNumber = (EditText) rootView.findViewById(R.id.txtProfileNewNumber);
        txtCode = (EditText) rootView.findViewById(R.id.txtProfileCode);
        llCode = (LinearLayout) rootView.findViewById(R.id.llProfileCode);

        rootView.findViewById(R.id.btnProfileChangePicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQ_CODE_PICK_IMAGE);
            }
        });
        rootView.findViewById(R.id.btnProfileSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });
        rootView.findViewById(R.id.btnProfileChangeNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber();
            }
        });
        rootView.findViewById(R.id.btnProfileVerifyCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });
        rootView.findViewById(R.id.btnMyProfileDeActivate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeActivate(v);
            }
        });
        rootView.findViewById(R.id.btnMyProfileDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(v);
            }
        });

        // The code row stays hidden until change_number has answered with status "1".
        llCode.setVisibility(View.GONE);
        // The reply arrives in onSuccess(ViewProfileResponse) or in onError, and both hide the
        // progress again.
        loadProfile();

        return rootView;
    }

    void loadProfile() {
        WebInteractor webInteractor = new WebInteractorImpl(getActivity(), this);
        webInteractor.viewProfile(this);
        showMainProgress();
    }

    @Override
    public void onSuccess(ViewProfileResponse response) {
        hideMainProgress();
        // Only status "1" with at least one entry fills the form. Otherwise the fields and profile
        // keep what they had, so profile is still null after a failed first load.
        if ("1".equals(response.status) && response.listUserData != null && response.listUserData.size() > 0) {
            profile = response.listUserData.get(0);

            txtName.setText(profile.name);
            txtEmail.setText(profile.email);
            // Both stay unchecked when the gender is null or neither value; saveProfile then falls
            // back to the loaded gender.
            rbMale.setChecked(GENDER_MALE.equalsIgnoreCase(profile.gender));
            rbFemale.setChecked(GENDER_FEMALE.equalsIgnoreCase(profile.gender));
            tvNumber.setText(profile.mobile);
            // A null or empty image URL keeps the picture already shown.
            if (profile.image != null && profile.image.length() > 0) {
                imgProfile.setImageUrl(profile.image, MyVolley.getInstance(getActivity()).getImageLoader());
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        hideMainProgress();
        // A late reply can arrive after the fragment is detached, when getActivity() is null.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    // ---- name / e-mail / gender ----

    void saveProfile() {
        // &= does not short-circuit, so the e-mail is validated and can show its error even when
        // the name is empty.
        boolean valid = Validation.isTextnotEmpty(txtName);
        valid &= Validation.isValidEmailAddress(txtEmail, true);
        if (!valid) return;

        final SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getActivity());
        final String name = txtName.getText().toString().trim();
        final String email = txtEmail.getText().toString().trim();
        // With no button checked, the loaded gender is sent, or "" if there is none.
        final String gender = rbMale.isChecked() ? GENDER_MALE
                : rbFemale.isChecked() ? GENDER_FEMALE
                : (profile != null && profile.gender != null ? profile.gender : "");
        // The number and country are not edited here; the call still carries them.
        String number = profile != null && profile.mobile != null ? profile.mobile
                : sharedPrefs.getPrefrences("user_number", "");
        // The loaded profile wins over the stored prefs, so an unloaded profile still saves with
        // the stored number and country.
        String countryId = profile != null && profile.country_id != null ? profile.country_id
                : sharedPrefs.getPrefrences("user_country_id", "");

        WebInteractor webInteractor = new WebInteractorImpl(getActivity(), this);
        webInteractor.editProfile(sharedPrefs.getPrefrences("user_id", ""), name, email, number, countryId, gender,
                new OnEditProfileFinishedListener() {
                    @Override
                    public void onSuccess(EditProfileResponse response) {
                        hideMainProgress();
                        // The prefs and the cached profile change only on status "1"; a refused
                        // save leaves both at their old values.
                        if ("1".equals(response.status)) {
                            sharedPrefs.setPrefrences(SharedPrefsHandler.USER_NAME, name);
                            sharedPrefs.setPrefrences(SharedPrefsHandler.USER_EMAIL, email);
                            sharedPrefs.setPrefrences(SharedPrefsHandler.USER_GENDER, gender);
                            if (profile != null) {
                                profile.name = name;
                                profile.email = email;
                                profile.gender = gender;
                            }
                            Toast.makeText(getActivity(), "Profile updated", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "Profile could not be updated", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Each success callback and onError hide the progress again.
        showMainProgress();
    }

    // ---- picture ----

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, uploads nothing.
        if (requestCode == REQ_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            File file = copyToFile(data.getData());
            if (file != null) {
                uploadPicture(file);
            }
        }
    }

    /**
     * The picked image may be any content Uri, so it is copied into a file the multipart upload
     * can read.
     */
    File copyToFile(Uri uri) {
        // The name is fixed, so each pick overwrites the previous copy in the cache directory.
        File file = new File(getActivity().getCacheDir(), "profile_picture.jpg");
        try {
            // A Uri that cannot be opened throws FileNotFoundException, an IOException, and ends
            // in the toast below.
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return file;
        } catch (IOException e) {
            Toast.makeText(getActivity(), "Could not read the picture", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    void uploadPicture(File file) {
        // Taken now because the answer comes on another thread, where getActivity() may already be
        // null.
        final Activity activity = getActivity();
        WebInteractor webInteractor = new WebInteractorImpl(activity, this);
        // The upload runs on its own thread and answers there.
        webInteractor.changeProfilePic(file, new OnChangeProfilePic() {
            @Override
            public void onSuccess(final ChangePicResponse response) {
                // The views and toasts must be touched on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the upload ran.
                        if (!isAdded()) return;
                        hideMainProgress();
                        if (response != null && "1".equals(response.status)) {
                            Toast.makeText(activity, "Picture changed", Toast.LENGTH_SHORT).show();
                            // Reloading fetches the new picture URL from view_profile.
                            loadProfile();
                        } else {
                            Toast.makeText(activity, "Picture could not be changed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        showMainProgress();
    }

    // ---- number ----

    /**
     * Step one: the new number, written like at sign-up (stored country code + number), goes to
     * change_number, which sends a code to it.
     */
    void changeNumber() {
        if (!Validation.isTextnotEmpty(txtNewNumber)) return;

        SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getActivity());
        final String withoutCode = txtNewNumber.getText().toString().trim();
        // The stored country code is prepended as is. For example, code "91" and typed
        // "9876543210" give "919876543210".
        final String number = sharedPrefs.getPrefrences("user_country_code", "") + withoutCode;

        WebInteractor webInteractor = new WebInteractorImpl(getActivity(), this);
        webInteractor.changeNumber(number, new OnChangeNumberListener() {
            @Override
            public void onSuccess(ChangeNumberResponse response) {
                hideMainProgress();
                if ("1".equals(response.status)) {
                    // The pending number is kept only after success, and verifyCode ignores clicks
                    // while none is pending.
                    pendingNumber = number;
                    pendingNumberWithoutCode = withoutCode;
                    llCode.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "A code has been sent to " + number, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Number could not be changed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        showMainProgress();
    }

    /**
     * Step two: the code received for the pending number goes to change_number_code; on success
     * the stored numbers follow.
     */
    void verifyCode() {
        if (pendingNumber == null || !Validation.isTextnotEmpty(txtCode)) return;

        // These are copied so the reply stores the number the code was sent for, even if a later
        // changeNumber replaces the pending one.
        final String number = pendingNumber;
        final String withoutCode = pendingNumberWithoutCode;

        WebInteractor webInteractor = new WebInteractorImpl(getActivity(), this);
        webInteractor.changeNumberCode(number, txtCode.getText().toString().trim(), new OnChangeNumberListener() {
            @Override
            public void onSuccess(ChangeNumberResponse response) {
                hideMainProgress();
                if ("1".equals(response.status)) {
                    SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getActivity());
                    // USER_NUMBER gets the full number and USER_NUMBER_WITHOUT_CODE the typed
                    // part.
                    sharedPrefs.setPrefrences(SharedPrefsHandler.USER_NUMBER, number);
                    sharedPrefs.setPrefrences(SharedPrefsHandler.USER_NUMBER_WITHOUT_CODE, withoutCode);
                    if (profile != null) profile.mobile = number;

                    // Clearing ends the change, so another verify needs a new change_number first.
                    pendingNumber = null;
                    pendingNumberWithoutCode = null;
                    tvNumber.setText(number);
                    txtNewNumber.setText("");
                    txtCode.setText("");
                    llCode.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Number changed", Toast.LENGTH_SHORT).show();
                } else {
                    // The pending number is kept, so the user can enter the code again.
                    txtCode.setError("invalid code");
                }
            }
        });
        showMainProgress();
    }

    // ---- deactivate / delete ----

    /** Asks the question; Yes runs the action, No only closes the dialog. */
    private void confirm(String message, DialogInterface.OnClickListener yes) {
        // The null listener on No lets the dialog just dismiss.
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("Yes", yes)
                .setNegativeButton("No", null)
                .show();
    }

    void confirmDeActivate(final View button) {
        confirm("Do you want to deactivate your account?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPrefsHandler sharedPrefs = new SharedPrefsHandler(getActivity());
                WebInteractor webInteractor = new WebInteractorImpl(getActivity(), MyProfileFragment.this);
                // The stored user id is sent, or "" when none is stored.
                webInteractor.deActive(sharedPrefs.getPrefrences("user_id", ""), new OnDeActiveFinishedListener() {
                    @Override
                    public void onSuccess(DeleteResponse response) {
                        hideMainProgress();
                        // On status "1" the MainActivity handler runs with the clicked button, as
                        // the layout's onClick would. The cast requires the host to be
                        // MainActivity.
                        if ("1".equals(response.status)) {
                            ((MainActivity) getActivity()).onBtnMyProfileDeActivateClick(button);
                        } else {
                            Toast.makeText(getActivity(), "Account could not be deactivated", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                showMainProgress();
            }
        });
    }

    void confirmDelete(final View button) {
        confirm("Do you want to delete your account?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WebInteractor webInteractor = new WebInteractorImpl(getActivity(), MyProfileFragment.this);
                // The one-argument delete sends the stored user id; the two-argument one
                // has no body in WebInteractorImpl.
                webInteractor.delete(new OnDeleteFinishedListener() {
                    @Override
                    public void onSuccess(DeleteResponse response) {
                        hideMainProgress();
                        // On status "1" the MainActivity delete handler runs with the clicked
                        // button; the host must be MainActivity.
                        if ("1".equals(response.status)) {
                            ((MainActivity) getActivity()).onBtnMyProfileDeleteClick(button);
                        } else {
                            Toast.makeText(getActivity(), "Account could not be deleted", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                showMainProgress();
            }
        });
    }
}
