/*
 * Shows a dialog that lists the global reading history and lets the user select rows, then apply
 * an add, rename, save-current-aya, delete or erase action to them. showHistoryDialog inflates the
 * layout and wires each button, then builds the rows through createExistingMarks, which copies
 * Global.quran_mohammedi.readingHistoryList into historyPagesListTmp and adds one row per entry,
 * newest first. Tapping a row toggles its list index in currentEditedMarkIndex. An action button
 * sets currentAction and reveals the confirm and cancel controls, and doAction dispatches on that
 * action. A successful add, rename, save or delete updates both lists at matching indices and then
 * rebuilds every row through initAllForms, while in go mode a row tap jumps to the entry's saved
 * aya instead.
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

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * showHistoryDialog reassigns the context, dialog and view fields, so an instance drives only the
 * dialog it showed last.
 */
public class readingHistoryDialog {

    /**
     * Refreshed from the global history by each rebuild; its indices match readingHistoryList and
     * it holds the same AyaMark objects, so changing a mark's fields shows in both lists.
     */
    private List<AyaMark> historyPagesListTmp = new ArrayList<>();
    private List<CheckBox> createdCheckBoxs = new ArrayList<CheckBox>();
    private LinearLayout llCheckBoxs;
    private TextView txtInfo;
    private TextView txtInfoAya;
    private TextView txtInfoAction;
    private ImageView buttonCancel;
    private ImageView buttonConfirmAction;
    private ImageView buttonCancelAction;
    private ImageView buttonSave;
    private ImageView buttonDeleteMark;
    private ImageView buttonEditMark;
    private ImageView buttonAddMark;
    private ImageView buttonEraseMark;
    private Dialog dialog;
    private EditText txtEditMarkName;
    private Context context;
    /**
     * createExistingMarks replaces this with a new layout on every rebuild, and
     * addExistingMarksItems appends rows to whichever one is current.
     */
    private LinearLayout mRgAllButtons;
    /**
     * When true the dialog only navigates: checkboxes and editing buttons are hidden, and a row
     * tap goes to the entry instead of selecting it.
     */
    private boolean goMode = false;

    /**
     * The pending action that the confirm button runs; NONE means no action menu is open.
     */
    enum action {NONE, ADD, EDIT, DELETE, ERASE}

    /**
     * History-list indices (not display positions) of the checked rows, kept free of duplicates by
     * addIndexToCurrentSelectedMarks; every rebuild empties it because the new checkboxes start
     * unchecked.
     */
    private List<Integer> currentEditedMarkIndex = new ArrayList<>();
    private action currentAction = action.NONE;

    /**
     * Must run before any other public method, since it assigns the context and every view they
     * use; goM selects go mode.
     */
    public void showHistoryDialog(Context currentContext, boolean goM) {
        goMode = goM;
        context = currentContext;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_mark);
        txtInfo = (TextView) dialog.findViewById(R.id.txtInfo);
        txtInfoAction = (TextView) dialog.findViewById(R.id.txtInfoAction);
        txtInfoAya = (TextView) dialog.findViewById(R.id.txtInfoَAya);
        txtEditMarkName = (EditText) dialog.findViewById(R.id.txtEditMarkName);
        llCheckBoxs = (LinearLayout) dialog.findViewById(R.id.llCheckBoxs);
        llCheckBoxs.setPadding(20, 10, 10, 10);

        // context and llCheckBoxs must be set before this first rebuild, which creates views with
        // the context and places them in llCheckBoxs.
        createExistingMarks();

        buttonCancel = (ImageView) dialog.findViewById(R.id.btnCancelDialog);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        buttonSave = (ImageView) dialog.findViewById(R.id.btnValidateConfirm);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // On failure nothing is rebuilt, so the checked rows and the selection survive for
                // another try.
                if (saveSelectedMarks()) {
                    currentEditedMarkIndex.clear();
                    createExistingMarks();
                }
            }
        });
        buttonCancelAction = (ImageView) dialog.findViewById(R.id.btnCancelAction);
        buttonCancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cancelAction();
            }
        });
        buttonConfirmAction = (ImageView) dialog.findViewById(R.id.btnConfirmAction);
        buttonConfirmAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doAction();
            }
        });

        buttonEditMark = (ImageView) dialog.findViewById(R.id.btnEditMark);
        buttonEditMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An open action is cancelled first, and that rebuild also empties the selection.
                if (currentAction != action.NONE) cancelAction();

                hideActionMenu();
                // Renaming needs exactly one checked row, and editMark reads that same index when
                // the user confirms.
                if (currentEditedMarkIndex.size() == 0) {
                    txtInfo.setText("اختر علامة من القائمة.");
                } else if (currentEditedMarkIndex.size() > 1) {
                    txtInfo.setText("اختر علامة واحدة فقط.");
                } else {
                    currentAction = action.EDIT;
                    showActionMenu();
                    txtInfo.setText("أدخل اسم العلامة:");
                    // This is set after showActionMenu, which blanks the field, so the current
                    // title appears prefilled; the list is hidden while renaming.
                    txtEditMarkName.setText(historyPagesListTmp.get(currentEditedMarkIndex.get(0)).Title);
                    llCheckBoxs.setVisibility(View.INVISIBLE);
                }
            }
        });
        buttonEraseMark = (ImageView) dialog.findViewById(R.id.btnEraseMark);
        buttonEraseMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (currentAction != action.NONE) cancelAction();

                hideActionMenu();

                // Erase needs no selection because it applies to the whole history.
                currentAction = action.ERASE;
                showActionMenu();
                txtInfo.setText("سيتم محو أرشيف التصفح!!!");
                txtEditMarkName.setVisibility(View.INVISIBLE);
                llCheckBoxs.setVisibility(View.VISIBLE);
            }
        });

        buttonDeleteMark = (ImageView) dialog.findViewById(R.id.btnDeleteMark);
        buttonDeleteMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (currentAction != action.NONE) cancelAction();

                hideActionMenu();

                if (currentEditedMarkIndex.size() == 0) {
                    txtInfo.setText("اختر علامة من القائمة.");
                } else if (currentEditedMarkIndex.size() == historyPagesListTmp.size()) {
                    txtInfo.setText("لا يمكن حذف كل العلامات.");
                } else {
                    currentAction = action.DELETE;
                    showActionMenu();
                    txtInfo.setText("سيتم حذف العلامات المحددة:");
                    txtEditMarkName.setVisibility(View.INVISIBLE);
                    llCheckBoxs.setVisibility(View.VISIBLE);
                }
            }
        });

        buttonAddMark = (ImageView) dialog.findViewById(R.id.btnAddMark);
        buttonAddMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This counts the stored marks, as the last rebuild listed them.
                if (historyPagesListTmp.size() >= 20)
                    txtInfo.setText("لا يمكن إضافة أكثر من عشرين علامة.");
                else {
                    if (currentAction != action.NONE) cancelAction();

                    hideActionMenu();

                    currentAction = action.ADD;
                    // Adding works on no existing row, so the selection is cleared and the rows
                    // are rebuilt.
                    currentEditedMarkIndex.clear();
                    showActionMenu();
                    txtInfo.setText("أدخل إسم العلامة المراد إضافتها :");
                    createExistingMarks();
                }
            }
        });

        // Second rebuild, done after the buttons are looked up; hideActionMenu below needs the
        // confirm and cancel buttons to exist already.
        createExistingMarks();
        hideActionMenu();

        displaySelectedAya();
        if (goMode)
            setDisplayForGoMode();
        // A failure to show is only logged, and the method still returns normally.
        try {
            dialog.show();
        } catch (Exception err) {
            Log.d("Err", Log.getStackTraceString(err));
        }
    }

    /**
     * Also blanks the name field, so callers that prefill it must do so afterwards.
     */
    private void showActionMenu() {
        buttonConfirmAction.setVisibility(View.VISIBLE);
        buttonCancelAction.setVisibility(View.VISIBLE);
        txtEditMarkName.setVisibility(View.VISIBLE);
        txtEditMarkName.setText("");
        txtInfoAction.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so these controls take no space while no action is open.
     */
    private void hideActionMenu() {
        buttonConfirmAction.setVisibility(View.GONE);
        buttonCancelAction.setVisibility(View.GONE);
        txtEditMarkName.setVisibility(View.GONE);
        txtInfoAction.setVisibility(View.GONE);
    }


    /**
     * Builds one row for ayaMark and appends it to mRgAllButtons. number is the mark's index in
     * the history list and becomes the checkbox tag. A mark with no SavedAya shows no aya lines.
     */
    public void addExistingMarksItems(final int number, final AyaMark ayaMark) {
        // Each row is a RelativeLayout holding a right-aligned RTL strip with the date and
        // checkbox, plus a left-aligned column with sura, aya and page when an aya is saved.
        mRgAllButtons.setOrientation(LinearLayout.VERTICAL);

        final RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rpL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(rpL);


        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        linearLayout.setLayoutParams(relativeParams);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        final CheckBox rdbtn = new CheckBox(context);
        rdbtn.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // The tag is the list index, the same value the click handlers add to or remove from the
        // selection.
        rdbtn.setTag(number);
        rdbtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // INVISIBLE rather than GONE, so the checkbox keeps its space and the rows stay aligned.
        if (goMode) rdbtn.setVisibility(View.INVISIBLE);

        // Android has already toggled the checkbox when this runs, so the handler reads the new
        // state and matches the background and the selection to it.
        rdbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View b) {
                if (((CheckBox) b).isChecked()) {
                    relativeLayout.setBackgroundColor(Global.quran_mohammedi.selectedAyaMark);
                    addIndexToCurrentSelectedMarks(number);
                } else {
                    relativeLayout.setBackgroundColor(Global.quran_mohammedi.unSelectedAyaMark);
                    removeIndexFromCurrentSelectedMarks(number);
                }
            }
        });
        // A tap elsewhere on the row toggles the checkbox by hand, mirroring the checkbox handler;
        // in go mode it navigates to the entry's aya and closes the dialog instead.
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View b) {
                if (!goMode) {
                    if (rdbtn.isChecked()) {
                        rdbtn.setChecked(false);
                        relativeLayout.setBackgroundColor(Global.quran_mohammedi.unSelectedAyaMark);
                        removeIndexFromCurrentSelectedMarks(number);
                    } else {
                        rdbtn.setChecked(true);
                        relativeLayout.setBackgroundColor(Global.quran_mohammedi.selectedAyaMark);
                        addIndexToCurrentSelectedMarks(number);
                    }
                } else {
                    Global.actionGo = 1;
                    GoToAyaMark(ayaMark);
                    dialog.dismiss();
                }
            }
        });


        rdbtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // An entry with no SavedDate gets an empty date label; otherwise the default locale
        // date-time format is used.
        final String strDate = ayaMark.SavedDate == null ? "" : DateFormat.getDateTimeInstance().format(ayaMark.SavedDate);

        TextView lbl = new TextView(context);
        lbl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lbl.setText(strDate);
        lbl.setPadding(20, 20, 20, 20);
        lbl.setTextSize(14);
        lbl.setTextColor(Color.rgb(190, 190, 190));

        linearLayout.addView(lbl);
        linearLayout.addView(rdbtn);

        // This is the default background: checking a row switches it to the selected color, and
        // the row of the currently selected aya gets its own color below.
        relativeLayout.setBackgroundColor(Global.quran_mohammedi.unSelectedAyaMark);
        relativeLayout.addView(linearLayout);

        if (ayaMark.SavedAya != null) {
            linearLayout = new LinearLayout(context);
            relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            linearLayout.setLayoutParams(relativeParams);


            linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(10, 5, 5, 5);

            TextView lbl2 = new TextView(context);
            lbl2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // suraID is 1-based, so sura 1 reads suratList[0].
            lbl2.setText(Global.quran_mohammedi.suratList[ayaMark.SavedAya.suraID - 1]);
            lbl2.setTextColor(Color.rgb(26, 33, 80));
            linearLayout.addView(lbl2);


            lbl2 = new TextView(context);
            lbl2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lbl2.setText("الآية " + ayaMark.SavedAya.ayaNum);
            lbl2.setTextColor(Color.rgb(46, 150, 190));
            linearLayout.addView(lbl2);

            lbl2 = new TextView(context);
            lbl2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lbl2.setText(" الصفحة " + ayaMark.SavedAya.pageNum);
            lbl2.setTextColor(Color.rgb(200, 180, 130));
            linearLayout.addView(lbl2);

            relativeLayout.addView(linearLayout);
        }

        // This highlight applies only when an aya is selected and the saved aya has the same
        // ayaID; toggling the checkbox later replaces the color.
        if (Global.selectedAya && ayaMark.SavedAya != null &&
                ayaMark.SavedAya.ayaID == Global.currentSelectedAya.ayaID)
            relativeLayout.setBackgroundColor(Global.quran_mohammedi.selectedOfCurrentAyaMark);

        mRgAllButtons.setPadding(5, 10, 5, 10);
        mRgAllButtons.addView(relativeLayout);

        // A 2-pixel full-width divider follows every row.
        View devider = new View(context);
        devider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        devider.setBackgroundColor(Color.rgb(110, 230, 250));
        mRgAllButtons.addView(devider);
    }


    /**
     * Rebuilds all rows from the global history; it must follow any change to readingHistoryList
     * so that the row tags, historyPagesListTmp and the global list agree.
     */
    public void createExistingMarks() {
        mRgAllButtons = new LinearLayout(context);

        // Runs on the current page before the copy, so any entry it adds or changes is already in
        // the rows built below.
        Global.quran_mohammedi.addHistoryMarkPageNum(Global.quran_mohammedi.CurrentPage, "تصفج");
        historyPagesListTmp.clear();
        historyPagesListTmp.addAll(Global.quran_mohammedi.readingHistoryList);

        // most recent history entries are listed first
        for (int i = 0; i < Global.quran_mohammedi.readingHistoryList.size(); i++) {
            // Display position i shows list element size - i - 1, and the row carries that index.
            // For example, with 3 entries, row 0 is element 2.
            addExistingMarksItems(Global.quran_mohammedi.readingHistoryList.size() - i - 1, Global.quran_mohammedi.readingHistoryList.get(Global.quran_mohammedi.readingHistoryList.size() - i - 1));
        }

        // Dropping the previous container discards the old rows and their checkboxes.
        llCheckBoxs.removeAllViews();
        llCheckBoxs.addView(mRgAllButtons);

        // The new checkboxes start unchecked, so an old selection would name rows that show no
        // check.
        currentEditedMarkIndex.clear();
    }

    /**
     * Validation messages go to txtInfoAction and leave the action menu open, so the user can
     * correct the name and confirm again.
     */
    public void addMark(String markName) {
        if (markName.equals("")) {
            txtInfoAction.setText("أدخل اسم العلامة.");
            return;
        }
        // The length counts after trimming: "  ab " trims to length 2 and is rejected, while "abc"
        // passes; a blank name gets past the empty check but fails here.
        if (markName.trim().length() <= 2) {
            txtInfoAction.setText("أدخل اسم علامة مكون من ثلاثة أحرف على الأقل.");
            return;
        }
        for (int i = 0; i < historyPagesListTmp.size(); i++) {
            // Wrapping both sides in $ makes this an exact title match when titles contain no $,
            // for example "$abc$" does not contain "$ab$"; a title with a $ inside also matches
            // each of its $-separated parts, such as "abc$def" against "def".
            if (("$" + historyPagesListTmp.get(i).Title + "$").contains("$" + markName.trim() + "$")) {
                txtInfoAction.setText("توجد علامة أخرى تحمل نفس الإسم.");
                return;
            }
        }

        // Appending at the end of both lists keeps their indices aligned, and the rebuild below
        // then copies the global list into historyPagesListTmp again.
        Global.quran_mohammedi.readingHistoryList.add(new AyaMark(0, markName.trim(), null));
        historyPagesListTmp.add(new AyaMark(0, markName, null));
        txtEditMarkName.setText("");
        initAllForms("أرشيف التصفح\nالذهاب إلى موضع التلاوة :");
    }


    /**
     * Uses the same name checks as addMark, except that the entry's own title is skipped, so
     * keeping the name unchanged is allowed.
     */
    public void editMark(String markName) {
        if (markName.equals("")) {
            txtInfoAction.setText("أدخل اسم العلامة.");
            return;
        }
        if (markName.trim().length() <= 2) {
            txtInfoAction.setText("أدخل اسم علامة مكون من ثلاثة أحرف على الأقل.");
            return;
        }
        for (int i = 0; i < historyPagesListTmp.size(); i++) {
            // get(0) relies on the edit button having allowed exactly one selected index.
            if (i != currentEditedMarkIndex.get(0)) {
                String t = "$" + historyPagesListTmp.get(i).Title + "$";
                if (t.contains("$" + markName.trim() + "$")) {
                    txtInfoAction.setText("توجد علامة أخرى تحمل نفس الإسم.");
                    return;
                }
            }
        }
        // The object is shared by both lists, so setting Title already updates the global entry;
        // the set calls store it back at the same index.
        AyaMark ayaMark = historyPagesListTmp.get(currentEditedMarkIndex.get(0));
        ayaMark.Title = markName.trim();

        historyPagesListTmp.set(currentEditedMarkIndex.get(0), ayaMark);
        Global.quran_mohammedi.readingHistoryList.set(currentEditedMarkIndex.get(0), ayaMark);
        initAllForms("أرشيف التصفح\nالذهاب إلى موضع التلاوة :");
    }

    /**
     * Stamps each selected entry with the current time and the currently selected aya; it returns
     * false and changes nothing when no row is checked or no aya is selected.
     */
    public boolean saveSelectedMarks() {
        if (currentEditedMarkIndex.size() == 0)
            return false;

        if (Global.selectedAya) {
            for (int i = 0; i < currentEditedMarkIndex.size(); i++) {
                AyaMark ayaMark = historyPagesListTmp.get(currentEditedMarkIndex.get(i));
                ayaMark.SavedDate = Calendar.getInstance().getTime();
                // Every selected entry receives the same aya object reference.
                ayaMark.SavedAya = Global.currentSelectedAya;

                historyPagesListTmp.set(currentEditedMarkIndex.get(i), ayaMark);
                Global.quran_mohammedi.readingHistoryList.set(currentEditedMarkIndex.get(i), ayaMark);
            }

            initAllForms("أرشيف التصفح\nانفر للذهاب إلى موضع التلاوة :");
            return true;
        } else {
            txtInfo.setText("المرجو اختيار الآية المراد حفظها وذلك بالنقر مطولا على نص الآية أو رقمها.");
            return false;
        }
    }

    /**
     * Returns false without changes when the selection is empty or covers every entry, so at least
     * one entry always remains.
     */
    public boolean deleteSelectedMarks() {
        if (currentEditedMarkIndex.size() == 0)
            return false;

        if (currentEditedMarkIndex.size() == historyPagesListTmp.size())
            return false;

        // Remove from the highest index down so earlier removals don't shift later ones
        Collections.sort(currentEditedMarkIndex, Collections.reverseOrder());
        for (int i = 0; i < currentEditedMarkIndex.size(); i++) {
            // The int cast picks List.remove(int index); an Integer argument would call
            // remove(Object) and search for the value instead. A selection of [1, 3] sorts to [3,
            // 1], so removing 3 first leaves index 1 pointing at the same entry.
            historyPagesListTmp.remove((int) currentEditedMarkIndex.get(i));
            Global.quran_mohammedi.readingHistoryList.remove((int) currentEditedMarkIndex.get(i));
        }
        initAllForms("أرشيف التصفح\nانفر للذهاب إلى موضع التلاوة :");
        return true;
    }

    /**
     * Clears the global history and persists it. This is the only method in this class that calls
     * saveGlobalReadingHistoryMarks. historyPagesListTmp is refilled by the rebuild that follows.
     */
    public boolean eraseAllMarks() {
        Global.quran_mohammedi.readingHistoryList.clear();
        Global.quran_mohammedi.saveGlobalReadingHistoryMarks();
        initAllForms("تم محو أرشيف التصفح\n");
        return true;
    }

    /**
     * Runs the action chosen by the last action button and does nothing for NONE. Only successful
     * actions reset the form, so validation messages from addMark and editMark keep the menu open.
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
                eraseAllMarks();
                break;
            default:
                break;
        }
    }

    /**
     * Skips an index that is already present; Integer == int unboxes, so this compares values.
     */
    private void addIndexToCurrentSelectedMarks(int index) {
        if (currentEditedMarkIndex.size() == 0) {
            currentEditedMarkIndex.add(index);
            return;
        }
        for (int i = 0; i < currentEditedMarkIndex.size(); i++) {
            if (currentEditedMarkIndex.get(i) == index)
                return;
        }
        currentEditedMarkIndex.add(index);
    }

    /**
     * Removes the first occurrence of index and does nothing when it is absent; remove(i) with an
     * int i removes by position, which is the matching slot.
     */
    private void removeIndexFromCurrentSelectedMarks(int index) {
        if (currentEditedMarkIndex.size() == 0)
            return;

        for (int i = 0; i < currentEditedMarkIndex.size(); i++) {
            if (currentEditedMarkIndex.get(i) == index) {
                currentEditedMarkIndex.remove(i);
                return;
            }
        }
    }

    /**
     * Closes the action menu without applying it, restores the default message and list
     * visibility, and rebuilds the rows, which also empties the selection.
     */
    private void cancelAction() {
        displaySelectedAya();
        txtInfo.setText("أرشيف التصفح\nالذهاب إلى موضع التلاوة :");
        txtInfoAction.setText("");
        hideActionMenu();
        currentAction = action.NONE;
        llCheckBoxs.setVisibility(View.VISIBLE);
        createExistingMarks();
    }

    /**
     * INVISIBLE keeps the aya line's space when no aya is selected.
     */
    private void displaySelectedAya() {
        if (Global.selectedAya) {
            String strAyaInfo = "الآية:" + Global.currentSelectedAya.ayaNum + " " + Global.quran_mohammedi.suratList[Global.currentSelectedAya.suraID - 1] + " صفحة:" + Global.currentSelectedAya.pageNum;
            txtInfoAya.setText(strAyaInfo);
            txtInfoAya.setVisibility(View.VISIBLE);
        } else {
            txtInfoAya.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shared reset after a successful change: it hides the action menu and clears the name field,
     * the selection and the pending action, then shows strInfo and rebuilds the rows from the
     * global list.
     */
    private void initAllForms(String strInfo) {
        displaySelectedAya();

        txtEditMarkName.setText("");
        txtInfo.setText(strInfo);
        txtInfoAction.setText("");

        hideActionMenu();
        currentEditedMarkIndex.clear();
        currentAction = action.NONE;
        llCheckBoxs.setVisibility(View.VISIBLE);
        createExistingMarks();
    }

    /**
     * Erase is the only editing button left usable in go mode, and it is re-anchored to the
     * parent's right edge by replacing its layout params.
     */
    private void setDisplayForGoMode() {
        hideActionMenu();
        txtInfo.setText("أرشيف التصفح\nالذهاب إلى موضع التلاوة :");
        buttonDeleteMark.setVisibility(View.INVISIBLE);
        buttonAddMark.setVisibility(View.INVISIBLE);
        buttonEditMark.setVisibility(View.INVISIBLE);
        buttonEraseMark.setVisibility(View.VISIBLE);
        buttonSave.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonEraseMark.setLayoutParams(relativeParams);
    }

    /**
     * The selected aya is replaced before getAyaXY and calculateAyaBefore run on it.
     * goToSelectedAya is called last, after that state is set. ayaMark.SavedAya must be non-null.
     */
    private void GoToAyaMark(AyaMark ayaMark) {
        Global.actionGo = 1;
        // The saved object itself becomes the current selection; it is not copied here.
        Global.currentSelectedAya = ayaMark.SavedAya;
        Global.currentSelectedAya.getAyaXY(Global.currentSelectedAya.ayaID);
        Global.selectedAya = true;
        Global.currentSelectedAya.calculateAyaBefore();
        Global.goToSelectedAya();
    }
}
