/*
 * Holds a saved mark with a title and a date. For a positive ID it also builds an ayaAudio from
 * that ID and calls LoadAyaXYAyaSuraPageNum on it; otherwise SavedAya stays null.
 */
package info.ralsafen.quranma;

import info.ralsafen.quranma.audio.ayaAudio;

import java.util.Date;

public class AyaMark {
    public ayaAudio SavedAya;
    public Date SavedDate;
    public String Title;

    public AyaMark(int ID, String Titre, Date DateSaved) {
        if (ID > 0) {
            this.SavedAya = new ayaAudio(ID);
            this.SavedAya.LoadAyaXYAyaSuraPageNum();
        }
        this.Title = Titre;
        this.SavedDate = DateSaved;
    }
}
