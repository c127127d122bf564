/*
 * Shows one page of the mushaf inside a pager. onCreateView picks the page image and fills the
 * juz, hizb, sura and page labels. It also places up to five bookmark markers, the sajda icon and
 * two highlights: one for the aya being played and one for the aya the user selected. Positions
 * come from fractional aya coordinates scaled by the screen width and shifted by the main image's
 * top corner, which refreshDimensions records after layout. A touch stores its coordinates in
 * shared global state, and the following long press turns them into a selected aya through
 * calculateSelectedAya.
 */
package info.ralsafen.quranma;

import static android.content.ContentValues.TAG;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import info.ralsafen.quranma.audio.ayaAudio;

import java.util.List;

public class PageFragment extends Fragment {
    private static final String KEY_POSITION = "position";
    private static final String KEY_COLOR = "color";
    /**
     * Header label texts, filled by getpagesdata and then copied into the four TextViews.
     */
    private String txtjoze, txtsura, txthizb, txtsafha;
    private ImageView MainPageImage, ayaMark1,ayaMark2, ayaMark3,ayaMark4, ayaMark5;
    private ImageView btnAya, btnAyaSelection;
    private String deviceType;
    private boolean isFirstFfg = false;
    private int lastPage;
    /**
     * Three rectangles that together paint the playing aya's highlight: the top one on the
     * previous aya's line, the middle one over full lines in between, the bottom one on the line
     * where the aya ends.
     */
    private RelativeLayout  ayaTopBGRL, ayaMidleBGRL, ayaBottomBGRL;
    /**
     * The same three-rectangle highlight, used for the aya the user selected by long press; each
     * of these and btnAyaSelection reacts to a tap and a long press.
     */
    private RelativeLayout  ayaTopBGRLSelection, ayaMidleBGRLSelection, ayaBottomBGRLSelection;
    private int mainPageImageHeight;
    private RelativeLayout listRLmain;
    private TextView texthizb, textsura, textjoze, textssafha;
    private ImageView imageSajda,imageMark;
    private ImageView sajdaimage;
    public LinearLayout mainLinearLA;
    private ScrollView scrollView;



    /**
     * Stores position and color in the argument bundle so the framework can rebuild the fragment
     * with them; onCreateView reads only the position, defaulting to 0.
     */
    public static PageFragment newInstance(int position, int color)
    {
        PageFragment frag = new PageFragment();
        Bundle b = new Bundle();
        b.putInt(KEY_POSITION, position);
        b.putInt(KEY_COLOR, color);
        frag.setArguments(b);
        return frag;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_pages, container, false);
        scrollView = view.findViewById(R.id.scrollView1);
        textjoze = view.findViewById(R.id.textjoze);
        textsura = view.findViewById(R.id.textsura);
        texthizb = view.findViewById(R.id.texthizb);
        textssafha = view.findViewById(R.id.textssafha);
        mainLinearLA = view.findViewById(R.id.mainLayout1);
        btnAya = view.findViewById(R.id.btnAya);
        ayaTopBGRL = view.findViewById(R.id.bgayatop);
        ayaMidleBGRL = view.findViewById(R.id.bgayamidle);
        ayaBottomBGRL = view.findViewById(R.id.bgayabottom);
        btnAyaSelection = view.findViewById(R.id.btnAyaSelection);
        ayaTopBGRLSelection = view.findViewById(R.id.bgayatopSelection);
        ayaMidleBGRLSelection = view.findViewById(R.id.bgayamidleSelection);
        ayaBottomBGRLSelection = view.findViewById(R.id.bgayabottomSelection);
        ayaMark1 = view.findViewById(R.id.imageBTNmark1);
        ayaMark2 = view.findViewById(R.id.imageBTNmark2);
        ayaMark3 = view.findViewById(R.id.imageBTNmark3);
        ayaMark4 = view.findViewById(R.id.imageBTNmark4);
        ayaMark5 = view.findViewById(R.id.imageBTNmark5);
        final Bundle args = getArguments();
        // The pager position is zero based; pageNumber below is position plus one, aya data for
        // this page uses pageNumber minus one, and the highlight methods take pageNumber minus
        // two.
        int position = args.getInt(KEY_POSITION, 0);
        MainPageImage = (ImageView) view.findViewById(R.id.mainPageImage);
        imageMark = (ImageView) view.findViewById(R.id.imagemark);
        imageSajda = (ImageView) view.findViewById(R.id.btnetoilesajda);
        // One stored text size, 12 dip by default, is applied to all four header labels.
        final int textSize = Tools.getInt("txtSize",12);
        textjoze.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        textsura.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        texthizb.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        textssafha.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);

        // Registers the layout listener before anything is drawn so the image's top corner and
        // height can be captured once this view is laid out.
        refreshDimensions();
        int pageNumber = position+1;
        int image = 0;
        // The first two pages and the page after the last (pagesCount plus one) show the plain
        // background; every other page loads a drawable named "page" plus the number, resolved by
        // name at run time.
        if(pageNumber <= 2 ) {
            image = getResources().getIdentifier("mainbg", "drawable", getActivity().getApplicationInfo().packageName);
        } else if(pageNumber == Global.quran_mohammedi.pagesCount+1){
            image = getResources().getIdentifier( "mainbg", "drawable", getActivity().getApplicationInfo().packageName);
        } else {
            image = getResources().getIdentifier( "page" + pageNumber, "drawable", getActivity().getApplicationInfo().packageName);
        }
        // For example pager position 9 gives pageNumber 10, aya page 9 and pageID 8, the value
        // both highlight methods compare against.
        int pageID = pageNumber - 2;
        displayCurrentAyaAudio(pageID);
        displaySelectedAya(pageID);

        // Night mode inverts the decoded page bitmap and uses a black background with reddish
        // text; day mode keeps the bitmap as decoded on white.
        if(Global.quran_mohammedi.nightMode) {
            mainLinearLA.setBackgroundColor(Color.BLACK);
            textsura.setTextColor(Color.rgb(200,50,50));
            texthizb.setTextColor(Color.rgb(200,150,150));
            textjoze.setTextColor(Color.rgb(200,150,150));
            textssafha.setTextColor(Color.rgb(200,50,50));
            MainPageImage.setImageBitmap(Global.quran_mohammedi.invertNightMode(BitmapFactory.decodeResource(getResources(), image)));
        } else {
            mainLinearLA.setBackgroundColor(Color.WHITE);
            textsura.setTextColor(Color.rgb(50,50,50));
            texthizb.setTextColor(Color.rgb(110,50,50));
            textjoze.setTextColor(Color.rgb(110,50,50));
            textssafha.setTextColor(Color.rgb(110,50,50));
            MainPageImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), image));
        }
        // Must run before the setText calls, since it fills the four label strings they read.
        getpagesdata(pageNumber);
        texthizb.setText(txthizb);
        textssafha.setText(txtsafha);
        textjoze.setText(txtjoze);
        textsura.setText(txtsura);

        //hide marks by default
        ayaMark1.setVisibility(View.INVISIBLE );
        ayaMark2.setVisibility(View.INVISIBLE );
        ayaMark3.setVisibility(View.INVISIBLE );
        ayaMark4.setVisibility(View.INVISIBLE );
        ayaMark5.setVisibility(View.INVISIBLE );

        // A null list hides the bookmark icon, while any non-null list shows it, even an empty
        // one. Only the first five entries get a marker; further ones are not drawn.
        List<ayaAudio> allAyaMarked = Global.quran_mohammedi.getAllAyatMarkedForPage(pageNumber-1);
        if(allAyaMarked != null ) {
            imageMark.setVisibility(View.VISIBLE);
            if(allAyaMarked.size() >= 1 ) {
                if(ayaMark1!=null) {
                    prepareVisibilityAyaMark(ayaMark1, allAyaMarked.get(0).Y, allAyaMarked.get(0).X);
                }
            }
            if(allAyaMarked.size() >= 2 ) {
                if(ayaMark2!=null) {
                    prepareVisibilityAyaMark(ayaMark2, allAyaMarked.get(1).Y, allAyaMarked.get(1).X);
                }
            }
            if(allAyaMarked.size() >= 3 ) {
                if(ayaMark3!=null) {
                    prepareVisibilityAyaMark(ayaMark3, allAyaMarked.get(2).Y, allAyaMarked.get(2).X);
                }
            }
            if(allAyaMarked.size() >= 4 ) {
                if(ayaMark4!=null) {
                    prepareVisibilityAyaMark(ayaMark4, allAyaMarked.get(3).Y, allAyaMarked.get(3).X);
                }
            }
            if(allAyaMarked.size() >= 5 ) {
                if(ayaMark5!=null) {
                    prepareVisibilityAyaMark(ayaMark5, allAyaMarked.get(4).Y, allAyaMarked.get(4).X);
                }
            }
        } else {
            imageMark.setVisibility(View.INVISIBLE );
        }

        // The sajda page list is a semicolon-delimited string, so wrapping the number in
        // semicolons keeps page 1 from matching inside 12 or 21.
        if(!Global.quran_mohammedi.sajdastr.contains(";"+pageNumber+";")) {
            imageSajda.setVisibility(View.INVISIBLE);
        } else {
            imageSajda.setVisibility(View.VISIBLE);
        }
        // Tapping the selection button or any of its three rectangles shows the snackbar for the
        // selected aya again; a long press on them clears the selection.
        btnAyaSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAyaOnClick();
            }
        });
        ayaTopBGRLSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAyaOnClick();
            }
        });
        ayaBottomBGRLSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAyaOnClick();
            }
        });
        ayaMidleBGRLSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAyaOnClick();
            }
        });
        btnAyaSelection.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CancelSelectedAya(v);
                return true;
            }
        });
        ayaTopBGRLSelection.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CancelSelectedAya(v);
                return true;
            }
        });
        ayaMidleBGRLSelection.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CancelSelectedAya(v);
                return true;
            }
        });
        ayaBottomBGRLSelection.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CancelSelectedAya(v);
                return true;
            }
        });
        // Long press resolves the last touch point to an aya, makes it the selection and the aya
        // the activity will play, then gives haptic feedback and redraws the selection on this
        // page. When no aya is found the selection flag is cleared instead.
        MainPageImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int[] location=new int[2];
                MainPageImage.getLocationOnScreen(location);
                int myLocation = location[1];
                // The coordinates come from the touch listener below; the touch down arrives
                // before the long press fires, so both belong to the same gesture.
                Global.currentSelectedAya = calculateSelectedAya(Global.quran_mohammedi.ySelectionEvent, Global.quran_mohammedi.xSelectionEvent, pageNumber - 1 );
                if(Global.currentSelectedAya == null) {
                    Global.selectedAya = false;
                } else {
                    Global.selectedAya  = true;
                    Global.quranmainActivity.setAyaToPlayInAudioForm(Global.currentSelectedAya);
                    selectedAyaOnClick();
                    }
                container.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                displaySelectedAya(pageNumber-2);
                return true;
            }
        });
        // Returns false so the event is not consumed and the long press listener still gets the
        // gesture; the stored coordinates are relative to the image view.
        MainPageImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int xEvent = (int) event.getX();
                int yEvent = (int) event.getY();
                Global.quran_mohammedi.xEvent = xEvent;
                Global.quran_mohammedi.yEvent = yEvent;
                Global.quran_mohammedi.xSelectionEvent = xEvent;
                Global.quran_mohammedi.ySelectionEvent = yEvent;
                return false;
            }
        });
    return view;
    }


    /**
     * Sizes a bookmark marker to half a line wide and one line high, a line being screen width
     * divided by ratioLines, and places it from the aya's fractional X and Y, both scaled by
     * screen width. Vertically it is centered on the aya's line and moved down by the top corner;
     * horizontally it is shifted left by its own full width, so its right edge lands on the aya's
     * X.
     */
    private void prepareVisibilityAyaMark(ImageView ayaMark, final float Y, final float X) {
        ayaMark.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth() / (Global.quran_mohammedi.ratioLines*2), screen.getWidth() / Global.quran_mohammedi.ratioLines));
        ayaMark.setVisibility(View.VISIBLE);
        int y1 = (int) (Y* screen.getWidth()) - (screen.getWidth() / Global.quran_mohammedi.ratioLines / 2) + screen.getMainImageTopCorner();
        if (screen.getMainImageTopCorner()==0){
            Toast.makeText(Global.ctx,"y is null",Toast.LENGTH_SHORT).show();
        }
        ayaMark.setY(y1);
        // For example with width 1080 and ratioLines 15 the marker is 36 by 72, and an aya at X
        // 0.5 gives setX 540 minus 36, that is 504.
        ayaMark.setX((int) (X*screen.getWidth())-(screen.getWidth() / Global.quran_mohammedi.ratioLines / 2));
    }


    /**
     * Draws the playing aya only when a player exists and is activated, and only if this page
     * holds the aya's end mark or that of the aya before it, which covers an aya that runs onto
     * the next page. Scrolling happens only when Global.actionGo is 0. With no active player the
     * highlight views are hidden; with an active player and an aya elsewhere they are left as they
     * are.
     */
    public void displayCurrentAyaAudio(int page) {
        if(Global.mPlayer!=null  && Global.mPlayer.activated) {
            if(page == Global.currentAya.pageNum-1 || page == Global.currentAya.ayaBefore.pageNum-1) {
                    displayAya(page, Global.actionGo == 0, Global.currentAya, btnAya, ayaTopBGRL, ayaMidleBGRL, ayaBottomBGRL, Global.quran_mohammedi.ayaBGColor);
            }
        } else  {
            btnAya.setVisibility(View.INVISIBLE );
            ayaMidleBGRL.setVisibility(View.GONE);
            ayaTopBGRL.setVisibility(View.GONE);
            ayaBottomBGRL.setVisibility(View.GONE);
        }
    }


    /**
     * Maps a touch to an aya by walking this page's ayat in list order and comparing the touch
     * with each end mark. It picks the first aya whose line ends at or below the touch, provided
     * the touch is on an earlier line or, on the same line, at or right of the mark less half a
     * button. Here pageNumber is the aya page number; outside 2 to pagesCount minus 1 it returns
     * null without querying.
     */
    public ayaAudio calculateSelectedAya(final int ySelectionEvent, final int xSelectionEvent, int pageNumber) {
        int yRelative = getRelatifYfromAbsolute(ySelectionEvent);
        int ratio = Global.quran_mohammedi.ratioLinesMin;
        int page = pageNumber - 1;
        ayaAudio ayaSelected = null;
        if(pageNumber >1 && pageNumber < Global.quran_mohammedi.pagesCount) {
            // page is pageNumber minus one, so this matches the page index 2 for which displayAya
            // also uses ratioLines as the line divisor.
            if(page == 2) {
                ratio = Global.quran_mohammedi.ratioLines;
            }
            float interline = screen.getWidth()/ratio;
            float sidermargin = (Global.quran_mohammedi.btnAyaHeight / 2);
            List<ayaAudio> allAyaInThePage = Global.audioDal.getallAyatForPageNum(pageNumber);
            // A null list from the data layer shows a long toast and yields no selection.
            if(allAyaInThePage == null) {
                CharSequence text = "Database Error incorrect ayat selection for page "+pageNumber;
                int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(this.getContext(), text, duration);
                toast.show();
                return null;
            }
            for(int i = 0; i < allAyaInThePage.size(); i++) {
                ayaAudio aya = allAyaInThePage.get(i);
                if(((aya.Y*screen.getWidth()) + screen.getMainImageTopCorner()) + interline/2 >= yRelative) {
                    if(aya.pageNum == pageNumber && ((((aya.Y*screen.getWidth()) + screen.getMainImageTopCorner()) - interline/2) > yRelative || (aya.X* screen.getWidth()) - sidermargin <= xSelectionEvent) ) {
                        ayaSelected = aya;
                        break;
                    }
                }
            }
            // A touch below every mark on the page falls to the aya after the page's last one; at
            // the last aya of the whole text the id is held at ayatCount.
            if(ayaSelected == null ) {
                int ayaID = allAyaInThePage.get(allAyaInThePage.size()-1).ayaID+1;
                if(ayaID > Global.quran_mohammedi.ayatCount) {
                    ayaID--;
                }
                ayaSelected = Global.audioDal.getAyaFromID(ayaID);
            }
            // Fills the aya's position, sura and page data and its predecessor, which displayAya
            // and its scroll step read.
            ayaSelected.LoadAyaXYAyaSuraPageNum();
            ayaSelected.calculateAyaBefore();
        }
        return ayaSelected;
    }


    /**
     * Draws the user selection in the selection color, or the night selection color in night mode,
     * and scrolls only when Global.actionGo is non-zero, the opposite of the audio highlight. Any
     * exception, for instance from incomplete selection data, is logged and the page keeps what it
     * already shows.
     */
    public void displaySelectedAya(int page) {
        try {
            if (Global.selectedAya ) {
                int bgselected = Global.quran_mohammedi.ayaBGSelectionColor;
                if(Global.quran_mohammedi.nightMode) {
                    bgselected = Global.quran_mohammedi.nightSelectionBGColor;
                }
                displayAya(page, Global.actionGo != 0, Global.currentSelectedAya, btnAyaSelection, ayaTopBGRLSelection, ayaMidleBGRLSelection, ayaBottomBGRLSelection, bgselected);
            } else {
                btnAyaSelection.setVisibility(View.INVISIBLE );
                ayaMidleBGRLSelection.setVisibility(View.GONE);
                ayaTopBGRLSelection.setVisibility(View.GONE);
                ayaBottomBGRLSelection.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.e(TAG, "displaySelectedAya: ",e );
        }
    }


    /**
     * Paints one aya from the previous aya's end mark to this aya's end mark, treating text as
     * running right to left. The bottom rectangle spans from the aya's mark to the right edge, the
     * top one from the left edge to the previous mark, and the middle one the full lines between.
     * page is the pager index minus two, so currentAya.pageNum equal to page plus one means the
     * aya ends on this page.
     */
    public void displayAya(final int page, final boolean actionScrollDisplay, ayaAudio currentAya, ImageView btn, RelativeLayout RlTop, RelativeLayout RlMidle, RelativeLayout RLBottom, int bgColor) {
        // A zero top corner means the image has not been measured yet; setting the flag makes the
        // next refreshDimensions call register its listener again.
        if(screen.getMainImageTopCorner()==0){
            Global.quran_mohammedi.mustRefreshDimensions = true;
        }

        ayaAudio previusAya;
        if(currentAya.ayaID <= 1) {
            currentAya.getAyaXY(1);
            previusAya = new ayaAudio();
            previusAya.Y = currentAya.Y;
            previusAya.X = 0.8f;  // the first aya has no predecessor, so a fixed X is used
            previusAya.pageNum = currentAya.pageNum;
        } else {
            previusAya = new ayaAudio(currentAya.ayaID-1);
            previusAya.getAyaXY(currentAya.ayaID-1);
        }
        // Every block starts in the highlight color; the branches below then size, move or hide
        // each one.
        btn.setVisibility(View.VISIBLE);

        RLBottom.setVisibility(View.VISIBLE);
        RLBottom.setBackgroundColor(bgColor);
        RlTop.setBackgroundColor(bgColor);
        RlTop.setVisibility(View.INVISIBLE );
        RlMidle.setVisibility(View.VISIBLE);
        RlMidle.setBackgroundColor(bgColor);
        // For example with width 1080, ratio 15, an aya at X 0.5 and Y 0.2 and a top corner of
        // 100, x2 is 540 and y2 is 316, so the 72 px button's corner goes to 504, 280.
        int x2 = (int) (currentAya.X* screen.getWidth());
        int y2 = (int) ((currentAya.Y* screen.getWidth())+ screen.getMainImageTopCorner());
        int ratio = Global.quran_mohammedi.ratioLines;
        final int xCentered = x2 - (screen.getWidth()/ratio)/2;
        final int yCentered = y2 - (screen.getWidth()/ratio)/2;
        // Line height for the rectangles uses ratioLinesMin except on page index 2, while the
        // button size always uses ratioLines.
        int currentRatioLines = Global.quran_mohammedi.ratioLinesMin;
        if(page == 2) {
            currentRatioLines = Global.quran_mohammedi.ratioLines;
        }
        int ligneHauteur = (screen.getWidth() / currentRatioLines);
        // Bottom of the page image, used when an aya runs past it onto the next page.
        int screenHeight = screen.getMainImageTopCorner() + Global.quran_mohammedi.screenHeight;
        int decal =1/ligneHauteur;
        btn.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth()/ratio,screen.getWidth()/ratio));

        // x1, y1 is the previous aya's mark and xstart, ystart the current one's, each shifted
        // left by half a button and up by half a line so it gives the top left of that line's
        // block.
        int x1 = (int) (previusAya.X * screen.getWidth()) - (screen.getWidth() / ratio / 2);
        int y1 = (int) ((previusAya.Y * screen.getWidth())+ screen.getMainImageTopCorner() - (ligneHauteur/2));
        int xstart = (int) (currentAya.X * screen.getWidth()) - (screen.getWidth() / ratio / 2);
        int ystart = (int) ((currentAya.Y * screen.getWidth())+ screen.getMainImageTopCorner() - (ligneHauteur/2));
        if(currentAya.pageNum == page + 1) {
            RLBottom.setX(xstart);
            RLBottom.setY(ystart);
            // If the previous aya is also on this page and the two marks are at most half a line
            // apart vertically, the aya sits on one line, and only the bottom block between the
            // two marks is shown.
            if (previusAya.pageNum == currentAya.pageNum) {
                RLBottom.setVisibility(View.VISIBLE);
                if (ystart - y1 <= (ligneHauteur / 2)) {
                    RLBottom.setLayoutParams(new RelativeLayout.LayoutParams(Math.abs(x1 - xstart), ligneHauteur));
                    RlMidle.setVisibility(View.INVISIBLE );
                } else {
                    // Multi-line aya: the bottom block runs from the mark to the right edge, and
                    // the top block appears only when the previous mark is more than one button
                    // width from the left edge.
                    RLBottom.setLayoutParams(new RelativeLayout.LayoutParams(Math.abs( screen.getWidth() - xstart), ligneHauteur));
                    if (x1 > screen.getWidth()/ratio) {
                        RlTop.setX(0);
                        RlTop.setY(y1);
                        RlTop.setVisibility(View.VISIBLE);
                        RlTop.setLayoutParams(new RelativeLayout.LayoutParams(x1, ligneHauteur));
                    } else {
                        RlTop.setVisibility(View.INVISIBLE );
                    }
                    // Counts whole lines between the two marks; for example y1 100, ystart 280 and
                    // line height 60 give 3, so the middle block starts at 160 and is 120 high,
                    // covering the two lines in between. Below 2 there is no full line to fill.
                    int ligneMidle = (ystart - y1) / ligneHauteur;
                    int ligneMidleDecal = ligneHauteur / 5;
                    if (ligneMidle >= 2) {
                        RlMidle.setVisibility(View.VISIBLE);
                        RlMidle.setLayoutParams(new RelativeLayout.LayoutParams( screen.getWidth(), ystart - y1 -ligneHauteur));
                        RlMidle.setY(y1 + ligneHauteur);
                    } else {
                        RlMidle.setVisibility(View.INVISIBLE );
                    }
                }
            } else {
                // The previous aya is on an earlier page, so this aya starts at the top of the
                // image; the middle block covers from the top corner down to the mark's line when
                // at least one line lies there.
                int ligneMidleDecal = ligneHauteur / 2;
                int xCenter = screen.getWidth()/ratio/2;
                int ligneBottomY = screen.getMainImageTopCorner();
                int ligneMidle = (((ystart + xCenter) - ligneMidleDecal) - ligneBottomY ) / ligneHauteur;
                ligneMidleDecal = ligneHauteur / 5;
                RLBottom.setLayoutParams(new RelativeLayout.LayoutParams(Math.abs(screen.getWidth() - xstart), ligneHauteur));
                RLBottom.setVisibility(View.VISIBLE);
                if (ligneMidle >= 1) {
                    RlMidle.setVisibility(View.VISIBLE);
                    RlMidle.setLayoutParams(new RelativeLayout.LayoutParams( screen.getWidth(), ystart - ligneBottomY ));
                    RlMidle.setY(ligneBottomY);
                    RlMidle.setVisibility(View.VISIBLE);
                } else {
                    RlMidle.setVisibility(View.INVISIBLE );
                }
            }
            // The button is placed only when the aya ends on this page, centered on its mark.
            btn.setX(xCentered);
            btn.setY(yCentered);
        } else {
            // The aya ends on the next page but starts here: only the part after the previous mark
            // is painted, the top block on that mark's line and the middle block down to the image
            // bottom, with no button and no bottom block.
            if(page == (currentAya.pageNum-2) && (previusAya.pageNum != currentAya.pageNum )) {
                RLBottom.setLayoutParams(new RelativeLayout.LayoutParams(Math.abs(screen.getWidth() - xstart), ligneHauteur));
                RLBottom.setVisibility(View.INVISIBLE );
                if (x1 > screen.getWidth()/ratio) {
                    RlTop.setX(0);
                    RlTop.setY(y1);
                    RlTop.setVisibility(View.VISIBLE);
                    RlTop.setLayoutParams(new RelativeLayout.LayoutParams(x1, ligneHauteur));
                } else {
                    RlTop.setVisibility(View.INVISIBLE );
                }
                btn.setVisibility(View.INVISIBLE );
                // Whole lines between the previous mark's line and the image bottom; at least one
                // fills the middle block down to screenHeight.
                int ligneMidle = (screenHeight - (ligneHauteur/2) - y1) / ligneHauteur;
                int ligneMidleDecal = ligneHauteur/5;
                if(ligneMidle >= 1){
                    RlMidle.setVisibility(View.VISIBLE);
                    RlMidle.setLayoutParams(new RelativeLayout.LayoutParams( screen.getWidth(), screenHeight - ligneHauteur - y1 ));
                    RlMidle.setY(y1 + ligneHauteur );
                } else {
                    RlMidle.setVisibility(View.INVISIBLE );
                }
            } else {
                // The aya neither ends on this page nor starts here, so all four views are hidden.
                btn.setVisibility(View.INVISIBLE );
                RlMidle.setVisibility(View.INVISIBLE );
                RlTop.setVisibility(View.INVISIBLE );
                RLBottom.setVisibility(View.INVISIBLE );
            }
        }
        // The scroll target comes from the aya before, that is, where this aya starts. It is
        // posted so it runs after the pending layout, and it resets Global.actionGo to 0 whether
        // or not it scrolled.
        final int scrollY = currentAya.ayaBefore.getY_toDisplayForAya();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if ( actionScrollDisplay ) {
                    scrollView.scrollTo(0, scrollY);
                }
                Global.actionGo = 0;

            }
        });

    }


    /**
     * Touch coordinates are relative to the image view, while aya positions include the top
     * corner, so adding it puts both in one coordinate space.
     */
    public int getRelatifYfromAbsolute(final int yEventRelative) {
        return yEventRelative + screen.getMainImageTopCorner();
    }


    /**
     * Gives haptic feedback on the pressed view and clears the shared selection; the highlight
     * rectangles are not hidden here.
     */
    public void CancelSelectedAya(View v) {
        v.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
        Global.currentSelectedAya = null;
        Global.selectedAya = false;
    }


    /**
     * Fills the four label strings for a one-based pager page. At pagesCount or beyond it sets a
     * fixed end label and blanks the rest. Pages 1 and 2 get a fixed start label and read their
     * juz and hizb data as page 2. pagesCount minus 1 takes the final sura name directly, and
     * other pages look up the sura for the page.
     */
    public void getpagesdata(int current) {
        if( current >= Global.quran_mohammedi.pagesCount ) {
            txtsura = "نهاية المصحف";
            txtjoze = "";
            txthizb = "";
            txtsafha = "";
        } else {
            if(current == Global.quran_mohammedi.pagesCount-1) {
                txtsura = " سورة " + Global.quran_mohammedi.suratDataQuran[Global.quran_mohammedi.suratCount][0];
            } else if(current ==1) {
                txtsura="بداية المصحف"; current=2;
            } else if(current !=2) {
                int sura = Global.quran_mohammedi.suratnumforpage(current);
                txtsura = " سورة " + Global.quran_mohammedi.suratDataQuran[sura][0];
            } else {
                txtsura="بداية المصحف"; current=2;
            }
            // Column 1 of arrquran holds the page's hizb number; the juz is derived by adding one
            // and halving, and a result of 0 gets a fixed first-juz label.
            int juz = Math.round((Global.quran_mohammedi.arrquran[current][1]+1)/2);
            String juzstr;
            if( juz ==0) {
                juzstr="الجزء الأول";
                // Small devices show the juz as digits, others the word form from arbeNum.
                if(deviceType == "small") {
                    juzstr="الجزء 1";
                }
            } else {
                juzstr=" الجزء "+Global.quran_mohammedi.arbeNum[juz];
                if(deviceType == "small") {
                    juzstr=" الجزء "+ juz;
                }
            }
            txtjoze = juzstr;

            String hizbstr = " الحزب " + Global.quran_mohammedi.arrquran[current][1];
            String filpagehizp = "";
            // Column 0 gives the page's place within its hizb; values 1 to 7 choose an eighth,
            // quarter, half or three-quarter label, and any other value the start-of-hizb label.
            if(Global.quran_mohammedi.arrquran[current][0] == 1) {
                filpagehizp = "الثمن الأول";
            } else if(Global.quran_mohammedi.arrquran[current][0] == 2) {
                filpagehizp = "ربع الحزب";
            } else if(Global.quran_mohammedi.arrquran[current][0] == 3) {
                filpagehizp = "الثمن الثالث";
            } else if(Global.quran_mohammedi.arrquran[current][0] == 4) {
                filpagehizp = "نصف الحزب";
            } else if(Global.quran_mohammedi.arrquran[current][0] == 5) {
                filpagehizp = "الثمن الخامس";
            } else if(Global.quran_mohammedi.arrquran[current][0] == 6) {
                filpagehizp = "ثلاثة أرباع الحزب";
            } else if(Global.quran_mohammedi.arrquran[current][0] == 7) {
                filpagehizp = "الثمن السابع";
            } else {
                filpagehizp = "بداية الحزب";
            }
            // Pages listed in pagesSansMark, searched by current minus one with semicolons around
            // it, show no fraction label.
            if(Global.quran_mohammedi.pagesSansMark.indexOf(";"+(current-1)+";") != -1) {
                filpagehizp = "  ";
            }
            txthizb = hizbstr +"  " +  filpagehizp;
            // The shown page number is current minus one, the same scale as aya page numbers.
            txtsafha = String.valueOf(current-1);
        }
    }


    /**
     * The listener runs on every layout pass until the flag is cleared, and then removes itself.
     * The top corner is written only while it is still empty, and the flag stays set until the
     * corner is filled.
     */
    public void refreshDimensions() {
        // The listener is added only while the flag is set; otherwise the stored dimensions stay
        // as they are.
        if(Global.quran_mohammedi.mustRefreshDimensions) {
            MainPageImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(!Global.quran_mohammedi.mustRefreshDimensions)
                        MainPageImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Posting defers the read until after the current layout pass, when the
                    // image's position and measured height are available.
                    MainPageImage.post(new Runnable() {
                        @Override
                        public void run() {
                            if((Global.quran_mohammedi.mustRefreshDimensions)){
                                if(screen.isEmptyMainImageTopCorner()){
                                    screen.setMainImageTopCorner(MainPageImage.getY());
                                }
                                // Height and button size are written on every run while the flag
                                // holds, even when the corner was already set.
                                Global.quran_mohammedi.screenHeight = MainPageImage.getMeasuredHeight();
                                Global.quran_mohammedi.btnAyaHeight =  screen.getWidth() / Global.quran_mohammedi.ratioLines;
                                Global.quran_mohammedi.mustRefreshDimensions = screen.isEmptyMainImageTopCorner();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * It does nothing once the selection is cancelled, as the highlight stays visible until
     * displaySelectedAya runs again. Mark names are appended only when the aya has some.
     */
    public void selectedAyaOnClick() {
        // Toggles the activity menu, then shows the selected aya's sura name and aya number in the
        // activity's snackbar.
        if(Global.currentSelectedAya == null) return;
        Global.quranmainActivity.changeMenuVisibility();
        String msg = " سورة " + Global.quran_mohammedi.suratDataQuran[Global.currentSelectedAya.suraID][0] + " الآية " + Global.currentSelectedAya.ayaNum;
        String strMarks = Global.quran_mohammedi.getAllMarksNameForAyaId(Global.currentSelectedAya.ayaID);
        if(!strMarks.equals("")) {
            msg += "   علامة: " + strMarks;
        }
        Global.quranmainActivity.SnackbarShowMsg(msg);
    }
}
