package net.calbedex.instapp.a_signup;

/**
 * Interface for communication between View, Presenter and Interactor.
 */
public interface SignUpPresenter {
    /**
     * Called when the view resumes.
     */
    void onResume();

    /**
     * Called when user taps on btnNext.
     *
     * @param device_id       device id of the device.
     * @param country_name    name of the selected country.
     * @param country_id      id of the country.
     * @param country_code    code of the country.
     * @param number          entered mobile number by user.
     * @param device_type     platform type.
     * @param activation_code activation code sent with the request.
     */
    void onBtnNextClick(String device_id, String country_name, String country_id,
                        String country_code, String number, String device_type, String activation_code);
}
