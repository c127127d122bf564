/*
 * Builds and drives a dialog over the bookmark list in Global.quran_mohammedi.ayatMarksList, where
 * each mark has a title and may hold a saved aya with its save date. showAyatMarkDialog loads the
 * layout, copies the global list into ayatMarksTmp and builds one clickable row per mark. Row
 * clicks fill currentEditedMarkIndex, whose positions index both lists at once. The toolbar
 * buttons either save the selected aya into the checked marks or set currentAction, which the
 * confirm button runs through doAction. Each successful change writes to both lists and ends in
 * initAllForms, which clears the selection and rebuilds the rows; in go mode, tapping a row jumps
 * to its saved aya instead.
 */
package info.ralsafen.quranma;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.ralsafen.quranma.audio.ayaAudio;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AyatMarks {
    /**
     * Created once per instance; each call to showAyatMarkDialog replaces its content view and
     * finds every view again.
     */
    public Dialog dialog;
    private Context context;
    private ImageView buttonCancel,buttonAddMark, buttonEditMark, buttonEraseMark, buttonDeleteMark, buttonConfirmAction, buttonCancelAction, buttonSave;
    /**
     * Set to true after a save, delete or erase and never reset here, so a caller can tell after
     * the dialog closes that marks changed.
     */
    public boolean mustRefresh = false;
    private TextView txtInfo, txtInfoAction, txtInfoAya;
    private EditText txtEditMarkName;
    private LinearLayout llCheckBoxs;
    private LinearLayout mRgAllButtons;
    /**
     * Holds the same AyaMark objects as the global list, in the same order, so one position means
     * the same mark in both lists.
     */
    private List<AyaMark> ayatMarksTmp = new ArrayList<>();
    private List<CheckBox> createdCheckBoxs = new ArrayList<>();
    /**
     * When true, row taps navigate to the mark's saved aya instead of toggling selection.
     */
    private boolean goMode = false;


    /**
     * Positions of the checked rows, without duplicates; cleared whenever the rows are rebuilt,
     * because new checkboxes start unchecked.
     */
    private List<Integer> currentEditedMarkIndex = new ArrayList<>();
    /**
     * The operation the confirm button will run; NONE means nothing is pending.
     */
    private action currentAction = action.NONE;

    public AyatMarks(Context c) {
        context = c;
        dialog = new Dialog(context);
    }
    public  void showAyatMarkDialog(boolean goMode){
        this.goMode = goMode;
        // The content view must be set before any findViewById below, or those lookups have no
        // views to find.
        dialog.setContentView(R.layout.dialog_mark);

        // Fills ayatMarksTmp before createExistingMarks turns it into rows.
        loadExistingMarks();

        txtInfo = (TextView) dialog.findViewById(R.id.txtInfo);
        txtInfoAction = (TextView) dialog.findViewById(R.id.txtInfoAction);
        txtInfoAya = (TextView) dialog.findViewById(R.id.txtInfoَAya);
        txtEditMarkName = (EditText) dialog.findViewById(R.id.txtEditMarkName);
        llCheckBoxs = (LinearLayout) dialog.findViewById(R.id.llCheckBoxs);
         llCheckBoxs.setPadding(20, 10, 10, 10);

         buttonCancel = (ImageView) dialog.findViewById(R.id.btnCancelDialog);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
         buttonSave = (ImageView) dialog.findViewById(R.id.btnValidateConfirm);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global list is persisted only when something was saved; nothing is written
                // when no mark is checked or no aya is selected.
                if (saveSelectedMarks()) {
                    Global.quran_mohammedi.saveGlobalAyatMarks();
                    currentEditedMarkIndex.clear();
                    createExistingMarks();
                }
            }
        });
         buttonCancelAction = (ImageView) dialog.findViewById(R.id.btnCancelAction);
        buttonCancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAction();
            }
        });
         buttonConfirmAction = (ImageView) dialog.findViewById(R.id.btnConfirmAction);
        buttonConfirmAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAction();
                // Persists after every confirm, even when doAction only showed a validation
                // message and changed nothing.
                Global.quran_mohammedi.saveGlobalAyatMarks();
            }
        });
         buttonEditMark = (ImageView) dialog.findViewById(R.id.btnEditMark);
        buttonEditMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If another action is pending, cancelAction rebuilds the rows and clears the
                // selection, so the size checks below then see an empty selection.
                if (currentAction != action.NONE) {
                    cancelAction();
                }
                hideActionMenu();
                if (currentEditedMarkIndex.size() == 0) {
                    txtInfo.setText("اختر علامة من القائمة.");
                    return;
                }
                // Renaming needs exactly one mark, because the name field is filled from that mark
                // and editMark reads only the first index.
                if (currentEditedMarkIndex.size() > 1) {
                    txtInfo.setText("اختر علامة واحدة فقط.");
                    return;
                }
                currentAction = action.EDIT;
                showActionMenu();
                txtInfo.setText("أدخل اسم العلامة:");
                // Filled after showActionMenu, which empties the name field.
                txtEditMarkName.setText(ayatMarksTmp.get(currentEditedMarkIndex.get(0)).Title);
                // Hiding the list keeps its rows from taking taps, so the selection cannot change
                // while renaming.
                llCheckBoxs.setVisibility(View.INVISIBLE);
            }
        });
         buttonEraseMark = (ImageView) dialog.findViewById(R.id.btnEraseMark);
        buttonEraseMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentAction != action.NONE) {
                    cancelAction();
                }
                hideActionMenu();
                if (currentEditedMarkIndex.size() == 0) {
                    txtInfo.setText("اختر علامة من القائمة.");
                    return;
                }
                currentAction = action.ERASE;
                showActionMenu();
                txtInfo.setText("سيتم محو العلامات المحددة:");
                // showActionMenu made the name field visible; erasing needs no name, so it is
                // hidden again, and the list stays visible to show what will be erased.
                txtEditMarkName.setVisibility(View.INVISIBLE);
                llCheckBoxs.setVisibility(View.VISIBLE);
            }
        });
         buttonDeleteMark = (ImageView) dialog.findViewById(R.id.btnDeleteMark);
        buttonDeleteMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentAction != action.NONE) {
                    cancelAction();
                }
                hideActionMenu();
                if (currentEditedMarkIndex.size() == 0) {
                    txtInfo.setText("اختر علامة من القائمة.");
                    return;
                }
                // At least one mark must remain; deleteSelectedMarks repeats this check as well.
                if (currentEditedMarkIndex.size() == ayatMarksTmp.size()) {
                    txtInfo.setText("لا يمكن حذف كل العلامات.");
                    return;
                }
                currentAction = action.DELETE;
                showActionMenu();
                txtInfo.setText("سيتم حذف العلامات المحددة:");
                txtEditMarkName.setVisibility(View.INVISIBLE);
                llCheckBoxs.setVisibility(View.VISIBLE);
            }
        });

         buttonAddMark = (ImageView) dialog.findViewById(R.id.btnAddMark);
        buttonAddMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 20-mark limit is checked before any pending action is cancelled, so a
                // refusal leaves that action as it was.
                if(ayatMarksTmp.size()>=20){
                    txtInfo.setText("لا يمكن إضافة أكثر من عشرين علامة.");
                    return;
                }
                if (currentAction != action.NONE) {
                    cancelAction();
                }
                hideActionMenu();
                currentAction = action.ADD;
                // Adding works on no mark, so the selection is cleared and the rows rebuilt
                // unchecked.
                currentEditedMarkIndex.clear();
                showActionMenu();
                txtInfo.setText("أدخل إسم العلامة المراد إضافتها :");
                createExistingMarks();
            }
        });
        createExistingMarks();
        hideActionMenu();
        displaySelectedAya();
        if(goMode)
            setDisplayForGoMode();
        // Any exception from show is logged and the dialog stays unshown.
        try{
            dialog.show();
        }catch (Exception e){
           Log.d("Err", Log.getStackTraceString(e));
        }
    }

    /**
     * Also empties the name field, so any text to prefill must be set after this call.
     */
    private void showActionMenu() {
        buttonConfirmAction.setVisibility(View.VISIBLE);
        buttonCancelAction.setVisibility(View.VISIBLE);
        txtEditMarkName.setVisibility(View.VISIBLE);
        txtEditMarkName.setText("");
        txtInfoAction.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden controls take no layout space.
     */
    private void hideActionMenu() {
        buttonConfirmAction.setVisibility(View.GONE);
        buttonCancelAction.setVisibility(View.GONE);
        txtEditMarkName.setVisibility(View.GONE);
        txtInfoAction.setVisibility(View.GONE);
    }

    /**
     * Builds one row from a horizontal strip with the title and checkbox pinned right and, for a
     * mark with a saved aya, a column pinned left with sura name, aya number, page and save date.
     * number is the mark's position in ayatMarksTmp and is kept by the listeners to update
     * currentEditedMarkIndex. The row uses selectedAyaMark while checked, selectedOfCurrentAyaMark
     * when the mark holds the currently selected aya, and unSelectedAyaMark otherwise.
     */
    public void addExistingMarksItems(final int number, final AyaMark ayaMark) {
        // Rows are added to the container that createExistingMarks has just created.
        mRgAllButtons.setOrientation(LinearLayout.VERTICAL);
        final RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        relativeLayout.setLayoutParams(rlayoutParam);

        final LinearLayout hLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hLayout.setLayoutParams(lparam);

        // This replaces the params set just above; these RelativeLayout params carry
        // ALIGN_PARENT_RIGHT.
        hLayout.setLayoutParams(LayoutParams);
        hLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The title sits to the right of its checkbox.
        hLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        final CheckBox rdbtn = new CheckBox(context);
        rdbtn.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        rdbtn.setTag(number);
        rdbtn.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // INVISIBLE keeps the checkbox's space, so rows line up the same in both modes.
        if (goMode)
            rdbtn.setVisibility(View.INVISIBLE);

        rdbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled itself by the time this runs; the listener only
                // syncs the background and the selection list.
                if (((CheckBox) v).isChecked()) {
                    relativeLayout.setBackgroundColor(Global.quran_mohammedi.selectedAyaMark);
                    addIndexToCurrentSelectedMarks(number);
                } else {
                    // Unchecking restores the highlight for a mark whose saved aya has the same
                    // ayaID as the selected aya.
                    if (Global.selectedAya && ayaMark.SavedAya != null
                            && ayaMark.SavedAya.ayaID == Global.currentSelectedAya.ayaID) {
                        relativeLayout.setBackgroundColor(Global.quran_mohammedi.selectedOfCurrentAyaMark);
                    } else {
                        relativeLayout.setBackgroundColor(Global.quran_mohammedi.unSelectedAyaMark);
                    }
                    removeIndexFromCurrentSelectedMarks(number);
                }
            }
        });

        // setChecked does not fire the checkbox's OnClickListener, so a tap on the row repeats the
        // color and index updates itself.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!goMode) {
                    if (rdbtn.isChecked()) {
                        rdbtn.setChecked(false);
                        if (Global.selectedAya && ayaMark.SavedAya != null
                                && ayaMark.SavedAya.ayaID == Global.currentSelectedAya.ayaID) {
                            relativeLayout.setBackgroundColor(Global.quran_mohammedi.selectedOfCurrentAyaMark);
                        } else {
                            relativeLayout.setBackgroundColor(Global.quran_mohammedi.unSelectedAyaMark);
                        }
                        removeIndexFromCurrentSelectedMarks(number);

                    } else {
                        rdbtn.setChecked(true);
                        relativeLayout.setBackgroundColor(Global.quran_mohammedi.selectedAyaMark);
                        addIndexToCurrentSelectedMarks(number);
                    }
                } else {
                    // Only marks with a saved aya navigate; a tap on an empty mark does nothing
                    // and the dialog stays open.
                    if (ayaMark.SavedAya != null) {
                        Global.actionGo = 1;
                        GoToAyaMark(ayaMark);
                        dialog.dismiss();
                    }
                }
            }
        });

        rdbtn.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        TextView aTextView = new TextView(context);
        aTextView
                .setLayoutParams(new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
        aTextView.setText(ayaMark.Title);
        aTextView.setPadding(20, 20, 20, 20);
        aTextView.setTextSize(18);

        hLayout.addView(aTextView);
        hLayout.addView(rdbtn);

        relativeLayout.setBackgroundColor(Global.quran_mohammedi.unSelectedAyaMark);
        relativeLayout.addView(hLayout);
        // Only marks that hold an aya get the detail column.
        if (ayaMark.SavedAya != null) {
            LinearLayout vLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            vLayout.setLayoutParams(LayoutParams1);
            vLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            vLayout.setOrientation(LinearLayout.VERTICAL);
            vLayout.setPadding(10, 5, 5, 5);

            TextView vTextView = new TextView(context);
            vTextView
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
            // suraID counts from 1 and suratList from 0, so suraID 2 reads suratList[1].
            vTextView.setText(Global.quran_mohammedi.suratList[ayaMark.SavedAya.suraID - 1]);
            vTextView.setTextColor(Color.rgb(26, 33, 80));
            vLayout.addView(vTextView);

            vTextView = new TextView(context);
            vTextView
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
            vTextView.setText("الآية " + ayaMark.SavedAya.ayaNum);
            vTextView.setTextColor(Color.rgb(46, 150, 190));
            vLayout.addView(vTextView);

            vTextView = new TextView(context);
            vTextView
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
            vTextView.setText(" الصفحة " + ayaMark.SavedAya.pageNum);
            vTextView.setTextColor(Color.rgb(200, 180, 130));
            vLayout.addView(vTextView);

            LinearLayout.LayoutParams vParam = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A mark without a date gets an empty date line; otherwise the date and time use the
            // default locale format.
            String dateTxt = ayaMark.SavedDate == null ? "" : DateFormat.getDateTimeInstance().format(ayaMark.SavedDate);

            TextView txtdateTxt = new TextView(context);
            txtdateTxt
                    .setLayoutParams(vParam);
            txtdateTxt.setText(dateTxt);
            txtdateTxt.setTextSize(12);
            txtdateTxt.setTextColor(Color.rgb(190, 190, 190));
            vLayout.addView(txtdateTxt);
            relativeLayout.addView(vLayout);
            // Rows start unchecked, so at build time the only highlight is for a mark saved at the
            // currently selected aya.
            if (Global.selectedAya && ayaMark.SavedAya != null) {
                if (ayaMark.SavedAya.ayaID == Global.currentSelectedAya.ayaID)
                    relativeLayout.setBackgroundColor(Global.quran_mohammedi.selectedOfCurrentAyaMark);
            }
        }
        mRgAllButtons.setPadding(5, 10, 5, 10);
        mRgAllButtons.addView(relativeLayout);
        // A 2-pixel divider follows every row, the last one included.
        View v = new View(context);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 2));
        v.setBackgroundColor(Color.rgb(110, 230, 250));
        mRgAllButtons.addView(v);
    }

    /**
     * Refills ayatMarksTmp with references to the global list's own objects, so a change to a mark
     * through either list is seen by both. An empty global list is first seeded with four marks:
     * the first with the first aya ID of the stored pageMark, or 1 when pageMark is 0, and the
     * other three with -1.
     */
    public void loadExistingMarks() {
        ayatMarksTmp.clear();
        if (Global.quran_mohammedi.ayatMarksList.size() == 0) {
            if (Global.quran_mohammedi.pageMark != 0) {
                // The seeded reading mark starts at the first aya of the stored page.
                int ayaID= Global.audioDal.getFirstAyaIdForPageNum(Global.quran_mohammedi.pageMark);
                Global.quran_mohammedi.ayatMarksList.add(new AyaMark(ayaID, "تلاوة", null));
            } else {
                Global.quran_mohammedi.ayatMarksList.add(new AyaMark(1, "تلاوة", null));
            }

            Global.quran_mohammedi.ayatMarksList.add(new AyaMark(-1, "حفظ", null));
            Global.quran_mohammedi.ayatMarksList.add(new AyaMark(-1, "قيام", null));
            Global.quran_mohammedi.ayatMarksList.add(new AyaMark(-1, "ورد يومي", null));
        }
        for (int i = 0; i < Global.quran_mohammedi.ayatMarksList.size(); i++) {
            ayatMarksTmp.add(Global.quran_mohammedi.ayatMarksList.get(i));
        }
    }

    /**
     * A new container is made on every call, so the old rows and their listeners are dropped along
     * with the old checked state.
     */
    public void createExistingMarks() {
        mRgAllButtons = new LinearLayout(context);
        for (int i = 0; i < ayatMarksTmp.size(); i++) {
            addExistingMarksItems(i, ayatMarksTmp.get(i));
        }
        llCheckBoxs.removeAllViews();
        llCheckBoxs.addView(mRgAllButtons);

        // The new checkboxes are all unchecked, so the selection list is cleared to match.
        currentEditedMarkIndex.clear();

    }

    /**
     * Rejects an empty name, a name of two or fewer characters after trimming, and a name equal to
     * an existing title; otherwise it appends one new mark to both lists at the same position. The
     * empty check is on the raw text, so "   " passes it but fails the length check with a trimmed
     * length of 0.
     */
    public void addMark(String msg) {
        if (msg.equals("")) {
            txtInfoAction.setText("أدخل اسم العلامة.");
            return;
        }
        if (msg.trim().length() <= 2) {
            txtInfoAction.setText("أدخل اسم علامة مكون من ثلاثة أحرف على الأقل.");
            return;
        }
        // Titles are wrapped in '$' so only a whole-name match counts as a duplicate
        for (int i = 0; i < ayatMarksTmp.size(); i++) {
            // With existing title "Home", "Hom" gives "$Home$".contains("$Hom$"), which is false,
            // while "Home" gives true.
            if (("$" + ayatMarksTmp.get(i).Title + "$").contains("$" + msg.trim() + "$")) {
                txtInfoAction.setText("توجد علامة أخرى تحمل نفس الإسم.");
                return;
            }
        }
        // Appended to both lists, so the new mark's position is the same in each.
        AyaMark newMark = new AyaMark(0, msg.trim(), null);
        Global.quran_mohammedi.ayatMarksList.add(newMark);
        ayatMarksTmp.add(newMark);
        txtEditMarkName.setText("");
        initAllForms("اختر العلامات المراد تحديثها :");
    }

    /**
     * Same name rules as addMark, but the mark being renamed is skipped in the duplicate check, so
     * keeping its current name is allowed. It relies on currentEditedMarkIndex holding exactly one
     * position, which the edit button ensures.
     */
    public void editMark(String msg) {
        if (msg.equals("")) {
            txtInfoAction.setText("أدخل اسم العلامة.");
            return;
        }
        if (msg.trim().length() <= 2) {
            txtInfoAction.setText("أدخل اسم علامة مكون من ثلاثة أحرف على الأقل.");
            return;
        }
        for (int i = 0; i < ayatMarksTmp.size(); i++) {
            if (i == currentEditedMarkIndex.get(0))
                continue;
            if (("$" + ayatMarksTmp.get(i).Title + "$").contains("$" + msg.trim() + "$")) {
                txtInfoAction.setText("توجد علامة أخرى تحمل نفس الإسم.");
                return;
            }
        }
        AyaMark ayaMark = ayatMarksTmp.get(currentEditedMarkIndex.get(0));
        // Renames the shared object in place; the two set calls store that same object back.
        ayaMark.Title = msg.trim();
        ayatMarksTmp.set(currentEditedMarkIndex.get(0), ayaMark);
        Global.quran_mohammedi.ayatMarksList.set(currentEditedMarkIndex.get(0), ayaMark);
        initAllForms("اختر العلامات المراد تحديثها :");
    }

    /**
     * Saves an aya into the mark at index of the global list, stamped with the current time.
     * loadExistingMarks runs first, so an empty list is seeded with its four marks before the
     * lookup. It neither persists nor rebuilds rows, and an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void setAyaAtIndexOfListMarks(int index, ayaAudio ayaAudio) {
        loadExistingMarks();
        AyaMark ayaMark = Global.quran_mohammedi.ayatMarksList.get(index);
        ayaMark.SavedDate = Calendar.getInstance().getTime();
        ayaMark.SavedAya = ayaAudio;
        Global.quran_mohammedi.ayatMarksList.set(index, ayaMark);
    }

    /**
     * Returns true only when at least one mark is checked and an aya is selected; each checked
     * mark then gets the current time and the same Global.currentSelectedAya object.
     */
    public boolean saveSelectedMarks() {
        if (currentEditedMarkIndex.size() == 0) {
            return false;
        }
        if (!Global.selectedAya) {
            txtInfo.setText("المرجو اختيار الآية المراد حفظها وذلك بالنقر مطولا على نص الآية أو رقمها.");
            return false;
        }
        for (int i = 0; i < currentEditedMarkIndex.size(); i++) {
            AyaMark ayaMark = ayatMarksTmp.get(currentEditedMarkIndex.get(i));
            ayaMark.SavedDate = Calendar.getInstance().getTime();
            ayaMark.SavedAya = Global.currentSelectedAya;
            ayatMarksTmp.set(currentEditedMarkIndex.get(i), ayaMark);
            Global.quran_mohammedi.ayatMarksList.set(currentEditedMarkIndex.get(i), ayaMark);
        }
        initAllForms("تم الحفظ.\nاختر العلامات المراد تحديثها :");
        mustRefresh = true;
        return true;
    }

    /**
     * Refuses an empty selection or one that covers every mark, so the list never becomes empty
     * through this method.
     */
    public boolean deleteSelectedMarks() {
        if (currentEditedMarkIndex.size() == 0 || currentEditedMarkIndex.size() == ayatMarksTmp.size()){
            return false;
        }
        // Remove from the highest index down so earlier removals don't shift later ones
        Collections.sort(currentEditedMarkIndex, Collections.reverseOrder());
        // Selected [1, 3] becomes [3, 1]: removing 3 and then 1 hits the right marks. The (int)
        // cast picks remove(int index) instead of remove(Object), which would look for an equal
        // Integer element.
        for (int i = 0; i < currentEditedMarkIndex.size(); i++) {
            ayatMarksTmp.remove((int) currentEditedMarkIndex.get(i));
            Global.quran_mohammedi.ayatMarksList.remove((int) currentEditedMarkIndex.get(i));
        }
        mustRefresh = true;
        initAllForms("تم الحذف.\nاختر العلامات المراد تحديثها :");
        return true;
    }

    /**
     * Keeps the marks and their titles but drops the saved aya and date, so their rows lose the
     * detail column on rebuild.
     */
    public boolean eraseSelectedMarks() {
        if (currentEditedMarkIndex.size() == 0) {
            return false;
        }
        for (int i = 0; i < currentEditedMarkIndex.size(); i++) {
            AyaMark ayaMark = ayatMarksTmp.get(currentEditedMarkIndex.get(i));
            ayaMark.SavedDate = null;
            ayaMark.SavedAya = null;
            ayatMarksTmp.set(currentEditedMarkIndex.get(i), ayaMark);
            Global.quran_mohammedi.ayatMarksList.set(currentEditedMarkIndex.get(i), ayaMark);
        }
        mustRefresh = true;
        initAllForms("تم محو العلامات.\nاختر العلامات المراد تحديثها :");
        return true;
    }

    /**
     * ADD and EDIT read the name field; DELETE and ERASE use the current selection; NONE does
     * nothing.
     */
    public void doAction() {
        switch (currentAction) {
            case ADD:
                addMark(txtEditMarkName.getText().toString());
                break;
            case EDIT:
                editMark(txtEditMarkName.getText().toString());
                break;
            case DELETE:
                deleteSelectedMarks();
                break;
            case ERASE:
                eraseSelectedMarks();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the selection free of duplicates; the empty-list shortcut gives the same result as the
     * loop.
     */
    private void addIndexToCurrentSelectedMarks(int index) {
        if (currentEditedMarkIndex.size() == 0) {
            currentEditedMarkIndex.add(index);
            return;
        }
        for (int i = 0; i < currentEditedMarkIndex.size(); i++) {
            // The Integer from the list is unboxed here, so values compare by number.
            if (currentEditedMarkIndex.get(i) == index)
                return;
        }
        currentEditedMarkIndex.add(index);
    }

    /**
     * Removes the matching position, if present; with no match the list is left unchanged.
     */
    private void removeIndexFromCurrentSelectedMarks(int index) {
        if (currentEditedMarkIndex.size() == 0)
            return;
        for (int i = 0; i < currentEditedMarkIndex.size(); i++) {
            if (currentEditedMarkIndex.get(i) == index) {
                // i is an int, so this removes by position.
                currentEditedMarkIndex.remove(i);
                return;
            }
        }
    }

    /**
     * Returns to idle without changing any mark; the rows are rebuilt, so the selection is lost.
     */
    private void cancelAction() {
        displaySelectedAya();
        txtInfo.setText("اختر العلامات المراد تحديثها :");
        txtInfoAction.setText("");
        hideActionMenu();
        currentAction = action.NONE;
        llCheckBoxs.setVisibility(View.VISIBLE);
        createExistingMarks();
    }

    /**
     * With a selected aya of number 5 in suraID 2 on page 3, the text is "الآية:5", then
     * suratList[1], then " صفحة:3"; without one it shows a prompt to long-press an aya.
     */
    private void displaySelectedAya() {
        if (!Global.selectedAya) {
            txtInfoAya.setVisibility(View.VISIBLE);
            txtInfoAya.setText("المرجو اختيار الآية المراد حفظها وذلك بالنقر مطولا على نص الآية أو رقمها.");
        } else {
            String stringAyaInfo = "الآية:"
                    + Global.currentSelectedAya.ayaNum + " " + Global.quran_mohammedi.suratList[Global.currentSelectedAya.suraID - 1] + " صفحة:" + Global.currentSelectedAya.pageNum;
            txtInfoAya.setText(stringAyaInfo);
            txtInfoAya.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shared reset after a successful action: clears the name field, the pending action and
     * the selection, shows msg, and rebuilds the rows from ayatMarksTmp.
     */
    private void initAllForms(String msg) {
        displaySelectedAya();
        txtEditMarkName.setText("");
        txtInfo.setText(msg);
        txtInfoAction.setText("");
        hideActionMenu();
        currentEditedMarkIndex.clear();
        currentAction = action.NONE;
        llCheckBoxs.setVisibility(View.VISIBLE);
        createExistingMarks();
    }

    /**
     * Hides every editing control and the aya summary, leaving the cancel button and the row taps
     * that navigate.
     */
    private void setDisplayForGoMode() {
        hideActionMenu();
        txtInfo.setText("الذهاب إلى العلامة :");
        txtInfoAya.setVisibility(View.INVISIBLE);
        buttonDeleteMark.setVisibility(View.INVISIBLE);
        buttonAddMark.setVisibility(View.INVISIBLE);
        buttonEditMark.setVisibility(View.INVISIBLE);
        buttonEraseMark.setVisibility(View.INVISIBLE);
        buttonSave.setVisibility(View.INVISIBLE);
    }

    /**
     * The mark's own ayaAudio object becomes the global selection; getAyaXY and calculateAyaBefore
     * run on it and the flags are set before goToSelectedAya is called.
     */
    private void GoToAyaMark(AyaMark ayaMark) {
        Global.actionGo = 1;
        Global.currentSelectedAya = ayaMark.SavedAya;
        Global.currentSelectedAya.getAyaXY(Global.currentSelectedAya.ayaID);
        Global.selectedAya = true;
        Global.currentSelectedAya.calculateAyaBefore();
        Global.goToSelectedAya();
    }

    /**
     * Possible values of currentAction; only ADD, EDIT, DELETE and ERASE make doAction do
     * anything.
     */
    enum action {
        NONE, ADD, EDIT, DELETE, ERASE
    }

}
