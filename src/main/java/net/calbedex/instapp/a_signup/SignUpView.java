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
     * @param country_code code of the selected country.
     */
    void gotoActivationScreen(String country_code);

    /**
     * Method to show the activation screen for the given number.
     *
     * @param country_code code of the selected country.
     * @param ver_code     verification code to show on activation screen.
     */
    void gotoActivationScreen(String country_code, String ver_code);

    /**
     * Method to show an alert dialog with the given texts.
     */
    void showAlertDialog(String title, String message, String ver_code, String country_code);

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
    void showBlockedAlert(String title, String message);
}
