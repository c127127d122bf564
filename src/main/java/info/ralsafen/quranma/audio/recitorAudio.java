/*
 * Holds a recitor's id, audio folder name, display name and description.
 */
package info.ralsafen.quranma.audio;

public class recitorAudio {

    public int recitorID;
    public String folder;
    public String name;
    public String description;
}
