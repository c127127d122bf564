/*
 * Keeps static screen measurements. setScreenWidthHeight stores the shorter side as screenWidth
 * and the longer as screenHeight, and the height setters store values as fractions of one of those
 * sides, so the getters scale them back for the current orientation. Every setter persists all
 * values through saveConfiguration, and loadConfiguration, which the constructor runs, restores
 * them. Zero marks a value never set, which the isEmpty checks test. setScreenWidthHeight has to
 * run before the fraction setters, because they divide by the stored sides.
 */
package info.ralsafen.quranma;

import android.content.res.Configuration;
import android.widget.Toast;

public class screen {

  public static boolean isLandscape = false;
  public static float mainPageImageHeight;
  private static int screenHeight,screenWidth;
  private static float mainImageTopCorner;
  private static float listItemHeight;

  public screen() {
     loadConfiguration();
  }

  public static void setOrientation(int configuration) {
    if (configuration == Configuration.ORIENTATION_PORTRAIT)
      isLandscape = false;
    else
      isLandscape = true;
  }


  public static void setScreenWidthHeight(int w, int h) {
    // Normalized so a 1920x1080 landscape call and a 1080x1920 portrait call store the same pair:
    // screenWidth 1080 and screenHeight 1920.
    if (h > w){
      isLandscape =false;
      screenHeight = h;
      screenWidth = w;
    }  else {
      isLandscape =true;
      screenHeight = w;
      screenWidth = h;
    }
   saveConfiguration();
  }

  public static void setMainImageHeight(float h, float w) {
    if (h > w){
      isLandscape =false;
      // Portrait example: h 1620 with screenWidth 1080 stores 1.5, and getMainPageImageHeight
      // gives back 1620.
      mainPageImageHeight = h/screenWidth;
    }  else {
      isLandscape =true;
      mainPageImageHeight = h/screenHeight;
    }
    saveConfiguration();
  }

  public static int getWidth() {
    if (isLandscape)
      return screenHeight;
    else
      return screenWidth;
  }
  public static int getHeight() {
    if (isLandscape)
      return screenWidth;
    else
      return screenHeight;
  }

  public static void setMainImageTopCorner(float y) {
    if (isLandscape)
      mainImageTopCorner = y;
    else
      mainImageTopCorner = y;
    saveConfiguration();
  }

  public static int getMainImageTopCorner() {
    return (int) (mainImageTopCorner);
  }

  /**
   * Landscape scales by the longer side, screenHeight, matching the divisor the setter used.
   */
  public static int getMainPageImageHeight() {
    if (!isLandscape)
      return (int) (mainPageImageHeight*screenWidth);
    else
      return (int) (mainPageImageHeight*screenHeight);
  }

  public static void setListItemHeight(float h) {
    if (isLandscape)
      listItemHeight = h/screenHeight;
    if (!isLandscape)
      listItemHeight = h/screenWidth;
    saveConfiguration();

  }


  public static int getListItemHeight() {
    if (!isLandscape)
      return (int) (listItemHeight*screenWidth);
    else
      return (int) (listItemHeight*screenHeight);
  }

  public static void saveConfiguration(){
    Tools.editor.putFloat("mainImageTopCorner", mainImageTopCorner);
    Tools.editor.putFloat("listItemHeight", listItemHeight);
    Tools.editor.putFloat("mainPageImageHeight", mainPageImageHeight);
    Tools.editor.apply();
    Tools.putInt("screenHeight", screenHeight);
    Tools.putInt("screenWidth", screenWidth);
  }

  public static void  loadConfiguration(){
    mainImageTopCorner = Tools.prefs.getFloat("mainImageTopCorner", 0);
    listItemHeight =  Tools.prefs.getFloat("listItemHeight",0);
    mainPageImageHeight = Tools.prefs.getFloat("mainPageImageHeight",0);
    screenHeight = Tools.getInt("screenHeight",0);
    screenWidth = Tools.getInt("screenWidth",0);
    Toast.makeText(Global.ctx, "loading config", Toast.LENGTH_LONG).show();

  }

  /**
   * A screenWidth of 0 is the load default, meaning no size has been stored yet.
   */
  public static boolean isEmpty() {  return (screenWidth==0);  }

  public static boolean isEmptyListItemHeight() {  return (listItemHeight==0);  }
  public static boolean isEmptyMainPageImageHeight() {  return (mainPageImageHeight==0);  }
  public static boolean isEmptyMainImageTopCorner() {  return (mainImageTopCorner==0);  }

}
