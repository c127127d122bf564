/*
 * Binds Quran pages to a horizontal RecyclerView, mapping each position to a page counted from the
 * end, so position 0 holds the last entry. A bind loads the page drawable, recolours it for night
 * or custom background modes, fills the sura, juz, hizb and page headers, overlays the playing aya
 * and the selected aya as coloured blocks, and places mark and sajda icons. State is shared
 * through Global and the measured sizes in screen. The touch listener stores coordinates that the
 * long-click handler turns into a selected aya, and a layout listener measures the sizes that all
 * placement uses.
 */
package info.ralsafen.quranma;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import info.ralsafen.quranma.audio.ayaAudio;
import info.ralsafen.quranma.audio.quranPlayerAudio;
import info.ralsafen.quranma.enums.BgModeEnum;

import java.util.ArrayList;
import java.util.List;

public class QuranHorizontalListAdapter extends RecyclerView.Adapter<QuranHorizontalListAdapter.ViewHolderH> {

    /**
     * Only its size is used, as the item count; page content comes from Global.quran_mohammedi.
     */
    private ArrayList<ItemDetails> itemDetailsrrayList;
    /**
     * Supplies resources, the window, the menu and snackbar calls, and the firstrun flag read by
     * the touch listener.
     */
    private quranmain parentactivity;
    /**
     * Holds one page's views plus the header strings that getpagesdata computes and
     * onBindViewHolder copies into the text views.
     */
    public class ViewHolderH extends RecyclerView.ViewHolder {
        ImageView MainPageImage;
        TextView textsura;
        TextView textjoze;
        TextView texthizb;
        TextView textssafha;
        ImageView imageSajda;
        ImageView ayaMark1;
        ImageView ayaMark2;
        ImageView ayaMark3;
        ImageView ayaMark4;
        ImageView ayaMark5;
        RelativeLayout listRLmain;
        RelativeLayout ayaTopBGRL;
        RelativeLayout ayaBottomBGRL;
        RelativeLayout ayaMidleBGRL;
        RelativeLayout ayaTopBGRLSelection;
        RelativeLayout ayaMidleBGRLSelection;
        RelativeLayout ayaBottomBGRLSelection;
        ImageView btnAya;
        ImageView btnAyaSelection;
        /**
         * Header strings filled by getpagesdata; deviceType selects the shorter juz labels when it
         * is "small".
         */
        String txtsura, txtjoze, txthizb, txtsafha, txtsafh,deviceType;
        ImageView imageMark;
        RelativeLayout mainLinearLA;
        ScrollView scrollView;
        public ViewHolderH(View view) {
            super(view);
            imageMark = (ImageView) view.findViewById(R.id.imagemark);
            // mainLinearLA and listRLmain look up the same id, so they are the same view: one
            // receives the background colour, the other is measured for the list item height.
            mainLinearLA = (RelativeLayout) view.findViewById(R.id.relativeLayoutListV);
            textjoze = (TextView) view.findViewById(R.id.textjoze);
            textsura = (TextView) view.findViewById(R.id.textsura);
            texthizb = (TextView) view.findViewById(R.id.texthizb);
            MainPageImage = (ImageView) view.findViewById(R.id.MainPageImage);
            MainPageImage.setTag("mainPageImage");
            textssafha = (TextView) view.findViewById(R.id.textssafha);
            listRLmain = (RelativeLayout) view.findViewById(R.id.relativeLayoutListV);
            // The unsuffixed aya views highlight the aya being played, while the Selection
            // variants highlight the aya chosen by long press, so both can show at once.
            btnAya = (ImageView) view.findViewById(R.id.btnAya);
            ayaTopBGRL = (RelativeLayout) view.findViewById(R.id.bgayatop);
            ayaMidleBGRL = (RelativeLayout) view.findViewById(R.id.bgayamidle);
            ayaBottomBGRL = (RelativeLayout) view.findViewById(R.id.bgayabottom);
            btnAyaSelection = (ImageView) view.findViewById(R.id.btnAyaSelection);
            ayaTopBGRLSelection = (RelativeLayout) view.findViewById(R.id.bgayatopSelection);
            ayaMidleBGRLSelection = (RelativeLayout) view.findViewById(R.id.bgayamidleSelection);
            ayaBottomBGRLSelection = (RelativeLayout) view.findViewById(R.id.bgayabottomSelection);
            // Five fixed slots for mark icons, so a page shows at most five marks.
            ayaMark1 = (ImageView) view.findViewById(R.id.imageBTNmark1);
            ayaMark2 = (ImageView) view.findViewById(R.id.imageBTNmark2);
            ayaMark3 = (ImageView) view.findViewById(R.id.imageBTNmark3);
            ayaMark4 = (ImageView) view.findViewById(R.id.imageBTNmark4);
            ayaMark5 = (ImageView) view.findViewById(R.id.imageBTNmark5);
            scrollView = (ScrollView) view.findViewById(R.id.scrollView1);//get the scrollview of the image

            imageMark = (ImageView) view.findViewById(R.id.imagemark);
            imageSajda = (ImageView) view.findViewById(R.id.btnetoilesajda);
        }
        /**
         * Takes the one-based position p (relatifPosition) and fills txtsura, txtjoze, txthizb and
         * txtsafha. When p is at or past pagesCount+1, only the closing label is set. When p
         * equals pagesCount, the label uses the last sura in suratDataQuran. When p is 2, it gets
         * the opening label. Any other p looks up its sura by page.
         */
        public void getpagesdata(int p){
            int pn = p;
            if (pn >= Global.quran_mohammedi.pagesCount+1){
                txtsura = "نهاية المصحف";txtsafha = "";txtjoze = "";txthizb = "";
            }else{
                if (pn == Global.quran_mohammedi.pagesCount){
                    txtsura = " سورة " + Global.quran_mohammedi.suratDataQuran[Global.quran_mohammedi.suratCount][0];
                }else if (pn == Global.quran_mohammedi.pagesCount+1){
                    txtsura =  "بداية المصحف";
                    pn = 2;
                }else if (pn == 2){
                    txtsura = "بداية المصحف";
                    pn = 2;
                }else {
                    txtsura = " سورة " + Global.quran_mohammedi.suratDataQuran[Global.quran_mohammedi.suratnumforpage(pn)][0];
                }
                // Integer division happens before Math.round, so juz is (hizb+1)/2 truncated: hizb
                // 3 and hizb 4 both give juz 2, and hizb 0 gives 0, which the next branch labels
                // separately.
                int juz = Math.round((Global.quran_mohammedi.arrquran[pn][1]+1)/2);

                if(juz==0){
                    txtjoze = "الجزء الأول";
                    if(deviceType == "small") {
                        txtjoze = "الجزء 1";
                    }
                }else {
                    // arbeNum turns the juz number into its word label; small devices show the
                    // digit instead.
                    txtjoze = " الجزء " + Global.quran_mohammedi.arbeNum[juz];
                    if(deviceType == "small") {
                        txtjoze = " الجزء " + juz;
                    }
                }int ihz = pn-1;
                // The hizb number comes from column 1 of arrquran, and column 0 (arY) picks a
                // fraction label for values 1 to 7. Any other value gives the start-of-hizb label.
                // ihz, one less than pn, is the page number shown.
                txthizb = " الحزب " + Global.quran_mohammedi.arrquran[pn][1] + "  ";
                int arY = Global.quran_mohammedi.arrquran[pn][0];
                if(arY == 1 ){ txthizb += "الثمن الأول" ;
                }else  if(arY == 2){ txthizb += "ربع الحزب" ;
                    }else if (arY == 3){ txthizb += "الثمن الثالث" ;
                        }else  if(arY == 4){ txthizb += "نصف الحزب" ;
                            }else if (arY == 5){ txthizb += "الثمن الخامس" ;
                                }else  if(arY == 6){txthizb += "ثلاثة أرباع الحزب" ;
                                    }else if (arY == 7){ txthizb += "الثمن السابع" ;
                                        }else  txthizb += "بداية الحزب" ;
                // Pages listed in pagesSansMark keep the hizb number but drop the fraction label;
                // the semicolon delimiters stop 12 from matching inside 112.
                if(Global.quran_mohammedi.pagesSansMark.indexOf(";"+ihz+";")!=-1){
                    txthizb = " الحزب " + Global.quran_mohammedi.arrquran[pn][1] + "  " + "  ";
                }
                // For p of 2 this gives page 1.
                txtsafha = String.valueOf(ihz);

            }
        }
    }

    /**
     * Replaces the shared Global.quran_mohammedi with qObject, which every other method and the
     * holder read, so the adapter must be built before any bind.
     */
    public QuranHorizontalListAdapter(ArrayList<ItemDetails> listdata, quranobject qObject, quranmain activity) {
        Log.d("App","QuranCustomListAdapter constructor");
        Global.quran_mohammedi = qObject;
        this.itemDetailsrrayList = listdata;
        this.parentactivity = activity;
    }

    @Override
    public ViewHolderH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem= layoutInflater.inflate(R.layout.hl_mylistquran, parent, false);
        ViewHolderH viewHolder = new ViewHolderH(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolderH holder, int position) {
        // Positions run backwards through the book: with pagesCount 10, position 0 gives 11 and
        // position 9 gives 2. relatifPosition is one-based and drives headers, marks and sajda,
        // while pageNum (relatifPosition - 2) is the index used for aya placement.
        final int relatifPosition = Global.quran_mohammedi.pagesCount - position+2-1;
        int imagePath;
        // Positions at or below 2 and at or past pagesCount+1 show the plain mainbg drawable.
        // Other positions load the drawable named page plus relatifPosition, looked up by name at
        // runtime.
        if(relatifPosition<=2){ // beginning of the quran
            imagePath = parentactivity.getResources().getIdentifier("mainbg", "drawable", parentactivity.getApplicationInfo().packageName);
        }else
        if(relatifPosition>=Global.quran_mohammedi.pagesCount+1){
            imagePath = parentactivity.getResources().getIdentifier("mainbg", "drawable", parentactivity.getApplicationInfo().packageName);
        }else
        {
            imagePath = parentactivity.getResources().getIdentifier("page"+relatifPosition, "drawable", parentactivity.getApplicationInfo().packageName);
        }
        int pageNum = relatifPosition - 2;

        // The audio highlight scrolls only when actionGo is 0 and the selection highlight only
        // when it is non-zero, so one bind requests at most one of these scrolls.
        displayCurrentAyaAudio(holder,pageNum);

        // When nothing is playing and no jump is pending, a recycled holder is reset to the top.
        // The scroll is posted so it runs after layout, and it is queued before displayAya's own
        // scroll.
        if(!Global.mPlayer.isPlaying() && Global.actionGo == 0)
        {
            holder.scrollView.post(new Runnable() { public void run() {
                holder.scrollView.scrollTo(0,0); } });
        }
        displaySelectedAya(holder,pageNum);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false decodes the drawable at its stored pixel size without density scaling,
        // before getBGImage recolours it.
        options.inScaled = false;

        // Night mode and the custom colour mode decode the page and recolour it through
        // getBGImage; only white mode sets the resource directly. setHasAlpha(true) marks the
        // output bitmap as having transparency.
        if(Global.quran_mohammedi.nightMode){
            holder.mainLinearLA.setBackgroundColor(Color.BLACK);
            holder.textsura.setTextColor(Color.rgb(200,50,50));
            holder.texthizb.setTextColor(Color.rgb(200,150,150));
            holder.textjoze.setTextColor(Color.rgb(200,150,150));
            holder.textssafha.setTextColor(Color.rgb(200,50,50));
            Bitmap bitmap = BitmapFactory.decodeResource(Global.ctx.getResources(), imagePath, options);
            Bitmap output = Global.quran_mohammedi.getBGImage(bitmap,BgModeEnum.Night);
            output.setHasAlpha(true);
            holder.MainPageImage.setImageBitmap(output);
        }else
        {
            holder.textsura.setTextColor(Color.rgb(50,50,50));
            holder.texthizb.setTextColor(Color.rgb(110,50,50));
            holder.textjoze.setTextColor(Color.rgb(110,50,50));
            holder.textssafha.setTextColor(Color.rgb(110,50,50));
            if(Global.quran_mohammedi.bgMode == BgModeEnum.White) {
                holder.mainLinearLA.setBackgroundColor(Color.WHITE);
                holder.MainPageImage.setImageResource(imagePath);
            }else {
                holder.mainLinearLA.setBackgroundColor(Global.quran_mohammedi.bgModeColor);
                Bitmap bitmap = BitmapFactory.decodeResource(Global.ctx.getResources(), imagePath, options);
                Bitmap output = Global.quran_mohammedi.getBGImage(bitmap,BgModeEnum.CustomColor);
                output.setHasAlpha(true);
                holder.MainPageImage.setImageBitmap(output);
            }
        }
        // Header text is computed from the one-based relatifPosition, not from pageNum.
        holder.getpagesdata(relatifPosition);
        // The stored text size, default 12, is applied in dip to all four headers.
        float txtSize = Tools.getInt("txtSize", 12);
        holder.textjoze.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);
        holder.textsura.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);
        holder.texthizb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);
        holder.textssafha.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);
        holder.texthizb.setText(holder.txthizb);
        holder.textssafha.setText(holder.txtsafha);
        holder.textjoze.setText(holder.txtjoze);
        holder.textsura.setText(holder.txtsura);

        // All five mark slots are hidden first, because holders are recycled and may still show
        // marks from another page.
        holder.ayaMark1.setVisibility(View.INVISIBLE);
        holder.ayaMark2.setVisibility(View.INVISIBLE);
        holder.ayaMark3.setVisibility(View.INVISIBLE);
        holder.ayaMark4.setVisibility(View.INVISIBLE);
        holder.ayaMark5.setVisibility(View.INVISIBLE);
        // Marks are fetched for relatifPosition - 1. A null list hides the mark indicator, and
        // marks past the fifth have no slot and are not shown.
        List<ayaAudio> ayatListOfPage = Global.quran_mohammedi.getAllAyatMarkedForPage(relatifPosition-1);
        if (ayatListOfPage != null){
            holder.imageMark.setVisibility(View.VISIBLE);
            // Each mark passes Y before X, matching the parameter order of
            // prepareVisibilityAyaMark.
            if (ayatListOfPage.size()>=1)
                if(holder.ayaMark1!=null)prepareVisibilityAyaMark(holder.ayaMark1,ayatListOfPage.get(0).Y,ayatListOfPage.get(0).X);
            if (ayatListOfPage.size()>=2)
                if(holder.ayaMark2!=null)prepareVisibilityAyaMark(holder.ayaMark2,ayatListOfPage.get(1).Y,ayatListOfPage.get(1).X);
            if (ayatListOfPage.size()>=3)
                if(holder.ayaMark3!=null)prepareVisibilityAyaMark(holder.ayaMark3,ayatListOfPage.get(2).Y,ayatListOfPage.get(2).X);
            if (ayatListOfPage.size()>=4)
                if(holder.ayaMark4!=null)prepareVisibilityAyaMark(holder.ayaMark4,ayatListOfPage.get(3).Y,ayatListOfPage.get(3).X);
            if (ayatListOfPage.size()>=5)
                if(holder.ayaMark5!=null)prepareVisibilityAyaMark(holder.ayaMark5,ayatListOfPage.get(4).Y,ayatListOfPage.get(4).X);
        }
        else{
            holder.imageMark.setVisibility(View.INVISIBLE);
        }
        // sajdastr is a semicolon-delimited list of positions; the delimiters stop 5 from matching
        // inside 15.
        if (!Global.quran_mohammedi.sajdastr.contains(";"+relatifPosition+";"))
            holder.imageSajda.setVisibility(View.INVISIBLE);
        else
            holder.imageSajda.setVisibility(View.VISIBLE);



        // A short press on any part of the selection overlay shows the selected aya's message, and
        // a long press on any part clears the selection.
        holder.btnAyaSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAyaOnClick();
            }
        });
        holder.ayaTopBGRLSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAyaOnClick();
            }
        });
        holder.ayaBottomBGRLSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAyaOnClick();
            }
        });
        holder.ayaMidleBGRLSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedAyaOnClick();
            }
        });
        holder.btnAyaSelection.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                CancelSelectedAya();
                return true;
            }
        });
        holder.ayaTopBGRLSelection.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                CancelSelectedAya();
                return true;
            }
        });
        holder.ayaMidleBGRLSelection.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                CancelSelectedAya();
                return true;
            }
        });
        holder.ayaBottomBGRLSelection.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                CancelSelectedAya();
                return true;
            }
        });
        // A short press on the page toggles the menu and records either the aya at the top of the
        // visible area or, when it lies on this page, the selected aya.
        holder.MainPageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quranPlayerAudio.mquranmain.menuUpdateDisplay();
                Global.currentFirstvisibleAya = setFirstAyaOfVisibleAreaAsMark(holder.scrollView,relatifPosition-1);
            }
        });
        // Converts the last touch coordinates, stored by the touch listener below, into an aya. A
        // hit selects it, rebinds every page to draw the highlight, cues it for audio and shows
        // its message; a miss clears selectedAya. currentFirstvisibleAya follows the result,
        // including null.
        holder.MainPageImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int[] location = new int[2];
                holder.MainPageImage.getLocationOnScreen(location);
                int ry = location[1];

                Global.currentSelectedAya = Global.calculateSelectedAya(Global.quran_mohammedi.ySelectionEvent, Global.quran_mohammedi.xSelectionEvent, relatifPosition-1);
                if(Global.currentSelectedAya==null){
                    Global.selectedAya = false;
                }else {
                    Global.selectedAya = true;
                    Global.quranmainActivity.adapter.notifyDataSetChanged();
                    Global.quranmainActivity.setAyaToPlayInAudioForm(Global.currentSelectedAya);
                    selectedAyaOnClick();
                }
                // relatifPosition - 2 is this holder's pageNum, so the selection is redrawn on
                // this page at once.
                displaySelectedAya(holder,relatifPosition-2);
                Global.currentFirstvisibleAya = Global.currentSelectedAya;
                return true;
            }
        });
        // Returns false so the press still reaches the click and long-click listeners; it only
        // records where the finger is. On the first touch while firstrun is set, it rebinds all
        // pages once.
        holder.MainPageImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(parentactivity.firstrun){
                    notifyDataSetChanged();
                    parentactivity.firstrun = false;
                }
                int x = (int)event.getX();
                int y = (int)event.getY();
                Global.quran_mohammedi.xEvent = x;
                Global.quran_mohammedi.yEvent = y;
                Global.quran_mohammedi.xSelectionEvent = x;
                Global.quran_mohammedi.ySelectionEvent = y;
                return false;
            }
        });

        //this part is to check if when program screen loaded using swipe, the layout already loaded and updated
        //then calcul the dimension variables
        ViewTreeObserver observer = holder.MainPageImage.getViewTreeObserver();
        observer.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once the dimensions are measured this listener has done its work and leaves;
                // every bind adds a new one. It is removed from the window's observer, which
                // calls it, as the page may already be swiped off and detached.
                if(!Global.quran_mohammedi.mustRefreshDimensions)
                    parentactivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The measurement is posted so it reads sizes after the current layout pass. Each
                // screen value is set only while empty, so the first page to lay out fixes it.
                holder.MainPageImage.post(new Runnable() {
                    public void run() {
                        if(Global.quran_mohammedi.mustRefreshDimensions ){
                            Log.i(TAG, "getView: checkl layout player");
                            View pageImage = holder.MainPageImage;
                            if (pageImage != null) {
                                if(screen.isEmptyMainImageTopCorner()){
                                    screen.setMainImageTopCorner(pageImage.getY());
                                }
                                if(screen.isEmptyListItemHeight()){
                                    screen.setListItemHeight(holder.listRLmain.getMeasuredHeight());
                                }
                                if(screen.isEmptyMainPageImageHeight()){
                                    screen.setMainImageHeight(holder.MainPageImage.getMeasuredHeight(),holder.MainPageImage.getMeasuredWidth());
                                } // End if(screen.isEmptyMainPageImageHeight(){
                                // btnAyaHeight is one button size, width over ratioLines; for
                                // example, width 1080 and ratioLines 15 give 72.
                                Global.quran_mohammedi.btnAyaHeight = screen.getWidth()/Global.quran_mohammedi.ratioLines;

                                // Measuring repeats on later layouts until the image top corner
                                // has been recorded.
                                Global.quran_mohammedi.mustRefreshDimensions = screen.isEmptyMainImageTopCorner();
                            } // End if (pageImage != null) {
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count is the list size, independent of the pagesCount used for the page
        // mapping.
        return itemDetailsrrayList.size();
    }


    /**
     * Reads the sura, aya number and id of Global.currentSelectedAya, so a selection must exist.
     * The message gives the sura name and aya number, appends mark names only when there are any,
     * and shows in a snackbar after the menu is toggled.
     */
    public void selectedAyaOnClick(){
        parentactivity.changeMenuVisibility();
        String msg = " سورة " + Global.quran_mohammedi.suratDataQuran[Global.currentSelectedAya.suraID][0]+ " الآية " + Global.currentSelectedAya.ayaNum  ;

        String numMarksStr  = Global.quran_mohammedi.getAllMarksNameForAyaId(Global.currentSelectedAya.ayaID);
        if(!numMarksStr.equals(""))
            msg += "   علامة: " + numMarksStr;

        parentactivity.SnackbarShowMsg(msg);


    }
    /**
     * Draws the playing aya when the player exists and is activated and this page matches
     * currentAya.pageNum - 1 or the preceding aya's page minus one. Otherwise it hides the play
     * highlight with GONE. Scrolling is requested only when actionGo is 0.
     */
    public void displayCurrentAyaAudio(ViewHolderH holder, int pageNum){
        // WHEN CURRENT AYA AUDIO
        if (Global.mPlayer!=null && Global.mPlayer.activated){
            // display the curent aya in the screen
            if(pageNum == Global.currentAya.pageNum-1
                    || pageNum == Global.currentAya.ayaBefore.pageNum-1)
            {
                displayAya(pageNum, holder.scrollView, Global.actionGo == 0, Global.currentAya, holder.btnAya, holder.ayaTopBGRL, holder.ayaMidleBGRL, holder.ayaBottomBGRL, Global.quran_mohammedi.ayaBGColor);
            }
            else
            {
                holder.btnAya.setVisibility(View.INVISIBLE);
                holder.ayaMidleBGRL.setVisibility(View.GONE);
                holder.ayaTopBGRL.setVisibility(View.GONE);
                holder.ayaBottomBGRL.setVisibility(View.GONE);
            }
        }  // NO AUDIO
        else{
            holder.btnAya.setVisibility(View.INVISIBLE);
            holder.ayaMidleBGRL.setVisibility(View.GONE);
            holder.ayaTopBGRL.setVisibility(View.GONE);
            holder.ayaBottomBGRL.setVisibility(View.GONE);
        }
    }
    /**
     * Draws the selection with the night or day selection colour, scrolling only when a jump is
     * pending (actionGo non-zero). Any exception is logged, and the views keep whatever state they
     * had reached.
     */
    public void displaySelectedAya(ViewHolderH holder, int pageNum){
        try{
            if(Global.selectedAya ){
                // display the selected aya in the screen
                int bgColor;
                if(Global.quran_mohammedi.nightMode)
                    bgColor = Global.quran_mohammedi.nightSelectionBGColor;
                else
                    bgColor = Global.quran_mohammedi.ayaBGSelectionColor;
                displayAya(pageNum, holder.scrollView, Global.actionGo != 0, Global.currentSelectedAya, holder.btnAyaSelection, holder.ayaTopBGRLSelection, holder.ayaMidleBGRLSelection, holder.ayaBottomBGRLSelection, bgColor);
            }
            else{
                // no selected aya: hide all elements of the selection
                holder.btnAyaSelection.setVisibility(View.INVISIBLE);
                holder.ayaMidleBGRLSelection.setVisibility(View.GONE);
                holder.ayaTopBGRLSelection.setVisibility(View.GONE);
                holder.ayaBottomBGRLSelection.setVisibility(View.GONE);
            }
        }catch(Exception e){
            Log.e(TAG, "displaySelectedAya: ",e );
        }//end try
    }
    /**
     * Positions the aya button and up to three colour blocks on this page. An aya's X and Y are
     * fractions of the screen width (Y as well), offset by the image's top corner. There are three
     * cases: the aya ends on this page, it starts here and continues on the next, or neither, when
     * everything is hidden.
     */
    public void displayAya(int pageNum, ScrollView sc, boolean scroll, ayaAudio ayaF, ImageView btnAyaF, RelativeLayout ayaTopBGRLF, RelativeLayout ayaMidleBGRLF, RelativeLayout ayaBottomBGRLF, int bgColor){
        // the aya background is drawn with three blocks: the top line (from the precedent aya to the line start),
        // the middle lines and the bottom line (from the aya button to the line end)
        ayaAudio ayaBeforeAudio;


        // 1 - initialisation
        if(screen.getMainImageTopCorner()==0) Global.quran_mohammedi.mustRefreshDimensions = true;
        if((ayaF.ayaID <=1)){
            ayaF.getAyaXY(1);
            // the first aya has no precedent aya, so one is created on the same line
            ayaBeforeAudio = new ayaAudio();
            ayaBeforeAudio.Y = ayaF.Y;
            // An X of 0.8 of the width places the start of the first aya at four fifths of the
            // width on its own line.
            ayaBeforeAudio.X = 0.8f;
            ayaBeforeAudio.pageNum = ayaF.pageNum;
        }else{
            // For any later aya, the previous aya by id gives the start point, since its button
            // marks where this aya begins.
            ayaBeforeAudio = new ayaAudio(ayaF.ayaID-1);
            ayaBeforeAudio.getAyaXY(ayaF.ayaID-1);
        }
        btnAyaF.setVisibility(View.VISIBLE);
        ayaBottomBGRLF.setVisibility(View.VISIBLE);
        ayaBottomBGRLF.setBackgroundColor(bgColor);
        ayaTopBGRLF.setBackgroundColor(bgColor);
        ayaTopBGRLF.setVisibility(View.INVISIBLE);
        ayaMidleBGRLF.setVisibility(View.VISIBLE);
        ayaMidleBGRLF.setBackgroundColor(bgColor);
        // Worked example: width 1080, ratioLines 15, X 0.5, Y 0.3 and top corner 100 give btnLeft
        // 540 and btnTop 424. Subtracting half of the 72-pixel button then centres it at 504, 388.
        int btnLeft = (int) (ayaF.X * screen.getWidth());
        int btnTop = (int) (ayaF.Y  * screen.getWidth()+ screen.getMainImageTopCorner());
        int yTopLineBG = 0;
        // we get the height of a line according to the width of the image(page) and the lines ratio
        int heightML = Global.quran_mohammedi.ratioLinesMin;
        if(pageNum==2) heightML = Global.quran_mohammedi.ratioLines;
        int heightLine = screen.getWidth()/heightML;
        int bHi =  1/heightLine;
        btnLeft-=screen.getWidth()/Global.quran_mohammedi.ratioLines/2;
        btnTop-= screen.getWidth()/Global.quran_mohammedi.ratioLines/2;
        btnAyaF.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth()/Global.quran_mohammedi.ratioLines,screen.getWidth()/Global.quran_mohammedi.ratioLines));
        int btnLeftOfPrecedentAya = (int) (ayaBeforeAudio.X * screen.getWidth());
        float btnTopOfPrecedentAya = ayaBeforeAudio.Y * screen.getWidth()+ screen.getMainImageTopCorner();


        btnLeftOfPrecedentAya-=screen.getWidth()/Global.quran_mohammedi.ratioLines/2;
        // Unlike the button, the previous aya's top is shifted by half a line height, so the top
        // block starts on that line's top edge.
        btnTopOfPrecedentAya-= heightLine/2;
        int yTopLineBGPreCalc = (int) btnTopOfPrecedentAya;
        // yBottomLineBG is the top edge of the line holding this aya's button.
        int yBottomLineBG = (int) (ayaF.Y * screen.getWidth() + screen.getMainImageTopCorner() - heightLine/2);

        // 2 - if this aya is the bottom bg line after that already we calculate the all colorBGBlock bounds x,y, width, height
        if( pageNum == ayaF.pageNum-1){
            //2.1 - setup the ayabotom based on the position of the aya
            ayaBottomBGRLF.setX(btnLeft);
            ayaBottomBGRLF.setY(yBottomLineBG);
            // are there a previouse aya BG
            // 2.2 - if yes fix the top bg acording to the position of the precedent aya (x, y and height=lineHeight
            if(ayaF.ayaBefore.pageNum== ayaF.pageNum){
                // if there is a previouse aya BG then we check if it intking more then two lines to setup the middlebg fron line 1 to linecount-2,
                ayaBottomBGRLF.setVisibility(View.VISIBLE);
                int linesCount = (yBottomLineBG - yTopLineBGPreCalc) / heightLine;
                // A gap of at most half a line means both buttons sit on one line, so a single
                // block spans from one button to the other.
                if((yBottomLineBG - yTopLineBGPreCalc) <= heightLine/2){//just bglinetop
                    ayaBottomBGRLF.setLayoutParams(new RelativeLayout.LayoutParams(Math.abs(btnLeftOfPrecedentAya - btnLeft), heightLine));
                    ayaMidleBGRLF.setVisibility(View.INVISIBLE);
                }else{
                    // Across lines, the bottom block runs from this button to the right edge. The
                    // top block runs from the left edge to the previous button when that leaves
                    // more than one button width. The middle block fills the whole lines between.
                    // Example: heightLine 60, top 320 and bottom 500 give 3 lines and a middle
                    // block 120 high at y 380.
                    ayaBottomBGRLF.setLayoutParams(new RelativeLayout.LayoutParams(Math.abs(screen.getWidth() - btnLeft), heightLine));
                    if (btnLeftOfPrecedentAya>screen.getWidth()/Global.quran_mohammedi.ratioLines) {// if there is some width in up line to display
                        ayaTopBGRLF.setX(0);
                        ayaTopBGRLF.setY(yTopLineBGPreCalc);
                        ayaTopBGRLF.setVisibility(View.VISIBLE);
                        ayaTopBGRLF.setLayoutParams(new RelativeLayout.LayoutParams(btnLeftOfPrecedentAya, heightLine));
                    }else{
                        ayaTopBGRLF.setVisibility(View.INVISIBLE);
                    }
                    int marginFromYtop = heightLine / 5;
                    if( linesCount>=2){
                        ayaMidleBGRLF.setVisibility(View.VISIBLE);
                        ayaMidleBGRLF.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth(), (yBottomLineBG - yTopLineBGPreCalc) - heightLine));
                        ayaMidleBGRLF.setY(yTopLineBGPreCalc + heightLine);
                    }else
                        ayaMidleBGRLF.setVisibility(View.INVISIBLE);
                }
            }else{
                // 3 - if no another precedent aya (the first is from another page) so we try to keed just the bottom bg (yBottom and xBottom)
                int yImg = screen.getWidth();
                // When the previous aya is on an earlier page, the highlight starts at the image
                // top. btnTopMinLine is this line's offset from the top corner; if at least one
                // full line lies above it, a middle block fills from the top corner down to this
                // line.
                int btnTopMinLine = yBottomLineBG + yImg/Global.quran_mohammedi.ratioLines/2  - heightLine/2 - screen.getMainImageTopCorner() ;
                int linesCountP = btnTopMinLine / heightLine;
                int marginFromYtop = heightLine / 5;
                // put the bottom bg and if neaded the middle bg from the top of the image
                ayaBottomBGRLF.setLayoutParams(new RelativeLayout.LayoutParams(Math.abs(screen.getWidth() - btnLeft), heightLine));
                ayaBottomBGRLF.setVisibility(View.VISIBLE);
                if( linesCountP>=1){
                    ayaMidleBGRLF.setVisibility(View.VISIBLE);
                    int middleBGHeight = yBottomLineBG - screen.getMainImageTopCorner();
                    ayaMidleBGRLF.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth(),middleBGHeight));
                    ayaMidleBGRLF.setY(screen.getMainImageTopCorner());
                    ayaMidleBGRLF.setVisibility(View.VISIBLE);
                }else
                    ayaMidleBGRLF.setVisibility(View.INVISIBLE);
            }
            // The button sits at the aya end, centred by half a button size.
            btnAyaF.setX(btnLeft);
            btnAyaF.setY(btnTop );
            //3 - if this aya is the second part of the aya sura already we will display the button and the top BG line
        }else if (pageNum == ayaF.pageNum-2 && ayaF.getPageBefore()!= ayaF.pageNum){

            // 4 - the bottom bg is on the next page
            ayaBottomBGRLF.setLayoutParams(new RelativeLayout.LayoutParams(Math.abs(screen.getWidth() - btnLeft), heightLine));
            ayaBottomBGRLF.setVisibility(View.INVISIBLE);
            // 4 - set the top bg from the precedent aya
            if (btnLeftOfPrecedentAya>screen.getWidth()/Global.quran_mohammedi.ratioLines) {// if there is some width in up line to display
                ayaTopBGRLF.setX(0);
                ayaTopBGRLF.setY(yTopLineBGPreCalc);
                ayaTopBGRLF.setVisibility(View.VISIBLE);
                ayaTopBGRLF.setLayoutParams(new RelativeLayout.LayoutParams(btnLeftOfPrecedentAya, heightLine));
            }else{
                ayaTopBGRLF.setVisibility(View.INVISIBLE);
            }
            btnAyaF.setVisibility(View.INVISIBLE);

            // 4 - set the middle block down to the bottom of the image
            int marginFromYtop = heightLine / 5;
            // Counts the whole lines from below the previous aya's line to the image bottom; if
            // there is at least one, the middle block fills down to the bottom edge.
            int linesCountPNoM = (screen.getMainPageImageHeight() + screen.getMainImageTopCorner()  - heightLine/2 - yTopLineBGPreCalc) / heightLine;
            if( !(linesCountPNoM<1)){
                ayaMidleBGRLF.setVisibility(View.VISIBLE);
                int middleBGHeight = screen.getMainPageImageHeight()+ screen.getMainImageTopCorner() - heightLine - yTopLineBGPreCalc;
                ayaMidleBGRLF.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth(), middleBGHeight ));
                ayaMidleBGRLF.setY(yTopLineBGPreCalc + heightLine);
            }else
                ayaMidleBGRLF.setVisibility(View.INVISIBLE);
        }else {
            //6 - if the aya is not on this page, hide all elements of the aya
            btnAyaF.setVisibility(View.INVISIBLE);
            ayaMidleBGRLF.setVisibility(View.INVISIBLE);ayaBottomBGRLF.setVisibility(View.INVISIBLE);
            ayaTopBGRLF.setVisibility(View.INVISIBLE);
        }

        // The scroll target is the image top when getPageBefore differs from the preceding aya's
        // page; otherwise it is that aya's display y.
        if(ayaF.getPageBefore() != ayaF.ayaBefore.pageNum)
        {yTopLineBG = screen.getMainImageTopCorner();
        } else
        {yTopLineBG =  ayaF.ayaBefore.getY_toDisplayForAya();
        }
        final int y =  yTopLineBG;
        // Posted so it runs after the layout changes above; when it scrolls, it also resets
        // actionGo to 0, so a pending jump is used once.
        sc.post(new Runnable() { public void run() { if (scroll) { sc.scrollTo(0,y); Global.actionGo = 0; } } });

    }
    /**
     * Returns the selected aya if it lies on page p. Otherwise it returns the aya found at the
     * current scroll offset, passed as y with the screen width as x, in the same (y, x, page)
     * order as the long-click call.
     */
    public ayaAudio setFirstAyaOfVisibleAreaAsMark(ScrollView scview, int p){
        //check if there is selected aya and it is the same page it is the same
        if(Global.currentSelectedAya!= null &&Global.currentSelectedAya.pageNum == p){
            return Global.currentSelectedAya;
        }else
            return Global.calculateSelectedAya(scview.getScrollY(), screen.getWidth(), p);
    }
    /**
     * Clearing both fields and rebinding every page hides the selection everywhere, since
     * displaySelectedAya checks selectedAya.
     */
    public void CancelSelectedAya(){
        Global.currentSelectedAya = null;
        Global.selectedAya = false;
        Global.quranmainActivity.adapter.notifyDataSetChanged();
    }
    private void setAyaMark(Context context, ViewHolderH holder){
        int amountOfAya = Global.quran_mohammedi.ayatMarksList.size();
        for (int i = 0 ; i<amountOfAya ; i++){
            ImageView image = new ImageView(context);
            image.setImageResource(R.drawable.markayabutton);
        }

    }
    private void SetVisibleMarkedAyat(ViewHolderH holder, List<AyaMark> ayatList){

    }
    /**
     * Sizes the mark half a button wide and one button tall, and centres it on the aya point by
     * subtracting half a button from both coordinates. Example: width 1080, ratioLines 15, X 0.5,
     * Y 0.3 and top corner 100 give a 36 by 72 mark at x 504, y 388.
     */
    private void prepareVisibilityAyaMark(ImageView ayaMark, float Y, float X){
        ayaMark.setLayoutParams(new RelativeLayout.LayoutParams(screen.getWidth()/(Global.quran_mohammedi.ratioLines*2),screen.getWidth()/Global.quran_mohammedi.ratioLines));
        ayaMark.setVisibility(View.VISIBLE);
        int y=(int) (Y*screen.getWidth())-screen.getWidth()/Global.quran_mohammedi.ratioLines/2+screen.getMainImageTopCorner();
        if(screen.getMainImageTopCorner()==0) Toast.makeText(Global.ctx,"y is null",Toast.LENGTH_SHORT).show();
        ayaMark.setY(y);
        ayaMark.setX((int)(X*screen.getWidth())-screen.getWidth()/Global.quran_mohammedi.ratioLines/2);

    }
}
