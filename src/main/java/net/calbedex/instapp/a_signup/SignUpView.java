package net.calbedex.instapp.a_signup;

/**
 * Interface for communication between View, Presenter and Interactor.
 */
public interface SignUpView {


    /**
     * Method to enable Next button, when a previous api call returns fail response
     */
    void enableBtnNext();

    /**
     * Method to show the activation screen.
     *
     * @param activation_code verification code to show on activation screen.
     */
    void gotoActivationScreen(String activation_code);

    /**
     * Method to show the activation screen for the given number.
     *
     * @param country_code code of the selected country.
     * @param mob_number   number of the user.
     */
    void gotoActivationScreen(String country_code, String mob_number);

    /**
     * Method to show an alert dialog with the given texts.
     */
    void showAlertDialog(String countryCode, String title, String message, String country_code);

    /**
     * Method to return Country code of the selected country.
     *
     * @return country code of the selected country.
     */
    String getCountryCode();

    /**
     * Method to return number entered by the user.
     *
     * @return number entered by the user.
     */
    String getMobileNumber();

    /**
     * Returns the name of the selected country.
     */
    String getCountryName();

    /**
     * Method to show the Blocked user alert dialog.
     */
    void showBlockedAlert(String countryCode, String message);
}
