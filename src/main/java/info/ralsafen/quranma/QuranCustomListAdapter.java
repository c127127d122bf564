/*
 * Binds each entry of the page list to a row that shows one page image with its joze, sura, hizb
 * and page texts, plus overlays drawn on top of the image. getView inflates or reuses a row
 * through ViewHolder, then draws the player highlight (Global.mPlayer with Global.currentAya) and
 * the user selection highlight (Global.currentSelectedAya) through displayBGOfAYa. It then picks
 * and recolors the page image for night, white or custom background mode, and places up to five
 * mark icons and the sajda icon. Every overlay position comes from screen metrics, which
 * TreeObserver fills from the first laid-out row while mustRefreshDimensions is set. Shared state
 * lives in Global and in the static item list, and the constructor must run before any bind
 * because it sets Global.quran_mohammedi.
 */
package info.ralsafen.quranma;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.ralsafen.quranma.audio.ayaAudio;
import info.ralsafen.quranma.enums.BgModeEnum;

import java.util.ArrayList;
import java.util.List;

public class QuranCustomListAdapter extends BaseAdapter
{
    /**
     * Static, so every adapter instance reads the list handed to the most recent constructor call.
     */
    private static ArrayList<ItemDetails> itemDetailsrrayList;
    /**
     * Needed for the menu toggle and snackbar in selectedAyaOnClick, and for the window decor view
     * whose layout observer TreeObserver detaches its listeners from.
     */
    private listactivityquran parentActivity;
    private LayoutInflater l_Inflater;
    private final Context context;

    /**
     * Besides storing its arguments, this sets Global.quran_mohammedi, which getView,
     * displayBGOfAYa and the listeners all read through Global.
     */
    public QuranCustomListAdapter(Context context, ArrayList<ItemDetails> results, quranobject quran_mohammedi, listactivityquran parent)
    {
        parentActivity = parent;
        Log.d("App", "QuranCustomListAdapter constructor");
        Global.quran_mohammedi=quran_mohammedi;

        itemDetailsrrayList = results;
        this.context = context;
        l_Inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemDetailsrrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemDetailsrrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;

        View rowView;
        // Only a freshly inflated row gets its listeners; a recycled row keeps the ones bound
        // here. They do not depend on position, so reuse does not make them stale.
        if(convertView==null) {
            Log.d("App", "QuranCustomListAdapter inflate convertview null");
            rowView = l_Inflater.inflate(R.layout.mylistquran, null);
            holder = new ViewHolder();
            holder.textjoze = (TextView) rowView.findViewById(R.id.textjoze);
            holder.textsura = (TextView) rowView.findViewById(R.id.textsura);
            holder.texthizb = (TextView) rowView.findViewById(R.id.texthizb);
            holder.MainPageImage = (ImageView) rowView.findViewById(R.id.MainPageImage);

            holder.MainPageImage.setTag("mainPageImage");
            holder.textssafha = (TextView) rowView.findViewById(R.id.textssafha);
            holder.listRLmain = (RelativeLayout) rowView.findViewById(R.id.relativeLayoutListV);
            holder.btnAya = (ImageView) rowView.findViewById(R.id.btnAya);
            holder.ayaTopBGRL = (RelativeLayout) rowView.findViewById(R.id.bgayatop);
            holder.ayaMidleBGRL = (RelativeLayout) rowView.findViewById(R.id.bgayamidle);
            holder.ayaBottomBGRL = (RelativeLayout) rowView.findViewById(R.id.bgayabottom);

            holder.btnAyaSelection = (ImageView) rowView.findViewById(R.id.btnAyaSelection);
            holder.ayaTopBGRLSelection = (RelativeLayout) rowView.findViewById(R.id.bgayatopSelection);
            holder.ayaMidleBGRLSelection = (RelativeLayout) rowView.findViewById(R.id.bgayamidleSelection);
            holder.ayaBottomBGRLSelection = (RelativeLayout) rowView.findViewById(R.id.bgayabottomSelection);

            holder.ayaMark1 = (ImageView) rowView.findViewById(R.id.imageBTNmark1);
            holder.ayaMark2 = (ImageView) rowView.findViewById(R.id.imageBTNmark2);
            holder.ayaMark3 = (ImageView) rowView.findViewById(R.id.imageBTNmark3);
            holder.ayaMark4 = (ImageView) rowView.findViewById(R.id.imageBTNmark4);
            holder.ayaMark5 = (ImageView) rowView.findViewById(R.id.imageBTNmark5);
            // A click on any of the four selection views shows the info of
            // Global.currentSelectedAya, whichever row was clicked.
            holder.btnAyaSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAyaOnClick();
                }
            });

            holder.ayaTopBGRLSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAyaOnClick();
                }
            });

            holder.ayaBottomBGRLSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAyaOnClick();
                }
            });

            holder.ayaMidleBGRLSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAyaOnClick();
                }
            });

            // Returning true consumes the long press, so the plain click handler does not fire as
            // well.
            holder.btnAyaSelection.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CancelSelectedAya(holder);
                    return true;
                }
            });

            holder.ayaTopBGRLSelection.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CancelSelectedAya(holder);
                    return true;
                }
            });

            holder.ayaMidleBGRLSelection.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CancelSelectedAya(holder);
                    return true;
                }
            });


            holder.ayaBottomBGRLSelection.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CancelSelectedAya(holder);
                    return true;
                }
            });

            holder.sajdaimage = (ImageView) rowView.findViewById(R.id.btnetoilesajda);
            holder.imagemark = (ImageView) rowView.findViewById(R.id.imagemark);
            rowView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Runs on every bind, recycled or not, so a new layout listener is added each time a row
        // is shown.
        TreeObserver(holder);

        // Text size is stored in dip with a default of 12 and applies to all four header texts.
        int txtSize = Tools.getInt("txtSize",12);
        holder.textjoze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);
        holder.textsura.setTextSize(TypedValue.COMPLEX_UNIT_DIP,txtSize);
        holder.texthizb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,txtSize);
        holder.textssafha.setTextSize(TypedValue.COMPLEX_UNIT_DIP,txtSize);
        holder.textjoze.setText(itemDetailsrrayList.get(position).gettxtjoze());
        holder.textsura.setText(itemDetailsrrayList.get(position).gettxtsura());
        holder.texthizb.setText(itemDetailsrrayList.get(position).gettxthizb());
        holder.textssafha.setText(itemDetailsrrayList.get(position).gettxtssafha());
        // Read once per bind and passed to both displayBGOfAYa calls, which use it when a
        // highlight runs to the bottom of the page.
        int pageHeight = screen.getMainPageImageHeight();

        // Player aya handling
        if (Global.mPlayer != null && Global.mPlayer.activated) {
            if (Global.mPlayer.draftMode) {
                Log.i("ContentValues", "getView: draftmode player");

                // Draft mode turns the last touch point into fractions of the screen width. For
                // example, xEvent 540 on a 1080 px wide screen gives X = 0.5.
                Global.currentAya.X = (float) Global.quran_mohammedi.xEvent / screen.getWidth();
                Global.currentAya.Y = (float) (Global.quran_mohammedi.yEvent - screen.getMainImageTopCorner()) / screen.getWidth(); // here must divided y to witdh not height
                // Only the row at position CurrentPage - 2 shows the draft button. For example,
                // CurrentPage 5 puts it on position 3, and every other row hides it.
                Global.quran_mohammedi.testC = Global.quran_mohammedi.CurrentPage - 2;
                if (position == Global.quran_mohammedi.testC) {
                    String testSsafha = itemDetailsrrayList.get(position).gettxtssafhaTest();
                    holder.textssafha.setText(testSsafha);

                    holder.btnAya.setVisibility(View.VISIBLE);
                    // Converts the fractions back to pixels, then subtracts half the measured
                    // button size so the button is centred on the touch point.
                    int x = (int) (Global.currentAya.X * screen.getWidth());
                    int y = (int) ((Global.currentAya.Y) * screen.getWidth() + screen.getMainImageTopCorner());
                    int xButton = x - holder.btnAya.getMeasuredWidth() / 2;
                    int yButton = y - holder.btnAya.getMeasuredHeight() / 2;
                    holder.btnAya.setX(xButton);

                    if (screen.getMainImageTopCorner() == 0) {
                        Toast.makeText(Global.ctx, "y is null", Toast.LENGTH_SHORT).show();
                    }
                    holder.btnAya.setY(yButton);
                } else {
                    holder.btnAya.setVisibility(View.GONE);
                }
            } else {
                Log.i("ContentValues", "getView: playerMode player");
                // In player mode the current aya is highlighted the same way as a selection, using
                // the player's button and rectangles.
                displayBGOfAYa(Global.currentAya, holder.btnAya, holder.ayaTopBGRL, holder.ayaMidleBGRL, holder.ayaBottomBGRL, position, pageHeight);
            }
        } else {
            holder.btnAya.setVisibility(View.INVISIBLE);
            holder.ayaMidleBGRL.setVisibility(View.GONE);
            holder.ayaTopBGRL.setVisibility(View.GONE);
            holder.ayaBottomBGRL.setVisibility(View.GONE);
        }


        // Aya selection
        if (Global.selectedAya) {
            displayBGOfAYa(Global.currentSelectedAya, holder.btnAyaSelection, holder.ayaTopBGRLSelection, holder.ayaMidleBGRLSelection, holder.ayaBottomBGRLSelection, position, pageHeight);
        } else {
            holder.btnAyaSelection.setVisibility(View.INVISIBLE);
            holder.ayaMidleBGRLSelection.setVisibility(View.GONE);
            holder.ayaTopBGRLSelection.setVisibility(View.GONE);
            holder.ayaBottomBGRLSelection.setVisibility(View.GONE);
        }

        // inScaled = false decodes drawables at their stored pixel size, without density scaling,
        // before they are recolored.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;

        if (Global.quran_mohammedi.nightMode)
        {
            holder.listRLmain.setBackgroundColor(Color.BLACK);
            holder.textjoze.setTextColor(Color.rgb(200, 150, 150));
            holder.texthizb.setTextColor(Color.rgb(200, 150, 150));
            holder.textsura.setTextColor(Color.rgb(200, 50, 50));
            holder.textssafha.setTextColor(Color.rgb(200, 50, 50));

            // imIndex is the image number plus one. Values 2 and pagesCount + 1 use the main
            // background drawable; any other value uses "page" + imIndex, so image number 4 loads
            // the drawable named page5.
            int imIndex = itemDetailsrrayList.get(position).getImageNumber()+1;
            int ressourceId;
            if (imIndex == 2)   // the second and the last page use the main background image
                ressourceId = Global.ctx.getResources().getIdentifier("mainbg", "drawable", Global.ctx.getApplicationInfo().packageName);
            else if (imIndex == Global.quran_mohammedi.pagesCount +1)
                ressourceId = Global.ctx.getResources().getIdentifier("mainbg", "drawable", Global.ctx.getApplicationInfo().packageName);
            else
                ressourceId = Global.ctx.getResources().getIdentifier("page"+imIndex, "drawable", Global.ctx.getApplicationInfo().packageName);

            // Night mode always decodes and recolors the bitmap with BgModeEnum.Night instead of
            // setting the resource directly.
            Bitmap imPage = BitmapFactory.decodeResource(context.getResources(), ressourceId, opts);
            imPage = Global.quran_mohammedi.getBGImage(imPage, BgModeEnum.Night);
            imPage.setHasAlpha(true);
            holder.MainPageImage.setImageBitmap(imPage);

            // Night mode uses nightSelectionBGColor for the selection rectangles but the same
            // ayaBGColor as day mode for the player rectangles.
            int ayaSelectionColor = Global.quran_mohammedi.nightSelectionBGColor;
            int ayaColor = Global.quran_mohammedi.ayaBGColor;

            holder.ayaBottomBGRL.setBackgroundColor(ayaColor);
            holder.ayaTopBGRL.setBackgroundColor(ayaColor);
            holder.ayaMidleBGRL.setBackgroundColor(ayaColor);

            holder.ayaBottomBGRLSelection.setBackgroundColor(ayaSelectionColor);
            holder.ayaTopBGRLSelection.setBackgroundColor(ayaSelectionColor);
            holder.ayaMidleBGRLSelection.setBackgroundColor(ayaSelectionColor);
        }
        else
        {
            // textsura is set twice; the second call, rgb(110, 50, 50), is the color it keeps.
            holder.textjoze.setTextColor(Color.rgb(50, 50, 50));
            holder.textsura.setTextColor(Color.rgb(50, 50, 50));
            holder.textsura.setTextColor(Color.rgb(110, 50, 50));
            holder.texthizb.setTextColor(Color.rgb(110, 50, 50));
            holder.textssafha.setTextColor(Color.rgb(110, 50, 50));

            int imIndex = itemDetailsrrayList.get(position).getImageNumber()+1;
            int ressourceId;
            if (imIndex == 2)   // the second and the last page use the main background image
                ressourceId = Global.ctx.getResources().getIdentifier("mainbg", "drawable", Global.ctx.getApplicationInfo().packageName);
            else if (imIndex == Global.quran_mohammedi.pagesCount +1)
                ressourceId = Global.ctx.getResources().getIdentifier("mainbg", "drawable", Global.ctx.getApplicationInfo().packageName);
            else
                ressourceId = Global.ctx.getResources().getIdentifier("page"+imIndex, "drawable", Global.ctx.getApplicationInfo().packageName);

            // Set background
            if (Global.quran_mohammedi.bgMode == BgModeEnum.White)
            {
                // White mode shows the drawable as is; any other mode decodes it, recolors it with
                // BgModeEnum.CustomColor and paints the row with bgModeColor.
                holder.listRLmain.setBackgroundColor(Color.WHITE);
                holder.MainPageImage.setImageResource(ressourceId);
            }
            else {
                holder.listRLmain.setBackgroundColor(Global.quran_mohammedi.bgModeColor);
                Bitmap imPage = BitmapFactory.decodeResource(context.getResources(), ressourceId, opts);
                imPage = Global.quran_mohammedi.getBGImage(imPage, BgModeEnum.CustomColor);
                imPage.setHasAlpha(true);
                holder.MainPageImage.setImageBitmap(imPage);
            }

            int ayaColor = Global.quran_mohammedi.ayaBGColor;

            holder.ayaBottomBGRL.setBackgroundColor(ayaColor);
            holder.ayaTopBGRL.setBackgroundColor(ayaColor);
            holder.ayaMidleBGRL.setBackgroundColor(ayaColor);

            int selectionAyaColor = Global.quran_mohammedi.ayaBGSelectionColor;

            holder.ayaBottomBGRLSelection.setBackgroundColor(selectionAyaColor);
            holder.ayaTopBGRLSelection.setBackgroundColor(selectionAyaColor);
            holder.ayaMidleBGRLSelection.setBackgroundColor(selectionAyaColor);
        }

        // Recycled rows may still show marks from another page, so all five are hidden before the
        // marks of this page are placed.
        holder.ayaMark1.setVisibility(View.INVISIBLE);
        holder.ayaMark2.setVisibility(View.INVISIBLE);
        holder.ayaMark3.setVisibility(View.INVISIBLE);
        holder.ayaMark4.setVisibility(View.INVISIBLE);
        holder.ayaMark5.setVisibility(View.INVISIBLE);

        // Marks are looked up for page position + 1. A null list hides the mark indicator, and
        // only the first five marks get icons because the row has five mark views.
        List<ayaAudio> markedAyats = Global.quran_mohammedi.getAllAyatMarkedForPage(position+1);
        if (markedAyats != null) {
            holder.imagemark.setVisibility(View.VISIBLE);
            if (markedAyats.size() >= 1 && holder.ayaMark1 != null) {
                prepareVisibilityAyaMark(holder.ayaMark1, markedAyats.get(0).Y, markedAyats.get(0).X);
            }
            if (markedAyats.size() >= 2 && holder.ayaMark2 != null) {
                prepareVisibilityAyaMark(holder.ayaMark2, markedAyats.get(1).Y, markedAyats.get(1).X);
            }
            if (markedAyats.size() >= 3 && holder.ayaMark3 != null) {
                prepareVisibilityAyaMark(holder.ayaMark3, markedAyats.get(2).Y, markedAyats.get(2).X);
            }
            if (markedAyats.size() >= 4 && holder.ayaMark4 != null) {
                prepareVisibilityAyaMark(holder.ayaMark4, markedAyats.get(3).Y, markedAyats.get(3).X);
            }
            if (markedAyats.size() >= 5 && holder.ayaMark5 != null) {
                prepareVisibilityAyaMark(holder.ayaMark5, markedAyats.get(4).Y, markedAyats.get(4).X);
            }
        } else {
            holder.imagemark.setVisibility(View.INVISIBLE);
        }

        // Delimiting with ";" keeps one page number from matching inside another. For example,
        // ";12;" does not match a list holding ";120;".
        if (Global.quran_mohammedi.sajdastr.contains(";" + (position + 2) + ";")) // sajda pages are listed as ";page;" with page = position + 2
        {
            holder.sajdaimage.setVisibility(View.VISIBLE);
        } else {
            holder.sajdaimage.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }

    /**
     * Makes each bound row a candidate for measuring the screen metrics. The measurement is posted
     * to run after the current layout pass, while the listener itself is detached as soon as
     * mustRefreshDimensions is false.
     */
    private void TreeObserver(final ViewHolder holder){
        ViewTreeObserver vto = holder.MainPageImage.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Once the dimensions are measured this listener has done its work and leaves;
                // every bind adds a new one. It is removed from the window's observer, which
                // calls it, as the row may already be scrolled off and detached.
                if (!Global.quran_mohammedi.mustRefreshDimensions)
                    parentActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Posting defers the reads until the image has its final position and measured
                // size for this pass.
                holder.MainPageImage.post(new Runnable() {
                    public void run() {
                        {
                            if (Global.quran_mohammedi.mustRefreshDimensions) {
                                Log.i("ContentValues", "getView: checkl layout player");
                                View v = holder.MainPageImage;
                                if (v != null) {
                                    // Each metric is written only while still empty, so the first
                                    // row measured supplies the values every later bind uses.
                                    if (screen.isEmptyMainImageTopCorner()) screen.setMainImageTopCorner(v.getY());
                                    if (screen.isEmptyListItemHeight()) screen.setListItemHeight(holder.listRLmain.getMeasuredHeight());
                                    if (screen.isEmptyMainPageImageHeight()) screen.setMainImageHeight(holder.MainPageImage.getMeasuredHeight(), holder.MainPageImage.getMeasuredWidth());

                                    // btnAyaHeight is one line cell. For example, width 1080 with
                                    // ratioLines 15 gives 72 px.
                                    Global.quran_mohammedi.btnAyaHeight = screen.getWidth() / Global.quran_mohammedi.ratioLines;
                                    // The flag stays true, and later layouts keep measuring, until
                                    // the image top corner has been recorded.
                                    Global.quran_mohammedi.mustRefreshDimensions = screen.isEmptyMainImageTopCorner();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebinds every visible row so they pick up changes in Global state such as player position or
     * colors.
     */
    public void refresh(){
        notifyDataSetChanged();
    }

    /**
     * The holder argument is not read. Clearing the global selection and rebinding makes every row
     * take the hiding branch of the selection block in getView.
     */
    public void CancelSelectedAya(ViewHolder holder) {
        Global.currentSelectedAya = null;
        Global.selectedAya = false;
        notifyDataSetChanged();
    }

    /**
     * Requires Global.currentSelectedAya to be set. It toggles the menu, then builds a message
     * from the sura name (column 0 of suratDataQuran for its suraID) and the aya number. The aya's
     * mark names are appended only when the lookup returns a non-empty string.
     */
    public void selectedAyaOnClick() {
        parentActivity.changeMenuVisibility();
        String msg = " سورة " + Global.quran_mohammedi.suratDataQuran[Global.currentSelectedAya.suraID][0] + " الآية " + Global.currentSelectedAya.ayaNum;
        String ayaMarks = Global.quran_mohammedi.getAllMarksNameForAyaId(Global.currentSelectedAya.ayaID);
        if (!ayaMarks.equals(""))
            msg += "   " + "علامة: " + ayaMarks;
        parentActivity.SnackbarShowMsg(msg);
    }


    /**
     * Shows the button of an aya and the background rectangles covering the aya text on the given list page.
     * @param audio the object containing the Aya we want to display
     * @param imageButton the imageButton we use to show the red ball
     * @param topLevelRL the rectangle covering the line where the previous aya ends
     * @param middleRL the rectangle covering the full lines between the previous aya and this aya
     * @param bottomRL the rectangle covering the line where this aya ends
     * @param pageNum the list position of the page being drawn
     * @param pageHeight the height of the page image
     */
    public void displayBGOfAYa(ayaAudio audio, ImageView imageButton, RelativeLayout topLevelRL, RelativeLayout middleRL, RelativeLayout bottomRL, int pageNum, int pageHeight) {
        // The highlight runs from the end of the previous aya to the end of this one. For the
        // first aya, a synthetic previous point is built on the same line at X = 0.8 of the width
        // and on the same page, after loading aya 1's coordinates into audio.
        ayaAudio previousAya = null;
        if (audio.ayaID <= 1) {
            audio.getAyaXY(1);
            previousAya = new ayaAudio();
            previousAya.Y = audio.Y;
            previousAya.X = 0.8f; // Y value is same but X is at right side
            previousAya.pageNum = audio.pageNum;
        } else {
            previousAya = new ayaAudio(audio.ayaID-1);
            previousAya.getAyaXY(audio.ayaID - 1);
        }

        // X and Y are stored as fractions of the screen width, so a pixel y is Y * width + top
        // corner. For example, Y 0.5 on a 1080 px screen with top corner 200 gives 740.
        int xEasy = (int) (audio.X * screen.getWidth());
        float yEasy = audio.Y;
        float ws = screen.getWidth();   // Width Screen
        int yStartPos = screen.getMainImageTopCorner();

        //Level 1: set the image of the ayaPlay
        int xButton = xEasy - screen.getWidth() / Global.quran_mohammedi.ratioLines / 2;

        int hitLineXPercent = screen.getWidth() / Global.quran_mohammedi.ratioLines / 2;

        // Line height uses ratioLinesMin on every row except list position 2, which uses
        // ratioLines.
        int ratioLinesLimit = Global.quran_mohammedi.ratioLinesMin;
        if (pageNum == 2)
            ratioLinesLimit = Global.quran_mohammedi.ratioLines;

        int lineHeight = screen.getWidth() / ratioLinesLimit;
        int lineRatio = 1 / lineHeight;

        int xStartPos = 0;

        //Level 2: get the previous aya position in order to create the "Yellow" Rectangle as background
        int xpreviousAya = (int) (previousAya.X * screen.getWidth()) - screen.getWidth() / Global.quran_mohammedi.ratioLines / 2;

        // Subtracting half a line height turns an aya's centre y into the top of its line box.
        int hitlineDiv2 = (int)(lineHeight/2f);
        int ypreviousAya = (int) (previousAya.Y * screen.getWidth() + screen.getMainImageTopCorner() - hitlineDiv2);

        int xAya = (int) (audio.X * screen.getWidth()) - screen.getWidth() / Global.quran_mohammedi.ratioLines / 2;
        int yAya = (int) (audio.Y * screen.getWidth() + screen.getMainImageTopCorner() - hitlineDiv2);

        // Everything starts hidden, and only the branch that matches this row makes parts visible
        // again.
        imageButton.setVisibility(View.INVISIBLE);
        middleRL.setVisibility(View.GONE);
        bottomRL.setVisibility(View.GONE);
        topLevelRL.setVisibility(View.GONE);

        // List position p shows audio page p + 1, the same page mapping used for the marks in
        // getView.
        if (pageNum == audio.pageNum - 1) {  // the aya is on this page
            // Level3
            bottomRL.setX(xAya);
            bottomRL.setY(yAya);

            // The same-page case covers three shapes: one partial line, two partial lines, or two
            // partial lines with full lines between them.
            if (previousAya.pageNum == audio.pageNum) {
                // Yellow RL 3 Case: same page case
                bottomRL.setVisibility(View.VISIBLE);

                // Vertical distance between the two line tops; zero or less than half a line means
                // both ayas are on one line.
                int rectHeightFull = yAya - ypreviousAya;

                // On one line the box spans only between the two x values. For example,
                // xpreviousAya 800 and xAya 400 give a box 400 wide starting at x 400.
                if (rectHeightFull <= hitlineDiv2){
                    int helperXBloc = Math.abs(xpreviousAya - xAya);
                    bottomRL.setLayoutParams(new RelativeLayout.LayoutParams(helperXBloc, lineHeight  ));
                    middleRL.setVisibility(View.GONE);
                }
                else{
                    // On different lines the bottom box runs from the aya to the right edge of the
                    // screen.
                    bottomRL.setLayoutParams(new RelativeLayout.LayoutParams(Math.abs(screen.getWidth() - xAya), lineHeight  ));
                    // Line top
                    if (xpreviousAya > screen.getWidth() / Global.quran_mohammedi.ratioLines){
                        // Yellow RL 2 Case: previous RL
                        topLevelRL.setX(xStartPos);
                        topLevelRL.setY(ypreviousAya);
                        topLevelRL.setVisibility(View.VISIBLE);
                        topLevelRL.setLayoutParams(new RelativeLayout.LayoutParams(xpreviousAya, lineHeight ));
                    }
                    else{
                        topLevelRL.setVisibility(View.GONE);
                    }

                    // hitLineMid counts line steps between the two lines. With rectHeightFull 270
                    // and lineHeight 90 it is 3, and the middle box then starts 90 px below the
                    // previous line and is 180 px tall, ending at the top of the aya's line.
                    int hitLineMid = rectHeightFull / lineHeight;
                    int marginRL = lineHeight / 5;

                    if (hitLineMid >= 2){
                        // Yellow RL 1 Case: MidlePosition
                        middleRL.setVisibility(View.VISIBLE);
                        middleRL.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth(), rectHeightFull - lineHeight  ));
                        middleRL.setY(ypreviousAya + lineHeight );
                    }
                    else{
                        middleRL.setVisibility(View.GONE);
                    }
                }
            }
            else {
                // Yellow RL 3 Case: the previous aya has been on the page before
                int rectHeightFull = screen.getWidth() / Global.quran_mohammedi.ratioLines / 2 + yAya - hitlineDiv2 - screen.getMainImageTopCorner();

                int hitLineMid = rectHeightFull / lineHeight;

                int marginRL = lineHeight / 5;

                bottomRL.setLayoutParams(new RelativeLayout.LayoutParams(Math.abs(screen.getWidth() - xAya), lineHeight  ));
                bottomRL.setVisibility(View.VISIBLE);

                // When at least one line lies above the aya's line, a full-width box covers from
                // the image top down to the top of the aya's line.
                if (hitLineMid >= 1){
                    // Yellow RL 1 Case - current Line
                    middleRL.setVisibility(View.VISIBLE);
                    int helperParentHeight = yAya - screen.getMainImageTopCorner();
                    middleRL.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth(), helperParentHeight ));
                    middleRL.setY(screen.getMainImageTopCorner());
                }
                else{
                    middleRL.setVisibility(View.GONE);
                }
            }
            // The button is a square one line cell wide, centred vertically on the aya's y, with
            // xButton as its left edge.
            imageButton.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth() / Global.quran_mohammedi.ratioLines, screen.getWidth() / Global.quran_mohammedi.ratioLines));
            int y = (int) (audio.Y * screen.getWidth() + screen.getMainImageTopCorner()) - screen.getWidth() / Global.quran_mohammedi.ratioLines / 2;
            if (screen.getMainImageTopCorner() == 0) Toast.makeText(Global.ctx, "y is null", Toast.LENGTH_SHORT).show();
            imageButton.setY(y);
            imageButton.setX(xButton);
            imageButton.setVisibility(View.VISIBLE);
            imageButton.invalidate();
        } else if (pageNum == audio.pageNum - 2 && previousAya.pageNum != audio.pageNum) {
            // Case: the previous aya ends on this page and the current aya is on the next page
            // Level3: top left
            bottomRL.setLayoutParams(new RelativeLayout.LayoutParams(Math.abs(screen.getWidth() - xAya), lineHeight));
            bottomRL.setVisibility(View.GONE);

            // previous bloc
            if (xpreviousAya > screen.getWidth() / Global.quran_mohammedi.ratioLines){
                topLevelRL.setX(xStartPos);
                topLevelRL.setY(ypreviousAya);
                topLevelRL.setVisibility(View.VISIBLE);
                topLevelRL.setLayoutParams(new RelativeLayout.LayoutParams(xpreviousAya, lineHeight));
            }
            else{
                topLevelRL.setVisibility(View.GONE);
            }

            imageButton.setVisibility(View.GONE);

            // Middle bloc - bottom of the page
            int rectHeightFull = pageHeight + screen.getMainImageTopCorner() - hitlineDiv2 - ypreviousAya;

            int hitLineMid = rectHeightFull / lineHeight;
            int marginRL = lineHeight / 5;

            if (hitLineMid >= 1){
                // Yellow RL 1 Case - current Line
                middleRL.setVisibility(View.VISIBLE);
                // The middle block starts one line below the previous aya and reaches the bottom
                // of the page image.
                int helperParentHeight = pageHeight + screen.getMainImageTopCorner() - lineHeight - ypreviousAya;
                middleRL.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth(), helperParentHeight ));
                middleRL.setY(ypreviousAya + lineHeight);
            }
            else{
                middleRL.setVisibility(View.GONE);
            }

        }
        else {
            // the aya is not on this page: hide everything
            imageButton.setVisibility(View.GONE);
            middleRL.setVisibility(View.GONE);
            topLevelRL.setVisibility(View.GONE);
            bottomRL.setVisibility(View.GONE);
        }
    }

    /**
     * The mark icon is half a cell wide and one cell tall. Its top is centred on the aya's y and
     * its left edge is half a cell left of the aya's x; for example, Y 0.5, width 1080, ratioLines
     * 15 and top corner 200 give y 704.
     */
    private void prepareVisibilityAyaMark(ImageView imageView, float Y, float X) {
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth() / (Global.quran_mohammedi.ratioLines * 2), screen.getWidth() / Global.quran_mohammedi.ratioLines ));
        imageView.setVisibility(View.VISIBLE);
        int y = (int) (Y * screen.getWidth()) - screen.getWidth() / Global.quran_mohammedi.ratioLines / 2 + screen.getMainImageTopCorner();
        if (screen.getMainImageTopCorner() == 0) Toast.makeText(Global.ctx, "y is null", Toast.LENGTH_SHORT).show();
        imageView.setY(y);
        int x = (int) (X * screen.getWidth()) - screen.getWidth() / Global.quran_mohammedi.ratioLines / 2;
        imageView.setX(x);
    }

    private void setAyaMark(Context context, ViewHolder holder) {
        for (int i = 0 ; i < Global.quran_mohammedi.ayatMarksList.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.markayabutton);

        }
    }

    private void SetVisibleMarkedAyat(ViewHolder holder, List<AyaMark> ayatMarksList) {

    }

    /**
     * Caches the view lookups of one inflated row and is stored as the row's tag, so recycled rows
     * skip findViewById.
     */
    static class ViewHolder {
        TextView textjoze;
        TextView textsura;
        TextView textssafha;
        TextView texthizb;
        ImageView btnAya; // btn of selection of aya of player
        ImageView btnAyaSelection; // btn of normal selection of aya
        RelativeLayout ayaMidleBGRL;
        RelativeLayout ayaTopBGRL;
        RelativeLayout ayaBottomBGRL;
        RelativeLayout listRLmain;

        ImageView sajdaimage;
        ImageView MainPageImage;

        /**
         * Five fixed slots, so at most five marks per page are drawn.
         */
        ImageView ayaMark1;
        ImageView ayaMark2;
        ImageView ayaMark3;
        ImageView ayaMark4;
        ImageView ayaMark5;

        /**
         * Counterparts of the player rectangles, used for the user's selection and colored
         * separately.
         */
        RelativeLayout ayaMidleBGRLSelection;
        RelativeLayout ayaTopBGRLSelection;
        RelativeLayout ayaBottomBGRLSelection;

        ImageView imagemark;
    }

}
