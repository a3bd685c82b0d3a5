/*
 * Holds one chat row, either an ordinary message with text, an isMine flag, a date and a time, or
 * a status line that carries only text. The four-argument constructor moves the given time back
 * one hour through adjustTime before storing it. The status constructor leaves date and time null,
 * which MessageRVAdapter's date comparison allows for.
 */
package net.calbedex.instapp.d_main.chat.single_chat;

import net.calbedex.instapp.config.L;

public class Message {

    String message;
    boolean isMine;
    boolean isStatusMessage;
    public String date;
    public String time;
    /**
     * Starts true for every message; nothing here reads or changes it.
     */
    public boolean bShowDate = true;


    public Message(String message, boolean isMine, String date, String time) {
        super();
        this.message = message;
        this.isMine = isMine;
        this.isStatusMessage = false;
        this.date = date;
        this.time = adjustTime(time);
    }

    /**
     * isMine is forced false, and date and time stay null.
     */
    public Message(boolean isStatusMessage, String message) {
        super();
        this.message = message;
        this.isMine = false;
        this.isStatusMessage = isStatusMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    public boolean isStatusMessage() {
        return isStatusMessage;
    }

    public void setStatusMessage(boolean isStatusMessage) {
        this.isStatusMessage = isStatusMessage;
    }

    private String adjustTime(String time) {
        L.debug("Adjust Called in Model for " + time);
        // A null time, or one without a colon, is returned unchanged; "5:30 PM" splits into "5"
        // and "30 PM".
        String[] arr = time != null ? time.split(":") : new String[]{};
        return (arr.length > 1) ? reduceAnHour(arr) : time;
    }


    /**
     * Subtracts one hour, for example "5:30 PM" becomes "4:30 PM". Hour 1 becomes "12" with the
     * same suffix; hour 12 becomes "11" with the other one ("12:30 PM" becomes "11:30 AM"). A
     * non-numeric hour throws NumberFormatException.
     */
    private String reduceAnHour(String[] arr) {
        int hour = Integer.parseInt(arr[0]);
        if (hour == 1) {
            arr[0] = "12";
        } else {
            arr[0] = String.valueOf(hour - 1);
        }
        if (hour == 12) {
            String[] tempArr = arr[1].split(" ");
            // Both "AM" and "a.m." count as morning, and any other suffix becomes "AM": "12:30
            // p.m." turns into "11:30 AM".
            tempArr[1] = (tempArr[1].equals("AM") || tempArr[1].equals("a.m.")) ? "PM" : "AM";
            arr[1] = tempArr[0] + " " + tempArr[1];
        }
        return arr[0] + ":" + arr[1];
    }
}
