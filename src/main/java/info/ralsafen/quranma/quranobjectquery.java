/*
 * Plain data holder with public fields and no behavior.
 */
package info.ralsafen.quranma;

public class quranobjectquery {
  public String ayatcontent;
  public Integer PageNum;
  public Integer suratNum;
  public Integer ayatNum;
  public String wordRes;
}
