/*
 * Plain holder for one display item: an image number plus four text values, each with a getter and
 * setter. One extra getter builds its text from the shared Quran model instead of the stored
 * fields.
 */
package info.ralsafen.quranma;

public class ItemDetails {
    private int imageNumber;

    private String txtjoze;

    private String txtsura;
    private String txthizb;
    private String txtssafha;

    public int getImageNumber() {
        return imageNumber;
    }
    public void setImageNumber(int imageNumber) {

        this.imageNumber = imageNumber;
    }

    public String gettxtjoze() {
        return txtjoze;
    }

    public void settxtjoze(String txtjoze) {
        this.txtjoze = txtjoze;

    }

    public String gettxtsura() {
        return txtsura;
    }

    public void settxtsura(String txtsura) { this.txtsura = txtsura; }

    public String gettxthizb() { return txthizb; }

    public void settxthizb(String txthizb) { this.txthizb = txthizb; }

    public String gettxtssafha() { return txtssafha; }

    public void settxtssafha(String txtssafha) { this.txtssafha = txtssafha; }

    /**
     * Ignores the stored fields and reads the shared model's CurrentPage minus one, so
     * Global.quran_mohammedi must already be built.
     */
    public String gettxtssafhaTest() {
        return "تسجييل ---- " + (Global.quran_mohammedi.CurrentPage-1);
    }

}
