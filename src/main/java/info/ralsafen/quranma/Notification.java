/*
 * Record of public fields describing a message to show. The constructor ignores its argument and
 * fills only the action button title and the button list, so every other field stays null or zero.
 */
package info.ralsafen.quranma;

public class Notification {

    public String  Id ;
    public String Title;
    public String ImageName ;
    public String Message ;
    public String BtnActionTitle ;
    public String Btns ;
    public String Action ;
    public String Params ;
    public String DialogClass ;
    public int VersionCodeMin ;
    public int VersionCodeMax ;
    public String DateMin ;
    public String DateMax ;
    public int Criticality;


    public Notification(String serializedNotification) {
        this.BtnActionTitle = "موافق" ;
        this.Btns = "remindMe,dontShowAgain";
    }
}
