/*
 * Reads and writes the audio tables of the app's SQLite database through the shared Database
 * wrapper. These are aya screen positions in ayaXYP, per-reciter timing rows in ayaTiming_audio,
 * aya records in aya_audio and reciters in recitor_audio. Each method opens the database, runs its
 * statement, copies cursor columns into ayaAudio, ayaDataAudio or recitorAudio objects, closes the
 * cursor and then closes the database. Stored X, Y and time values pass through the wrapper's
 * quranFloatUncript and quranNumLongUncript conversions when read. A caught SQLException is logged
 * under the ErrorQuran tag and turned into a false, null or numeric return value.
 */
package info.ralsafen.quranma.audio;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import info.ralsafen.quranma.Database;

import java.util.ArrayList;
import java.util.List;

public class audioDAL {
    /**
     * Each method calls db.open() first and db.close() before returning on its normal and
     * SQLException paths, so no connection is kept between calls.
     */
    Database db;
    public audioDAL(Database db) {
        this.db=db;
    }

    /**
     * Overwrites X and Y of the ayaXYP row whose idAya equals id, writing the values into the SQL
     * as quoted text. It returns true only when at least one row changed, so an id without a row
     * gives false and nothing is inserted.
     */
    public boolean setAyaXY(int id,float X,float Y){
        int rowsAfected;
        db.open();
        String query = "UPDATE \"ayaXYP\" SET \"X\"='"+X+"', \"Y\"='"+Y+"' WHERE \"idAya\"='"+id+"';";
        try {
            db.database.execSQL(query);

            // changes() reports the rows touched by the latest write on this connection, so it has
            // to run right after execSQL and before db.close().
            Cursor cu = db.database.rawQuery("select changes() 'affected_rows'", null);
            cu.moveToFirst();
            rowsAfected = cu.getInt( cu.getColumnIndex("affected_rows"));
            cu.close();

            db.close();

            if (rowsAfected==0){
                Log.e("ErrorQuran","Error:can't update X,Y ");
                return false;
            }
        } catch (SQLException e) {
            Log.e("ErrorQuran","Error:" + e.getMessage());
            db.close();
            return false;
        }
        return true;
    }
    /**
     * Returns null when no row matches id. Otherwise it returns the values of the last matching
     * row: X and Y are decoded with quranFloatUncript, a NULL X or Y is read as 0 before decoding,
     * and a NULL pageNum becomes page 1.
     */
    public ayaAudio getAyaXY(int id){
        db.open();
        ayaAudio aya=new ayaAudio();
        String query = "SELECT \"idAya\", \"X\", \"Y\", \"pageNum\"\tFROM \"ayaXYP\" WHERE \"idAya\"='"+id+"';";
        Cursor cursor = db.database.rawQuery(query, null);

        try{
            if (cursor.getCount()!=0){
                if (cursor.moveToFirst()) {
                    do {
                        aya.X=db.quranFloatUncript(Float.parseFloat(cursor.getString(1) == null ?"0":cursor.getString(1)));
                        aya.Y=db.quranFloatUncript(Float.parseFloat(cursor.getString(2) == null ?"0":cursor.getString(2)));
                        aya.pageNum=Integer.parseInt(cursor.getString(3)==null ?"1":cursor.getString(3));
                    } while (cursor.moveToNext());
                }
            }else
                aya=null;
            cursor.close();
        }catch (SQLException e) {
            Log.e("ErrorQuran","Error: getAyaXY():" + e.getMessage());
            db.close();
            return null;
        }
        db.close();
        return aya;
    }
    /**
     * Fetches this reciter's timing rows for aya id and id+1, ordered by idAya. The first row
     * supplies the file name, the decoded start and end, and sets isLastAyaInFile to true. A
     * second row clears that flag when its stored timeStart is nonzero. For example, with id 5 and
     * a row for aya 6 whose stored timeStart is nonzero, the flag ends false. If aya 6 has no row
     * or a stored timeStart of 0, the flag stays true.
     */
    public ayaDataAudio getAyaAudioData(int recitor, int id){
        db.open();
        ayaDataAudio aya=new ayaDataAudio();
        // If only the id+1 row exists, that row fills the first-row fields.
        String query = "SELECT \"idAya\", \"idRecitor\",\"fileTitle\",\"timeStart\",\"timeEnd\" FROM \"ayaTiming_audio\" WHERE (\"idAya\"='"+id+"' OR \"idAya\"='"+(id+1)+"') AND \"idRecitor\" ='"+recitor+"' order by idAya;";
        Cursor cursor = db.database.rawQuery(query, null);
        try{
            // When no row matches, the caller gets an ayaDataAudio with a null fileName, both
            // times 0 and isLastAyaInFile false.
            if (cursor.getCount()!=0){
                if (cursor.moveToFirst()) {
                    int i=0;
                    do {
                        if (i==0){
                            aya.fileName=cursor.getString(2);
                            aya.timeStart=(int)db.quranNumLongUncript(Long.parseLong(cursor.getString(3)));
                            aya.timeEnd=(int)db.quranNumLongUncript(Long.parseLong(cursor.getString(4)));
                            aya.isLastAyaInFile=true;
                        }
                        if (i==1){ //here we have the next aya , so it isn't the last file aya
                            // The test uses the raw stored value, before quranNumLongUncript is
                            // applied.
                            if (Long.parseLong(cursor.getString(3)) !=0)
                            aya.isLastAyaInFile=false;
                        }
                        i++;
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }catch (SQLException e) {
            Log.e("ErrorQuran","Error: getAyaAudioData():" + e.getMessage());
            db.close();
            return null;
        }
        db.close();
        return aya;
    }
    /**
     * Looks for one timing row of this reciter with idAya above id and a stored timeStart equal to
     * 7. Because LIMIT 1 has no ORDER BY, the row returned is whichever one SQLite yields first.
     * When nothing matches, the returned object has a null fileName.
     */
    public ayaDataAudio getFirstAyaAudioOfNextFile(int recitor, int id){
        db.open();
        ayaDataAudio aya=new ayaDataAudio();
        String query = "SELECT \"idAya\", \"idRecitor\",\"fileTitle\",\"timeStart\",\"timeEnd\" FROM \"ayaTiming_audio\" WHERE (\"idAya\">'"+id+"' )  AND \"timeStart\"=7  AND \"idRecitor\" ='"+recitor+"' LIMIT 1;";
        Cursor cursor = db.database.rawQuery(query, null);
        try{
            if (cursor.getCount()!=0){
                if (cursor.moveToFirst()) {
                    do {
                            aya.fileName=cursor.getString(2);
                            aya.timeStart=(int)db.quranNumLongUncript(Long.parseLong(cursor.getString(3)));
                            aya.timeEnd=(int)db.quranNumLongUncript(Long.parseLong(cursor.getString(4)));
                            aya.isLastAyaInFile=true;


                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }catch (SQLException e) {
            Log.e("ErrorQuran","Error: getAyaAudioData():" + e.getMessage());
            db.close();
            return null;
        }
        db.close();
        return aya;
    }
    /**
     * Every value is bound as a string made by String.valueOf, so a null filename is stored as the
     * text "null". idRecitor is set to the value it is matched on and therefore keeps that value.
     * The method returns true only when changes() reports at least one updated row.
     */
    public boolean setAyaAudioData(int recitor, int idAya,String filename,int timeStart,int timeEnd){
        int rowsAfected;
        db.open();
        // Only the given recitor's row for idAya is matched; other recitors' rows stay as they are.
        String query = "UPDATE \"main\".\"ayaTiming_audio\" SET  \"idRecitor\"=?, \"fileTitle\"=?, \"timeStart\"=?, \"timeEnd\"=? WHERE \"idAya\"=? AND \"idRecitor\"=? ;";
        try {
            db.database.execSQL(query, new Object[]{String.valueOf(recitor), String.valueOf(filename), String.valueOf(timeStart), String.valueOf(timeEnd), String.valueOf(idAya), String.valueOf(recitor)});

            Cursor cu = db.database.rawQuery("select changes() 'affected_rows'", null);
            cu.moveToFirst();
            rowsAfected = cu.getInt( cu.getColumnIndex("affected_rows"));
            cu.close();

            db.close();

            if (rowsAfected==0){
                Log.e("ErrorQuran","Error:can't update ayat timing ");
                return false;
            }
        } catch (SQLException e) {
            Log.e("ErrorQuran","Error:" + e.getMessage());
            db.close();
            return false;
        }
        return true;
    }
    /**
     * Works like setAyaAudioData but leaves timeEnd as it is, so only the file name and start time
     * of the matched row change.
     */
    public boolean setAyaAudioDataStart(int recitor, int idAya,String filename,int timeStart){
        int rowsAfected;
        db.open();
        String query = "UPDATE \"main\".\"ayaTiming_audio\" SET  \"idRecitor\"=?, \"fileTitle\"=?, \"timeStart\"=? WHERE \"idAya\"=? AND \"idRecitor\"=? ;";
        try {
            db.database.execSQL(query, new Object[]{String.valueOf(recitor), String.valueOf(filename), String.valueOf(timeStart), String.valueOf(idAya), String.valueOf(recitor)});

            Cursor cu = db.database.rawQuery("select changes() 'affected_rows'", null);
            cu.moveToFirst();
            rowsAfected = cu.getInt( cu.getColumnIndex("affected_rows"));
            cu.close();

            db.close();

            if (rowsAfected==0){
                Log.e("ErrorQuran","Error:can't update ayat timing ");
                return false;
            }
        } catch (SQLException e) {
            Log.e("ErrorQuran","Error:" + e.getMessage());
            db.close();
            return false;
        }
        return true;
    }
    /**
     * Maps an aya number within a sura to its ayaID in aya_audio. It returns -1 when no row
     * matches and 1 when an SQLException is caught.
     */
    public int getAyaIDFromAyaNumSuraNum(int aya,int sura){
        int ayaID=-1;
        db.open();

        String query = "SELECT \"ayaID\" FROM \"aya_audio\" WHERE \"ayaNum\"='"+ aya +"' AND \"suraID\" ='"+sura+"' Limit 1;";
        Cursor cursor = db.database.rawQuery(query, null);

        try{
            if (cursor != null) {
                if (cursor .getCount()==0){
                    cursor.close();
                    db.close();
                    return -1;
                }
                if (cursor .moveToFirst()) {
                    do {
                        ayaID=Integer.parseInt(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }else
                db.close();
        }catch (SQLException e) {
            Log.e("ErrorQuran","Error: getAyaIDFromAyaNumSuraNum " + e.getMessage());
            db.close();
            return 1;
        }
        return ayaID;
    }
    /**
     * Returns the idAya of one ayaXYP row on pageNum, or -1 when the page has no rows. With LIMIT
     * 1 and no ORDER BY, SQLite decides which row of the page comes back.
     */
    public int getFirstAyaIdForPageNum(int pageNum){
        int ayaID=-1;
        db.open();
        String query = "SELECT ayaXYP.idAya FROM  ayaXYP  WHERE ayaXYP.pageNum ="+pageNum+" LIMIT 1;";
        Cursor cursor = db.database.rawQuery(query, null);
        try{
            if (cursor != null) {
                if (cursor .getCount()==0){
                    cursor.close();
                    db.close();
                    return -1;
                }
                if (cursor .moveToFirst()) {
                    do {
                        ayaID=Integer.parseInt(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }else
                db.close();
        }catch (SQLException e) {
            Log.e("ErrorQuran","Error: getFirstAyaIdForPageNum " + e.getMessage());
            db.close();
            return 1;
        }
        return ayaID;
    }
    /**
     * Builds one ayaAudio per ayaXYP row on the page, with ayaID, decoded X and Y, and pageNum. It
     * returns null rather than an empty list when the page has no rows, the cursor is null or an
     * SQLException is caught.
     */
    public List<ayaAudio> getallAyatForPageNum(int pageNum){
        List<ayaAudio> ayat=new ArrayList<ayaAudio>();
        db.open();
        String query = "SELECT \"idAya\", \"X\", \"Y\", \"pageNum\"  FROM  ayaXYP  WHERE ayaXYP.pageNum ="+pageNum+" ;";
        Cursor cursor = db.database.rawQuery(query, null);

        try{
            if (cursor != null) {
                if (cursor .getCount()==0){
                    cursor.close();
                    db.close();
                    return null;
                }
                if (cursor .moveToFirst()) {
                    do {
                        ayaAudio aya=new ayaAudio();
                        aya.ayaID=Integer.parseInt(cursor.getString(0));
                        aya.X=db.quranFloatUncript(Float.parseFloat(cursor.getString(1) == null ?"0":cursor.getString(1)));
                        aya.Y=db.quranFloatUncript(Float.parseFloat(cursor.getString(2) == null ?"0":cursor.getString(2)));
                        aya.pageNum=Integer.parseInt(cursor.getString(3)==null ?"1":cursor.getString(3));
                        ayat.add(aya);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }else {
                db.close();
                return null;
            }
        }catch (SQLException e) {
            Log.e("ErrorQuran","Error: getAllAyatForPageNum " + e.getMessage());
            db.close();
            return null;
        }
        return ayat;
    }
    public ayaAudio getAyaFromID(int aya_ID){
        db.open();
        ayaAudio ayaAudi=new ayaAudio();

        // The content column is aliased as sql, but it is read by index 3, so the alias does not
        // affect the result.
        String query = "SELECT \"ayaID\",\"ayaNum\",\"suraID\", \"content\" sql FROM \"aya_audio\" WHERE \"ayaID\"='"+ aya_ID +"' Limit 1;";
        Cursor cursor = db.database.rawQuery(query, null);

        try{
            if (cursor != null) {
                if (cursor .getCount()==0){
                    cursor.close();
                    db.close();
                    return null;
                }
                if (cursor .moveToFirst()) {
                    do {
                        // ayaID is copied from the argument rather than from column 0; both match
                        // because of the WHERE clause.
                        ayaAudi.ayaID=aya_ID;
                        ayaAudi.ayaNum=Integer.parseInt(cursor.getString(1));
                        ayaAudi.suraID=Integer.parseInt(cursor.getString(2));
                        ayaAudi.content=cursor.getString(3);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }else
                db.close();
        }catch (SQLException e) {
            Log.e("ErrorQuran","Error: getAyaFromID " + e.getMessage());
            db.close();
            return null;
        }
        return ayaAudi;
    }
    /**
     * When no reciter row matches, the freshly constructed recitorAudio is returned without any
     * field set by this method.
     */
    public recitorAudio getRecitorbyID(int recitorID){
        db.open();
        recitorAudio recitor=new recitorAudio();
        String query = "SELECT \"recitorID\", \"name\",\"description\",\"folder\" FROM recitor_audio where \"recitorID\"="+recitorID+";";
        Cursor cursor = db.database.rawQuery(query, null);

        try{
            if (cursor.getCount()!=0){
                if (cursor.moveToFirst()) {
                    do {
                        recitor.recitorID=recitorID;
                        recitor.name=cursor.getString(1);
                        recitor.description=cursor.getString(2);
                        recitor.folder=cursor.getString(3);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }catch (SQLException e) {
            Log.e("ErrorQuran","Error: getRecitorbyID():" + e.getMessage());
            db.close();
            return null;
        }
        db.close();
        return recitor;
    }
    /**
     * Returns the reciters in the order the cursor yields them, or null when the table is empty or
     * an SQLException is caught.
     */
    public List<recitorAudio> getAllRecitors(){
        recitorAudio recitor=null;
        db.open();
        List<recitorAudio> listRecitors=new ArrayList<recitorAudio>();
        Cursor cursor = db.database.rawQuery("SELECT \"recitorID\", \"name\",\"description\",\"folder\" FROM recitor_audio ;", null);
        try{
            if (cursor != null) {
                if (cursor .getCount()==0){
                    cursor.close();
                    db.close();
                    return null;
                }
                if (cursor .moveToFirst()) {
                    do {
                        recitor=new recitorAudio();
                        recitor.recitorID=Integer.parseInt(cursor.getString(0));
                        recitor.name=cursor.getString(1);
                        recitor.description=cursor.getString(2);
                        recitor.folder=cursor.getString(3);
                        listRecitors.add(recitor);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }catch (SQLException e) {
            Log.e("ErrorQuran","Error getRecitorsList:" + e.getMessage());
            db.close();
            return null;
        }
        db.close();
        return listRecitors;
    }
}
